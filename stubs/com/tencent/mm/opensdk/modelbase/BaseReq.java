// Stand-in for the WeChat open SDK's BaseReq (payment needs the WeChat app, not on the JVM): a request
// handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    /**
     * Returns true for any request here; in the SDK each request type makes this check itself.
     */
    public boolean checkArgs() {
        return true;
    }
}
