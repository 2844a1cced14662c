/*
 * Supplies the example user, role, user-role and task data by parsing fixed JSON literals into
 * beans on every call, so each caller gets new lists it may change freely. All four getters go
 * through read, which swaps single quotes for double quotes and asks Jackson for a list typed by
 * the bean class, turning any parse error into IllegalStateException.
 */
package net.jk.agr.example;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletContext;

import net.jk.agr.sso.client.bean.AgrMyTask;
import net.jk.agr.sso.client.bean.AgrRole;
import net.jk.agr.sso.client.bean.AgrUser;
import net.jk.agr.sso.client.bean.AgrUserRole;
import net.jk.agr.sso.client.user.AgrClientService;

/**
 * 示例：调用方实现的人员权限服务，数据写在内存中（json，'代替"）<br>
 * 每次调用返回新的对象；用户u3没有角色，用户角色u9-r3对应的用户不存在
 */
public class ExampleClientService extends AgrClientService {

	public ExampleClientService(ServletContext servletContext) {
		super(servletContext);
	}

	/**
	 * A new ObjectMapper per call keeps the helper stateless; the blanket quote swap is harmless
	 * only because none of the literals contains an apostrophe inside a value.
	 */
	private static <T> List<T> read(String json, Class<T> type) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			// constructCollectionType tells Jackson the element class, so the list holds beans of
			// that type rather than generic maps.
			return mapper.readValue(json.replace('\'', '"'), mapper.getTypeFactory().constructCollectionType(List.class, type));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public List<AgrUser> getUsers() {
		return read("[{'id':'u1','loginid':'zhangsan','name':'张三'},{'id':'u2','loginid':'lisi','name':'李四'},{'id':'u3','loginid':'wangwu','name':'王五'}]", AgrUser.class);
	}

	@Override
	public List<AgrRole> getRoles() {
		return read("[{'id':'r1','name':'管理员'},{'id':'r2','name':'普通用户'},{'id':'r3','name':'审计员'}]", AgrRole.class);
	}

	@Override
	public List<AgrUserRole> getUserRoles() {
		// Pairs are in list order, which is the order roles appear under each user in the servlet
		// test's expected output.
		return read("[{'user_id':'u1','role_id':'r1'},{'user_id':'u1','role_id':'r2'},{'user_id':'u2','role_id':'r2'},{'user_id':'u9','role_id':'r3'}]", AgrUserRole.class);
	}

	@Override
	public List<AgrMyTask> getMyTasks(String user_id) {
		// Calling equals on the literal makes a null user_id fall through safely.
		if ("u1".equals(user_id)) {
			return read("[{'id':'t1','title':'审批请假单','url':'/task/t1'},{'id':'t2','title':'审核报销单','url':'/task/t2'}]", AgrMyTask.class);
		}
		// u2 gets one task and any other id, null included, gets an empty list; for example u1
		// yields t1 and t2, u5 yields [].
		return read("u2".equals(user_id) ? "[{'id':'t3','title':'阅读通知','url':'/task/t3'}]" : "[]", AgrMyTask.class);
	}
}
