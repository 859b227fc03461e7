/*
 * Plain mutable holder of six strings for one task: id, name, status, type, the points text to
 * show and a remark. Nothing is parsed or checked, and each setter stores its argument as given.
 * Each field stays null until set, so a caller that compares status or type must allow for null.
 */
package com.ralremex.bean;

/** One points task and the member's progress on it. */
public class mytask_bean {
	private String id;
	private String taskName;
	private String taskStatus;
	private String taskType;
	private String taskPointShow;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskPointShow() {
		return taskPointShow;
	}

	public void setTaskPointShow(String taskPointShow) {
		this.taskPointShow = taskPointShow;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
