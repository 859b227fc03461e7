/*
 * Holds one coupon as plain fields, and being Serializable it can be passed inside an Intent or
 * Bundle. The coupon adapter reads type to choose its texts, and shows raisedRates for type 2 and
 * amount for every other type.
 */
package com.ralremex.bean;

import java.io.Serializable;

/**
 * A coupon: type 1 red packet, 2 rate raise, 3 experience money, 4 multiplier, 5 cash coupon.
 */
public class ConponsBean implements Serializable {
	private String id;
	private int type;
	private double amount;
	private double enableAmount;
	private double raisedRates;
	private double multiple;
	/**
	 * Stored as a string, but the coupon adapter parses it with Long.parseLong, so it must contain
	 * digits only.
	 */
	private String expireDate;
	private long addtime;
	/**
	 * Boxed so that a missing value stays null. The adapter treats null or 0 as no deadline limit,
	 * and uses maxProductDeadline only when it is greater than this value.
	 */
	private Integer productDeadline;
	private Integer maxProductDeadline;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getEnableAmount() {
		return enableAmount;
	}

	public void setEnableAmount(double enableAmount) {
		this.enableAmount = enableAmount;
	}

	public double getRaisedRates() {
		return raisedRates;
	}

	public void setRaisedRates(double raisedRates) {
		this.raisedRates = raisedRates;
	}

	public double getMultiple() {
		return multiple;
	}

	public void setMultiple(double multiple) {
		this.multiple = multiple;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public Integer getProductDeadline() {
		return productDeadline;
	}

	public void setProductDeadline(Integer productDeadline) {
		this.productDeadline = productDeadline;
	}

	public Integer getMaxProductDeadline() {
		return maxProductDeadline;
	}

	public void setMaxProductDeadline(Integer maxProductDeadline) {
		this.maxProductDeadline = maxProductDeadline;
	}
}
