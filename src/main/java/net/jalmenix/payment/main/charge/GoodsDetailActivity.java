/*
 * Shows a goods detail web page and lets the user pick one attribute variant of that goods before
 * returning. initView finds the goods in the shared charge data, loads the page and requests goods
 * details. onRequestSuccess rebuilds goodsAttrs from the reply, keeping only attributes that the
 * selected goods also lists. With no attributes, a plain choose button finishes the page;
 * otherwise a popup list, opened half a second after the first reply, lets the user mark one
 * attribute. Confirming marks the goods chosen, records the attribute and finishes, but only while
 * the count of other chosen goods stays below goodsLimit.
 */
package net.jalmenix.payment.main.charge;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.dialog.ScreeningPopWindow;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.WebViewLoadActivity;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends WebViewLoadActivity {

    /**
     * Bottom button. Its listener is set by bindChooseButton or by showAttrPop, depending on
     * whether the goods has attributes.
     */
    @BindView(R.id.btn_choose_attr)
    YWButton btnChooseAttr;

    private MyListView attrListView;

    private ScreeningPopWindow attrPopWindow;

    /**
     * Popup content, inflated once in exitPage. The list, image, name and amount views below are
     * looked up inside it.
     */
    private View popView;

    private AttrAdapter attrAdapter;

    /**
     * Attributes shown in the popup. The list is cleared and refilled in place, never reassigned,
     * and is handed to the adapter once.
     */
    private List<GoodsAttr> goodsAttrs = new ArrayList<GoodsAttr>();

    private SimpleDraweeView goodsImage;

    private YWTextView goodsNameView;

    private YWTextView amountView;

    /**
     * Goods list from ChargeDataHolder. countChoosenGoods tallies the chosen flags of its items
     * against goodsLimit.
     */
    private List<GoodsBean> goodsList;

    /**
     * Entry of goodsList whose id equals goodsId, or null when none matches. It is set in
     * initWebView.
     */
    private GoodsBean selectedGoods;

    private String goodsId;

    private int goodsLimit;

    /**
     * Cleared after the first reply that has attributes, so only that reply opens the popup on its
     * own.
     */
    private boolean firstLoad = true;

    /**
     * Latest detail reply, kept so buildPriceText can fall back to its price when there are no
     * attributes.
     */
    private YWResponseData responseData;

    @Override
    protected void initView() {
        super.initView();
        goodsList = ChargeDataHolder.getInstance().getGoodsList();
        goodsId = getIntent().getStringExtra("goodsId");
        goodsLimit = ChargeDataHolder.getInstance().getGoodsLimit();

        // Without a usable goodsId nothing below runs: no page, no popup and no detail request.
        if (StringUtils.isInvalidText(goodsId)) {
            return;
        }

        String webUrl = ServerEnvironment.getWebUrl("/AppPage/app/goodsDetail.html");
        webUrl += "?goodsId=" + goodsId;
        webView.loadUrl(webUrl);
        // selectedGoods is found before the detail request is sent, because the reply filter
        // matches attributes against it.
        initWebView();
        getTopBar().setTitle("");

        // Inflates the popup views first, since the reply handler and showAttrPop write into them.
        exitPage();
        PaymentApi.queryGoodsDetail(goodsId, this);
    }

    /**
     * Finds selectedGoods by goodsId with a linear scan. The first match wins, and selectedGoods
     * stays null when the list or goodsId is null or nothing matches.
     */
    private void initWebView() {
        if (goodsList == null || goodsId == null) {
            return;
        }
        for (GoodsBean item : goodsList) {
            if (goodsId.equals(item.getGoodsId())) {
                selectedGoods = item;
                break;
            }
        }
    }

    /**
     * Empty override; the page is loaded in initView, with the goodsId query, instead.
     */
    @Override
    protected void loadPage() {
    }

    /**
     * Inflates the attribute popup without a parent and caches its views. The close icon, the
     * blank area and the top bar all dismiss it, and list taps go to attrItemClickListener.
     */
    private void exitPage() {

        popView = LayoutInflater.from(this).inflate(R.layout.goods_attr_layout, null);
        attrListView = (MyListView) popView.findViewById(R.id.listView);
        goodsImage = (SimpleDraweeView) popView.findViewById(R.id.sdv_goods_img);
        goodsNameView = (YWTextView) popView.findViewById(R.id.tv_goods_name);
        amountView = (YWTextView) popView.findViewById(R.id.tv_amount);

        attrListView.setOnItemClickListener(attrItemClickListener);
        popView.findViewById(R.id.img_close).setOnClickListener(popDismissListener);
        popView.findViewById(R.id.pop_empty).setOnClickListener(popDismissListener);
        popView.findViewById(R.id.pop_topbar).setOnClickListener(popDismissListener);
        popView.findViewById(R.id.btn_pop_choose_goods).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays true only when no attribute is chosen, which leads to the toast after the
                // loop.
                boolean needChoose = true;
                for (GoodsAttr item : goodsAttrs) {
                    if (item.isChoosen()) {
                        needChoose = false;
                        // The first chosen attribute is taken and the loop stops there.
                        // selectedGoods is non-null here, because goodsAttrs is filled only when
                        // it exists. Example: with limit 3 and two other goods chosen, 2 < 3, so
                        // the pick is saved and the page closes; with three others chosen, only
                        // the limit toast shows.
                        if (countChoosenGoods() < goodsLimit) {
                            selectedGoods.setChoosen(true);
                            selectedGoods.setCurrentGoodsAttr(item);
                            attrPopWindow.dismiss();
                            finish();
                        }
                        else {
                            ToastUtil.getInstance().toastInCenter("" + goodsLimit + "");
                        }
                        break;
                    }
                }
                if (needChoose) {
                    ToastUtil.getInstance().toastInCenter("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);

        // Only the goods detail reply is handled here; other service codes go only through the
        // parent handler.
        if ("MSQueryGoodsDetail".equals(request.getServiceCode())) {
            this.responseData = responseData;
            Map<String, Object> responseBody = responseData.getResponseBody();
            if (responseBody == null) {
                return;
            }

            // Rebuilt from scratch on each reply, so repeated replies never stack entries.
            goodsAttrs.clear();
            List<Map<String, Object>> attrs = (List<Map<String, Object>>) responseBody.get("goodsAttr");
            GoodsAttr attr = null;

            if (attrs != null) {
                for (Map<String, Object> item : attrs) {
                    attr = new GoodsAttr();
                    // BeanUtil copies the top-level fields; the nested attr list is turned into
                    // Attr beans separately.
                    BeanUtil.populateBean(item, attr);
                    List<Map<String, Object>> sAttrs = (List<Map<String, Object>>) item.get("attr");
                    List<GoodsAttr.Attr> sAttr = new ArrayList<GoodsAttr.Attr>();
                    if (sAttrs != null) {
                        for (Map<String, Object> sa : sAttrs) {
                            GoodsAttr.Attr sAtt = new GoodsAttr.Attr();
                            BeanUtil.populateBean(sa, sAtt);
                            sAttr.add(sAtt);
                        }
                    }
                    attr.setAttrList(sAttr);
                    // An attribute is kept only when selectedGoods lists one with the same attrId,
                    // and it takes that entry's personalGiveNum and mrggiId. With no selectedGoods
                    // the list stays empty.
                    if (selectedGoods != null) {
                        for (GoodsAttr selectedAttr : selectedGoods.getGoodsAttrs()) {
                            if (attr.getAttrId() != null && attr.getAttrId().equals(selectedAttr.getAttrId())) {
                                attr.setPersonalGiveNum(selectedAttr.getPersonalGiveNum());
                                attr.setMrggiId(selectedAttr.getMrggiId());
                                goodsAttrs.add(attr);
                            }
                        }
                    }
                }
                // A single attribute is chosen in advance, so the user can confirm without tapping
                // it.
                if (!StringUtils.isEmpty2(goodsAttrs) && goodsAttrs.size() == 1) {
                    goodsAttrs.get(0).setChoosen(true);
                }
            }

            // No attributes: the button finishes the page directly, and no popup is built.
            if (StringUtils.isEmpty2(goodsAttrs)) {
                bindChooseButton();
            }
            else if (firstLoad) {
                // 首次加载时延迟弹出属性选择框
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Waits 500 ms off the UI thread, then opens the popup on the UI thread,
                        // because views may only be touched there.
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showAttrPop(responseBody);
                            }
                        });
                    }
                }).start();
                // Set right after the thread starts, so any later reply sees false and does not
                // schedule a second popup.
                firstLoad = false;
            }
        }
    }

    /**
     * Restores an earlier pick. When selectedGoods is already chosen and has a current attribute,
     * every entry with that attrId is marked chosen. It never clears flags, and it reads
     * selectedGoods directly, which is non-null whenever goodsAttrs has entries.
     */
    private void syncChoosenAttr() {
        GoodsAttr goodsAttr = selectedGoods.getCurrentGoodsAttr();
        if (goodsAttrs != null && goodsAttr != null && selectedGoods.isChoosen()) {
            for (GoodsAttr item : goodsAttrs) {
                if (selectedGoods.getCurrentGoodsAttr() != null && selectedGoods.getCurrentGoodsAttr().getAttrId().equals(item.getAttrId())) {
                    item.setChoosen(true);
                }
            }
        }
    }

    /**
     * Used when the goods has no attributes. The button marks selectedGoods chosen, if it exists,
     * and finishes, unless other chosen goods already reach goodsLimit, in which case it only
     * shows a toast.
     */
    private void bindChooseButton() {
        btnChooseAttr.setVisibility(View.VISIBLE);
        btnChooseAttr.setText("");
        btnChooseAttr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countChoosenGoods() < goodsLimit) {
                    if (selectedGoods != null) {
                        selectedGoods.setChoosen(true);
                    }
                    finish();
                }
                else {
                    ToastUtil.getInstance().toastInCenter("" + goodsLimit + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Creates the popup and the adapter on the first call and reuses them after that. It fills in
     * name, price and image from the reply, shows the popup if it is hidden, then makes the button
     * toggle it.
     */
    private void showAttrPop(Map<String, Object> responseBody) {
        btnChooseAttr.setVisibility(View.VISIBLE);
        btnChooseAttr.setText("");

        if (attrPopWindow == null) {
            attrPopWindow = new ScreeningPopWindow(this);
            attrPopWindow.setContentView(popView);
            attrPopWindow.setPopUpCommonStyle();
        }
        // Must run before the adapter draws, so a previously saved attribute shows as chosen.
        syncChoosenAttr();

        goodsNameView.setText(getValueFromMap(responseBody, "goodsName"));
        amountView.setText(buildPriceText());

        goodsImage.setImageURI(Uri.parse(getValueFromMap(responseBody, "goodsUrl_S")));

        if (attrAdapter == null) {
            attrAdapter = new AttrAdapter(this, goodsAttrs);
            attrListView.setAdapter(attrAdapter);
        }
        else {
            attrAdapter.notifyDataSetChanged();
        }

        // This guard keeps the window from being shown again while it is already up.
        if (!attrPopWindow.isShowing()) {
            attrPopWindow.showAtLocation(btnChooseAttr, Gravity.TOP, 0, 0);
        }

        btnChooseAttr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (attrPopWindow.isShowing()) {
                    attrPopWindow.dismiss();
                }
                else {
                    attrPopWindow.showAtLocation(btnChooseAttr, Gravity.TOP, 0, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With no attributes, the reply's own strikePrice is used. Otherwise the lowest and highest
     * attribute strike prices are found. Example: prices 10, 25 and 10 give min 10 and max 25, so
     * a range is built; all-equal prices give one amount. Each end is formatted to 2 decimals.
     */
    private String buildPriceText() {
        if (StringUtils.isEmpty2(goodsAttrs)) {
            return "" + StringUtils.formatMoney(getValueFromMap(responseData.getResponseBody(), "strikePrice"), 2);
        }
        // Seeding min and max from the first entry lets the loop compare every price, the first
        // included, without sentinel values.
        double minPrice = StringUtils.toDouble(goodsAttrs.get(0).getStrikePrice());
        double maxPrice = minPrice;
        double current;
        for (GoodsAttr item : goodsAttrs) {
            current = StringUtils.toDouble(item.getStrikePrice());
            if (current > maxPrice) {
                maxPrice = current;
            }
            if (current < minPrice) {
                minPrice = current;
            }
        }
        if (minPrice == maxPrice) {
            return "" + StringUtils.formatMoney("" + minPrice, 2);
        }
        else {
            return "" + StringUtils.formatMoney("" + minPrice, 2) + "" + StringUtils.formatMoney("" + maxPrice, 2);
        }
    }

    /**
     * Builds the row label by appending each Attr value in list order. It returns an empty string
     * when isEmpty2 reports the list empty.
     */
    private String joinAttrValues(List<GoodsAttr.Attr> attrs) {
        if (StringUtils.isEmpty2(attrs)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (GoodsAttr.Attr item : attrs) {
            builder.append(item.getValue()).append("");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Shared by the close icon, the blank area and the top bar. It only dismisses the popup and
     * leaves any choice as it is.
     */
    private View.OnClickListener popDismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            attrPopWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Single choice: the tapped row always ends up chosen and every other row is cleared, so
     * tapping a chosen row keeps it chosen. The amount then shows that row's own strike price in
     * place of the price range.
     */
    private AdapterView.OnItemClickListener attrItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GoodsAttr selectedAttr = goodsAttrs.get(position);
            selectedAttr.setChoosen(!selectedAttr.isChoosen());
            GoodsAttr attr;
            for (int i = 0; i < goodsAttrs.size(); i++) {
                attr = goodsAttrs.get(i);
                if (i == position) {
                    attr.setChoosen(true);
                    amountView.setText(attr.getStrikePrice());
                    StringUtils.formatMoneyPlain(amountView);
                }
                else {
                    attr.setChoosen(false);
                }
            }

            attrAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * Counts the chosen entries of goodsList, then subtracts one when selectedGoods is chosen,
     * since it is itself an entry of goodsList. Example: three chosen, the current goods among
     * them, gives 2, so confirming the current goods again is not blocked by its own earlier pick.
     * It gives 0 when goodsList is null, because selectedGoods is then null too.
     */
    private int countChoosenGoods() {
        int count = 0;
        if (goodsList != null) {
            for (GoodsBean item : goodsList) {
                if (item.isChoosen()) {
                    count++;
                }
            }
        }
        // 不计入当前商品
        if (selectedGoods != null && selectedGoods.isChoosen()) {
            count--;
        }
        return count;
    }

    /**
     * Overrides YWBaseAdapter's item creation and binding hooks. bindItemView casts every item to
     * GoodsAttr, so the list must hold only GoodsAttr.
     */
    protected class AttrAdapter extends YWBaseAdapter {

        public AttrAdapter(Context context, List<GoodsAttr> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.goods_attr_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        public AttrViewHolder newViewHolder(View view) {
            return new AttrViewHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewHolder, Object object) {
            bindAttrView(position, viewHolder, (GoodsAttr) object);
        }

        /**
         * Chosen rows get the green box, a visible check icon and green text. Other rows get the
         * divider box, an invisible icon that still keeps its space, and the dialog text colour.
         * The label is the joined values, or "(values)*N" when personalGiveNum is usable.
         */
        public void bindAttrView(int position, BaseViewHolder viewHolder, GoodsAttr goodsAttr) {
            AttrViewHolder holder = (AttrViewHolder) viewHolder;

            if (goodsAttr.isChoosen()) {
                holder.llGoodsAttr.setBackgroundResource(R.drawable.charge_green_box);
                holder.imgChoosen.setVisibility(View.VISIBLE);
                holder.tvGoodsAttr.setTextColor(ContextCompat.getColor(context, R.color.charge_elec_green));
            }
            else {
                holder.llGoodsAttr.setBackgroundResource(R.drawable.divider_color_box);
                holder.imgChoosen.setVisibility(View.INVISIBLE);
                holder.tvGoodsAttr.setTextColor(ContextCompat.getColor(context, R.color.tv_color_dialog));
            }

            if (StringUtils.isInvalidText(goodsAttr.getPersonalGiveNum())) {
                holder.tvGoodsAttr.setText(joinAttrValues(goodsAttr.getAttrList()));
            }
            else {
                holder.tvGoodsAttr.setText("(" + joinAttrValues(goodsAttr.getAttrList()) + ")*" + goodsAttr.getPersonalGiveNum());
            }
        }

        /**
         * The fields are filled in by GoodsDetailActivity$AttrAdapter$AttrViewHolder_ViewBinding.
         */
        protected class AttrViewHolder extends BaseViewHolder {

            @BindView(R.id.ll_goods_attr)
            View llGoodsAttr;
            @BindView(R.id.tv_goods_attr)
            YWTextView tvGoodsAttr;
            @BindView(R.id.img_choosen)
            ImageView imgChoosen;

            public AttrViewHolder(View view) {
                super(view);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_deatail_activity;
    }
}
