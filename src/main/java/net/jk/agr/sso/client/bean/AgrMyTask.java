/*
 * Carries one pending task for a user; Jackson fills it through these setters when
 * ExampleClientService reads its task JSON, so the property names must match the JSON keys id,
 * title and url.
 */
package net.jk.agr.sso.client.bean;

/**
 * 用户的待办事宜
 */
public class AgrMyTask {

	/**
	 * 待办事宜id
	 */
	private String id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 办理地址
	 */
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
