/*
 * Holder for one finance product filled by Gson from the getFinanceProduct response data; the
 * public fields are matched to JSON keys by name, and configMap is kept as a raw fastjson
 * JSONObject.
 */
package net.jalmenix.payment.data.cloud.model;

import com.alibaba.fastjson.JSONObject;

public class FinanceProduct {
    public String productName;
    public String productId;
    public String providerName;
    public String providerId;
    public double totalRate;
    public String moneyBackWay;
    public double deductibleRate;
    public int remainMoney;
    public String settlePeriod;
    public String investLimitTime;
    public String state;
    public long createTime;
    public long lastUpdateTime;
    public int totalMoney;
    public boolean needCertificated;
    public JSONObject configMap;
}
