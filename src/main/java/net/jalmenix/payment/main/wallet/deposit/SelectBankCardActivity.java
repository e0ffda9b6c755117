/*
 * Lists the user's bank cards so one can be picked for a withdrawal, and hands the pick back to
 * the caller. Each time the screen resumes it requests the card list. The response handler
 * rebuilds the shared bankCards list from the returned maps, orders it by verification flag and
 * gives it to a new BankCardAdapter. A tap on a card whose flag is "0" or "2" puts that card in
 * the launching intent under "bankBean" and finishes with RESULT_OK, which WithdrawDepositActivity
 * reads back. The title bar's right text opens the card-binding screen instead.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import net.jalmenix.payment.base.EmptyViewHelper;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.bean.BankQueryBean;

public class SelectBankCardActivity extends BizBaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds the cards in display order. The click listener uses the tapped row position as an
     * index here, which matches because the adapter is built from this list after sorting.
     */
    private List<BankQueryBean> bankCards = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.select_bank_card_layout);
        initTitleBar();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only flags "0" and "2" can be chosen. A tap on a flag "1" card leaves the screen
                // open, and the only effect is that the tap is tracked.
                if ("0".equals(bankCards.get(position).getVerifyFlag()) || "2".equals(bankCards.get(position).getVerifyFlag())) {
                    // The intent this activity was started with is reused as the result intent, so
                    // any extras the caller put in it come back along with bankBean.
                    Intent data = getIntent();
                    data.putExtra("bankBean", (Serializable) bankCards.get(position));
                    setResult(RESULT_OK, data);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume, rather than once in initView, refreshes the list after the
        // user returns from the card-binding screen opened by the right title text.
        PaymentApi.queryCardList(this);
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("");
        getTopBar().setRightText("");
        getTopBar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getSelf(), BankCardBindingActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        Map<String, Object> rb = data.getResponseBody();
        // Only the card-list response is handled here. Other service codes, and a response with no
        // body, leave the list as it was.
        if ("USQueryCardList".equals(request.getServiceCode()) && rb != null) {
            List cardList = (List) rb.get("cardList");

            // Clearing first means a repeated response replaces the cards instead of appending
            // duplicates. When isEmpty2 reports cardList empty, the screen ends up with no cards.
            bankCards.clear();
            if (!StringUtils.isEmpty2(cardList)) {
                for (int i = 0; i < cardList.size(); i++) {
                    BankQueryBean b = new BankQueryBean();
                    // Each element is a map whose entries BeanUtil.populateBean copies into a new
                    // BankQueryBean.
                    BeanUtil.populateBean((Map) cardList.get(i), b);
                    bankCards.add(b);
                }
            }

            sortBankCards();
            // Sets up the empty-state image and message on the list before a new adapter for the
            // sorted cards is installed.
            EmptyViewHelper.attachEmptyView(listView, R.drawable.icon_nothing, "\u6ca1\u6709\u6dfb\u52a0\u94f6\u884c\u5361");
            listView.setAdapter(new BankCardAdapter(this, bankCards));
        }
    }


    /**
     * 按校验状态排序：校验状态为0的在前，其次为2，最后为1
     */
    private void sortBankCards() {
        Collections.sort(bankCards, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByVerifyFlag((BankQueryBean) o1, (BankQueryBean) o2);
            }

            // The first argument's flag is tested against each rank before the second's. Flags
            // outside 0, 2 and 1 come last. Trace: o1 "2" and o2 "0" fail the first test, hit the
            // second and return 1, so o2 sorts first; flags [1, 2, 0] end up as [0, 2, 1].
            public int compareByVerifyFlag(BankQueryBean bankQueryBean1, BankQueryBean bankQueryBean2) {
                String verifyFlag1 = bankQueryBean1.getVerifyFlag();
                String verifyFlag2 = bankQueryBean2.getVerifyFlag();
                if ("0".equals(verifyFlag1)) {
                    return -1;
                } else if ("0".equals(verifyFlag2)) {
                    return 1;
                } else if ("2".equals(verifyFlag1)) {
                    return -1;
                } else if ("2".equals(verifyFlag2)) {
                    return 1;
                } else if ("1".equals(verifyFlag1)) {
                    return -1;
                } else if ("1".equals(verifyFlag2)) {
                    return 1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Renders each BankQueryBean as one card row. The overridden hooks cast and delegate to the
     * typed helpers below.
     */
    protected static class BankCardAdapter extends YWBaseAdapter {
        private BankCardAdapter(Context context, List<BankQueryBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            // Inflates a new bank_card_layout row with no parent for each call.
            return LayoutInflater.from(context).inflate(R.layout.bank_card_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return buildViewHolder(itemView);
        }

        @Override
        public void bindItemView(int index, BaseViewHolder holder, Object object) {
            // The cast relies on every data item being a BankQueryBean, which holds because the
            // activity builds the adapter from its bankCards list.
            bindBankCardItem(index, holder, (BankQueryBean) object);
        }

        public BankCardViewHolder buildViewHolder(View itemView) {
            return new BankCardViewHolder(itemView);
        }

        public void bindBankCardItem(int index, BaseViewHolder holder, final BankQueryBean bankQueryBean) {
            BankCardViewHolder bankCardViewHolder = (BankCardViewHolder) holder;
            // Flag "1" rows get the icon_nocard image and the color_bg_header_circle color on all
            // three texts; every other flag gets icon_bankcard and the regular colors. Both
            // branches set the image and all three colors, so nothing from an earlier binding of
            // the same holder carries over.
            if ("1".equals(bankQueryBean.getVerifyFlag())) {
                bankCardViewHolder.imgBank.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_nocard));
                setTextColorRes(bankCardViewHolder.tvBankName, R.color.color_bg_header_circle);
                setTextColorRes(bankCardViewHolder.tvBankDetail, R.color.color_bg_header_circle);
                setTextColorRes(bankCardViewHolder.tvBankNo, R.color.color_bg_header_circle);
            } else {
                bankCardViewHolder.imgBank.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bankcard));
                setTextColorRes(bankCardViewHolder.tvBankName, R.color.tv_color_dialog);
                setTextColorRes(bankCardViewHolder.tvBankDetail, R.color.dimgray_black);
                setTextColorRes(bankCardViewHolder.tvBankNo, R.color.dimgray_black);
            }
            bankCardViewHolder.tvBankName.setText(bankQueryBean.getBankName());
            bankCardViewHolder.tvBankDetail.setText(bankQueryBean.getBranchName());
            // Only the masked form of the card number reaches the screen.
            bankCardViewHolder.tvBankNo.setText(StringUtils.maskBankCard(bankQueryBean.getCardNo()));
            bankCardViewHolder.divider.setVisibility(View.VISIBLE);

        }

        /**
         * Resolves the color resource against the adapter's context first, because setTextColor
         * takes a color value, not a resource id.
         */
        private void setTextColorRes(YWTextView view, int colorRes) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }

        /**
         * The matching generated ViewBinding class fills these fields by view id from the row
         * view.
         */
        class BankCardViewHolder extends BaseViewHolder {
            @BindView(R.id.img_bank)
            ImageView imgBank;
            @BindView(R.id.tv_bank_name)
            YWTextView tvBankName;
            @BindView(R.id.tv_bank_detail)
            YWTextView tvBankDetail;
            @BindView(R.id.tv_bank_no)
            YWTextView tvBankNo;
            @BindView(R.id.divider)
            View divider;

            public BankCardViewHolder(View view) {
                super(view);
            }
        }
    }

}
