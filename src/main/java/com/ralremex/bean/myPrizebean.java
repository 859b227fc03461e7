/*
 * Plain mutable holder of six strings for one prize: id, type, name, activity name, time added and
 * status. Each setter stores its argument as given, with no parsing or checks, so type and status
 * keep whatever text they were set to. Any field never set is null.
 */
package com.ralremex.bean;

/** One prize of the member (lottery or activity) with its delivery state. */
public class myPrizebean {
	private String id;
	private String type;
	private String name;
	private String activityName;
	private String addTime;
	private String status;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
