/*
 * Holds one product row through plain accessors, with no logic. Money and rate fields are
 * primitive doubles that read 0 when never set. status, backAmount and the is-flags are boxed
 * Integers that stay null when never set, and unboxing a null one throws NullPointerException.
 */
package com.ralremex.bean;

/**
 * One row of the product list (/product/set.do page.rows).
 */
public class InvestListBean {
	private String id;
	private String type;
	private String fullName;
	/**
	 * rate and activityRate are kept as separate doubles, and this class never adds them together.
	 */
	private double rate;
	private double activityRate;
	private String deadline;
	private double leastaAmount;
	private double surplusAmount;
	/**
	 * pert is a string, unlike the numeric amounts, so any arithmetic on it needs parsing first.
	 */
	private String pert;
	private Integer status;
	private String billType;
	private Integer backAmount;
	private Integer isCash;
	private Integer isInterest;
	private Integer isRepair;
	private Integer isDouble;
	private Integer isReadyCash;
	/**
	 * accept and appUrl are plain strings, and their format is not checked here.
	 */
	private String accept;
	private String appUrl;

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

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getActivityRate() {
		return activityRate;
	}

	public void setActivityRate(double activityRate) {
		this.activityRate = activityRate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public double getLeastaAmount() {
		return leastaAmount;
	}

	public void setLeastaAmount(double leastaAmount) {
		this.leastaAmount = leastaAmount;
	}

	public double getSurplusAmount() {
		return surplusAmount;
	}

	public void setSurplusAmount(double surplusAmount) {
		this.surplusAmount = surplusAmount;
	}

	public String getPert() {
		return pert;
	}

	public void setPert(String pert) {
		this.pert = pert;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Integer getBackAmount() {
		return backAmount;
	}

	public void setBackAmount(Integer backAmount) {
		this.backAmount = backAmount;
	}

	public Integer getIsCash() {
		return isCash;
	}

	public void setIsCash(Integer isCash) {
		this.isCash = isCash;
	}

	public Integer getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(Integer isInterest) {
		this.isInterest = isInterest;
	}

	public Integer getIsRepair() {
		return isRepair;
	}

	public void setIsRepair(Integer isRepair) {
		this.isRepair = isRepair;
	}

	public Integer getIsDouble() {
		return isDouble;
	}

	public void setIsDouble(Integer isDouble) {
		this.isDouble = isDouble;
	}

	public Integer getIsReadyCash() {
		return isReadyCash;
	}

	public void setIsReadyCash(Integer isReadyCash) {
		this.isReadyCash = isReadyCash;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
