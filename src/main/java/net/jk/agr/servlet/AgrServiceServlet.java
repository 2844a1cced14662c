/*
 * Dispatches HTTP requests by their method parameter to two pluggable services whose class names
 * come from init parameters. init builds both services once by reflection: the client service is
 * mandatory and the search service is optional. GET and POST are handled the same way, and each
 * branch writes a JSON string to the response. The user branch first joins users, roles and
 * user-role links in memory, so each serialized user carries its roles.
 */
package net.jk.agr.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jk.agr.search.AgrSearchService;
import net.jk.agr.sso.client.bean.AgrMyTask;
import net.jk.agr.sso.client.bean.AgrRole;
import net.jk.agr.sso.client.bean.AgrUser;
import net.jk.agr.sso.client.bean.AgrUserRole;
import net.jk.agr.sso.client.user.AgrClientService;

/**
 * 接口调用控制服务方法<br>
 * 将传递过来的method，调用相关的处理函数
 */
public class AgrServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 8613506178560724230L;
	
	/**
	 * 搜索服务接口对象
	 */
	private AgrSearchService agrSearchService;
	
	/**
	 * 账户与组织机构服务接口对象
	 */
	private AgrClientService agrClientService;
	
	/**
	 * 初始化账户与组织机构服务接口对象和搜索服务接口对象
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		
		ServletContext servletContext = getServletContext();
		
		//初始化account接口服务类
		String client_service_class = getInitParameter("agrClientService");
		// A missing or empty agrClientService parameter stops the servlet from starting.
		if (client_service_class == null || client_service_class.equals("")){//参数配置错误
			throw new ServletException("未初始接口服务!");
		} else {
			agrClientService = newService(client_service_class, AgrClientService.class, servletContext);
		}
		
		//初始化search接口服务类
		String search_service_class = getInitParameter("agrSearchService");
		// The search service is optional; without this parameter agrSearchService stays null.
		if (search_service_class != null && !search_service_class.equals("")){
			agrSearchService = newService(search_service_class, AgrSearchService.class, servletContext);
		}
	}
	
	/**
	 * 以ServletContext为参数，创建init-param中配置的接口服务类的对象，失败时抛出ServletException
	 */
	private <T> T newService(String class_name, Class<T> type, ServletContext servletContext) throws ServletException {
		try {
			// The class must be on the classpath, and getConstructor finds only a public
			// constructor with exactly one ServletContext parameter; any failure here, including a
			// failed cast to type, becomes the ServletException below.
			Class<?> service_class = Class.forName(class_name);
			Constructor<?> constructor = service_class.getConstructor(ServletContext.class);
			constructor.setAccessible(true);
			return type.cast(constructor.newInstance(servletContext));
		} catch (Exception e) {
			throw new ServletException("接口服务类创建失败：" + class_name, e);
		}
	}

	/**
	 * 搜索的调用方法<br>
	 * 根据method的值，调用响应的方法，并返回结果
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		this.doPost(req, resp);
	}

	/**
	 * 搜索的调用方法<br>
	 * 根据method的值，调用响应的方法，并返回结果
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String method = request.getParameter("method");
		// The content type is set before getWriter so that the writer encodes in UTF-8; an unknown
		// or missing method leaves the body empty.
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		
		if ("search".equals(method)){//搜索功能
			String keyword = request.getParameter("keyword");
			
			//设置编码
			if (keyword != null && !keyword.equals("")){
				// Turns the value back into ISO-8859-1 bytes and decodes those bytes as UTF-8,
				// which undoes a container that read the UTF-8 query as ISO-8859-1; a null or
				// empty keyword passes through unchanged.
				keyword = new String(keyword.getBytes("iso-8859-1"), "UTF-8");
			}
			
			out.print(agrSearchService.search(keyword));
		}else if ("user".equals(method)){//获取所有用户
			String jsonStr = "";
			List<AgrUser> users = agrClientService.getUsers();//获取所有users
			List<AgrRole> roles = agrClientService.getRoles();//获取所以roles
			List<AgrUserRole> userroles = agrClientService.getUserRoles();//获取所以userroles
			//对用户的角色权限支持的分配处理
			if (userroles != null && !userroles.isEmpty() && users != null && !users.isEmpty()
					&& roles != null && !roles.isEmpty()){
				//为每一个用户赋角色值
				for (AgrUserRole ur : userroles){//遍历userrole ur 
					// For each link, only the first user with a matching id receives roles, and
					// every role whose id equals the link's role_id is added, so a repeated link
					// adds the role again; for example, link (u1, r2) with roles r1 and r2 adds r2
					// to u1.
					for(AgrUser u : users){//查找第一个对应的AgrUser
						if (ur.getUser_id().equals(u.getId())){
							for (AgrRole r : roles){//每一个角色
								if (r.getId().equals(ur.getRole_id())){//角色
									u.getAgrroles().add(r);
								}
							}
							break;
						}
					}
				}
			}
			
			//返回的json参数
			if (users != null && !users.isEmpty()){//如果用户列表不为空
				//user bean 转换为json格式的string
				ObjectMapper mapper = new ObjectMapper();
				// A null or empty user list prints an empty body instead of JSON.
				jsonStr = mapper.writeValueAsString(users);
			}
			
			out.print(jsonStr);
		}else if ("role".equals(method)){//获取所有角色
			List<AgrRole> roles = agrClientService.getRoles();
			ObjectMapper mapper = new ObjectMapper();
			String jsonStr = mapper.writeValueAsString(roles);
			out.print(jsonStr);
		}else if ("task".equals(method)){//获取用户的待办事宜
			String user_id = request.getParameter("user_id");
			// Without user_id an empty JSON array is returned and the client service is never
			// called.
			if (user_id == null || user_id.isEmpty()){
				out.print("[]");
			}else{
				List<AgrMyTask> agrMyTasks = agrClientService.getMyTasks(user_id);
				ObjectMapper mapper = new ObjectMapper();
				String jsonStr = mapper.writeValueAsString(agrMyTasks);
				out.print(jsonStr);
			}
		}
		out.flush();
		out.close();
	}

}
