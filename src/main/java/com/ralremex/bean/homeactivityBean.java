/*
 * Holds one record made of ten String and two Integer fields, set mainly through a twelve-argument
 * constructor. Getters and setters exist for ten of the fields and simply store and return values.
 */
package com.ralremex.bean;

public class homeactivityBean {
	private String coupontype;
	private String amount;
	private String enableAmount;
	private String expireDate;
	private String deadline;
	// 券的id
    private String id;
    // 券的名字
    private String name;

    /**
     * These two are boxed Integers, so they can be null; unboxing a null one into an int throws a
     * NullPointerException.
     */
    private Integer productDeadline;
    private Integer maxProductDeadline;
    // 加息券生效时间
    private String addtime;
    // 加息券加息利率
    private String raisedRates;
    
	/**
	 * type and coupontype are separate fields; setting one never changes the other.
	 */
	private String type;
	
	
	/**
	 * Parameters follow this order: coupontype, amount, enableAmount, expireDate, deadline, id,
	 * name, productDeadline, maxProductDeadline, addtime, raisedRates, type. Adjacent String
	 * parameters can be swapped without a compile error, so call sites must match this order
	 * exactly.
	 */
	public homeactivityBean(String coupontype, String amount,
			String enableAmount, String expireDate, String deadline,
			String id, String name,Integer productDeadline,Integer maxProductDeadline,String addtime,String raisedRates,String type) {
		super();
		this.coupontype = coupontype;
		this.amount = amount;
		this.enableAmount = enableAmount;
		this.expireDate = expireDate;
		this.deadline = deadline;
		this.id = id;
		this.name = name;
		this.productDeadline=productDeadline;
		this.maxProductDeadline=maxProductDeadline;
		this.addtime=addtime;
		this.raisedRates=raisedRates;
		this.type=type;
	}
	

	

	public String getType() {
		return type;
	}




	public void setType(String type) {
		this.type = type;
	}




	public String getCoupontype() {
		return coupontype;
	}

	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEnableAmount() {
		return enableAmount;
	}

	public void setEnableAmount(String enableAmount) {
		this.enableAmount = enableAmount;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}




	public String getAddtime() {
		return addtime;
	}




	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}




	public String getRaisedRates() {
		return raisedRates;
	}




	public void setRaisedRates(String raisedRates) {
		this.raisedRates = raisedRates;
	}




	public Integer getMaxProductDeadline() {
		return maxProductDeadline;
	}




	public void setMaxProductDeadline(Integer maxProductDeadline) {
		this.maxProductDeadline = maxProductDeadline;
	}




	public Integer getProductDeadline() {
		return productDeadline;
	}




	public void setProductDeadline(Integer productDeadline) {
		this.productDeadline = productDeadline;
	}




	/**
	 * Leaves every field null, including the two Integer ones, so a caller that reads
	 * productDeadline as an int must set it first.
	 */
	public homeactivityBean(){
		
	}
	
}
