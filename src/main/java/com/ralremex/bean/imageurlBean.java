/*
 * Holds seven String fields for one image record; the constructor fills six of them.
 */
package com.ralremex.bean;

public class imageurlBean {
	private String id;
	private String scene;
	private String sid;
	private String thumbnailUrl;
	private String addTime;
	private String addUser;
	private String imageUrl;

	public imageurlBean() {
	}

	/**
	 * addTime is not among the parameters, so it stays null after this constructor runs.
	 */
	public imageurlBean(String id, String scene, String sid,
			String thumbnailUrl, String addUser, String imageUrl) {
		super();
		this.id = id;
		this.scene = scene;
		this.sid = sid;
		this.thumbnailUrl = thumbnailUrl;
		this.addUser = addUser;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * thumbnailUrl and imageUrl are stored independently; neither is derived from the other.
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * Returns the value stored by setAddUser or by the constructor's addUser argument.
	 */
	public String getAaddUser() {
		return addUser;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
