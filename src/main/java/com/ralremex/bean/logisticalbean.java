/*
 * Plain holder of two strings, the time and the station of one step. Each is set and read only
 * through its getter and setter, with no checks, and stays null until set.
 */
package com.ralremex.bean;

/** One step of a prize's delivery. */
public class logisticalbean {
	private String acceptTime;
	private String acceptStation;

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public void setAcceptStation(String acceptStation) {
		this.acceptStation = acceptStation;
	}
}
