/*
 * Wraps a single String that must be passed to the only constructor and can later be replaced
 * through the setter.
 */
package com.ralremex.bean;

/**
 * 查看认证的bean类
 */
public class itemAuditing_bean {
    private String auditing_item;

    public itemAuditing_bean(String auditing_item) {
        this.auditing_item = auditing_item;
    }

    public String getAuditing_item() {
        return auditing_item;
    }

    public void setAuditing_item(String auditing_item) {
        this.auditing_item = auditing_item;
    }
}
