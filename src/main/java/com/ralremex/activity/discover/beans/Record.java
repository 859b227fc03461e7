/*
 * Holds a prize name and the time it was added, both as strings, with only getters and setters.
 */
package com.ralremex.activity.discover.beans;

/** One of the member's lottery prizes. */
public class Record {
	private String name;
	private String addTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
