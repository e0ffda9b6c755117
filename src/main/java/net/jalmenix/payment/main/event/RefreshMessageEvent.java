/*
 * A serializable value object holding one final boolean flag, fixed when it is constructed.
 */
package net.jalmenix.payment.main.event;

import java.io.Serializable;

public class RefreshMessageEvent implements Serializable {

    public final boolean isRefresh; //是否是刷新页面

    public RefreshMessageEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
