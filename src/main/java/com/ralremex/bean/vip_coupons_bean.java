/*
 * Holds one coupon record as plain mutable state: nineteen private fields, each read and written
 * only through its own getter and setter, with no checks or derived values. An instance is made
 * either empty and then filled field by field through the setters, or all at once through the full
 * constructor, whose parameters follow the field declaration order. Amounts and deadlines are
 * split across boxed Integer, primitive double and String types, so a caller must match each
 * field's own type rather than assume one numeric form.
 */
package com.ralremex.bean;

public class vip_coupons_bean {
    /**
     * Integer rather than int, so this and the other boxed numeric fields may be null; unboxing a
     * null getter result into an int throws NullPointerException.
     */
    private Integer enableAmount;
    private Integer productDeadline;
    private String status;
    private String applicableUser;
    private String addUser;
    private String code;
    private String type;
    /**
     * Kept as a separate Integer from productDeadline; nothing in this class checks any ordering
     * between the two.
     */
    private Integer maxProductDeadline;
    private Integer amount;
    private String deadlineType;
    private String name;
    private String ID;
    /**
     * Quantities here and in surplusQty are Strings, so any arithmetic on them needs parsing
     * first, for example with Integer.parseInt, which throws NumberFormatException on non-numeric
     * text.
     */
    private String grantQty;
    private String applicableScenarios;
    private String deadline;
    private String surplusQty;
    private String addTime;
    /**
     * Primitive double, so it defaults to 0.0 and cannot be null; an unset value reads the same as
     * an explicit zero.
     */
    private double raisedRates;
    private String expireDate;

    /**
     * Leaves every reference field null and raisedRates at 0.0 until the setters fill them.
     */
    public vip_coupons_bean() {
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public double getRaisedRates() {
        return raisedRates;
    }

    public void setRaisedRates(double raisedRates) {
        this.raisedRates = raisedRates;
    }

    public Integer getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(Integer enableAmount) {
        this.enableAmount = enableAmount;
    }

    public Integer getProductDeadline() {
        return productDeadline;
    }

    public void setProductDeadline(Integer productDeadline) {
        this.productDeadline = productDeadline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplicableUser() {
        return applicableUser;
    }

    public void setApplicableUser(String applicableUser) {
        this.applicableUser = applicableUser;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMaxProductDeadline() {
        return maxProductDeadline;
    }

    public void setMaxProductDeadline(Integer maxProductDeadline) {
        this.maxProductDeadline = maxProductDeadline;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGrantQty() {
        return grantQty;
    }

    public void setGrantQty(String grantQty) {
        this.grantQty = grantQty;
    }

    public String getApplicableScenarios() {
        return applicableScenarios;
    }

    public void setApplicableScenarios(String applicableScenarios) {
        this.applicableScenarios = applicableScenarios;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getSurplusQty() {
        return surplusQty;
    }

    public void setSurplusQty(String surplusQty) {
        this.surplusQty = surplusQty;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }


    /**
     * Assigns all nineteen fields from arguments in declaration order; most parameters are String,
     * so swapping two adjacent ones still compiles and stores values in the wrong fields, for
     * example passing ID before name makes getName return the ID text.
     */
    public vip_coupons_bean(Integer enableAmount, Integer productDeadline, String status, String applicableUser, String addUser, String code, String type, Integer maxProductDeadline, Integer amount, String deadlineType, String name, String ID, String grantQty, String applicableScenarios, String deadline, String surplusQty, String addTime, double raisedRates, String expireDate) {
        this.enableAmount = enableAmount;
        this.productDeadline = productDeadline;
        this.status = status;
        this.applicableUser = applicableUser;
        this.addUser = addUser;
        this.code = code;
        this.type = type;
        this.maxProductDeadline = maxProductDeadline;
        this.amount = amount;
        this.deadlineType = deadlineType;
        this.name = name;
        this.ID = ID;
        this.grantQty = grantQty;
        this.applicableScenarios = applicableScenarios;
        this.deadline = deadline;
        this.surplusQty = surplusQty;
        this.addTime = addTime;
        this.raisedRates = raisedRates;
        this.expireDate = expireDate;
    }

}
