/*
 * Holds one instalment with its time, amount, interest and status all as strings, so any sum or
 * comparison must parse them first.
 */
package com.ralremex.bean;

/** One instalment of a repayment plan. */
public class disposable_bean {
	private String time;
	private String amount;
	private String interest;
	private String status;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
