/*
 * Stores four String values for one entry, filled by the four-argument constructor or by setters.
 */
package com.ralremex.bean;

/**
 * 我的推荐的数据bean
 */
public class myRecommend_bean {
    private String mobilePhone;
    /**
     * investStatus is free text; no set of allowed values is enforced.
     */
    private String investStatus;
    private String referrerReward;
    private String investTime;

    public myRecommend_bean() {
    }

    /**
     * Arguments go in the order mobilePhone, investStatus, referrerReward, investTime; because the
     * parameters share one type, a misordered call still compiles.
     */
    public myRecommend_bean(String mobilePhone, String investStatus, String referrerReward, String investTime) {
        this.mobilePhone = mobilePhone;
        this.investStatus = investStatus;
        this.referrerReward = referrerReward;
        this.investTime = investTime;
    }

    /**
     * investTime is kept as given, with no date parsing or formatting.
     */
    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }

    public String getReferrerReward() {
        return referrerReward;
    }

    public void setReferrerReward(String referrerReward) {
        this.referrerReward = referrerReward;
    }
}
