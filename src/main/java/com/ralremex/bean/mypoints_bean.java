/*
 * Stores four String values for one points entry, set through the constructor or the setters.
 */
package com.ralremex.bean;

/**
 * 积分的bean类
 */
public class mypoints_bean {
    private String addTime;
    private String remark;
    /**
     * updPointsShow is text, so any sign or formatting in it is kept exactly as given; nothing
     * here computes it.
     */
    private String updPointsShow;
    private String updTypeName;

    public mypoints_bean() {
    }

    /**
     * Order is addTime, remark, updPointsShow, updTypeName; a swapped pair of these Strings
     * compiles silently.
     */
    public mypoints_bean(String addTime, String remark, String updPointsShow, String updTypeName) {
        this.addTime = addTime;
        this.remark = remark;
        this.updPointsShow = updPointsShow;
        this.updTypeName = updTypeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdPointsShow() {
        return updPointsShow;
    }

    public void setUpdPointsShow(String updPointsShow) {
        this.updPointsShow = updPointsShow;
    }

    public String getUpdTypeName() {
        return updTypeName;
    }

    public void setUpdTypeName(String updTypeName) {
        this.updTypeName = updTypeName;
    }
}
