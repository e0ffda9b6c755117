/*
 * Lets a listener be told to refresh through its single no-argument method.
 */
package net.jalmenix.payment.main.paycenter;

public interface ChargeCallback {
    void refresh();
}
