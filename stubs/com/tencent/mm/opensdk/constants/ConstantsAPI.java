// Stand-in for the WeChat open SDK's ConstantsAPI (payment needs the WeChat app, not on the JVM):
// the command type of a WeChat Pay request and its response.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
