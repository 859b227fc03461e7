/*
 * Callback contract with three methods, each taking one value from the caller.
 */
package com.ralremex.inter;

public interface Invest1ToInvest2 {
    public void onBanlanceChanged(String mm);

    void setAmount(String classify_detail_cpData);

    void setBackKey(Boolean aBoolean);
}
