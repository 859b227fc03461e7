/*
 * Holds one start-up banner or popup entry through plain accessors, with no logic.
 */
package com.ralremex.bean;

/**
 * 启动页广告 / 弹窗 (/index/startBanner.do 的 bannerList、popupList)
 */
public class StartBanner {
	private int id;
	private String code;
	private String imgUrl;
	private String location;
	/**
	 * minVersion is a string, so comparing it against another version needs parsing, because plain
	 * string order puts "10" before "9".
	 */
	private String minVersion;
	private String remark;
	private String title;
	/**
	 * isChain is a string flag rather than a boolean, so callers must compare it as text.
	 */
	private String isChain;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsChain() {
		return isChain;
	}

	public void setIsChain(String isChain) {
		this.isChain = isChain;
	}
}
