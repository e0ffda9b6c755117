/*
 * Parses a URL's query into a map. The whole URL is lowercased, the part after "?" is split on "&"
 * and then "=", and no percent-decoding is done. "a=1&b&c=" gives a→1, b→"" and c→"", and a
 * repeated key keeps its last value.
 */
package net.jalmenix.lib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析Url参数为对象
 */
public class UrlParamUtils {

    /**
     * 取出Url中"?"之后的参数部分
     */
    private static String getQueryString(String url) {
        String query = null;
        url = url.trim().toLowerCase();
        // Only the piece between the first and second "?" is used. "page?" gives null, because
        // split drops the trailing empty piece.
        String[] urlParts = url.split("[?]");
        if (url.length() > 1 && urlParts.length > 1) {
            if (urlParts[1] != null) {
                query = urlParts[1];
            }
        }
        return query;
    }

    /**
     * 解析Url参数返回为Map对象
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();

        String query = getQueryString(url);
        if (query == null) {
            return params;
        }

        String[] arrParams = query.split("[&]");
        for (String p : arrParams) {
            String[] kv = p.split("[=]");
            if (kv.length > 1) {
                params.put(kv[0], kv[1]);
            } else if (!"".equals(kv[0])) {
                params.put(kv[0], "");
            }
        }
        return params;
    }

}
