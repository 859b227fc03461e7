/*
 * Pairs a picture's name with its large-image URL for a product's picture list.
 */
package com.ralremex.bean;

/**
 * One picture of a product (detail_info.do picList).
 */
public class bean_Detail_Info_pic {
	private String name;
	private String bigUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}
}
