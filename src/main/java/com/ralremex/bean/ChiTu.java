/*
 * Carries thirty-two String fields that describe one record. They are filled either all at once
 * through the long constructor, or one by one through setters after the no-argument constructor.
 * Each getter returns exactly what the matching setter or constructor stored; nothing is parsed,
 * checked or derived, and no field depends on another. Fields that come in pairs, such as a time
 * and its Str form or a start and an end, are stored independently, so keeping them consistent is
 * up to the caller.
 */
package com.ralremex.bean;

public class ChiTu {
	/**
	 * Every field is a String, including those whose names suggest amounts, rates, counts or
	 * flags, so any arithmetic or comparison needs the caller to parse the text first.
	 */
	private String id;
	private String productName;
	private String productNo;
	private String onlineTime;
	private String raiseTimeStart;
	private String raiseTimeEnd;
	private String amount;
	private String rate;
	private String periods;
	private String status;
	private String isPreferential;
	private String addTime;
	private String addTimeEnd;
	private String addId;
	/**
	 * The Str fields are separate from their non-Str counterparts above; setting onlineTime does
	 * not update onlineTimeStr, and the reverse is also true.
	 */
	private String onlineTimeStr;
	private String onlineTimeEndStr;
	private String raiseTimeStartStr;
	private String raiseTimeEndStr;
	private String addTimeStr;
	private String addTimeEndStr;
	/**
	 * start and end are two more independent Strings; nothing here checks that one comes before
	 * the other.
	 */
	private String start;
	private String end;
	private String lastUpdateId;
	private String lastUpdateTime;
	/**
	 * As far as this class goes, alreadyRaiseAmount and amount are unrelated, so no sum or bound
	 * is enforced between them.
	 */
	private String alreadyRaiseAmount;
	private String addUserName;
	private String lastUpdateUserName;
	private String minPurchaseAmount;
	private String maxCopies;
	private String isNovice;
	private String investLimit;
	private String joinnum;
	/**
	 * Leaves all thirty-two fields null until setters are called.
	 */
	public ChiTu() {
	}
	/**
	 * Takes all thirty-two values as Strings, in the same order as the field declarations; because
	 * every parameter has the same type, swapping two arguments still compiles and silently stores
	 * values in the wrong fields.
	 */
	public ChiTu(String id, String productName, String productNo,
			String onlineTime, String raiseTimeStart, String raiseTimeEnd,
			String amount, String rate, String periods, String status,
			String isPreferential, String addTime, String addTimeEnd,
			String addId, String onlineTimeStr, String onlineTimeEndStr,
			String raiseTimeStartStr, String raiseTimeEndStr,
			String addTimeStr, String addTimeEndStr, String start, String end,
			String lastUpdateId, String lastUpdateTime,
			String alreadyRaiseAmount, String addUserName,
			String lastUpdateUserName, String minPurchaseAmount,
			String maxCopies, String isNovice, String investLimit,
			String joinnum) {
		// Calls Object's constructor; the class extends nothing else, so this has no further
		// effect.
		super();
		this.id = id;
		this.productName = productName;
		this.productNo = productNo;
		this.onlineTime = onlineTime;
		this.raiseTimeStart = raiseTimeStart;
		this.raiseTimeEnd = raiseTimeEnd;
		this.amount = amount;
		this.rate = rate;
		this.periods = periods;
		this.status = status;
		this.isPreferential = isPreferential;
		this.addTime = addTime;
		this.addTimeEnd = addTimeEnd;
		this.addId = addId;
		this.onlineTimeStr = onlineTimeStr;
		this.onlineTimeEndStr = onlineTimeEndStr;
		this.raiseTimeStartStr = raiseTimeStartStr;
		this.raiseTimeEndStr = raiseTimeEndStr;
		this.addTimeStr = addTimeStr;
		this.addTimeEndStr = addTimeEndStr;
		this.start = start;
		this.end = end;
		this.lastUpdateId = lastUpdateId;
		this.lastUpdateTime = lastUpdateTime;
		this.alreadyRaiseAmount = alreadyRaiseAmount;
		this.addUserName = addUserName;
		this.lastUpdateUserName = lastUpdateUserName;
		this.minPurchaseAmount = minPurchaseAmount;
		this.maxCopies = maxCopies;
		this.isNovice = isNovice;
		this.investLimit = investLimit;
		this.joinnum = joinnum;
	}
	/**
	 * Accessors neither copy nor validate: a getter hands back the same String reference its
	 * setter received, and null is stored and returned unchanged.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductNo() {
		return productNo;
	}
	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}
	/**
	 * onlineTime and the other time fields hold text as given; no format is imposed or converted
	 * here.
	 */
	public String getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public String getRaiseTimeStart() {
		return raiseTimeStart;
	}
	public void setRaiseTimeStart(String raiseTimeStart) {
		this.raiseTimeStart = raiseTimeStart;
	}
	public String getRaiseTimeEnd() {
		return raiseTimeEnd;
	}
	public void setRaiseTimeEnd(String raiseTimeEnd) {
		this.raiseTimeEnd = raiseTimeEnd;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsPreferential() {
		return isPreferential;
	}
	public void setIsPreferential(String isPreferential) {
		this.isPreferential = isPreferential;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAddTimeEnd() {
		return addTimeEnd;
	}
	public void setAddTimeEnd(String addTimeEnd) {
		this.addTimeEnd = addTimeEnd;
	}
	public String getAddId() {
		return addId;
	}
	public void setAddId(String addId) {
		this.addId = addId;
	}
	/**
	 * Reading onlineTimeStr never falls back to onlineTime when it is null; each getter returns
	 * only its own field.
	 */
	public String getOnlineTimeStr() {
		return onlineTimeStr;
	}
	public void setOnlineTimeStr(String onlineTimeStr) {
		this.onlineTimeStr = onlineTimeStr;
	}
	public String getOnlineTimeEndStr() {
		return onlineTimeEndStr;
	}
	public void setOnlineTimeEndStr(String onlineTimeEndStr) {
		this.onlineTimeEndStr = onlineTimeEndStr;
	}
	public String getRaiseTimeStartStr() {
		return raiseTimeStartStr;
	}
	public void setRaiseTimeStartStr(String raiseTimeStartStr) {
		this.raiseTimeStartStr = raiseTimeStartStr;
	}
	public String getRaiseTimeEndStr() {
		return raiseTimeEndStr;
	}
	public void setRaiseTimeEndStr(String raiseTimeEndStr) {
		this.raiseTimeEndStr = raiseTimeEndStr;
	}
	public String getAddTimeStr() {
		return addTimeStr;
	}
	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}
	public String getAddTimeEndStr() {
		return addTimeEndStr;
	}
	public void setAddTimeEndStr(String addTimeEndStr) {
		this.addTimeEndStr = addTimeEndStr;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getLastUpdateId() {
		return lastUpdateId;
	}
	public void setLastUpdateId(String lastUpdateId) {
		this.lastUpdateId = lastUpdateId;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getAlreadyRaiseAmount() {
		return alreadyRaiseAmount;
	}
	public void setAlreadyRaiseAmount(String alreadyRaiseAmount) {
		this.alreadyRaiseAmount = alreadyRaiseAmount;
	}
	public String getAddUserName() {
		return addUserName;
	}
	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}
	public String getLastUpdateUserName() {
		return lastUpdateUserName;
	}
	public void setLastUpdateUserName(String lastUpdateUserName) {
		this.lastUpdateUserName = lastUpdateUserName;
	}
	public String getMinPurchaseAmount() {
		return minPurchaseAmount;
	}
	public void setMinPurchaseAmount(String minPurchaseAmount) {
		this.minPurchaseAmount = minPurchaseAmount;
	}
	public String getMaxCopies() {
		return maxCopies;
	}
	public void setMaxCopies(String maxCopies) {
		this.maxCopies = maxCopies;
	}
	public String getIsNovice() {
		return isNovice;
	}
	public void setIsNovice(String isNovice) {
		this.isNovice = isNovice;
	}
	/**
	 * investLimit is only stored and returned; nothing in this class applies it to other fields.
	 */
	public String getInvestLimit() {
		return investLimit;
	}
	public void setInvestLimit(String investLimit) {
		this.investLimit = investLimit;
	}
	public String getJoinnum() {
		return joinnum;
	}
	/**
	 * Like every setter here, it accepts null and leaves all other fields untouched.
	 */
	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	
}
