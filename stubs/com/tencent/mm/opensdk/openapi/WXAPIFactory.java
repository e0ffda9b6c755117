// Stand-in for the WeChat open SDK's WXAPIFactory (payment needs the WeChat app, not on the JVM). The
// handle it makes sees WeChat as installed when the package com.tencent.mm is; a pay order sent
// through it is answered the way WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity
// with the response in the intent (paid or cancelled, see WeChatPayStandIn), which handleIntent reads
// back and hands to the handler's onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String KEY_OPEN_ID = "_wxapi_baseresp_openId";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String KEY_EXT_DATA = "_wxapi_payresp_extdata";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        // The context may be an activity still under construction: it is only used later.
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request other than a pay order is refused here, though the SDK also sends login,
            // share and other request types to WeChat.
            if (!(req instanceof PayReq) || !req.checkArgs() || !isWXAppInstalled()) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            boolean paid = WeChatPayStandIn.isPaid();
            Intent result = new Intent();
            result.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            result.putExtra(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            result.putExtra(KEY_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            result.putExtra(KEY_ERR_STR, "");
            result.putExtra(KEY_TRANSACTION, payReq.transaction);
            result.putExtra(KEY_OPEN_ID, payReq.openId);
            result.putExtra(KEY_PREPAY_ID, payReq.prepayId);
            result.putExtra(KEY_EXT_DATA, payReq.extData);
            context.startActivity(result);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_COMMAND_TYPE)) {
                return false;
            }
            // Only pay answers are read back here; the SDK turns other command types into their
            // own response classes.
            if (intent.getIntExtra(KEY_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            resp.openId = intent.getStringExtra(KEY_OPEN_ID);
            resp.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
            resp.extData = intent.getStringExtra(KEY_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
