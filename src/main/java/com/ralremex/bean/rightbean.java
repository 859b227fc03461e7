/*
 * Plain holder of three strings: a type, an amount and a raised rate. They are kept as text with
 * no parsing, and each stays null until its setter runs.
 */
package com.ralremex.bean;

public class rightbean {
	private String type;
	private String amount;
	private String raisedRates;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRaisedRates() {
		return raisedRates;
	}

	public void setRaisedRates(String raisedRates) {
		this.raisedRates = raisedRates;
	}
}
