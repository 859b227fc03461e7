/*
 * Carries one notice: a numeric article id and its title.
 */
package com.ralremex.bean;

/**
 * 首页公告
 */
public class NoticeBean {
	private int arti_id;
	private String title;

	public int getArti_id() {
		return arti_id;
	}

	public void setArti_id(int arti_id) {
		this.arti_id = arti_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
