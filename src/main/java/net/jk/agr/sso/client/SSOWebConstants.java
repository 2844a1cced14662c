package net.jk.agr.sso.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Web层使用的一些参数定义
 * 
 *  
 */
public class SSOWebConstants {
	
	/**
	 * session内用户信息对象的key常量值
	 */
	public static final String JK_SSO_USER			= "jk_sso_user";

	/**
	 * 表单登录用户code
	 */
	public static final String LOGINID = "loginid";
	/**
	 * 表单登陆用户password
	 */
	public static final String PASSWORD = "password";
	
	/**
	 * ticket集合
	 */
	public static Set<String> tickets = new HashSet<String>();
	
	/**
	 * cas url
	 */
	public static String casServerUrlPrefix;
}
