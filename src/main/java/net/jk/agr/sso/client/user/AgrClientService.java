/*
 * Abstract user and permission source: subclasses return users, roles, user-role links and one
 * user's tasks, which the servlet serializes or joins.
 */
package net.jk.agr.sso.client.user;

import java.util.List;

import javax.servlet.ServletContext;

import net.jk.agr.sso.client.bean.AgrMyTask;
import net.jk.agr.sso.client.bean.AgrRole;
import net.jk.agr.sso.client.bean.AgrUser;
import net.jk.agr.sso.client.bean.AgrUserRole;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 注册的人员权限服务接口<br>
 *
 */
public abstract class AgrClientService {
	
	public AgrClientService(ServletContext servletContext){
		// Looks up the Spring web application context for this ServletContext; the returned
		// context is not kept.
		WebApplicationContextUtils.getWebApplicationContext(servletContext);
	}
	
	/**
	 * 获取用户列表
	 * @return
	 */
	public abstract List<AgrUser> getUsers();
	
	/**
	 * 获取角色列表
	 * @return
	 */
	public abstract List<AgrRole> getRoles();
	
	/**
	 * 获取用户角色对应列表
	 * @return
	 */
	public abstract List<AgrUserRole> getUserRoles();
	
	/**
	 * 获取我的代办事宜
	 * @param user_id
	 * @return
	 */
	public abstract List<AgrMyTask> getMyTasks(String user_id);
	

	
}
