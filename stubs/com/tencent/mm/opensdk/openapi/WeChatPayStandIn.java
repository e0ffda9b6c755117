// Part of the stand-in for the WeChat open SDK (payment needs the WeChat app, not on the JVM): plays
// the WeChat app's side of a payment. An order is answered cancelled (errCode -2) unless a test has
// called setPaid(true); then it is answered paid (errCode 0).
package com.tencent.mm.opensdk.openapi;

public final class WeChatPayStandIn {

    private static volatile boolean paid = false;

    private WeChatPayStandIn() {
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isPaid() {
        return paid;
    }
}
