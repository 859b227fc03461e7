/*
 * Holds one recommended product with every field as a string. InvestHomeAdapter prints these
 * values unchanged, appending a unit or wording to the rate, deadline, least and surplus amounts.
 */
package com.ralremex.bean;

/**
 * 首页推荐产品 (type "1" 为新手标)
 */
public class InvestHomeListBean {
	private String id;
	/**
	 * type is a string, so the "1" in the class comment has to be compared as text, not as a
	 * number.
	 */
	private String type;
	private String fullName;
	private String rate;
	private String deadline;
	private String leastaAmount;
	private String surplusAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getLeastaAmount() {
		return leastaAmount;
	}

	public void setLeastaAmount(String leastaAmount) {
		this.leastaAmount = leastaAmount;
	}

	public String getSurplusAmount() {
		return surplusAmount;
	}

	public void setSurplusAmount(String surplusAmount) {
		this.surplusAmount = surplusAmount;
	}
}
