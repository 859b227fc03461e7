/*
 * Single-method callback; the caller passes one String to the implementer.
 */
package com.ralremex.inter;

public interface HomeToInvest {
    void onBanlanceChanged(String mm);
}
