/*
 * Implements the CAS login callback by only logging the login id and service address it is handed,
 * without touching the request, response or session.
 */
package net.jk.agr.example;

import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jk.agr.sso.client.bean.LoginIdPassword;
import net.jk.agr.sso.client.validation.CasClientValidation;

/**
 * 示例：单点登录成功后的回调，记录取得的账号与service地址
 */
public class ExampleCasClientValidation implements CasClientValidation {

	/**
	 * Expects a non-null user, since getLoginid is called on it without a check.
	 */
	public void validation(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response, LoginIdPassword user) {
		Logger.getLogger(getClass().getName()).info("单点登录回调：loginid=" + user.getLoginid() + ", service=" + user.getService());
	}
}
