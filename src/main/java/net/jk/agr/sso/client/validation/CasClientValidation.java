/*
 * Callback run after a successful CAS login, once the local login id has been resolved and stored
 * in the session.
 */
package net.jk.agr.sso.client.validation;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jk.agr.sso.client.bean.LoginIdPassword;

/**
 * 单点登录后，进行验证的接口
 * 
 *  
 */
public interface CasClientValidation {

	void	validation(ServletContext servletContext,HttpServletRequest request, HttpServletResponse response, LoginIdPassword user);
	
}
