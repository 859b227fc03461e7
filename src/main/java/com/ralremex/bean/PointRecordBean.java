/*
 * Holds a time as a long, three int values and a remark String, with plain accessors.
 */
package com.ralremex.bean;

public class PointRecordBean {
	/**
	 * Only the default constructor exists, so a new instance reports 0 for the long and int fields
	 * and null for remark until setters run.
	 */
	private long addtime;
	private int pointsamount;
	private int recordtype;
	private int status;
	private String remark;
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public int getPointsamount() {
		return pointsamount;
	}
	public void setPointsamount(int pointsamount) {
		this.pointsamount = pointsamount;
	}
	public int getRecordtype() {
		return recordtype;
	}
	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
