/*
 * Holds four String values and implements Serializable, so instances can be written and read with
 * Java object serialization.
 */
package com.ralremex.bean;

import java.io.Serializable;

/**
 * vip_bean 中心的recycler
 */
public class vip_center_bean implements Serializable {
    /**
     * Java serialization compares this number when reading an object back. Keeping it at 1 lets
     * stored forms load after compatible edits, while a mismatch raises InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String mMCount;
    private String nameRate;
    private String provinceId;
    private String provinceName;

    /**
     * The only constructor needs all four values, so there is no empty instance to fill through
     * setters.
     */
    public vip_center_bean(String mMCount, String nameRate, String provinceId, String provinceName) {
        this.mMCount = mMCount;
        this.nameRate = nameRate;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public String getmMCount() {
        return mMCount;
    }

    public void setmMCount(String mMCount) {
        this.mMCount = mMCount;
    }

    public String getNameRate() {
        return nameRate;
    }

    public void setNameRate(String nameRate) {
        this.nameRate = nameRate;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
