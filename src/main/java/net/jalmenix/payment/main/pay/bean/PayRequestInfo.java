/*
 * Serializable holder for the payment channel the user chose, so it can go into an Intent as an
 * extra; the channel starts as "" rather than null.
 */
package net.jalmenix.payment.main.pay.bean;

import java.io.Serializable;

/**
 * The payment being requested: the channel the user chose ("ALIPAY" or "WECHAT").
 */
public class PayRequestInfo implements Serializable {

    private String payerChannel = "";//支付渠道

    public String getPayerChannel() {
        return payerChannel;
    }

    public void setPayerChannel(String payerChannel) {
        this.payerChannel = payerChannel;
    }
}
