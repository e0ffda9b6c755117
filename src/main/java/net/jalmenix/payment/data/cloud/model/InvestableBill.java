/*
 * Data of getInvestableBillList; FinanceClient compares investableMonths with 12 to choose an
 * offset state.
 */
package net.jalmenix.payment.data.cloud.model;

public class InvestableBill {
    public int investableMonths;
    public double canOffsetAmount;
}
