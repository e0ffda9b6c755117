/*
 * Builds a signed service URL from the configured base URL, id and key, together with the user's
 * mobile number and certificate number. The query string is signed with an Md5Util.md5 hash of
 * itself plus "&color_key=" and the key. Only the resulting color_sign, not the key, is appended
 * to the URL.
 */
package net.jalmenix.payment.main.util;

import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.data.UserInfo;

/**
 * Description 构建带签名参数的服务url
 */
public class ColourLifeUrlBuilder {

    public static String buildColourLifeUrl() {
        String url = AppConfig.getInstance().getColourLifUrl();
        String colorId = AppConfig.getInstance().getColourLifColorId();
        String colorKey = AppConfig.getInstance().getColourLifColorkey();
        String mobile = UserInfo.getInstance().getMobile();

        // req_time is the current time in milliseconds, so each call produces a different
        // signature.
        String req_time = System.currentTimeMillis() + "";
        String unique_id = UserInfo.getInstance().getCertNo();

        String getUrl = "?authorize_reset=1&" +
                "color_id=CORLORID&mobile=MOBILE&platform_code=101&req_time=REQTIME&unique_id=UNIQUEID".replace("CORLORID", colorId).replace("MOBILE", mobile).replace("REQTIME", req_time).replace("UNIQUEID", unique_id);
        String color_sign = Md5Util.md5(getUrl + String.format("&color_key=%s", colorKey));
        String constructUrl = url + getUrl + String.format("&color_sign=%s", color_sign);
        return constructUrl;
    }
}
