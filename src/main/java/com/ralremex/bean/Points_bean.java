/*
 * Stores six String values for one exchangeable item, set through the six-argument constructor or
 * through the setters.
 */
package com.ralremex.bean;

public class Points_bean {
	private String id;
	private String exchangeGoodsImgUrl;
	private String exchangeGoodsName;
	private String exchangePoint;
	private String exchangeSurplusQuantity;
	private String limitNum;

	/**
	 * Leaves all six fields null, for code that fills them through setters.
	 */
	public Points_bean() {
	}

	/**
	 * Arguments are taken in declaration order with limitNum last; all six are Strings, so a
	 * swapped pair compiles and lands in the wrong fields.
	 */
	public Points_bean(String id, String exchangeGoodsImgUrl,
			String exchangeGoodsName, String exchangePoint,
			String exchangeSurplusQuantity, String limitNum) {

		this.id = id;
		this.exchangeGoodsImgUrl = exchangeGoodsImgUrl;
		this.exchangeGoodsName = exchangeGoodsName;
		this.exchangePoint = exchangePoint;
		this.exchangeSurplusQuantity = exchangeSurplusQuantity;
		this.limitNum = limitNum;
	}

	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExchangeGoodsImgUrl() {
		return exchangeGoodsImgUrl;
	}

	public void setExchangeGoodsImgUrl(String exchangeGoodsImgUrl) {
		this.exchangeGoodsImgUrl = exchangeGoodsImgUrl;
	}

	public String getExchangeGoodsName() {
		return exchangeGoodsName;
	}

	public void setExchangeGoodsName(String exchangeGoodsName) {
		this.exchangeGoodsName = exchangeGoodsName;
	}

	/**
	 * exchangePoint and exchangeSurplusQuantity stay text, so any numeric use needs the caller to
	 * parse them first.
	 */
	public String getExchangePoint() {
		return exchangePoint;
	}

	public void setExchangePoint(String exchangePoint) {
		this.exchangePoint = exchangePoint;
	}

	public String getExchangeSurplusQuantity() {
		return exchangeSurplusQuantity;
	}

	public void setExchangeSurplusQuantity(String exchangeSurplusQuantity) {
		this.exchangeSurplusQuantity = exchangeSurplusQuantity;
	}

}
