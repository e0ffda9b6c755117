// Stand-in for the WeChat open SDK's PayResp (payment needs the WeChat app, not on the JVM): the
// outcome of a WeChat Pay order.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
