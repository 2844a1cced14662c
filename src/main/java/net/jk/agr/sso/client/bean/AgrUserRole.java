/*
 * Links one user id to one role id; Jackson derives the property names user_id and role_id from
 * these setters, so the underscores must stay to match the JSON keys.
 */
package net.jk.agr.sso.client.bean;

/**
 * 用户与角色的对应关系
 */
public class AgrUserRole {

	/**
	 * 用户id
	 */
	private String user_id;

	/**
	 * 角色id
	 */
	private String role_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
}
