/*
 * Carries one carousel slide, its title, image URL and location, through plain accessors.
 */
package com.ralremex.bean;

/**
 * 首页 / 福利页轮播图
 */
public class BannerBean {
	private String title;
	private String imgUrl;
	private String location;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
