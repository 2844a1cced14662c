/*
 * Holds only the local login id and the service address of a signed-in user; the filter test reads
 * one back from the session and expects the service as path plus query.
 */
package net.jk.agr.sso.client.bean;

/**
 * 单点登录成功后存入session的用户信息
 */
public class LoginIdPassword {

	/**
	 * 本地账号
	 */
	private String loginid;

	/**
	 * 请求的service地址（已去掉ticket参数）
	 */
	private String service;

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
}
