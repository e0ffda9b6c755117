/*
 * Builds the parameter map for each remote service call and sends it through a shared pipeline.
 * Each public method fills a map with a service code, then picks one of seven send helpers; the
 * helpers differ only in which cache and silent flags they set on the request. buildRequest moves
 * transCode out of the body and drops empty values. It derives the request header from the
 * unstripped map, falling back to AddressCache and UserInfo when company or cid is missing.
 * dispatchRequest then injects the user's own house list for a fixed set of service codes and
 * hands the request to HttpRequestUtil, whose result arrives on the caller's AsyncCallback. The
 * only state kept here is the lazily filled list of those service codes.
 */
package net.jalmenix.payment.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.HttpRequestUtil;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;
import net.jalmenix.lib.asynchttp.bean.YWRequestHeader;
import net.jalmenix.lib.bean.AddressCache;
import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.DeviceUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.main.pay.ticket.Ticket;

public class PaymentApi {
    /**
     * Service codes whose requests get the user's own house list put into the body by
     * attachHouseList. It stays null until the first dispatch fills it, and the same list is then
     * reused for every later request.
     */
    private static ArrayList<String> houseListServices = null;

    /**
     * The transCode put here never reaches the body. buildHeader copies it into the header and
     * stripEmptyParams removes it, so only username and password travel as body fields.
     * sendWithHeader sets no cache or silent flag.
     */
    public static void login(String mobile, String password, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", mobile);
        params.put("password", password);
        params.put("transCode", "TC000001");
        sendWithHeader("USLogin", params, callback);
    }

    public static void updateDeviceInfo(String devicemanufact, String versionno, String operator, String ip, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceFac", devicemanufact);
        // deviceType joins the version string with screen height then width. Version "9" on a
        // screen with height 1920 and width 1080 gives "9(1920*1080)".
        params.put("deviceType", versionno + "(" + ScreenMetrics.screenHeight + "*" + ScreenMetrics.screenWidth + ")");
        params.put("Operator", operator);
        params.put("ip", ip);
        sendWithHeader("USDeviceInfoUpdate", params, callback);
    }

    /**
     * Only a transCode is set, and it moves to the header, so the body is empty. This service code
     * is not in houseListServices, so nothing is added to it.
     */
    public static void duibaLogin(AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("transCode", "TC007004");
        sendWithHeader("CSDuibaLogin", params, callback);
    }

    /**
     * Sends an empty map. With no plotId, cid, houseId, hid or companyId, the header gets the
     * user's company and cid list only if HttpRequestUtil treats this code as a cache service.
     */
    public static void getQiniuUpToken(AsyncCallback callback) {
        sendRequestSilent("CSGetQiNiuUpToken", new HashMap<String, Object>(), callback);
    }

    /**
     * The caller's list is stored as a single value under fileList, so stripEmptyParams judges it
     * as one entry rather than element by element.
     */
    public static void deleteQiniuFiles(List<String> fileList, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileList", fileList);
        sendRequestSilent("CSDeleteQiNiuFile", params, callback);
    }

    public static void queryCommList(String cityCode, int page, String keywords, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("keywords", keywords);
        // The int page becomes a string by concatenation, so page 3 is sent as "3". Page size is
        // fixed at 30.
        params.put("pageNum", "" + page);
        params.put("pageSize", "30");
        // The first page goes through sendRequestFull, which sets both silentError and
        // silentSuccess. Later pages set silentSuccess only.
        if (page == 1) {
            sendRequestFull("CSQueryCommList", params, callback);
        } else {
            sendRequestSilent("CSQueryCommList", params, callback);
        }
    }

    /**
     * Sets the cache flag only. With no location keys, the header falls back to UserInfo only if
     * this is a cache service.
     */
    public static void queryCityList(AsyncCallback callback) {
        sendRequestCached("CSQueryCityList", new HashMap<String, Object>(), callback);
    }

    public static void queryAreaList(String code, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", code);
        sendRequestCached("CSQueryAreaList", params, callback);
    }

    /**
     * All three keys are always present, so buildHeader takes cid from plotId and never reads a
     * cid key. With no companyId or pcid, the company is looked up in AddressCache by that cid.
     * The header falls back to resolving both cid and company from hid only when plotId yields no
     * valid text.
     */
    public static void queryHouseInfo(String hid, String plotId, String custNo, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("hid", hid);
        params.put("plotId", plotId);
        params.put("custNo", custNo);
        sendWithHeader("CSQueryHouseInfo", params, callback);
    }

    public static void queryHouseList(String cid, String unit, String areaBan, String buildArea, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("unit", unit);
        params.put("areaBan", areaBan);
        params.put("buildArea", buildArea);
        sendRequestCached("CSQueryHouseList", params, callback);
    }

    /**
     * Only subAccountType comes from the caller. Because pcid is present and no companyId is,
     * buildHeader uses "ICIP000000" as the header company id, and AddressCache is consulted only
     * if StringUtils.isInvalidText rejects it.
     */
    public static void queryRateRule(String subAccountType, AsyncCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subAccountType", subAccountType);
        params.put("rateType", "y|m|e");
        params.put("pcid", "ICIP000000");
        params.put("transCode", "TC019001");
        sendRequestWithDialog("CSQueryRateRule", params, callback);
    }

    /**
     * The mobile is read from the UserInfo singleton at call time, not passed in. isSilent chooses
     * sendRequestSilent (silentSuccess) over sendRequestWithDialog (silentError).
     */
    public static void queryUserInfo(String transCode, boolean isSilent, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("transCode", transCode);
        params.put("mobile", UserInfo.getInstance().getMobile());
        if (isSilent)
            sendRequestSilent("USQueryUserInfo", params, callback);
        else
            sendRequestWithDialog("USQueryUserInfo", params, callback);
    }

    /**
     * Sends the same service and body as queryCertificationStatusPost. This variant sets no flags;
     * the other sets cache and silentSuccess.
     */
    public static void queryCertificationStatus(String name, String idCardNo, String transCode, AsyncCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("certNo", idCardNo);
        params.put("transCode", transCode);
        sendWithHeader("USQueryCertificationStatus", params, callback);
    }

    public static void queryCertificationStatusPost(String name, String idCardNo, String transCode, AsyncCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("certNo", idCardNo);
        params.put("transCode", transCode);
        sendRequestSilentCached("USQueryCertificationStatus", params, callback);
    }

    public static void certify(String name, String idCardNo, AsyncCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("certNo", idCardNo);
        params.put("transCode", "TC019001");        //TC019001
        sendWithHeader("USCertification", params, callback);
    }

    /**
     * Produces the same service, body keys and flags as queryUserInfo with isSilent false.
     */
    public static void queryUserInfoByMobile(String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", UserInfo.getInstance().getMobile());
        params.put("transCode", transCode);
        sendRequestWithDialog("USQueryUserInfo", params, callback);
    }

    /**
     * Sends an empty map with silentError set. getTokenIdPost sends the same service with
     * silentSuccess instead.
     */
    public static void getTokenId(String password, AsyncCallback callback) {
        sendRequestWithDialog("BCCGetTokenId", new HashMap<String, Object>(), callback);
    }

    public static void getTokenIdPost(AsyncCallback callback) {
        sendRequestSilent("BCCGetTokenId", new HashMap<String, Object>(), callback);
    }

    public static void checkUpdate(AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The sign is the package signature DeviceUtils reads for this application's own package,
        // both taken from BizApplication.getApp().
        params.put("sign", DeviceUtils.getPackageSignature(BizApplication.getApp(), BizApplication.getApp().getPackageName()));
        params.put("transCode", "TC001001");
        sendRequestSilent("BCCCheckUpdate", params, callback);
    }

    /**
     * Cached and silentSuccess. queryAddressListNoCache and queryAddressListDirect send the same
     * body through sendRequestWithDialog without the cache flag.
     */
    public static void queryAddressList(String allType, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("allType", allType);
        sendRequestSilentCached("USQueryAddressList", params, callback);
    }

    public static void queryAddressListNoCache(String allType, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("allType", allType);
        sendRequestWithDialog("USQueryAddressList", params, callback);
    }

    public static void sendSmsCode(String mobile, String type, String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("SMSCodeType", type);
        params.put("transCode", transCode);
        sendRequestSilent("BCCGetSMSCode", params, callback);
    }

    /**
     * The stage is fixed at "1". cids goes under cid, so it becomes the header cid and drives the
     * company lookup. isSilenmt true sets silentSuccess; false sends with no flags.
     */
    public static void queryCommTickets(String ticketState, String useType, String amount, String mobile, String cids, boolean isSilenmt, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("tiketUseStatus", ticketState);
        params.put("useType", useType);
        params.put("amount", amount);
        params.put("mobile", mobile);
        params.put("cid", cids);
        params.put("stage", "1");
        params.put("transCode", "TC007002");
        if (isSilenmt)
            sendRequestSilent("MSCommQueryTicket", params, callback);
        else
            sendWithHeader("MSCommQueryTicket", params, callback);
    }

    /**
     * The password is sent under unifiedPassword, and verifyChannel is fixed at "01".
     */
    public static void register(String mobile, String smsCode, String password, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("SMSCode", smsCode);
        params.put("unifiedPassword", password);
        params.put("verifyChannel", "01");
        params.put("transCode", "TC001004");
        sendWithHeader("USRegister", params, callback);
    }

    public static void modifyPassword(String type, String mobile, String smsCode, String password, String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("SMSCode", smsCode);
        params.put("password", password);
        params.put("transCode", transCode);
        sendWithHeader("USPasswordModify", params, callback);
    }

    /**
     * Carries both cid and hid but no plotId or houseId, so the header cid comes from cid and the
     * company is resolved from it. hid is consulted only when cid yields no valid text.
     */
    public static void authRealName(String actionType, String houseNo, String ban, String unit, String hid, String cid, String checkId, String name, String idCardNo,
                                    String mobile, String cardType, String communityName, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", actionType);
        params.put("houseNo", houseNo);
        params.put("ban", ban);
        params.put("unit", unit);
        params.put("hid", hid);
        params.put("cid", cid);
        params.put("checkId", checkId);
        params.put("name", name);
        params.put("certNo", idCardNo);
        params.put("mobile", mobile);
        params.put("cardType", cardType);
        params.put("communityName", communityName);
        params.put("transCode", "TC005004");
        sendWithHeader("USAuthRealName", params, callback);
    }

    public static void authMobile(String firstAuth, String oldMobile, String mobile, String smsCode, String password, String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("firstAuth", firstAuth);
        params.put("oldMobile", oldMobile);
        params.put("mobile", mobile);
        params.put("SMSCode", smsCode);
        params.put("password", password);
        params.put("transCode", transCode);
        sendWithHeader("USAuthMobile", params, callback);
    }

    public static void authMailPre(String firstAuth, String oldEmail, String mail, String password, String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("firstAuth", firstAuth);
        params.put("oldEmail", oldEmail);
        params.put("mail", mail);
        params.put("password", password);
        params.put("transCode", transCode);
        sendWithHeader("USAuthMailPre", params, callback);
    }

    /**
     * The nickname goes under name and the wechat value under weiChat. Fields left empty are
     * dropped by stripEmptyParams rather than sent blank, so the server cannot tell an omitted
     * field from a cleared one.
     */
    public static void updateCustInfo(String nickname, String headPath, String gender, String education, String isMarried, String qq,
                                      String weibo, String wechat, String company, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", nickname);
        params.put("headPhotoDir", headPath);
        params.put("sex", gender);
        params.put("education", education);
        params.put("isMarried", isMarried);
        params.put("QQ", qq);
        params.put("weibo", weibo);
        params.put("weiChat", wechat);
        params.put("company", company);
        params.put("transCode", "TC005001");
        sendWithHeader("USCustInfoUpdate", params, callback);
    }

    /**
     * The houseList passed in does not survive. MSPayQueryPreInfoList is in houseListServices, so
     * attachHouseList overwrites that key with UserInfo's getOwnselfPayAddressList after
     * stripping.
     */
    public static void queryPrePayInfoList(String chargeId, String mtype, String houseId,
                                           String cid, List<PayAddressModule> houseList, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("chargeNo", chargeId);
        params.put("preDaturmType", mtype);
        params.put("houseId", houseId);
        params.put("cid", cid);
        params.put("houseList", houseList);
        params.put("transCode", "TC003012");
        sendRequestSilent("MSPayQueryPreInfoList", params, callback);
    }

    /**
     * relevancyType is fixed at "1". With no companyId or pcid, the header company comes from
     * AddressCache by plotId, or by hid when plotId yields no valid text.
     */
    public static void addMember(String name, String mobile, String certNo, String hid, String plotId, String custRole, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("certNo", certNo);
        params.put("hid", hid);
        params.put("plotId", plotId);
        params.put("custRole", custRole);
        params.put("transCode", "TC005004");
        params.put("relevancyType", "1");
        sendWithHeader("USAddMember", params, callback);
    }

    /**
     * Both paths set silentError; isSilent true only adds the cache flag, through sendRequestBoth.
     * The callback parameter comes before isSilent here, unlike most methods.
     */
    public static void queryArrears(String chargeMold, String plotId, String houseId, String transCode, String custNo, AsyncCallback callback, boolean isSilent) {
        Map<String, Object> params = new HashMap<>();
        params.put("chargeMold", chargeMold);
        params.put("houseId", houseId);
        params.put("plotId", plotId);
        params.put("custNo", custNo);
        params.put("transCode", transCode);
        if (isSilent)
            sendRequestBoth("BSPayQueryArreas", params, callback);
        else
            sendRequestWithDialog("BSPayQueryArreas", params, callback);
    }

    public static void exit(AsyncCallback callback) {
        sendRequestSilent("BCCExit", new HashMap<String, Object>(), callback);
    }

    public static void getRelatives(AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("transCode", "TC005008");
        sendRequestWithDialog("USGetRelative", params, callback);
    }

    /**
     * Every value is read from the module, so it must be non-null. pcid gives the header company
     * id directly, cid gives the header cid, and getAddressInfo is sent under address.
     */
    public static void addHouseAddress(PayAddressModule module, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pcid", module.getPcid());
        param.put("provinceId", module.getProvinceId());
        param.put("cityId", module.getCityId());
        param.put("countyId", module.getCountyId());
        param.put("cid", module.getCid());
        param.put("communityName", module.getCommunityName());
        param.put("areaNo", module.getAreaNo());
        param.put("banNo", module.getBanNo());
        param.put("unitNo", module.getUnitNo());
        param.put("roomNo", module.getRoomNo());
        param.put("hid", module.getHid());
        param.put("name", module.getName());
        param.put("address", module.getAddressInfo());
        sendRequestSilent("USAddHouseAddress", param, callback);
    }

    public static void queryPayRecordList(String companyId, String plotId, String houseId, String queryList,
                                          String chargeMold, String pageIndex, String custNo, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        // The plot id goes under the key plotID, which buildHeader does not read. With no cid key
        // either, the header cid stays empty unless the cache-service fallback applies, while the
        // company comes from companyId.
        params.put("plotID", plotId);
        params.put("houseId", houseId);
        params.put("querylist", queryList);
        params.put("chargeMold", chargeMold);
        // The payStatus value lists six status codes separated by "|", and the page size is fixed
        // at 20.
        params.put("payStatus", "00|02|03|04|05|06");
        params.put("pageNum", pageIndex);
        params.put("pageSize", "20");
        params.put("transCode", "TC003009");
        params.put("custNo", custNo);

        // Only the exact string "1" counts as the first page and gets sendRequestFull. Any other
        // value, including null, takes the silentSuccess path.
        if ("1".equals(pageIndex)) {
            sendRequestFull("BSPayQueryRecordList", params, callback);
        } else {
            sendRequestSilent("BSPayQueryRecordList", params, callback);
        }
    }

    public static void queryPayControlRule(String cid, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("transCode", "TC003012");
        params.put("cid", cid);
        sendWithHeader("BSQueryPayControlRule", params, callback);
    }

    /**
     * Uses the same service as queryPayRecordList, but keyed by orderNo with no paging or status
     * fields, and sent with silentError.
     */
    public static void queryPayRecordListByOrder(String orderNo, String companyId, String houseId, String custNo, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("companyId", companyId);
        params.put("houseId", houseId);
        params.put("custNo", custNo);
        params.put("transCode", "TC003009");
        sendRequestWithDialog("BSPayQueryRecordList", params, callback);
    }

    public static void payNoOwnerCharge(String tokenId, String chargeNo, String plotId, String plotName, String licensePlate, String cycleType, String cycle, String chargeAmount, String payerChannel, String chargeName, String discountAmount, String code, String advanceAmount, String preferType, String shippingId, String serviceCharge, String serviceRate, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("chargeNo", chargeNo);
        params.put("plotId", plotId);
        params.put("plotName", plotName);
        // chargeType "02" and paymentType "04" are constants for this charge.
        params.put("chargeType", "02");
        params.put("licensePlate", licensePlate);
        params.put("cycleType", cycleType);
        params.put("chargeAmount", chargeAmount);
        params.put("paymentType", "04");
        params.put("cycle", cycle);
        params.put("payerChannel", payerChannel);

        params.put("chargeName", chargeName);
        if (StringUtils.toDouble(discountAmount) > 0) {
            params.put("discountAmount", StringUtils.formatTwoDecimals(discountAmount));
        }
        params.put("code", code);

        // advanceAmount follows the same rule as discountAmount, so a zero advance omits the key.
        if (StringUtils.toDouble(advanceAmount) > 0) {
            params.put("advanceAmount", StringUtils.formatTwoDecimals(advanceAmount));
        }
        params.put("preferType", preferType);
        params.put("shippingId", shippingId);
        params.put("serviceCharge", serviceCharge);
        params.put("serviceRate", serviceRate);
        params.put("transCode", "TC003008");

        sendWithHeader("BSPayNoOwnerCharge", params, callback);
    }

    public static void submitTradeCenter(Map<String, Object> param, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The caller's entries are copied into a new map and then follow the same rules as every
        // other call. Any transCode among them ends up in the header, and empty values are
        // dropped.
        params.putAll(param);
        sendWithHeader("BSTradeCenter", params, callback);
    }

    public static void queryMessages(String plotId, String msgType, String pageNum, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("plotId", plotId);
        params.put("msg_type", msgType);
        params.put("pageNum", pageNum);
        // This getPayAddressList value does not reach the server. DMSInfoGetMessage is in
        // houseListServices, so attachHouseList replaces it with getOwnselfPayAddressList before
        // sending.
        params.put("houseList", UserInfo.getInstance().getPayAddressList());
        params.put("transCode", "TC002001");

        // A pageNum of "1" gets both silent flags through sendRequestFull; other pages get
        // silentSuccess only.
        if ("1".equals(pageNum)) {
            sendRequestFull("DMSInfoGetMessage", params, callback);
        } else {
            sendRequestSilent("DMSInfoGetMessage", params, callback);
        }
    }

    public static void queryLatestMessages(String plotId, String msgType, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("plotId", plotId);
        params.put("msg_type", msgType);
        params.put("pageNum", "1");
        params.put("10", "5");
        params.put("transCode", "TC002001");

        // The timestamp is saved before the request is sent, so it is recorded even when the
        // request later fails.
        SharedPreferencesUtil.saveValue(BizApplication.getApp(), "MESSAGE_LAST_REQUEST_TIME", System.currentTimeMillis());

        sendRequestSilent("DMSInfoGetMessage", params, callback);
    }

    public static void queryBills(String plotId, String houseId, String billStatus, String startDate,
                                  String endDate, String custNo, AsyncCallback callback, boolean isSilent) {
        Map<String, Object> params = new HashMap<>();
        params.put("plotId", plotId);
        params.put("houseId", houseId);
        params.put("billStatus", billStatus);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Always asks for page 1 with 36 rows. isSilent picks silentSuccess over silentError, and
        // BSPayQueryBillList gets the own house list attached.
        params.put("pageNum", "1");
        params.put("pageSize", "36");
        params.put("transCode", "TC003010");
        params.put("custNo", custNo);
        if (isSilent)
            sendRequestSilent("BSPayQueryBillList", params, callback);
        else
            sendRequestWithDialog("BSPayQueryBillList", params, callback);
    }

    public static void queryBillDetail(String billNo, String plotId, String companyId, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        params.put("plotId", plotId);
        params.put("companyId", companyId);
        params.put("transCode", "TC003010");
        sendRequestWithDialog("BSPayQueryBillDetail", params, callback);
    }

    /**
     * Same body and flags as queryAddressListNoCache.
     */
    public static void queryAddressListDirect(String allType, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("allType", allType);
        sendRequestWithDialog("USQueryAddressList", param, callback);
    }

    public static void queryPromotions(String promotionType, String isTop, String cid, AsyncCallback callback, boolean isSilent) {
        Map<String, Object> params = new HashMap<>();
        params.put("promotionType", promotionType);
        params.put("isTop", isTop);
        params.put("cid", cid);
        params.put("transCode", "TC007003");
        // MSPreGetPromotionList is in houseListServices, so the user's own house list is added to
        // the body. isSilent picks silentSuccess over silentError.
        if (isSilent)
            sendRequestSilent("MSPreGetPromotionList", params, callback);
        else
            sendRequestWithDialog("MSPreGetPromotionList", params, callback);
    }

    /**
     * Reuses the promotion-list service code with only promotionId, sent with silentError. It
     * still receives the house list, since attachHouseList matches by service code.
     */
    public static void queryPromotionDetail(String promotionId, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("promotionId", promotionId);
        sendRequestWithDialog("MSPreGetPromotionList", params, callback);
    }

    public static void queryRefeList(String companyId, String cid, AsyncCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("companyId", companyId);
        // The code goes under transId, which neither stripEmptyParams nor buildHeader treats
        // specially. It stays in the body, and the header transCode is null.
        params.put("transId", "TC019001");
        sendWithHeader("MSQueryRefeList", params, callback);
    }

    public static void queryPointsRules(AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("transCode", "TC007004");
        sendWithHeader("CSScoGetPointsRules", params, callback);
    }

    public static void queryPoints(String pageNum, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        params.put("transCode", "TC007001");
        // Uses a page size of 10, with the usual split: "1" uses sendRequestFull, later pages
        // silentSuccess.
        if ("1".equals(pageNum)) {
            sendRequestFull("CSScoGetPoints", params, callback);
        } else {
            sendRequestSilent("CSScoGetPoints", params, callback);
        }
    }

    public static void accountRechargePre(String tokenId, String transAmount, String subAccType, String remark, String operatorNo,
                                          String payType, String alreadyAccrual, String rateNo, String reChargeTitle, String companyId,
                                          String plotId, AsyncCallback callback) {
        // pcid is absent, so the header company comes from companyId and the header cid from
        // plotId. AddressCache is used only when companyId is not valid text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("transAmount", transAmount);
        params.put("subAccType", subAccType);
        params.put("remark", remark);
        params.put("operatorNo", operatorNo);
        params.put("payType", payType);
        params.put("alreadyAccrual", alreadyAccrual);
        params.put("rateNo", rateNo);
        params.put("reChargeTitle", reChargeTitle);
        params.put("companyId", companyId);
        params.put("plotId", plotId);
        params.put("transCode", "TC019001");
        sendWithHeader("CSAccountRechargePre", params, callback);
    }

    public static void queryInviteRecords(AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC005007");
        sendRequestSilent("STSCommQueryInviteRecord", param, callback);
    }

    public static void submitFeedback(String feedbackType, String feedContent, String transCode, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feebackType", feedbackType);
        params.put("feedcontent", feedContent);
        params.put("transCode", transCode);
        sendWithHeader("BCCInfoFeedBackSubmit", params, callback);
    }

    /**
     * The list is sent whole under checkTransList, and the request is cached with silentSuccess.
     */
    public static void getTransactionControl(List<Map<String, String>> checkTransList, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("checkTransList", checkTransList);
        sendRequestSilentCached("BCCGetTransactionControl", param, callback);
    }

    public static void deleteMember(String hid, String mobile, String custRole, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("hid", hid);
        params.put("mobile", mobile);
        params.put("custRole", custRole);
        params.put("transCode", "TC005004");
        sendWithHeader("USDeletMember", params, callback);
    }

    /**
     * This and setDefaultAddress send the house id under hid with the same transCode; only the
     * service code differs.
     */
    public static void deleteHistoryAddress(String houseId, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("hid", houseId);
        params.put("transCode", "TC005002");
        sendWithHeader("USDelHisAddress", params, callback);
    }

    public static void setDefaultAddress(String hid, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("hid", hid);
        params.put("transCode", "TC005002");
        sendWithHeader("USSetDetaultAddress", params, callback);
    }

    public static void changePoints(String transCode, String changeType, String changeValue, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // changeType is sent under pactionType and changeValue under amount.
        params.put("pactionType", changeType);
        params.put("amount", changeValue);
        params.put("transCode", transCode);
        sendRequestSilent("CSScoChangePoints", params, callback);
    }

    public static void queryConPhone(String plotId, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("plotId", plotId);
        params.put("transCode", "TC006003");
        sendWithHeader("DMSQueryConPhone", params, callback);
    }

    public static void updatePush(String pushId, String transCode, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("auroraId", pushId);
        param.put("transCode", transCode);
        sendRequestSilent("USUpdatePush", param, callback);
    }

    public static void expenseTicket(String userTicketCode, String ticketCode, String ticketValue, String cid, AsyncCallback callback) {
        // ticketValue is sent under amount. cid becomes the header cid and drives the company
        // lookup.
        Map<String, Object> param = new HashMap<>();
        param.put("userTicketCode", userTicketCode);
        param.put("ticketCode", ticketCode);
        param.put("amount", ticketValue);
        param.put("cid", cid);
        param.put("transCode", "TC003012");
        sendRequestSilent("MSExpenseTicket", param, callback);

    }

    /**
     * The "flag" key is always sent as "1".
     */
    public static void saveTicketToCustNo(String tokenId, String ticketId, String houseId, String plotId, AsyncCallback callback) {
        // MSSaveTicketToCustNo is in houseListServices, so attachHouseList adds the user's own
        // house list to these fields before sending.
        Map<String, Object> param = new HashMap<>();
        param.put("flag", "1");
        param.put("tokenId", tokenId);
        param.put("ticketId", ticketId);
        param.put("houseId", houseId);
        param.put("plotId", plotId);
        param.put("transCode", "TC003012");
        sendRequestSilent("MSSaveTicketToCustNo", param, callback);
    }

    public static void queryRepairRecords(String status, String plotId, String transCode, String repairType, String isOpen, String pageNum, AsyncCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("repairStatus", status);
        params.put("plotId", plotId);
        params.put("repairType", repairType);
        params.put("isOpen", isOpen);
        // custMobile is read from UserInfo at call time. Every page, first or later, gets the
        // house list attached by attachHouseList.
        params.put("custMobile", UserInfo.getInstance().getMobile());
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        params.put("transCode", "TC004002");

        if ("1".equals(pageNum)) {
            sendRequestFull("DMSRepairQueryRecordList", params, callback);
        } else {
            sendRequestSilent("DMSRepairQueryRecordList", params, callback);
        }
    }

    public static void repairFixFinished(String recordId, String repairrMoney, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("repairNo", recordId);            //订单编号
        param.put("repairAmount", repairrMoney);        //维修金额
        param.put("repairActionType", "01");
        param.put("transCode", "TC004002");
        sendWithHeader("DMSRepairFixFinished", param, callback);
    }

    public static void cancelRepairOrder(String recordId, String remark, String cancelReason, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("repairNo", recordId);
        param.put("remark", remark);
        param.put("cancelReason", cancelReason);
        param.put("transCode", "TC004002");
        sendWithHeader("DMSRepairOrderCancel", param, callback);
    }

    public static void submitRepairComment(String repairNo, String serviceSpeed, String attitude,
                                           String qualityCode, String commentDegree, String isArrivalOnTime, String commentRemark, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("repairNo", repairNo);
        paramap.put("attitude", attitude);
        paramap.put("serviceSpeed", serviceSpeed);
        paramap.put("quality", qualityCode);
        paramap.put("isArrivalOnTime", isArrivalOnTime);
        paramap.put("commentDegree", commentDegree);
        paramap.put("commentRemark", commentRemark);
        paramap.put("transCode", "TC004002");
        sendWithHeader("DMSRepairComment", paramap, callback);
    }

    /**
     * The caller's houseList is sent as given, because DMSRepairSubmit is not in houseListServices
     * and attachHouseList leaves it alone.
     */
    public static void submitRepair(String tokenId, String ownerName, String ownerMobile, String repairRemark,
                                    String ownerAddress, String plotId, String pcid, String houseId, String repairType,
                                    String repairSubType, String descriptionImages, String isOpen,
                                    List<PayAddressModule> houseList, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("tokenId", tokenId);
        paramap.put("ownerName", ownerName);
        paramap.put("ownerMobile", ownerMobile);
        paramap.put("repairRemark", repairRemark);
        paramap.put("ownerAddress", ownerAddress);
        paramap.put("plotId", plotId);
        paramap.put("pcid", pcid);
        paramap.put("houseId", houseId);
        paramap.put("repairType", repairType);
        paramap.put("repairSubType", repairSubType);
        paramap.put("descriptionImages", descriptionImages);
        paramap.put("isOpen", isOpen);
        paramap.put("custMobile", UserInfo.getInstance().getMobile());
        paramap.put("houseList", houseList);
        paramap.put("transCode", "TC004002");
        sendWithHeader("DMSRepairSubmit", paramap, callback);
    }

    public static void queryRepairCommentDetail(String repairNo, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("repairNo", repairNo);
        paramap.put("transCode", "TC004002");
        sendRequestWithDialog("DMSRepairQueryCommentDetail", paramap, callback);
    }
    
    public static void queryAllCsIm(AsyncCallback callback){
    	Map<String, Object> paramap = new HashMap<>();
    	// cid is UserInfo's getClistsStr, so that string becomes the header cid and is used for
    	// the AddressCache company lookup.
    	paramap.put("cid", UserInfo.getInstance().getClistsStr());
    	paramap.put("transCode", "TC009001");
        sendRequestSilent("STSQueryAllCsIm", paramap, callback);
    }

    public static void queryUserImInfo(String mobile, String type, String rid, AsyncCallback callback) {

        // Returns without sending, and without calling the callback, only when both mobile and rid
        // are invalid. Either one being valid is enough to proceed.
        if (StringUtils.isInvalidText(mobile) && StringUtils.isInvalidText(rid))
            return;

        Map<String, Object> paramap = new HashMap<>();
        paramap.put("mobile", mobile);
        paramap.put("type", type);
        paramap.put("rid", rid);
        paramap.put("transCode", "TC009001");

        sendRequestSilent("STSQueryUserIMInfo", paramap, callback);
    }

    public static void queryImNo(String action, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("action", action);
        paramap.put("transCode", "TC009001");

        sendRequestSilent("STSQueryImNo", paramap, callback);
    }

    public static void queryPlotInfo(String cid, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("cid", cid);
        paramap.put("transCode", "TC006001");

        // Cached with silentSuccess. cid drives the header cid and company lookup.
        sendRequestSilentCached("CSQueryPlotInfo", paramap, callback);
    }

    public static void queryPlates(String type, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("queryType", type);
        paramap.put("transCode", "TC004005");

        // BSQueryPlates, BSBindPlate and BSChangePlate are all in houseListServices, so each of
        // the three plate calls gets the user's own house list.
        sendRequestWithDialog("BSQueryPlates", paramap, callback);
    }

    public static void bindPlate(String plotId, String plateNo, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("plotId", plotId);
        paramap.put("plateNo", plateNo);
        paramap.put("transCode", "TC004005");

        sendWithHeader("BSBindPlate", paramap, callback);

    }

    public static void changePlate(String bindingPlate, String oldPlate, String defaultPlate,
                                   String plotId, String plotName, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("bindingPlate", bindingPlate);
        paramap.put("oldPlate", oldPlate);
        paramap.put("defaultPlate", defaultPlate);
        paramap.put("plotId", plotId);
        paramap.put("plotName", plotName);
        paramap.put("transCode", "TC004005");

        sendWithHeader("BSChangePlate", paramap, callback);

    }

    public static void isSupportEG(AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        // Only a transCode is set, so after stripping the body holds just the house list that
        // attachHouseList adds for DMSIsSupportEG.
        paramap.put("transCode", "TC004006");

        sendRequestSilent("DMSIsSupportEG", paramap, callback);
    }

    public static void authProprietorInfo(String checkStatus, boolean isImgSilent, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("checkStatus", checkStatus);
        param.put("transCode", "TC005004");

        // isImgSilent true sets silentSuccess; false sends with no flags.
        if (isImgSilent)
            sendRequestSilent("USAuthProprietorInfo", param, callback);
        else
            sendWithHeader("USAuthProprietorInfo", param, callback);
    }

    public static void queryPaystatus(String pcid, String cid, String payType, String payNo, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("pcid", pcid);
        param.put("cid", cid);
        param.put("payType", payType);
        // payNo is sent under transNo. pcid gives the header company id and cid the header cid.
        param.put("transNo", payNo);
        param.put("transCode", "TC003012");
        sendWithHeader("BSQueryPaystatus", param, callback);
    }

    /**
     * No transCode or location keys are set, so the header transCode is null and cid and company
     * depend on the cache-service fallback in buildHeader.
     */
    public static void queryTbsPaystatus(String payType, String payNo, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("payType", payType);
        param.put("transNo", payNo);
        sendWithHeader("TBSQueryPaystatus", param, callback);
    }

    public static void queryCsPayStatus(String pcid, String cid, String payType, String payNo, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("pcid", pcid);
        param.put("cid", cid);
        param.put("payType", payType);
        param.put("transNo", payNo);
        param.put("transCode", "TC019001");
        sendWithHeader("CSQueryPayStatus", param, callback);
    }

    public static void saveAccessRecord(String equipmentId, String accessAddress, String cName, String openTime,
                                        String custName, String plotId, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        // equipmentId is sent under deviceNo and plotId under cid, so the header cid comes from
        // the plotId argument.
        paramap.put("deviceNo", equipmentId);
        paramap.put("accessAddress", accessAddress);
        paramap.put("cName", cName);
        paramap.put("openTime", openTime);
        paramap.put("custName", custName);
        paramap.put("cid", plotId);
        paramap.put("transCode", "TC004006");

        sendRequestSilent("DMSSaveAccessRecord", paramap, callback);
    }

    public static void queryIncomeInfo(String accountNo, String accountType, String startTime, String endTime, String pageNum, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("accountType", accountType);
        paramap.put("startTime", startTime);
        paramap.put("endTime", endTime);
        paramap.put("subAccountNo", accountNo);
        paramap.put("transCode", "TC008007");
        paramap.put("pageNum", pageNum);
        paramap.put("pageSize", "50");

        // The first page uses sendRequestWithDialog (silentError only) rather than
        // sendRequestFull, and the page size is 50.
        if ("1".equals(pageNum)) {
            sendRequestWithDialog("CSQueryIncomeInfo", paramap, callback);
        } else {
            sendRequestSilent("CSQueryIncomeInfo", paramap, callback);
        }

    }

    public static void queryTransferDetail(String subAccountNo, String tradeCode, String accountType, String startTime,
                                           String endTime, String pageIndex, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("accountNo", subAccountNo);
        paramap.put("changeType", tradeCode);
        paramap.put("accountType", accountType);
        paramap.put("startTime", startTime);
        paramap.put("endTime", endTime);
        paramap.put("transCode", "TC008004");
        paramap.put("pageNum", pageIndex);
        paramap.put("pageSize", "20");

        // The first page sets silentError and later pages silentSuccess, with a page size of 20.
        if ("1".equals(pageIndex)) {
            sendRequestWithDialog("CSQueyTransferDetail", paramap, callback);
        } else {
            sendRequestSilent("CSQueyTransferDetail", paramap, callback);
        }
    }

    public static void queryWageDetail(String pcid, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("pcid", pcid);
        paramap.put("transCode", "TC008002");
        sendRequestWithDialog("WRSQueryWageDetail", paramap, callback);
    }

    public static void getAccountDetail(String houseId, String subAccountType, String accountType,
                                        String donationFlag, String transCode, String mobile, String pcid, AsyncCallback callback, boolean isWithDialog) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("houseId", houseId);
        paramap.put("subAccountType", subAccountType);
        paramap.put("accountType", accountType);
        paramap.put("donationFlag", donationFlag);
        paramap.put("mobile", mobile);
        paramap.put("pcid", pcid);
        paramap.put("transCode", transCode);
        // isWithDialog picks silentError or no flags. getAccountDetailOnly sends the same body
        // with silentSuccess.
        if (isWithDialog) {
            sendRequestWithDialog("CSGetAccountDetail", paramap, callback);
        } else {
            sendWithHeader("CSGetAccountDetail", paramap, callback);
        }
    }

    public static void getAccountDetailOnly(String houseId, String subAccountType, String accountType,
                                            String donationFlag, String transCode, String mobile, String pcid, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("houseId", houseId);
        paramap.put("subAccountType", subAccountType);
        paramap.put("accountType", accountType);
        paramap.put("donationFlag", donationFlag);
        paramap.put("mobile", mobile);
        paramap.put("pcid", pcid);
        paramap.put("transCode", transCode);

        sendRequestSilent("CSGetAccountDetail", paramap, callback);
    }

    public static void queryCardList(AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC008006");
        sendRequestSilent("USQueryCardList", param, callback);
    }

    public static void interestSpread(String cid, String subAccountType, String pcid, String spreadAmount, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);
        param.put("subAccountType", subAccountType);
        param.put("pcid", pcid);
        param.put("spreadAmount", spreadAmount);
        param.put("transCode", "TC008009");
        sendWithHeader("CSInterstSpread", param, callback);
    }

    public static void extReserWage(String tokenId, String cid, String orgNo, String bankName,
                                    String transferOutAccountType, String fromAccount, String toAccount, String cashAmount, String custName, String rechargeNo,
                                    String transferOutAccountName, String transCode, AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("tokenId", tokenId);//校验编号
        paramap.put("cid", cid);//平台cid
        paramap.put("orgNo", orgNo);//所属机构号
        paramap.put("bankName", bankName);//银行名称
        paramap.put("transferOutAccountType", transferOutAccountType);//转出账户类型
        paramap.put("transferOutAccount", fromAccount);//转出账户
        paramap.put("transferInAccount", toAccount);//转入账户
        paramap.put("cashAmount", cashAmount);//提现金额
        paramap.put("custName", custName);//客户姓名
        paramap.put("rechargeNo", rechargeNo);//充值编号
        paramap.put("transferOutAccountName", transferOutAccountName);
        paramap.put("transCode", transCode);

        sendWithHeader("WRSExtReserWage", paramap, callback);
    }

    public static void queryPresentRecords(String accountNo, String startTime, String endTime, String pageNum,
                                           AsyncCallback callback) {
        Map<String, Object> paramap = new HashMap<>();

        // No transCode is set, so the header transCode is null. The first page sets silentError
        // and later pages silentSuccess.
        paramap.put("accountNo", accountNo);
        paramap.put("startTime", startTime);
        paramap.put("endTime", endTime);
        paramap.put("pageNum", pageNum);
        paramap.put("pageSize", "20");

        if ("1".equals(pageNum)) {
            sendRequestWithDialog("WRSQueryPresentRecord", paramap, callback);
        } else {
            sendRequestSilent("WRSQueryPresentRecord", paramap, callback);
        }
    }

    public static void queryAccountAuth(String orgId, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("orgId", orgId);
        param.put("transCode", "TC008009");
        sendWithHeader("CSQueryAccountAuth", param, callback);
    }

    public static void openAccount(String houseId, String chargeModel, String branchNo, String openType, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("houseId", houseId);
        param.put("chargeModel", chargeModel);
        param.put("branchNo", branchNo);
        param.put("openType", openType);
        param.put("transCode", "TC003005");

        sendWithHeader("USOpenAccount", param, callback);

    }

    public static void accountRecharge(String tokenId, String ownerName, String paymentAmount, String roomNo, String houseId,
                                       String paymentType, String serviceCharge, String serviceRate, String changeReason, String relNum, String chargeMark,
                                       String custNo, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("ownerName", ownerName);
        param.put("paymentAmount", paymentAmount);
        param.put("roomNo", roomNo);
        param.put("houseId", houseId);
        // The single paymentType argument is sent under both payerChannel and paymentType.
        param.put("payerChannel", paymentType);
        param.put("paymentType", paymentType);
        param.put("changeReason", changeReason);
        param.put("serviceCharge", serviceCharge);
        param.put("serviceRate", serviceRate);
        param.put("relNum", relNum);
        param.put("chargeMark", chargeMark);
        param.put("transCode", "TC003005");
        param.put("custNo", custNo);

        sendWithHeader("BSAccountRecharge", param, callback);
    }

    public static void oneKeyPay(String transCode, String tokenId, PayAddressModule hid, String totalAmount, String billTotalAmount,
                                 List<Map<String, String>> normalChargeFeeList, List<Map<String, String>> prepayChargeFeeList,
                                 String payerChannel, String qrCode, Ticket ticket, String paymentType, String businessType, String subPaymentType,
                                 String relNum, List<PayAddressModule> payAddressModules,
                                 String serviceCharge, String serviceRate, String chargeMark, String replaceType, AsyncCallback callback) {

        Map<String, Object> param = new HashMap<>();
        param.put("transCode", transCode);
        param.put("tokenId", tokenId);
        // hid is dereferenced for six fields, so it must be non-null. orgId is not a key
        // buildHeader reads, so the header company is resolved from plotId (hid.getCid()) through
        // AddressCache, or from houseId when plotId is not valid text.
        param.put("houseId", hid.getHid());
        param.put("plotId", hid.getCid());
        param.put("plotName", hid.getCommunityName());
        param.put("orgId", hid.getPcid());
        param.put("ownerName", hid.getName());
        param.put("roomNo", hid.getHouseAllInfo());
        param.put("paymentType", paymentType);
        // Without a ticket, preferType and both coupon keys are left out. With one, preferType is
        // "02" and the amount and code come from the ticket.
        if (ticket != null) {
            param.put("preferType", "02");
            param.put("coupouAmount", ticket.getDiscountAmount());
            param.put("coupoucode", ticket.getTicketCode());
        }
        param.put("billList", normalChargeFeeList);
        param.put("totalAmount", totalAmount);
        param.put("billTotalAmount", billTotalAmount);
        param.put("advanceList", prepayChargeFeeList);
        param.put("qrCode", qrCode);
        param.put("payerChannel", payerChannel);
        param.put("businessType", businessType);
        param.put("subPaymentType", subPaymentType);
        param.put("relNum", relNum);
        param.put("houseList", payAddressModules);
        param.put("serviceCharge", serviceCharge);
        param.put("serviceRate", serviceRate);
        param.put("chargeMark", chargeMark);
        param.put("replaceType", replaceType);


        sendWithHeader("BSPayOneKeyPay", param, callback);
    }

    public static void queryEmployeeGroupList(String groupId, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC009001");
        param.put("groupId", groupId);
        // Sent with the cache flag only, so the header uses the cache-service fallback only if no
        // location keys carry a value.
        sendRequestCached("DMSQueryEmployeeGroupList", param, callback);
    }

    public static void queryChargeNo(AsyncCallback callback) {
        sendRequestSilent("CSQueryChargeNo", new HashMap<String, Object>(), callback);
    }

    public static void queryDeviceList(String cid, String addressId, String deviceId, AsyncCallback callback) {

        // An invalid cid returns before any request is built, so the callback is not called.
        if (StringUtils.isInvalidText(cid)) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC017001");
        param.put("cid", cid);
        param.put("addressId", addressId);
        param.put("deviceId", deviceId);

        sendRequestWithDialog("TBSQueryDeviceList", param, callback);
    }

    public static void accountRechargeTbs(String tokenId, String amount, String paymentType, AsyncCallback callback) {

        // An invalid amount returns before any request is built, so the callback is not called.
        if (StringUtils.isInvalidText(amount)) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC017003");
        param.put("tokenId", tokenId);
        param.put("amount", amount);
        param.put("paymentType", paymentType);
        param.put("transCode", "TC017003");

        sendWithHeader("TBSAccountRecharge", param, callback);
    }

    public static void startCharging(String maxAmount, String maxHours, String flag, String deviceCode, String partCode, String tokenId, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("maxAmount", maxAmount);
        param.put("maxHours", maxHours);
        param.put("flag", flag);
        param.put("deviceCode", deviceCode);
        param.put("partCode", partCode);
        // type is fixed at "1"; the limits, flag and device codes come from the caller.
        param.put("type", "1");
        param.put("tokenId", tokenId);
        param.put("transCode", "TC017002");

        sendWithHeader("TBSPlatStartCharging", param, callback);
    }

    public static void queryChargingList(String orderNo, String state, String pageIndex, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("status", state);
        param.put("pageNum", pageIndex);
        param.put("pageSize", "10");
        param.put("transCode", "TC017002");
        // The first page sets silentError and later pages silentSuccess, with a page size of 10.
        if ("1".equals(pageIndex)) {
            sendRequestWithDialog("TBSPlatQueryChargingList", param, callback);
        } else {
            sendRequestSilent("TBSPlatQueryChargingList", param, callback);
        }
    }

    public static void joinStartLottery(String promotionId, String mobile, String cid, String useFlag, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("promotionId", promotionId);
        param.put("mobile", mobile);
        param.put("cid", cid);
        param.put("useFlag", useFlag);
        // No transCode is set, so the header transCode is null. MSJoinStartLottery is in
        // houseListServices, so the own house list is added to the body.
        sendRequestSilent("MSJoinStartLottery", param, callback);

    }

    public static void getLotteryPrize(String mobile, String smsCode, String prizeId, String useFlag, String promotionId, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("SMSCode", smsCode);
        param.put("prizeId", prizeId);
        param.put("useFlag", useFlag);
        param.put("promotionId", promotionId);
        sendWithHeader("MSGetLotteryPrize", param, callback);
    }

    /**
     * Uses the same service as getLotteryPrize, keyed only by recordId.
     */
    public static void getLotteryPrizeByRecord(String recordId, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("recordId", recordId);
        sendWithHeader("MSGetLotteryPrize", param, callback);
    }

    public static void queryPromotionDetailWithPrize(String promotionId, String cid, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("promotionId", promotionId);
        param.put("cid", cid);
        sendRequestWithDialog("MSQueryPrmotionDetailWithPrize", param, callback);
    }

    public static void queryWinRecords(String promotionId, String mobile, String pageIndex, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("promotionId", promotionId);
        // Without a valid mobile, it pages with the caller's pageIndex and size 20 and sets no
        // flags. With one, it asks for page 1 with size 200 under silentError and ignores
        // pageIndex.
        if (StringUtils.isInvalidText(mobile)) {
            param.put("pageNum", pageIndex);
            param.put("pageSize", "20");
            sendWithHeader("MSQueryWinRecords", param, callback);
        } else {
            param.put("mobile", mobile);
            param.put("pageNum", "1");
            param.put("pageSize", "200");
            sendRequestWithDialog("MSQueryWinRecords", param, callback);
        }
    }

    public static void queryRechargeRule(String accountType, String subAccountType, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("accountType", accountType);
        param.put("subAccountType", subAccountType);
        param.put("transCode", "TC017003");
        sendWithHeader("MSQueryRechargeRule", param, callback);
    }

    public static void queryGoodsDetail(String goodsId, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("goodsId", goodsId);
        param.put("transCode", "TC017003");
        sendWithHeader("MSQueryGoodsDetail", param, callback);
    }

    public static void getRechargeFreeGoods(List<Map<String, Object>> goodsList, String address, String communityName, String transNo, String cid, String mobile, String transCode, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("goodsList", goodsList);
        param.put("address", address);
        param.put("communityName", communityName);
        param.put("transNo", transNo);
        param.put("cid", cid);
        param.put("mobile", mobile);
        param.put("transCode", transCode);
        sendWithHeader("MSGetRechargeFreeGoods", param, callback);
    }

    public static void queryGoodsList(String pageNum, String transCode, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("transCode", transCode);
        sendWithHeader("MSQueryGoodsList", param, callback);
    }

    public static void getFreeGoods(String transNo, String transCode, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("transNo", transNo);
        param.put("transCode", transCode);
        sendWithHeader("MSGetFreeGoods", param, callback);
    }

    public static void expressInquiry(String mailNo, String transCode, AsyncCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("mailNo", mailNo);
        param.put("transCode", transCode);
        sendWithHeader("MSExpressInquiry", param, callback);
    }

    public static void queryPersonalInfo(String companyId, String judgeConfig, AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", companyId);
        // judgeConfig is sent under flag. companyId gives the header company id.
        param.put("flag", judgeConfig);

        sendRequestSilent("WRSQueryPersonalInfo", param, callback);
    }

    public static void queryRepairReplyRecord(AsyncCallback callback,String repairNo,String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("repairNo", repairNo);
        param.put("pageNum", pageNum);
        param.put("pageSize", "20");

        sendRequestSilent("DMSQueryRepairReplyRecord" , param , callback);
    }

    public static void replyRepairOrder(AsyncCallback callback,String repairNo,String replyInfo,String replyName) {
        Map<String, Object> param = new HashMap<>();
        param.put("repairNo", repairNo);
        param.put("replyInfo", replyInfo);
        param.put("replyName", replyName);

        sendWithHeader("DMSReplyRepairOrder" , param , callback);
    }

    public static void queryPayAccount(AsyncCallback callback,String payNo,String payType,String businessType,String pcid,String cid) {
        Map<String, Object> param = new HashMap<>();
        param.put("payNo", payNo);
        param.put("payType", payType);
        param.put("businessType", businessType);
        param.put("pcid", pcid);
        param.put("cid", cid);

        // pcid and cid are present, so they give the header company id and cid directly, and no
        // AddressCache lookup happens when pcid is valid text.
        sendRequestWithDialog("CSQueryPayAccount", param, callback);
    }

    public static void queryRechargeRecord(AsyncCallback callback,String rechargeStatus, String subAccountType,String payType,String drawStatus,String transChannel,String rechargeNo,boolean isOnlyDb) {
        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC019002");
        param.put("rechargeStatus", rechargeStatus);
        param.put("subAccountType", subAccountType);
        param.put("payType", payType);
        param.put("drawStatus", drawStatus);
        param.put("transChannel", transChannel);
        param.put("rechargeNo", rechargeNo);
        // The mobile comes from UserInfo. isOnlyDb true sends with silentError; false sends with
        // no flags.
        param.put("mobile", UserInfo.getInstance().getMobile());

        if(isOnlyDb){
            sendRequestWithDialog("CSQueryRechargeRecord" , param , callback);
        } else {
            sendWithHeader("CSQueryRechargeRecord" , param , callback);
        }
    }

    public static void queryPayAccountByType(AsyncCallback callback,String payNo,String payType,String businessType) {
        Map<String, Object> param = new HashMap<>();
        param.put("payNo", payNo);
        param.put("payType", payType);
        param.put("businessType", businessType);
        param.put("transCode", "TC019002");

        // No location keys are set, so the header cid and company come only from the cache-service
        // fallback, if this code is a cache service.
        sendWithHeader("CSQueryPayAccount" , param , callback);
    }

    public static void queryServiceRateConfigs(String pcid,String cid,String businessType,AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("pcid" , pcid);
        param.put("cid" , cid);
        param.put("businessType" , businessType);

        sendRequestSilent("CSQueryServiceRateConfigList" , param , callback);
    }

    public static void uploadRechargeFile(AsyncCallback callback,String transDate,String flag,String subAccType,List<Map<String, Object>> checkingList,String rechargeAmount,String rechargeNo,String fileUrl) {
        Map<String, Object> param = new HashMap<>();
        param.put("transDate", transDate);//充值时间
        param.put("flag", flag);
        param.put("subAccType", subAccType);//子账户类型
        param.put("checkingList", checkingList);
        param.put("rechargeAmount", rechargeAmount);//充值金额
        param.put("rechargeNo", rechargeNo);//充值编号、流水号
        param.put("fileUrl", fileUrl);//七牛地址

        sendWithHeader("CSUploadRechangeFile" , param , callback);
    }

    public static void accrualTrialCycle(AsyncCallback callback,String rechargeNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("transCode", "TC019003");
        param.put("rechargeNo", rechargeNo);//充值编号
        sendWithHeader("CSAccrualTrialCycle" , param , callback);
    }

    public static void bindBankCard(String cardBankNo,String name,String idCardNo,String branchName,String bankName,String cid,String cname,String isVerify,AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        // cardBankNo goes under cardNo and idCardNo under credNo. cid becomes the header cid and
        // drives the company lookup.
        param.put("cardNo", cardBankNo);
        param.put("ownerName", name);
        param.put("credNo", idCardNo);
        param.put("branchName", branchName);
        param.put("bankName", bankName);
        param.put("cid", cid);
        param.put("cname", cname);
        param.put("isVerify", isVerify);
        param.put("transCode", "TC008005");
        sendWithHeader("USBindBankCard" , param , callback);
    }

    public static void queryHomePageApps(String cid,AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);
        // Sent with the cache flag only.
        sendRequestCached("MSQueryHomePageApps" , param , callback);
    }

    public static void queryProgress(String relNum,String processMatter,AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("relNum", relNum);
        param.put("processMatter", processMatter);       //单据类型
        sendWithHeader("CSQueryProgress" , param , callback);
    }

    public static void queryCanInvoice(String cid,String pid,String custNo,String houseId,String transIds,AsyncCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("cid", cid);              //平台cid
        param.put("pid", pid);          //物业公司id
        param.put("custNo", custNo);       //客户号
        param.put("houseId", houseId);      //房屋id
        param.put("transIds", transIds);        //交易号

        // pid is not a key buildHeader reads, so the company is resolved from cid, or from
        // houseId, through AddressCache. If that leaves it empty, sendWithHeader fills it from
        // UserInfo for this service code.
        sendWithHeader("BSQueryCanInvoice" , param , callback);
    }

    // ============================= network ===============================================

    private static void sendWithHeader(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        // Builds the request, then patches the header for BSQueryCanInvoice only. When buildHeader
        // left the company id empty, it takes the company id and full name from UserInfo. The
        // patch has to come before dispatchRequest hands the request on, and no cache or silent
        // flag is set.
        ApiRequest request = buildRequest(serviceCode, params, callback);
        YWRequestHeader header = request.getRequestHeader();

        if(serviceCode.equals("BSQueryCanInvoice") && TextUtils.isEmpty(header.getCompanyID())){
            header.setCompanyID(UserInfo.getInstance().getCompanyID());
            header.setCompanyName(UserInfo.getInstance().getCompanyAllName());
        }

        dispatchRequest(request);
    }

    /**
     * The send helpers differ only in the flags set between buildRequest and dispatchRequest.
     * sendWithHeader sets none, this one sets cache, sendRequestBoth sets cache and silentError,
     * and sendRequestSilent sets silentSuccess. sendRequestWithDialog sets silentError,
     * sendRequestFull sets both silent flags, and sendRequestSilentCached sets cache and
     * silentSuccess.
     */
    public static void sendRequestCached(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setCacheEnabled(true);
        dispatchRequest(request);
    }

    /**
     * Sets cache and silentError but not silentSuccess; queryArrears uses it for its isSilent
     * path.
     */
    public static void sendRequestBoth(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setCacheEnabled(true);
        request.setSilentError(true);
        dispatchRequest(request);
    }

    public static void sendRequestSilent(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setSilentSuccess(true);
        dispatchRequest(request);
    }

    public static void sendRequestWithDialog(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setSilentError(true);
        dispatchRequest(request);
    }

    private static void sendRequestFull(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setSilentError(true);
        request.setSilentSuccess(true);
        dispatchRequest(request);
    }

    private static ApiRequest buildRequest(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        // The body is the stripped copy, but buildHeader gets the original map. transCode and
        // present-but-empty location keys are still visible there, which is how the header gets
        // its transCode.
        Map<String, Object> param = stripEmptyParams(params);
        YWRequestHeader header = buildHeader(serviceCode, params);
        ApiRequest request = new ApiRequest();
        request.setParams(param);
        request.setCallback(callback);
        request.setServiceCode(serviceCode);
        request.setRequestHeader(header);
        return request;
    }

    private static void sendRequestSilentCached(String serviceCode, Map<String, Object> params, AsyncCallback callback) {
        ApiRequest request = buildRequest(serviceCode, params, callback);
        request.setCacheEnabled(true);
        request.setSilentSuccess(true);
        dispatchRequest(request);
    }

    // 过滤空参数，同时去除transCode字段
    private static Map<String, Object> stripEmptyParams(Map<String, Object> params) {
        // Builds a new map, so the caller's map is never modified. An entry is kept only when
        // StringUtils.isEmpty2 does not report its value empty.
        Map<String, Object> result = new HashMap<>();
        for (String key : params.keySet()) {
            if (!StringUtils.isEmpty2(params.get(key))) {
                result.put(key, params.get(key));
            }
        }
        // transCode is removed after filtering, so it travels only in the header, which
        // buildHeader reads from the original map.
        result.remove("transCode");
        return result;
    }

    // 注入协议公共字段
    private static YWRequestHeader buildHeader(String serviceCode, Map<String, Object> params) {
        YWRequestHeader header = new YWRequestHeader();
        header.setProductId("PAYMENT");
        header.setSoftTerminalId("P-ANDROID");
        header.setServiceCode(serviceCode);

        String cid = "";
        String companyId = "";

        // Keys are chosen by presence, not by value. plotId wins over cid, houseId over hid and
        // companyId over pcid, even when the winning key holds an empty value.
        if (params.containsKey("plotId")) {
            cid = StringUtils.getMapValue(params, "plotId");
        } else if (params.containsKey("cid")) {
            cid = StringUtils.getMapValue(params, "cid");
        }

        String hid = "";
        if (params.containsKey("houseId")) {
            hid = StringUtils.getMapValue(params, "houseId");
        } else if (params.containsKey("hid")) {
            hid = StringUtils.getMapValue(params, "hid");
        }

        if (params.containsKey("companyId")) {
            companyId = StringUtils.getMapValue(params, "companyId");
        } else if (params.containsKey("pcid")) {
            companyId = StringUtils.getMapValue(params, "pcid");
        }

        // AddressCache is consulted only when no valid company id was given. A valid cid looks up
        // the company by plot; otherwise a valid hid fills both cid and company. With only houseId
        // "H1", cid and company come from the cache entries for H1, each kept only when the lookup
        // returns valid text.
        if (StringUtils.isInvalidText(companyId)) {
            String cachedId = null;
            if (!StringUtils.isInvalidText(cid)) {
                cachedId = AddressCache.getInstance().findCompanyIdByPloatId(cid);
                if (!StringUtils.isInvalidText(cachedId))
                    companyId = cachedId;
            } else if (!StringUtils.isInvalidText(hid)) {
                cachedId = AddressCache.getInstance().findPloatIdByHouseId(hid);
                if (!StringUtils.isInvalidText(cachedId))
                    cid = cachedId;
                cachedId = AddressCache.getInstance().findCompanyIdByHouseId(hid);
                if (!StringUtils.isInvalidText(cachedId))
                    companyId = cachedId;
            }
        }

        header.setCid(cid);
        header.setCompanyID(companyId);
        // The company name is looked up for whatever companyId ended up as, even when it is still
        // empty.
        header.setCompanyName(AddressCache.getInstance().findCompanyNameByCompanyId(companyId));

        // This runs when none of plotId, cid, houseId, hid or companyId holds a value. Services
        // that HttpRequestUtil marks as cache services then get the user's company id, cid list
        // and company name, overwriting what was set above. pcid is not among the checked keys, so
        // a request carrying only pcid can still be overwritten here.
        if (StringUtils.isEmpty2(params.get("plotId")) && StringUtils.isEmpty2(params.get("cid")) && StringUtils.isEmpty2(params.get("houseId")) && StringUtils.isEmpty2(params.get("hid"))
                && StringUtils.isEmpty2(params.get("companyId"))) {
            if (HttpRequestUtil.isCacheService(serviceCode)) {
                header.setCompanyID(UserInfo.getInstance().getCompanyID());
                header.setCid(UserInfo.getInstance().getClistsStr());
                header.setCompanyName(UserInfo.getInstance().getCompanyAllName());
            }
        }

        // transCode is read from the unstripped map, so a call that set none leaves the header
        // transCode null. The interface version is looked up per service code.
        header.setTransCode((String) params.get("transCode"));
        header.setInterfaceVersion(HttpRequestUtil.getServiceVersion(serviceCode));
        return header;
    }

    // 分发请求
    private static void dispatchRequest(ApiRequest request) {
        // The house list is added after stripping, so stripEmptyParams never filters it. It must
        // be added before HttpRequestUtil.sendRequest takes the request.
        attachHouseList(request);
        HttpRequestUtil.sendRequest(request);
    }

    // 判断请求是否需要传入房屋列表
    private static void attachHouseList(ApiRequest request) {
        // On first use the list is filled with twelve service codes; contains then scans it
        // linearly for each request.
        if (houseListServices == null) {
            houseListServices = new ArrayList<String>();
            houseListServices.add("MSPreGetPromotionList");
            houseListServices.add("DMSIsSupportEG");
            houseListServices.add("BSPayQueryBillList");
            houseListServices.add("DMSInfoGetMessage");
            houseListServices.add("DMSRepairQueryRecordList");
            houseListServices.add("BSQueryPlates");
            houseListServices.add("BSBindPlate");
            houseListServices.add("MSJoinStartLottery");
            houseListServices.add("BSChangePlate");
            houseListServices.add("MSQueryPrmotionDetailWithPrize");
            houseListServices.add("MSSaveTicketToCustNo");
            houseListServices.add("MSPayQueryPreInfoList");
        }

        String ssc = request.getServiceCode();
        if (houseListServices.contains(ssc)) {
            // Overwrites any houseList the caller had set, as queryPrePayInfoList and
            // queryMessages do, with UserInfo's own-house list read at send time.
            request.getParams().put("houseList", UserInfo.getInstance().getOwnselfPayAddressList());
        }
    }

}
