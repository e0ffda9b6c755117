/*
 * Shows the live state of one charging order. The order number comes from the launching intent and
 * filters a charging-list query. The first order in the reply fills the address, pile, port,
 * start-time and charge-type labels, and is kept in chargingBean. The status icon spins and the
 * status text animates in a loop for as long as the screen is open. The feedback button passes the
 * stored order details to the trouble-feedback screen, but only once the reply has arrived.
 */
package net.jalmenix.payment.main.electric;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.charge.TextAnimationBuilder;
import net.jalmenix.payment.main.electric.charge.bean.ChargingBean;

public class ElecChargingActivity extends BizBaseActivity {

    @BindView(R.id.tv_address)
    YWTextView tvAddress;

    @BindView(R.id.tv_pile_num)
    YWTextView tvPileNum;

    @BindView(R.id.tv_port_num)
    YWTextView tvPortNum;

    @BindView(R.id.tv_charg_type)
    YWTextView tvChargeType;

    @BindView(R.id.tv_start_time)
    YWTextView tvStartTime;

    @BindView(R.id.ivChargeStatus)
    ImageView ivChargeStatus;

    @BindView(R.id.tv_charging)
    YWTextView tvCharging;

    private String orderNo;
    private ChargingBean chargingBean;

    @Override
    protected void initView() {
        setContentView(R.layout.elec_charging_layout);
        // orderNo must be read before the query is sent, since it is the query's filter; if the
        // intent has no "orderNo" extra, the field stays null.
        readIntentData();
        // Only the order number filters this query; the two empty strings leave the other filters
        // unset. The reply arrives in onRequestSuccess.
        PaymentApi.queryChargingList(orderNo, "", "", this);
        startChargingAnimation();
    }

    private void startChargingAnimation() {
        // Pivoting at 0.5 of the view's own width and height turns the icon about its centre. It
        // makes one full turn every 2000 ms at constant speed, repeating indefinitely.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivChargeStatus.startAnimation(rotateAnimation);

        // The range runs over the trimmed label length; for example, a five-character label gives
        // 0 to 5. It loops on the same 2000 ms period as the icon rotation.
        TextAnimationBuilder.with(tvCharging)
                .range(0, tvCharging.getText().toString().trim().length())
                .loop(true)
                .duration(2000)
                .start();
    }

    public void readIntentData() {
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("orderNo");
        }
    }

    @OnClick({R.id.img_close, R.id.tv_trouble_feedback})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_trouble_feedback:
                Intent intent = new Intent(ElecChargingActivity.this, ElecTroubleFeedbackActivity.class);
                intent.putExtra("feedbackType", 2);
                // chargingBean is set only after the query reply arrives. A tap before that sends
                // just feedbackType 2, without the pile, port, plot or order extras.
                if (chargingBean != null) {
                    intent.putExtra("pileNum", chargingBean.getDeviceCode());
                    intent.putExtra("portNum", chargingBean.getPortCode());
                    intent.putExtra("plotName", chargingBean.getcName());
                    intent.putExtra("orderNo", orderNo);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData httpResData) {
        super.onRequestSuccess(request, httpResData);

        Map<String, Object> responseBody = httpResData.getResponseBody();
        // The service code check makes this handler act only on the charging-list query and ignore
        // other requests answered to this activity.
        if ("TBSPlatQueryChargingList".equals(request.getServiceCode())) {
            if (responseBody == null) {
                return;
            }
            // The cast is unchecked; the reply's "orderList" entry is expected to be a list of
            // maps.
            List<Map<String, Object>> chargingBeanList = (List<Map<String, Object>>) responseBody.get("orderList");
            // Only the first order is used. A null or empty list leaves the labels and
            // chargingBean as they were.
            if (!StringUtils.isEmpty2(chargingBeanList)) {
                chargingBean = new ChargingBean();
                BeanUtil.populateBean(chargingBeanList.get(0), chargingBean);
                tvAddress.setText(chargingBean.getcName() + " " + chargingBean.getAddress());
                tvPileNum.setText("电桩号 " + chargingBean.getDeviceCode());
                tvPortNum.setText("插孔号 " + chargingBean.getPortCode());
                tvStartTime.setText(DateUtils.formatDateTimeMinutesChinese(chargingBean.getStartTime()));
                // The numeric or coded type is turned into a display name through the
                // "chargingType" dictionary.
                tvChargeType.setText(DictInfo.getInstance().getName("chargingType", chargingBean.getType()));
            }
        }
    }
}
