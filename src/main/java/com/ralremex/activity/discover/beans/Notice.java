/*
 * Holds two strings, a mobile phone and a name. It has only getters and setters.
 */
package com.ralremex.activity.discover.beans;

/** A winner line of the lottery's flipper. */
public class Notice {
	private String mobilePhone;
	private String name;

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
