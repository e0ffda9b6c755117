/*
 * Shows the details of one lottery promotion: a list of its prizes, with a heading above and the
 * promotion's text and rules below. On start it requests the detail for the promotion id passed in
 * the intent, together with the user's clists string, and registers itself as the listener. When
 * the matching reply arrives, it builds the header and footer views and then sets an adapter. The
 * adapter turns each prize map into a row with an image, name, value text and remaining count.
 * Finishing plays an exit animation.
 */
package net.jalmenix.payment.main.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class LotteryPromDetialActivity extends BizBaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void initView() {

        setContentView(R.layout.lottery_detial_layout);

        PaymentApi.queryPromotionDetailWithPrize(
                getIntent().getStringExtra("promotionId"),
                UserInfo.getInstance().getClistsStr(),
                this);

    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        // Replies from other services are left to the base class; only this service code is
        // processed here.
        super.onRequestSuccess(apiRequest, responseData);

        if("MSQueryPrmotionDetailWithPrize".equals(apiRequest.getServiceCode())) {

            List<Map<String, String>> promotionList = (List<Map<String, String>>) responseData.getResponseBody().get("promotionList");
            // Without a promotion nothing is added, and the list stays empty.
            if(StringUtils.isEmpty2(promotionList) ) return;

            // Only the first promotion is used. Its prizeList may be absent, and it is then passed
            // on to the header check and the adapter unchanged.
            List<Map<String, String>> prizeList = (List<Map<String, String>>) ((Map) promotionList.get(0)).get("prizeList");

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            // AbsListView parameters are used because this layout becomes a list footer.
            ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            TextView tvFootTitle = new TextView(getSelf());
            tvFootTitle.setTextColor(getResources().getColor(R.color.white));
            tvFootTitle.setTextSize(17);
            tvFootTitle.setText("活动规则");
            tvFootTitle.setPadding(0,0,0,10);

            TextView tvFoot = new TextView(getSelf());
            tvFoot.setTextColor(getResources().getColor(R.color.white));
            tvFoot.setTextSize(16);
            // The pattern matches a backslash followed by n, so line breaks sent as escaped text
            // become real ones; content and rule are joined by a newline.
            tvFoot.setText(getStringFromMap(promotionList.get(0), "promotionContent").replaceAll("\\\\n", "\n") + "\n"
                    + getStringFromMap(promotionList.get(0), "promotionRule").replaceAll("\\\\n", "\n"));

            ll.addView(tvFootTitle);
            ll.addView(tvFoot);
            // The header and footer are added before setAdapter, the order that older ListView
            // releases require.
            listView.addFooterView(ll);

            TextView tvHead = new TextView(getSelf());
            tvHead.setTextColor(getResources().getColor(R.color.white));
            tvHead.setTextSize(17);

            tvHead.setText("本期奖品");

            // The heading appears only when there are prizes; the footer appears either way.
            if(!StringUtils.isEmpty2(prizeList)) {
                listView.addHeaderView(tvHead);
            }

            PrizeListAdapter prizeListAdapter = new PrizeListAdapter(this, prizeList);
            listView.setAdapter(prizeListAdapter);

        }
    }

    @OnClick(R.id.leftBackImg)
    public void leftBackImg() {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.lottery_top_color);
    }

    /**
     * The animation override runs after super.finish, so it applies to this activity's exit on
     * every path that calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.dialog_bottom_out);
    }

    /**
     * Supplies the row view, holder and binding logic that the base adapter works with; each item
     * is a map of prize fields.
     */
    public class PrizeListAdapter extends YWBaseAdapter {

        public PrizeListAdapter(Context context, List<Map<String, String>> array) {
            super(context, array);
        }

        @Override
        public View createItemView(Context ctx, int index) {
            LayoutInflater mInflater = LayoutInflater.from(ctx);
            View view = mInflater.inflate(R.layout.lottery_prize_list_item, null);
            return view;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, Object object) {
            bindPrizeData(position, baseViewHolder, (Map<String, String>) object);
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return createHolder(convertView);
        }

        /**
         * Its four fields are filled by the matching ViewHolder binding class from the row view.
         */
        public class ViewHolder extends BaseViewHolder {
            @BindView(R.id.prizeImg)
            SimpleDraweeView prizeImg;

            @BindView(R.id.tvName)
            TextView tvName;

            @BindView(R.id.tvValue)
            TextView tvValue;

            @BindView(R.id.tvCount)
            TextView tvCount;


            public ViewHolder(View rootView) {
                super(rootView);
            }

        }

        public ViewHolder createHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        /**
         * Assumes the holder came from createHolder, because the cast fails for any other type.
         */
        public void bindPrizeData(int index, BaseViewHolder baseHolder,Map<String, String> prize) {

            ViewHolder holder = (ViewHolder)baseHolder;

            String prizeId = getStringFromMap(prize, "prizeId");

            ImageLoader.loadImage(holder.prizeImg, getStringFromMap(prize, "prizeUrl")+prizeId+".png");

            String prizeName = getStringFromMap(prize, "prizeName");

            // The explanation is appended after a colon only when present; for example, name "Cup"
            // and explanation "blue" give "Cup:blue".
            if(!StringUtils.isInvalidText(getStringFromMap(prize, "prizeExplantion"))) {
                prizeName += ":";
                prizeName += getStringFromMap(prize, "prizeExplantion");
            }
            holder.tvName.setText(prizeName);

            String prizeType = getStringFromMap(prize, "prizeType");
            String price = getStringFromMap(prize, "price");

            // Coupons priced below 1 are shown as a discount rate. A price of 0.85 is scaled by
            // ten to 8.5, then formatted and trimmed of trailing zeros before the discount suffix.
            // Other coupons and all other prize types show the price as a value.
            if("02".equals(prizeType)) {// 02 优惠券
                if(StringUtils.toDouble(price) < 1) {
                    holder.tvValue.setText(StringUtils.trimTrailingZeros(StringUtils.formatTwoDecimals(StringUtils.toDouble(price) * 10 + "")) + "折优惠");
                } else {
                    holder.tvValue.setText("价值" + price + "元");
                }
            } else {
                holder.tvValue.setText("价值" + price + "元");
            }
            // The count is parsed to an integer before display, so text such as "05" is shown as
            // 5.
            holder.tvCount.setText("还剩 " + StringUtils.toInt(getStringFromMap(prize, "prizeCount")) + " 份");
        }

    }
}
