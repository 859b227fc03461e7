/*
 * Holds one investment through plain accessors. Implementing Serializable lets a whole row travel
 * in an Intent or Bundle, which requires every field to be serializable, as these strings and
 * primitives are. Figures arrive in two forms: amount, rate, couponAmount and deadline are
 * strings, while activityRate and the interest and principal totals are doubles.
 */
package com.ralremex.bean;

import java.io.Serializable;

/** One of the member's investments, as the my-investments list shows it. */
public class MyInvestListBean implements Serializable {
	private String id;
	/**
	 * investTime and expireDate are strings in whatever form they were received, and this class
	 * does not parse them.
	 */
	private String investTime;
	private String expireDate;
	/**
	 * pert and repayPert are also strings, so comparing them or drawing them as progress needs a
	 * parse first.
	 */
	private String pert;
	private String repayPert;
	private String fullName;
	private String rate;
	private double activityRate;
	/**
	 * type is a primitive int, so an unset value reads 0 rather than null.
	 */
	private int type;
	private String amount;
	private String couponAmount;
	private String repayType;
	private String repayTypeName;
	private String deadline;
	/**
	 * The received, fact and collect totals are stored independently, and this class makes no sum
	 * or cross-check between them.
	 */
	private double receivedInterest;
	private double receivedPrincipal;
	private double factInterest;
	private double collectInterest;
	private double collectPrincipal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getPert() {
		return pert;
	}

	public void setPert(String pert) {
		this.pert = pert;
	}

	public String getRepayPert() {
		return repayPert;
	}

	public void setRepayPert(String repayPert) {
		this.repayPert = repayPert;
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

	public double getActivityRate() {
		return activityRate;
	}

	public void setActivityRate(double activityRate) {
		this.activityRate = activityRate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getRepayType() {
		return repayType;
	}

	public void setRepayType(String repayType) {
		this.repayType = repayType;
	}

	public String getRepayTypeName() {
		return repayTypeName;
	}

	public void setRepayTypeName(String repayTypeName) {
		this.repayTypeName = repayTypeName;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public double getReceivedInterest() {
		return receivedInterest;
	}

	public void setReceivedInterest(double receivedInterest) {
		this.receivedInterest = receivedInterest;
	}

	public double getReceivedPrincipal() {
		return receivedPrincipal;
	}

	public void setReceivedPrincipal(double receivedPrincipal) {
		this.receivedPrincipal = receivedPrincipal;
	}

	public double getFactInterest() {
		return factInterest;
	}

	public void setFactInterest(double factInterest) {
		this.factInterest = factInterest;
	}

	public double getCollectInterest() {
		return collectInterest;
	}

	public void setCollectInterest(double collectInterest) {
		this.collectInterest = collectInterest;
	}

	public double getCollectPrincipal() {
		return collectPrincipal;
	}

	public void setCollectPrincipal(double collectPrincipal) {
		this.collectPrincipal = collectPrincipal;
	}
}
