/*
 * Stores five String values for one entry, filled through the five-argument constructor or through
 * setters after the empty one.
 */
package com.ralremex.bean;

/**
 * 我的好友的数据bean
 */
public class myFriends_bean {
    private String mobilePhone;
    /**
     * isInvest is a String rather than a boolean, so it can hold any text or null, not just true
     * or false.
     */
    private String isInvest;
    private String regdate;
    private String referrerRewardTotal;
    private String level;
    /**
     * Leaves all five fields null.
     */
    public myFriends_bean() {
    }

    /**
     * Argument order is mobilePhone, isInvest, regdate, referrerRewardTotal, level; all are
     * Strings, so a swapped pair compiles unnoticed.
     */
    public myFriends_bean(String mobilePhone,
                          String isInvest, String regdate, String referrerRewardTotal, String level) {
        this.mobilePhone = mobilePhone;
        this.isInvest = isInvest;
        this.regdate = regdate;
        this.referrerRewardTotal = referrerRewardTotal;
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getIsInvest() {
        return isInvest;
    }

    public void setIsInvest(String isInvest) {
        this.isInvest = isInvest;
    }

    /**
     * referrerRewardTotal is returned as stored text; no summing is done here.
     */
    public String getReferrerRewardTotal() {
        return referrerRewardTotal;
    }

    public void setReferrerRewardTotal(String referrerRewardTotal) {
        this.referrerRewardTotal = referrerRewardTotal;
    }
}
