/*
 * Holds one role's id and name; Jackson binds the id and name JSON keys to it through the setters.
 */
package net.jk.agr.sso.client.bean;

/**
 * 角色
 */
public class AgrRole {

	/**
	 * 角色id
	 */
	private String id;

	/**
	 * 角色名称
	 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
