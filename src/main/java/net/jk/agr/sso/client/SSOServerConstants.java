package net.jk.agr.sso.client;

/**
 * 账号信息所在服务器URL常量
 * 
 *
 */
public class SSOServerConstants {

	/**
	 * 获取用户信息method
	 */
	public static final String URL_METHOD_USER = "agrSearchServlet?method=user";

	/**
	 * 获取某用户的待办事宜
	 */
	public static final String URL_METHOD_MYTASK = "agrSearchServlet?method=task&user_id={?}";
	
}
