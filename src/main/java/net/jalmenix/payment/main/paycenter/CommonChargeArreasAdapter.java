/*
 * Shows a charge item's arrears bills as selectable rows and keeps each row's selection in step
 * with the bill objects and the shared CommonChargeBean. For each bill, binding fills in the check
 * state, bill date, amount, due date and penalty. It locks rows whose sub-status is "03" and
 * attaches a click handler. A click toggles the bill's chosen flag. On deselect it also resets the
 * bean's prepayment and the bill's penalty and part-payment state, then tells the registered
 * amount listener so totals can be recomputed. setChargeBean must be called before any row can be
 * deselected, because the handler writes to that bean.
 */
package net.jalmenix.payment.main.paycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class CommonChargeArreasAdapter extends YWBaseAdapter {

    /**
     * Shared bean whose prepayment is replaced with an empty one whenever a bill row is
     * deselected.
     */
    CommonChargeBean chargeBean;

    /**
     * Optional listener that is told of every amount change; it may stay null.
     */
    ArreasChooseFragment.OnAmountChangedListener chooseListener;

    public CommonChargeArreasAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        // Inflated with no parent, so layout parameters on the item root are not applied from a
        // parent here.
        View v = LayoutInflater.from(context).inflate(R.layout.charge_center_arreas_item_layout, null);
        return v;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return createArreasViewHolder(itemView);
    }

    public ChargeArreasViewHolder createArreasViewHolder(View itemView) {
        return new ChargeArreasViewHolder(itemView);
    }

    @Override
    public void bindItemView(int position, BaseViewHolder holder, Object data) {
        // Every item in the list must be a CommonChargeMonthArrea, or this cast fails.
        bindArreas(position, holder, (CommonChargeMonthArrea) data);
    }

    public void bindArreas(int position, BaseViewHolder holder, final CommonChargeMonthArrea chargeMonthArrea) {
        final ChargeArreasViewHolder h = (ChargeArreasViewHolder) holder;
        // Rows are recycled, so every visibility, colour and clickable state below is set on both
        // branches to overwrite the previous item's values.
        h.setPosition(position);

        final ChargeArreasViewHolder vh = h;

        // 欠费项目是否选择
        h.arreasCheckBox.setChecked(chargeMonthArrea.isChoosed());

        // 账单日期
        h.tvBillDate.setText(DateUtils.formatYearMonthDay(chargeMonthArrea.getBiiDate()));

        // 账单金额
        StringUtils.setYuanText(h.arreasAmount, chargeMonthArrea.getShouldPayAmount());

        // 截止日期
        if (StringUtils.isInvalidText(chargeMonthArrea.getOverDueDate())) {
            h.endDateView.setVisibility(View.GONE);
        } else {
            h.endDateView.setVisibility(View.VISIBLE);
            h.tvEndDate.setText(DateUtils.formatYearMonthDay(chargeMonthArrea.getOverDueDate()));
        }

        // The penalty block appears only when the delay-pay flag is "1" and the parsed penalty is
        // above zero. For example, "1" with penalty "0.00" stays hidden, and "0" with penalty
        // "5.00" also stays hidden.
        if ("1".equals(chargeMonthArrea.getIscollDelayPay())) {
            if (StringUtils.toDouble(chargeMonthArrea.getPenalty()) > 0) {
                h.penaltyView.setVisibility(View.VISIBLE);
                StringUtils.setYuanText(h.tvPenalty, chargeMonthArrea.getPenalty());
            } else {
                h.penaltyView.setVisibility(View.GONE);
            }
        } else {
            h.penaltyView.setVisibility(View.GONE);
        }

        // Bills with sub-status "03" cannot be toggled; they show the tvDaiFuhe marker and use the
        // common text colour for the date instead of the title colour.
        if ("03".equals(chargeMonthArrea.getBillSubStatus())) {
            h.arreasChooseView.setClickable(false);
            h.tvDaiFuhe.setVisibility(View.VISIBLE);
            h.tvBillDate.setTextColor(context.getResources().getColor(R.color.tv_color_comm));

        } else {
            h.arreasChooseView.setClickable(true);
            h.tvDaiFuhe.setVisibility(View.GONE);
            h.tvBillDate.setTextColor(context.getResources().getColor(R.color.tv_color_title));
        }
        h.arreasChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill object is the source of truth, and the checkbox is only synced from it
                // after the flip.
                chargeMonthArrea.setChoosed(!chargeMonthArrea.isChoosed());
                h.arreasCheckBox.setChecked(chargeMonthArrea.isChoosed());
                if (!chargeMonthArrea.isChoosed()) {
                    // Deselecting any single bill discards the whole bean's prepayment plan and
                    // this bill's penalty choice and part amount, so they cannot outlive the
                    // bill's selection.
                    chargeBean.setCommonChargePrepay(new CommonChargePrepay());
                    chargeMonthArrea.setChargePenaltyChoosed(false);
                    chargeMonthArrea.setPartAmount("");
                    CommonChargeArreasAdapter.this.setPenaltyStyle(false, vh);
                }


                // The listener is notified on both select and deselect so the displayed total
                // follows each toggle.
                CommonChargeArreasAdapter.this.notifyChooseListener();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setOnClickListener makes a view clickable again, so the locked state for sub-status "03"
        // is reapplied after the listener is attached.
        h.arreasChooseView.setClickable(!"03".equals(chargeMonthArrea.getBillSubStatus()));

        // Each bind also drops any part-payment on the bill, shows the full should-pay amount
        // again and fires the amount listener.
        clearPartAmount(chargeMonthArrea, vh);
    }

    // 清除部分缴费
    public void clearPartAmount(final CommonChargeMonthArrea chargeMonthArrea, ChargeArreasViewHolder vh) {
        // Resets the part amount to an empty string, then redraws the amount from the full
        // should-pay value. A bill that was partly paid shows its whole amount after this call.
        chargeMonthArrea.setPartAmount("");
        StringUtils.setYuanText(vh.arreasAmount, chargeMonthArrea.getShouldPayAmount());
        notifyChooseListener();
    }

    public void notifyChooseListener() {
        // Does nothing until setChooseListener has supplied a listener.
        if (chooseListener != null) {
            chooseListener.onAmountChanged();
        }
    }

    /**
     * Switches the penalty block between its on and off background and recolours both penalty
     * texts to match: red when the penalty is charged, the common colour when it is not.
     */
    public void setPenaltyStyle(boolean chargePenalty, ChargeArreasViewHolder vh) {
        if (chargePenalty) {
            vh.penaltyView.setBackgroundResource(R.drawable.weiyuejin_on);
            vh.tvPenaltyHint.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
            vh.tvPenalty.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
        } else {
            vh.penaltyView.setBackgroundResource(R.drawable.weiyuejin_off);
            vh.tvPenaltyHint.setTextColor(context.getResources().getColor(R.color.tv_color_comm));
            vh.tvPenalty.setTextColor(context.getResources().getColor(R.color.tv_color_comm));
        }
    }


    public void setChooseListener(ArreasChooseFragment.OnAmountChangedListener l) {
        this.chooseListener = l;
    }

    public void setChargeBean(CommonChargeBean bean) {
        this.chargeBean = bean;
    }


    public class ChargeArreasViewHolder extends YWBaseAdapter.BaseViewHolder {
        @BindView(R.id.arreasCheckBox)
        CheckBox arreasCheckBox;
        @BindView(R.id.arreasChooseView)
        View arreasChooseView;
        @BindView(R.id.tvBillDate)
        YWTextView tvBillDate;
        @BindView(R.id.arreasAmount)
        YWTextView arreasAmount;
        @BindView(R.id.penaltyView)
        View penaltyView;
        @BindView(R.id.tvPenalty)
        YWTextView tvPenalty;
        @BindView(R.id.tvEndDate)
        YWTextView tvEndDate;
        @BindView(R.id.endDateView)
        View endDateView;
        @BindView(R.id.tvDaiFuhe)
        View tvDaiFuhe;
        @BindView(R.id.tvPenaltyHint)
        YWTextView tvPenaltyHint;

        /**
         * Adapter position of the bound item, refreshed on every bind.
         */
        int position;

        public ChargeArreasViewHolder(View view) {
            super(view);
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

}
