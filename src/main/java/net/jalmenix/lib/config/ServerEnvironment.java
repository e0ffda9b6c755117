/*
 * Keeps the server base URLs as static state selected by environment. initUrls derives hostUrl,
 * webHostUrl, bccUrl and posUrl from environment and productionUrl. It runs once at class load and
 * must be called again after either of them changes.
 */
package net.jalmenix.lib.config;

import net.jalmenix.base.BaseConfig;
import net.jalmenix.lib.utils.StringUtils;

/**
 * <p/>
 * 服务器环境管理类
 */
public class ServerEnvironment {

    //生产地址
    public static String productionUrl = "https://main.app.example";
    //当前环境
    public static String environment = "UAT";

    public static boolean debugEnabled;
    public static boolean mockEnabled;

    //SIT
    private static String sitUrl = "http://test.corp.example";

    //QA
    private static String qaUrl = "http://qa.corp.example";

    /**
     * Static fields are initialized in declaration order before the static block runs, so bccUrl
     * first takes this value plus "/BCC/".
     */
    private static String hostUrl = productionUrl;
    private static String posUrl;
    private static String webUrl = "https://www.app.example";
    private static String webHostUrl = "https://www.app.example";
    public static String bccUrl = hostUrl + "/BCC/";

    static {

        initUrls();
    }

    public static void initUrls() {
        // An unrecognized environment changes nothing, leaving posUrl null if it was never set.
        if ("UAT".equals(environment)) {
            webHostUrl = hostUrl = productionUrl;
            bccUrl = hostUrl + "/BCC/";
            posUrl = "https://pos.app.example";
        } else if ("SIT".equals(environment)) {
            webHostUrl = hostUrl = sitUrl;
            bccUrl = hostUrl + "/BCC/";
            posUrl = webHostUrl;
        } else if ("QA".equals(environment)) {
            webHostUrl = hostUrl = qaUrl;
            bccUrl = hostUrl + "/BCC/";
            posUrl = webHostUrl;
        } else if ("LOCAL".equals(environment)) {
            // LOCAL uses a fixed address and ignores productionUrl.
            hostUrl = "http://10.1.89.81:8083";
            webHostUrl = "http://10.1.89.81:8083";
            bccUrl = hostUrl + "/BCC/";
            posUrl = webHostUrl;
        }
    }

    public static String getWebUrl(String url) {
        // A non-empty web host address from BaseConfig takes precedence over webHostUrl.
        if (StringUtils.isEmpty2(BaseConfig.getInstance().getWebHostAddress())) {
            return webHostUrl + url;
        } else {
            return BaseConfig.getInstance().getWebHostAddress() + url;
        }

    }

    public static String getPosUrl(String url) {
        return posUrl + url;
    }

}
