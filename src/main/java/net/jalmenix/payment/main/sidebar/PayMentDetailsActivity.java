/*
 * Detail screen for a single payment. initView reads transNo, companyId and houseId from the
 * launching intent and queries the record list with them. The first record of the reply is copied
 * into a PayMentBean, and showRecord writes its fields into the layout's text views. An empty
 * reply leaves the views as the layout defines them.
 */
package net.jalmenix.payment.main.sidebar;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.PayMentBean;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 缴费记录详情: one payment of the record list, fetched by its transaction number
 * (BSPayQueryRecordList with orderNo), started by BizBaseActivity.openPaymentDetails.
 */
public class PayMentDetailsActivity extends BizBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.payment_details_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The caller must put all three extras on the intent; getStringExtra returns null for any
        // that is missing. The last argument is sent as "".
        PaymentApi.queryPayRecordListByOrder(getIntent().getStringExtra("transNo"), getIntent().getStringExtra("companyId"),
                getIntent().getStringExtra("houseId"), "", this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        if ("BSPayQueryRecordList".equals(request.getServiceCode())) {
            List<Map<String, Object>> recordList = (List<Map<String, Object>>) response.getResponseBody().get("recordList");
            if (StringUtils.isEmpty2(recordList)) {
                return;
            }
            PayMentBean record = new PayMentBean();
            // Only the first record is shown; any further records in the list are ignored.
            BeanUtil.populateBean(recordList.get(0), record);
            showRecord(record);
        }
    }

    private void showRecord(PayMentBean record) {
        // When chargeNo is not usable text, the raw chargeName is shown; otherwise the name is
        // looked up in the DictInfo charge dictionary by that code.
        if (StringUtils.isInvalidText(record.getChargeNo())) {
            ((YWTextView) findView(R.id.tvChargeName)).setText(record.getChargeName());
        } else {
            ((YWTextView) findView(R.id.tvChargeName)).setText(DictInfo.getInstance().getChargeName(record.getChargeNo()));
        }
        YWTextView payAmountView = findView(R.id.payAmount);
        payAmountView.setText(record.getPayAmount());
        // formatMoneyView receives the view itself, so the amount text has to be set before this
        // call.
        StringUtils.formatMoneyView(payAmountView);
        ((YWTextView) findView(R.id.payStatus)).setText(DictInfo.getInstance().getName("payStatus", record.getPayStatus()));
        ((YWTextView) findView(R.id.houseInfo)).setText(record.getPlotName() + record.getRoomNo());
        ((YWTextView) findView(R.id.tvCompanyName)).setText(record.getCompanyName());
        ((YWTextView) findView(R.id.tvCycle)).setText(record.getCycle());
        ((YWTextView) findView(R.id.tvTotalAmount)).setText(record.getTotalAmount());
        ((YWTextView) findView(R.id.tvDiscountAmount)).setText(record.getDiscountAmount());
        ((YWTextView) findView(R.id.payDate)).setText(DateUtils.formatYearMonthDay(record.getPayDate()));
        ((YWTextView) findView(R.id.tvTransNo)).setText(record.getTransNo());
    }
}
