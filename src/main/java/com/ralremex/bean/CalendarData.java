/*
 * Pairs a long time value with a points amount that is kept as text.
 */
package com.ralremex.bean;

public class CalendarData {
	private long addTime;
	private String pointsAmount;
	public long getAddTime() {
		return addTime;
	}
	/**
	 * The Long argument is unboxed into the long field, so passing null throws a
	 * NullPointerException.
	 */
	public void setAddTime(Long addTime) {
		this.addTime = addTime;
	}
	public String getPointsAmount() {
		return pointsAmount;
	}
	public void setPointsAmount(String pointsAmount) {
		this.pointsAmount = pointsAmount;
	}
	
}
