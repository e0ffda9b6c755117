/*
 * Result handed to fetchOffsetState callers: one of the two state constants plus the amount copied
 * from the bill.
 */
package net.jalmenix.payment.data.cloud.model;

public class OffsetResult {
    public static final int STATE_CAN_OFFSET = 1;
    public static final int STATE_CAN_NOT_OFFSET = 2;
    public int state;
    public double canOffsetAmount;

    public OffsetResult(int state, double canOffsetAmount) {
        this.state = state;
        this.canOffsetAmount = canOffsetAmount;
    }
}
