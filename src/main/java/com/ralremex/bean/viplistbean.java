/*
 * Carries one membership-level record as plain mutable state: every field is a String, reached
 * only through its own getter and setter, with no validation, conversion or links between fields.
 * No constructor is declared, so Java supplies a public no-argument one and every field starts
 * null until a setter runs. Numeric-looking values such as principal limits, and the fields whose
 * names start with is, are all held as text, so callers must parse or compare strings themselves.
 */
package com.ralremex.bean;

public class viplistbean {
    private String levelId;
    /**
     * Principal bounds here and in minPrincipal, minInvestPrincipal and maxInvestPrincipal are
     * Strings, so comparing them needs numeric parsing first; comparing the text directly orders
     * it character by character, so "900" sorts after "1000".
     */
    private String maxPrincipal;
    private String maxInvestPrincipal;
    /**
     * This and the other fields whose names start with is are Strings, not booleans, so their
     * meaning depends on the text stored, and each is null until set.
     */
    private String isTrial;
    private String levelAlias;
    private String isBrithdayPackage;
    private String isPointSpeed;
    private String collectAmt;
    private String isHolidaySurprise;
    private String minInvestPrincipal;
    private String isProductVip;
    private String isInvestPackage;
    private String isRaiseRates;
    private String minPrincipal;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getMaxPrincipal() {
        return maxPrincipal;
    }

    public void setMaxPrincipal(String maxPrincipal) {
        this.maxPrincipal = maxPrincipal;
    }

    public String getMaxInvestPrincipal() {
        return maxInvestPrincipal;
    }

    public void setMaxInvestPrincipal(String maxInvestPrincipal) {
        this.maxInvestPrincipal = maxInvestPrincipal;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public String getLevelAlias() {
        return levelAlias;
    }

    public void setLevelAlias(String levelAlias) {
        this.levelAlias = levelAlias;
    }

    public String getIsBrithdayPackage() {
        return isBrithdayPackage;
    }

    public void setIsBrithdayPackage(String isBrithdayPackage) {
        this.isBrithdayPackage = isBrithdayPackage;
    }

    public String getIsPointSpeed() {
        return isPointSpeed;
    }

    public void setIsPointSpeed(String isPointSpeed) {
        this.isPointSpeed = isPointSpeed;
    }

    public String getCollectAmt() {
        return collectAmt;
    }

    public void setCollectAmt(String collectAmt) {
        this.collectAmt = collectAmt;
    }

    public String getIsHolidaySurprise() {
        return isHolidaySurprise;
    }

    public void setIsHolidaySurprise(String isHolidaySurprise) {
        this.isHolidaySurprise = isHolidaySurprise;
    }

    public String getMinInvestPrincipal() {
        return minInvestPrincipal;
    }

    public void setMinInvestPrincipal(String minInvestPrincipal) {
        this.minInvestPrincipal = minInvestPrincipal;
    }

    public String getIsProductVip() {
        return isProductVip;
    }

    public void setIsProductVip(String isProductVip) {
        this.isProductVip = isProductVip;
    }

    public String getIsInvestPackage() {
        return isInvestPackage;
    }

    public void setIsInvestPackage(String isInvestPackage) {
        this.isInvestPackage = isInvestPackage;
    }

    public String getIsRaiseRates() {
        return isRaiseRates;
    }

    public void setIsRaiseRates(String isRaiseRates) {
        this.isRaiseRates = isRaiseRates;
    }

    public String getMinPrincipal() {
        return minPrincipal;
    }

    public void setMinPrincipal(String minPrincipal) {
        this.minPrincipal = minPrincipal;
    }

    /**
     * Reads a field declared further down; Java lets a method use a field declared later in the
     * class, so where the declaration sits has no effect here.
     */
    public String getIsBufferPeriod() {
        return isBufferPeriod;
    }

    public void setIsBufferPeriod(String isBufferPeriod) {
        this.isBufferPeriod = isBufferPeriod;
    }

    private String isBufferPeriod;

    /**
     * level is its own String, apart from levelId, levelName and levelAlias; this class never
     * derives one of them from another.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Stored exactly as given, with no format check on the phone text.
     */
    private String mobilePhone;
    private String level;
    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    //等级描述
    private String levelDesc;
    //到期时间
    private String expireDate;
    //等级名称
    private String levelName;
    //是否有理财顾问
    private String isHavingAdviser;
    //是否有活动预告
    private String isActivityPredict;
    //是否显示
    private String isShow;
    /**
     * Separate from the expireDate field of vip_coupons_bean; the two classes share no state.
     */
    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIsHavingAdviser() {
        return isHavingAdviser;
    }

    public void setIsHavingAdviser(String isHavingAdviser) {
        this.isHavingAdviser = isHavingAdviser;
    }

    public String getIsActivityPredict() {
        return isActivityPredict;
    }

    public void setIsActivityPredict(String isActivityPredict) {
        this.isActivityPredict = isActivityPredict;
    }

    /**
     * Returns null for an instance whose isShow was never set, so calling equals on this result
     * throws NullPointerException in that case.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
