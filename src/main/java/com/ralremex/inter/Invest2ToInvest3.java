/*
 * Callback contract whose two methods hand String values to the implementer.
 */
package com.ralremex.inter;

public interface Invest2ToInvest3 {
    public void shouyi(String pure_profit1,String interest_Rate1,String try_Limit1);

    void getInvest(String principal, String productName);
}
