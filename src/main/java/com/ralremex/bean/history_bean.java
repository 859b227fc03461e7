package com.ralremex.bean;

/** A past activity: its page, shown in the app or in the browser (isChain "1"). */
public class history_bean {
	private String id;
	private String title;
	private String location;
	/**
	 * A string. "1" is the browser case, so compare it as text, not as a number.
	 */
	private String isChain;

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIsChain() {
		return isChain;
	}

	public void setIsChain(String isChain) {
		this.isChain = isChain;
	}
}
