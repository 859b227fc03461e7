/*
 * Holds one investor's record for a product, with every field stored as a string, including the
 * amounts and the time.
 */
package com.ralremex.bean;

/**
 * One investment record of a product (detail_info.do investList).
 */
public class bean_Detail_Info {
	/**
	 * The phone, real name and ID-card values are kept exactly as received strings.
	 */
	private String mobilephone;
	private String amount;
	/**
	 * tailAmount sits beside amount as its own string, and this class does not relate the two.
	 */
	private String tailAmount;
	private String investTime;
	private String realName;
	private String idCards;

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTailAmount() {
		return tailAmount;
	}

	public void setTailAmount(String tailAmount) {
		this.tailAmount = tailAmount;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
}
