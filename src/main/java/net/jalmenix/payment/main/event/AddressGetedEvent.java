/*
 * A serializable value object holding one final boolean flag, fixed when it is constructed.
 */
package net.jalmenix.payment.main.event;

import java.io.Serializable;

public class AddressGetedEvent implements Serializable {

    public final boolean isRefresh; //是否需要重新获取地址

    public AddressGetedEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
