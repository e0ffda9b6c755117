/*
 * Lists the user's gifts. initView starts MSQueryGoodsList with "1" and "". onRequestSuccess
 * copies each goodsList map into a MyGoodsBean and installs a GiftAdapter whether or not any gifts
 * came back, then shows or hides the empty view according to how many beans were built.
 * GiftAdapter fills a two-column row: name plus attribute on the left, the given count on the
 * right.
 */
package net.jalmenix.payment.main.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.bean.MyGoodsBean;

/**
 * 我的赠品: the gifts the user has received (MSQueryGoodsList, goodsList).
 */
public class MyGiftActivity extends BizBaseActivity {

    private ListView listView;

    @Override
    protected void initView() {
        setContentView(R.layout.my_wallet_list_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listView = findView(R.id.listView);
        PaymentApi.queryGoodsList("1", "", this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        if ("MSQueryGoodsList".equals(request.getServiceCode())) {
            List<Map<String, Object>> goodsList = (List<Map<String, Object>>) responseData.getResponseBody().get("goodsList");
            // Starts as an empty list, so the adapter still gets a non-null list when isEmpty2
            // reports no goods.
            List<MyGoodsBean> gifts = new ArrayList<>();
            if (!StringUtils.isEmpty2(goodsList)) {
                for (Map<String, Object> item : goodsList) {
                    MyGoodsBean gift = new MyGoodsBean();
                    BeanUtil.populateBean(item, gift);
                    gifts.add(gift);
                }
            }
            // Set even when the list is empty, which clears any list shown by an earlier reply.
            listView.setAdapter(new GiftAdapter(this, gifts));
            // The empty state depends on the beans actually built, not on the raw goodsList.
            if (gifts.isEmpty()) {
                setImageBackground(R.drawable.nothing_list);
                setHintText("");
                setEmptyVisibility(View.VISIBLE);
            } else {
                setEmptyVisibility(View.GONE);
            }
        }
    }

    /**
     * Typed on MyGoodsBean, so bindItemView receives the bean without a cast.
     */
    class GiftAdapter extends YWBaseAdapter<MyGoodsBean> {

        GiftAdapter(Context context, List<MyGoodsBean> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.comm_left_right_tv_list_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            // Both text views are looked up once here and kept in the holder for bindItemView to
            // reuse.
            GiftViewHolder holder = new GiftViewHolder(view);
            holder.nameView = (YWTextView) holder.findViewById(R.id.tvName);
            holder.valueView = (YWTextView) holder.findViewById(R.id.tvValue);
            return holder;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, MyGoodsBean gift) {
            GiftViewHolder holder = (GiftViewHolder) baseViewHolder;
            // Name and attribute are joined with no separator: goods "Rice" with attribute "5kg"
            // shows "Rice5kg".
            holder.nameView.setText(gift.getGoodsName() + gift.getAttrValue());
            holder.valueView.setText(gift.getPersonalGiveNum());
        }
    }

    /**
     * Static, so holders keep no reference to the activity.
     */
    static class GiftViewHolder extends YWBaseAdapter.BaseViewHolder {
        YWTextView nameView;
        YWTextView valueView;

        GiftViewHolder(View view) {
            super(view);
        }
    }
}
