/*
 * Shows the result screen after a utility payment: the paid amount, today's date, the account's
 * current balance and any gifts that were claimed. initView reads the intent extras and the gift
 * list held by ChargeDataHolder. It then starts an account-detail request and, only when gifts
 * were chosen, a request to claim them. onRequestSuccess handles both replies by service code,
 * filling in the balance and, on a successful claim, the gift list through GoodsSuccessAdapter.
 * The confirm button returns RESULT_OK and the back key does nothing, so the screen can only be
 * left through confirm.
 */
package net.jalmenix.payment.main.charge;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class PayElecSuccessActivity extends BizBaseActivity {


    @BindView(R.id.tv_pay_amount)
    YWTextView tvPayAmount;
    @BindView(R.id.payDate)
    YWTextView tvPayDate;
    @BindView(R.id.tv_total_amount)
    YWTextView tvTotalAmount;

    @BindView(R.id.ll_goods)
    View llGoods;

    @BindView(R.id.listView)
    MyListView listView;

    @BindView(R.id.tv_goods_msg)
    YWTextView tvGoodsMsg;

    private String address;
    private String communityName;
    private String transNo;
    private String extraValue;
    private String mobile;
    private List<GoodsBean> goodsList;

    /**
     * Holds the gifts confirmed by the claim reply; the adapter reads from this same list.
     */
    private List<GoodsGetSuccessBean> receivedGoods = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.elec_pay_success_layout);
        // loadIntentData must run before buildGoodsParams below, because it fills goodsList and
        // the fields passed in the gift request.
        loadIntentData();

        String payAmount = getIntent().getStringExtra("amount");

        // 请求充值账户明细
        String accountType = "";
        String accountCode = "";
        String accountName = "";
        // This local address only goes to the account-detail request; the gift request uses the
        // address field read from the intent.
        String address = "";
        String billType = "";
        String tel = UserInfo.getInstance().getMobile();

        String sessionId = "";
        PaymentApi.getAccountDetail(accountType, accountCode, accountName, address,
                billType, tel, sessionId, this, false);


        tvPayAmount.setText(payAmount);
        tvPayDate.setText(DateUtils.getCurrentDate());

        // Only chosen gifts with a valid id end up in the request, so the claim call is skipped
        // when none were picked.
        List<Map<String, Object>> goodsRequestList = buildGoodsParams(goodsList);
        if (!StringUtils.isEmpty2(goodsRequestList)) {
            PaymentApi.getRechargeFreeGoods(goodsRequestList, this.address, communityName,
                    transNo, extraValue, mobile, "", this);
        }

    }

    @OnClick(R.id.btnConfirm)
    protected void click() {
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * The empty override disables the back key on this screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.charge_elec_green);
    }

    private void loadIntentData() {
        address = getIntent().getStringExtra("address");
        communityName = getIntent().getStringExtra("communityName");
        transNo = getIntent().getStringExtra("transNo");
        extraValue = getIntent().getStringExtra("");
        mobile = UserInfo.getInstance().getMobile();

        // The gift selection comes from the shared ChargeDataHolder, not from the intent.
        goodsList = ChargeDataHolder.getInstance().getGoodsList();
    }

    private List<Map<String, Object>> buildGoodsParams(List<GoodsBean> beanList) {
        List<Map<String, Object>> ret = new ArrayList<>();
        if (StringUtils.isEmpty2(beanList)) {
            return ret;
        }

        for (int i = 0; i < beanList.size(); i++) {
            GoodsBean bean = beanList.get(i);
            // Gifts not marked choosen are skipped, and so are chosen gifts without a valid
            // goodsId.
            if (bean.isChoosen()) {
                Map<String, Object> goodsMap = new HashMap<>();
                if (!StringUtils.isInvalidText(bean.getGoodsId())) {
                    goodsMap.put("goodsId", bean.getGoodsId());
                    // mrggiId comes from the chosen attribute when it has both a valid attrId and
                    // a valid mrggiId; otherwise the gift's own mrggiId is used. For example, an
                    // attribute with attrId "7" and no mrggiId yields goodsId, attrId "7" and the
                    // gift's mrggiId.
                    GoodsAttr choosedAttr = bean.getCurrentGoodsAttr();
                    if (choosedAttr != null) {
                        if (!StringUtils.isInvalidText(choosedAttr.getAttrId())) {
                            goodsMap.put("attrId", choosedAttr.getAttrId());
                            if (!StringUtils.isInvalidText(choosedAttr.getMrggiId())) {
                                goodsMap.put("mrggiId", choosedAttr.getMrggiId());
                            } else {
                                goodsMap.put("mrggiId", bean.getMrggiId());
                            }
                        } else {
                            goodsMap.put("mrggiId", bean.getMrggiId());
                        }
                    } else {
                        goodsMap.put("mrggiId", bean.getMrggiId());
                    }
                    ret.add(goodsMap);
                }
            }
        }

        return ret;
    }

    @Override
    public void onRequestSuccess(ApiRequest ywRequest, YWResponseData response) {
        super.onRequestSuccess(ywRequest, response);

        Map<String, Object> data = response.getResponseBody();
        // Replies without a body are ignored for both services.
        if (data == null) {
            return;
        }

        if ("CSGetAccountDetail".equals(ywRequest.getServiceCode())) {
            List<Map<String, Object>> accountList = (List<Map<String, Object>>) data.get("accountList");

            String totalCount = "";
            if (!StringUtils.isEmpty2(accountList)) {
                // Only the first account and its first sub-account are read, and their
                // currentBlance is formatted to two decimals. With no account or sub-account, the
                // total shows as empty text.
                Map<String, Object> cardData = accountList.get(0);
                List<Map<String, Object>> subAccountList = (List<Map<String, Object>>) cardData.get("subAccountList");
                if (!StringUtils.isEmpty2(subAccountList)) {
                    Map<String, Object> usingData = subAccountList.get(0);
                    totalCount = getValueFromMap(usingData, "currentBlance");

                    totalCount = StringUtils.formatTwoDecimals(totalCount);
                }
            }
            tvTotalAmount.setText(totalCount);
            StringUtils.formatMoneyPlain(tvTotalAmount);
        } else if ("MSGetRechargeFreeGoods".equals(ywRequest.getServiceCode())) {
            // 赠品领取
            if ("1".equals(getValueFromMap(data, "status"))) {
                // 成功
                List<Map<String, Object>> goodsList = (List<Map<String, Object>>) data.get("goodsList");

                if (goodsList == null) {
                    return;
                }

                for (Map<String, Object> map : goodsList) {
                    GoodsGetSuccessBean bean = new GoodsGetSuccessBean();
                    BeanUtil.populateBean(map, bean);

                    receivedGoods.add(bean);
                }

                // The gift section stays hidden unless at least one gift was received.
                if (StringUtils.isEmpty2(receivedGoods)) {
                    return;
                }

                llGoods.setVisibility(View.VISIBLE);
                tvGoodsMsg.setText(getValueFromMap(data, "msg"));

                GoodsSuccessAdapter adapter = new GoodsSuccessAdapter(this, receivedGoods);
                listView.setAdapter(adapter);

            }
        }
    }

    /**
     * Lists the received gifts, showing each one's image, name, attribute and strike price.
     */
    protected class GoodsSuccessAdapter extends YWBaseAdapter<GoodsGetSuccessBean> {

        public GoodsSuccessAdapter(Context context, List<GoodsGetSuccessBean> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.goods_get_success_item, null);
        }

        @Override
        public GoodsSuccessAdapter.GoodsViewHodler createViewHolder(View v) {
            return buildHolder(v);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, GoodsGetSuccessBean data) {
            bindGoodsItem(position, holder, data);
        }

        public GoodsSuccessAdapter.GoodsViewHodler buildHolder(View v) {
            return new GoodsSuccessAdapter.GoodsViewHodler(v);
        }

        public void bindGoodsItem(int position, BaseViewHolder holder, GoodsGetSuccessBean bean) {
            GoodsViewHodler vHolder = (GoodsViewHodler) holder;
            vHolder.sdvGoodsImg.setImageURI(Uri.parse(bean.getGoodsUrl_S()));
            vHolder.tvGoodsName.setText(bean.getGoodsName());
            // The attribute line is hidden when attrValue is invalid. Otherwise it shows the value
            // with personalGiveNum appended as a count, so attrValue "Red" and personalGiveNum "2"
            // give "(Red)*2".
            if (StringUtils.isInvalidText(bean.getAttrValue())) {
                vHolder.tvGoodsAttr.setVisibility(View.GONE);
            } else {
                vHolder.tvGoodsAttr.setVisibility(View.VISIBLE);
                if (!StringUtils.isInvalidText(bean.getPersonalGiveNum())) {
                    vHolder.tvGoodsAttr.setText("(" + bean.getAttrValue() + ")*" + bean.getPersonalGiveNum());
                } else {
                    vHolder.tvGoodsAttr.setText(bean.getAttrValue());
                }
            }

            vHolder.tvGoodsAmount.setText(bean.getStrikePrice());
            StringUtils.formatMoneyPlain(vHolder.tvGoodsAmount);
        }

        /**
         * Row holder whose four views are assigned by
         * PayElecSuccessActivity$GoodsSuccessAdapter$GoodsViewHodler_ViewBinding.
         */
        protected class GoodsViewHodler extends BaseViewHolder {
            @BindView(R.id.sdv_goods_img)
            SimpleDraweeView sdvGoodsImg;
            @BindView(R.id.tv_goods_name)
            YWTextView tvGoodsName;
            @BindView(R.id.tv_goods_attr)
            YWTextView tvGoodsAttr;
            @BindView(R.id.tv_goods_amount)
            YWTextView tvGoodsAmount;

            public GoodsViewHodler(View itemView) {
                super(itemView);

            }
        }
    }
}
