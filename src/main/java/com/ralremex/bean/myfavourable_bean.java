package com.ralremex.bean;

import java.io.Serializable;

/**
 * One benefit of an investment: type 1 red packet, 2 rate raise, 3 experience money, 5 cash coupon, 6 points, 7 tail cashback.
 */
public class myfavourable_bean implements Serializable {
	/**
	 * type holds the code from the class comment as text, for example "2" for a rate raise. value
	 * is never parsed here, so its unit depends on type.
	 */
	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
