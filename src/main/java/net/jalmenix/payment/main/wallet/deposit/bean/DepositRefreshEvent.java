/*
 * Immutable message whose only content is one boolean flag, set once in the constructor.
 */
package net.jalmenix.payment.main.wallet.deposit.bean;

import java.io.Serializable;

/**
 * 刷新事件
 */
public class DepositRefreshEvent implements Serializable {

    public final boolean isRefresh;

    public DepositRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
