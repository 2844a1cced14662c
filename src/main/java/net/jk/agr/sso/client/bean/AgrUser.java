/*
 * Describes one user by id, local login id and name, plus a role list that starts as an empty
 * mutable list so roles can be appended without a null check.
 */
package net.jk.agr.sso.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户，agrroles为该用户拥有的角色
 */
public class AgrUser {

	/**
	 * 用户id
	 */
	private String id;

	/**
	 * 本地账号（CAS服务getaccount返回的loginid）
	 */
	private String loginid;

	/**
	 * 用户名称
	 */
	private String name;

	/**
	 * 用户拥有的角色列表，初始为空
	 */
	private List<AgrRole> agrroles = new ArrayList<AgrRole>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the bean's own list, not a copy, so adding to it changes this user's roles.
	 */
	public List<AgrRole> getAgrroles() {
		return agrroles;
	}

	/**
	 * Passing null here undoes the empty default, and later getAgrroles callers would then get
	 * null.
	 */
	public void setAgrroles(List<AgrRole> agrroles) {
		this.agrroles = agrroles;
	}
}
