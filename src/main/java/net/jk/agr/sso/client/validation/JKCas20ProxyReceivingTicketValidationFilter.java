/*
 * Extends the CAS 2.0 ticket validation filter. After a ticket is validated, it takes the CAS user
 * id, asks the CAS server's getaccount endpoint for this application's local account, stores the
 * login id in the session, and then calls an optional configured callback. initInternal must run
 * first: it reads serverName and the server prefix, publishes the prefix in SSOWebConstants, and
 * sets the static ticket validator that getTicketValidator returns.
 */
package net.jk.agr.sso.client.validation;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.jk.agr.sso.client.SSOWebConstants;
import net.jk.agr.sso.client.bean.LoginIdPassword;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter;
import org.jasig.cas.client.validation.TicketValidator;

/**
 * 从server验证成功之后，向cas服务获取对应的account
 * 
 *  
 */
public class JKCas20ProxyReceivingTicketValidationFilter extends Cas20ProxyReceivingTicketValidationFilter {

	private CasClientValidation casClientValidation;//验证类
	private String casServerUrlPrefix;//cas服务的访问前缀地址
	private String serverName;//服务请求的服务器地址
	private FilterConfig filterConfig;//过滤器配置取得的参数
	/**
	 * Static, so all instances share it and the most recently initialized filter wins.
	 */
	private static TicketValidator ticketValidator;
	
	@Override
	protected void initInternal(final FilterConfig filterConfig)throws ServletException {
		super.initInternal(filterConfig);
		this.filterConfig = filterConfig;
		
		String casClientValidationString = getPropertyFromInitParams(filterConfig,
				"casClientValidation", null);
		this.casServerUrlPrefix = getPropertyFromInitParams(filterConfig,
				"casServerUrlPrefix", null);
		// Copies the prefix into a static field that code outside this filter can read.
		SSOWebConstants.casServerUrlPrefix = this.casServerUrlPrefix;
		this.serverName = getPropertyFromInitParams(filterConfig, "serverName",
				null);
		ticketValidator = this.getTicketValidator(filterConfig);
		// The callback class is optional; it needs an accessible no-argument constructor, and any
		// failure to load or create it stops filter initialization.
		if (casClientValidationString != null && !"".equals(casClientValidationString)) {  
			try {
				casClientValidation = (CasClientValidation) Class.forName(casClientValidationString).newInstance();
			} catch (InstantiationException e) {
				throw new ServletException(e);
			} catch (IllegalAccessException e) {
				throw new ServletException(e);
			} catch (ClassNotFoundException e) {
				throw new ServletException(e);
			}
		}  
		
	}
	
	/**
	 * 获取请求的service地址，去掉ticket参数
	 * @param request
	 * @return
	 */
	private String getService(HttpServletRequest request){
		String service = request.getRequestURI();
		
		String paramString = request.getQueryString();
		if (paramString != null && !"".equals(paramString)){
			// Rebuilds the query from its &-separated parts and skips any part that starts with
			// ticket=; for example, query a=1&ticket=T&b=2 on URI /app/page gives
			// /app/page?a=1&b=2.
			String param[] = paramString.split("&");
			String tempParam = "";
			for(int i = 0; i< param.length; i++){
				if (!param[i].startsWith("ticket=")){
					if (tempParam.equals("")){
						tempParam = param[i];
					}else{
						tempParam += "&" + param[i];
					}
				}
			}
			
			service = service + "?" + tempParam;
			
			return service;
		}else{
			return service;
		}
	}
	
	/**
	 * 以get方式请求cas服务的getaccount，取得对应的账号
	 * @param url 该请求的页面的contextpath
	 * @param cas_id cas用户id
	 * @return 账号信息，取不到时返回null
	 */
	public Map getServerAccount(String url, String cas_id){
		// The target url is http plus serverName plus the context path, and the account query
		// sends it and cas_id as raw query values.
		url = "http://" + serverName + url;
		String getaccount_url = this.casServerUrlPrefix + "/rest/public/getaccount?url=" + url + "&cas_id=" + cas_id;
		//get 方式取得数据
		String content = CommonUtils.getResponseFromServer(getaccount_url, "UTF-8");
		Map result = null;
		// An empty response, or one that is not a JSON object, gives null.
		if (content != null && !"".equals(content)){
			//解析json
			try {
				result = new ObjectMapper().readValue(content, Map.class);
			} catch (Exception e) {
				return null;
			}
		}
		return result;
	}
	
	@Override
	protected void onSuccessfulValidation(HttpServletRequest request,
			HttpServletResponse response, Assertion assertion) {
		super.onSuccessfulValidation(request, response, assertion);
		String clientPrefix = request.getContextPath();
		AttributePrincipal principal = assertion.getPrincipal();
		Map savedAttributes = principal.getAttributes();
		if (null != savedAttributes && !savedAttributes.isEmpty()) {
			String cas_id = (String) savedAttributes.get("id");
			Map account = getServerAccount(clientPrefix, cas_id);
			// If the account has no loginid, only an error is logged: no session user is stored
			// and the callback does not run.
			if (null == account || account.isEmpty() || account.get("loginid")==null) {
				log.error("该账号未配置单点登录：" + principal.getName());
			} else {
				LoginIdPassword ssoUser = new LoginIdPassword();
				ssoUser.setLoginid((String) account.get("loginid"));
				ssoUser.setService(this.getService(request));
				HttpSession httpSession = request.getSession(false);
				// The session user is stored before the callback runs, so the callback can read it
				// under JK_SSO_USER.
				httpSession.setAttribute(SSOWebConstants.JK_SSO_USER, ssoUser);
				if (casClientValidation != null) {
					casClientValidation.validation(this.filterConfig.getServletContext(), request, response, ssoUser);
				} else {
					log.info("未配置单点登录回调函数类");
				}
			}
		}
	}
	
	/**
	 * 获取验证服务对象。
	 * 静态函数，过滤器未初始化时返回null。
	 * @return
	 */
	public static TicketValidator getTicketValidator(){
		// Returns null until some filter instance has run initInternal.
		return ticketValidator;
	}
	
}
