/*
 * Shows a list of promotions taken either from the launching intent (when opened from the lottery
 * flow) or from PaymentApi.queryPromotions, whose success callback feeds the same
 * showPromotionList. Each raw map in the response's promotionList is copied into an Advertisement
 * and kept in the advertisements field. The adapter and the item-click handler both read that one
 * list by position. A click chooses its target from the item's templet URL: an http link opens a
 * web view with user parameters appended, while a dash-separated value starts LotteryActivity or
 * opens the pay center with an address.
 */
package net.jalmenix.payment.main.discount;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.Advertisement;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.lottery.LotteryActivity;

public class PreferentialActivity extends BizBaseActivity {
    private ListView listView;
    /**
     * When true, the list comes from the intent instead of the network and only entries with
     * promotionType "05" are kept.
     */
    private boolean comeFromLottery = false;
    /**
     * Stays null until showPromotionList receives a non-empty promotionList. It is the same list
     * instance handed to the adapter, so click positions index it directly.
     */
    private List<Advertisement> advertisements;

    @Override
    protected void initView() {
        setContentView(R.layout.preferential_layout);
        // The flag must be read before the branch below and before showPromotionList, both of
        // which depend on it.
        comeFromLottery = getIntent().getBooleanExtra("come_from_main_lottotry", false);
        initTitleBar();
        listView = findViewById(R.id.perferList);
        if (comeFromLottery) {
            // The caller must supply a YWResponseData under ClassNameConstants.responseClassName;
            // showPromotionList reads its body directly.
            YWResponseData data = (YWResponseData) getIntent().getSerializableExtra(ClassNameConstants.responseClassName);
            showPromotionList(data);
        } else {
            if (UserInfo.getInstance().isLogin()) {
                // Logged-in users send their cid list string and guests send an empty one. The
                // reply arrives later through onRequestSuccess, and until then the ListView has no
                // adapter.
                PaymentApi.queryPromotions("", "", UserInfo.getInstance().getClistsStr(), this, false);
            } else {
                PaymentApi.queryPromotions("", "", "", this, false);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter is built on this same list, so a row can only be
                // clicked after showPromotionList has filled it.
                Advertisement adver = advertisements.get(position);
                String promotionId = adver.getPromotionId();
                String mobile = UserInfo.getInstance().getValue("mobile");
                String tokenSid = UserInfo.getInstance().getAccessToken();
                String webId = UserInfo.getInstance().getCompanyID();
                String weburl = adver.getTempletUrl();
                // An invalid templet URL means no navigation at all; only the tracking call below
                // still runs.
                if (!StringUtils.isInvalidText(weburl)) {
                    if (weburl.toLowerCase().contains("http")) {
                        String urlStr = "";
                        if (weburl.contains("?")) {
                            //传mobile， tokenSid， webId， isinapp
                            urlStr = weburl + "&promotionId=" + promotionId + "&mobile=" + mobile
                                    + "&accessToken=" + tokenSid + "&pid=" + webId
                                    + "&cid=" + UserInfo.getInstance().getClistsStr() + "&isinapp=1";
                        } else {
                            urlStr = weburl + "?promotionId=" + promotionId + "&mobile=" + mobile
                                    + "&accessToken=" + tokenSid + "&pid=" + webId
                                    + "&cid=" + UserInfo.getInstance().getClistsStr() + "&isinapp=1";
                        }
                        // This second URL carries only promotionId and isinapp=0, without the user
                        // fields, and is passed as the third argument of openWebViewWithShare.
                        String appUrl = "";
                        if (weburl.contains("?")) {
                            appUrl = weburl + "&promotionId=" + promotionId + "&isinapp=0";
                        } else {
                            appUrl = weburl + "?promotionId=" + promotionId + "&isinapp=0";
                        }
                        LogUtil.info(PreferentialActivity.class.getSimpleName(), "url=" + appUrl);
                        PreferentialActivity.this.openWebViewWithShare(urlStr, adver.getPromotionTitle(), appUrl);
                    } else {
                        // Non-http values are split on '-' and only the second segment is
                        // examined. For example, "x-LotteryActivity" opens the lottery screen,
                        // while a value with no '-' does nothing.
                        String[] urls = weburl.split("-");
                        if (urls.length > 1) {
                            if (urls[1].contains("LotteryActivity")) {//跳转到摇推广页面
                                Intent lotteryIntent = new Intent(getSelf(), LotteryActivity.class);
                                lotteryIntent.putExtra("promotionId", promotionId);
                                PreferentialActivity.this.startActivity(lotteryIntent);
                            } else {
                                // Any other second segment opens the pay center. Without a default
                                // pay address the user first picks one, and the pay center then
                                // opens from the callback.
                                if (StringUtils.isEmpty2(UserInfo.getInstance().getDefaultPayAddress())) {
                                    // 选择地址
                                    PreferentialActivity.this.chooseReplaceAddress(null, new AddressCallback() {
                                        @Override
                                        public void onAddressSelected(final PayAddressModule payAddress) {
                                            PreferentialActivity.this.openPayCenter(payAddress);
                                        }
                                    });
                                } else {
                                    PreferentialActivity.this.openPayCenter(UserInfo.getInstance().getDefaultPayAddress());
                                }
                            }
                        }
                    }
                }
                // Tracking runs on every click, whichever branch was taken.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initTitleBar() {
        getTopBar().setTitle("推广资讯");
        getTopBar().setLeftImageListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PreferentialActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        // Only the promotion-list service code is handled here; other requests get just the
        // base-class handling.
        if ("MSPreGetPromotionList".equals(request.getServiceCode())) {
            showPromotionList(data);
        }
    }

    protected void showPromotionList(YWResponseData data) {
        // The list holds raw maps from the response body, each later copied into an Advertisement
        // by BeanUtil.populateBean.
        List promotionArr = (List) data.getResponseBody().get("promotionList");
        if (!StringUtils.isEmpty2(promotionArr)) {
            advertisements = new ArrayList<>();
            for (int i = 0; i < promotionArr.size(); i++) {
                Map promotion = (Map) promotionArr.get(i);
                String promotionType = getValueFromMap(promotion, "promotionType");
                // In lottery mode, entries with any other promotionType are dropped.
                if (comeFromLottery) {
                    if ("05".equals(promotionType)) {
                        Advertisement advertisement = new Advertisement();
                        BeanUtil.populateBean(promotion, advertisement);
                        advertisements.add(advertisement);
                    }
                } else {
                    Advertisement advertisement = new Advertisement();
                    BeanUtil.populateBean(promotion, advertisement);
                    advertisements.add(advertisement);
                }
            }

            // If filtering drops every entry, the list is still shown with an empty adapter rather
            // than the empty-state view.
            PreferentialAdapter preferentialAdapter = new PreferentialAdapter(this, advertisements);
            listView.setAdapter(preferentialAdapter);
            listView.setVisibility(View.VISIBLE);
            setEmptyVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            setEmptyVisibility(View.VISIBLE);
            setImageBackground(R.drawable.nothing_list);
            setHintText("暂无推广资讯");
        }
    }

    /**
     * Renders each Advertisement as an image row with optional collapsible text. A null list is
     * replaced by an empty one; otherwise the caller's list is kept, so the activity and the
     * adapter share it.
     */
    public class PreferentialAdapter extends BaseAdapter {
        private List<Advertisement> advertisements;
        private Context context;

        public PreferentialAdapter(Context context, List<Advertisement> advertisements) {
            this.context = context;
            if (advertisements == null) {
                this.advertisements = new ArrayList<>();
            } else {
                this.advertisements = advertisements;
            }
        }

        @Override
        public int getCount() {
            return advertisements.size();
        }

        @Override
        public Object getItem(int position) {
            return advertisements.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemHolder holder;
            Advertisement advertisement = advertisements.get(position);
            final View view;
            // Fresh rows are inflated and their child views cached in an ItemHolder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.preferential_item_layout, null);
                holder.statusText = view.findViewById(R.id.pre_status);
                holder.imageView = view.findViewById(R.id.pre_image);
                holder.contentView = view.findViewById(R.id.contentView);
                holder.detailText = view.findViewById(R.id.tvDetial);
                holder.contentText = view.findViewById(R.id.tvContent);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                view = convertView;
            }
            String imageUrl = advertisement.getImageUrl() + "L" + advertisement.getPromotionId() + ".png";
            ImageLoader.loadImage(holder.imageView,imageUrl);
            // Rows with a templet URL hide the content block because a click navigates away. Rows
            // without one show the content and a detail toggle.
            if (!StringUtils.isInvalidText(advertisement.getTempletUrl())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentText.setText(advertisement.getPromotionContent());
                // The listener is attached again on every bind so that it toggles this row's
                // holder.
                holder.detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.contentText.getVisibility() == View.VISIBLE) {
                            holder.contentText.setVisibility(View.GONE);
                        } else {
                            holder.contentText.setVisibility(View.VISIBLE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Caches a row's child views so getView can skip findViewById on recycled rows.
     */
    public class ItemHolder {
        SimpleDraweeView imageView;
        YWTextView statusText;
        View contentView;
        YWTextView contentText;
        YWTextView detailText;
    }
}
