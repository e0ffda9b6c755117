/*
 * Rewrites each outgoing request's URL by appending common device and session query parameters and
 * a per-request signature, then forwards the rewritten request down the chain. The signature is a
 * lowercased hash over a request id and the current time in milliseconds, and that same id and
 * time are also sent as parameters.
 */
package net.jalmenix.payment.data.cloud.client;

import android.app.Application;

import java.io.IOException;
import java.util.Date;
import java.util.Random;

import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.DeviceUtils;
import net.jalmenix.lib.utils.HashUtil;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    /**
     * Single shared instance; the class keeps no fields, so one instance serves every request.
     */
    public static final SignInterceptor INSTANCE = new SignInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Application app = BizApplication.getApp();
        //设备id
        String imei = DeviceUtils.getUniqueId(app);
        //操作系统信息
        String osInfo = "android " + DeviceUtils.getOsVersion();
        //手机型号
        String model = DeviceUtils.getModel();
        //appVer
        String currentVer = DeviceUtils.getAppVersionName(app);

        //在请求地址上追加公共参数
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        // addQueryParameter appends rather than replaces, so a name already present on the URL
        // ends up repeated; the token is read from UserInfo anew for each request.
        builder.addQueryParameter("osInfo",osInfo)
                .addQueryParameter("model", model)
                .addQueryParameter("imei", imei)
                .addQueryParameter("appid", "")
                .addQueryParameter("platform", "android")
                .addQueryParameter("currentVer", currentVer)
                .addQueryParameter("token", UserInfo.getInstance().getAccessToken());

        /**
         * 签名认证信息
         */
        long timestamp = System.currentTimeMillis();
        // One timestamp feeds requestId, the hashed content and requestTime, so all three agree
        // within a request.
        String dateTime = DateUtils.formatWithPattern(new Date(timestamp), "");
        // requestId is the formatted time followed by 10 random characters from randomString.
        String requestId = dateTime + randomString(10);

        String content = "" + requestId + timestamp;
        String sign = HashUtil.hash(content).toLowerCase();

        builder.addQueryParameter("appKey", "")
                .addQueryParameter("requestId", requestId)
                .addQueryParameter("requestTime", String.valueOf(timestamp))
                .addQueryParameter("sign", sign);

        //最后替换掉原请求
        Request real = request.newBuilder().url(builder.build()).build();
        // The request passed on differs from the original only in its URL; newBuilder keeps the
        // method, headers and body.
        return chain.proceed(real);
    }

    /**
     * Builds a string of length characters, each drawn uniformly from 62 digits and letters; for
     * length 10, ten indexes in 0..61 are picked, and length 0 gives an empty string.
     */
    private static String randomString(int length) {
        String base = "0123456789" + // 数字
                "abcdefghijklmnopqrstuvwxyz" + //小写
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; //大写
        StringBuilder sb = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
