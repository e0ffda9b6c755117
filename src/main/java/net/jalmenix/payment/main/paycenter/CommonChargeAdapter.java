/*
 * Builds the rows of a charge list: each CommonChargeBean becomes a row with an arrears checkbox,
 * an amount total, an expandable detail area and, when prepay is supported, either a top-up amount
 * button or a cycle-count picker. bindChargeItem fills a ChargeViewHolder from the bean and
 * attaches listeners that change the bean, redraw the affected views and call
 * changeListener.refresh() so the owner can recompute totals. refreshPrepayDiscount is shared by
 * binding and by the listeners and writes the chosen discount back into the bean. expandedStates
 * is a per-row list kept in step with dataList by the constructor and changeData, and read by
 * binding and by the shared itemClickListener.
 */
package net.jalmenix.payment.main.paycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.bean.DiscountBean;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.DiscountUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.SelectNumView;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.dialog.AmountInputDialog;

public class CommonChargeAdapter extends YWBaseAdapter {

    /**
     * One entry per data row, indexed by position; if it is shorter than dataList, bindItemView
     * fails on get(position).
     */
    ArrayList<Boolean> expandedStates;  // 展开和收缩的状态
    /**
     * Optional owner callback; every use is null-checked, so rows still work without it.
     */
    ChargeCallback changeListener;
    /**
     * Passed unchanged into DiscountUtils.getBestDiscount; stays null until setResponseData is
     * called.
     */
    private YWResponseData responseData;

    @Override
    public void bindItemView(int position, BaseViewHolder holder, Object object) {
        bindChargeItem(position, holder, (CommonChargeBean) object);
    }

    @Override
    public BaseViewHolder createViewHolder(View convertView) {
        return createChargeViewHolder(convertView);
    }

    public CommonChargeAdapter(Context context, List dataList) {
        super(context, dataList);
        // States are built after super stores the list, so a new adapter starts with every row
        // expanded.
        initExpandedStates(dataList);
    }

    /**
     * Replaces the list rather than resizing it, so earlier collapse choices are lost; when
     * StringUtils.isEmpty2 reports the list empty, no entries are added.
     */
    public void initExpandedStates(List<CommonChargeBean> dataList) {
        expandedStates = new ArrayList<>();
        if (!StringUtils.isEmpty2(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                expandedStates.add(true);
            }
        }
    }

    @Override
    public void changeData(List dataList) {
        super.changeData(dataList);
        // Reset after every data change so the state list length matches the new rows; e.g. 5 rows
        // give 5 true entries.
        initExpandedStates(dataList);
    }

    @Override
    public View createItemView(Context c, int position) {
        return LayoutInflater.from(c).inflate(R.layout.charge_center_item_layout, null);
    }

    public ChargeViewHolder createChargeViewHolder(View convertView) {
        return new ChargeViewHolder(convertView);
    }

    /**
     * Binds one row: amounts and check state first, then the arrears branch, then the prepay
     * branch, then expansion, then the prepay button and cycle picker listeners. Later steps can
     * override visibility set by earlier ones.
     */
    public void bindChargeItem(final int position, BaseViewHolder holder, final CommonChargeBean bean) {

        final ChargeViewHolder holder2 = (ChargeViewHolder) holder;
        // Stored so listeners created below can tell whether this holder still shows the row they
        // were made for.
        holder2.setPosition(position);
        String isArreas = bean.getIsArreas();
        StringUtils.setYuanText(holder2.arreasAmount, bean.getBillAmount(false));
        StringUtils.setYuanText(holder2.tvItemChargeAmount, bean.getChargeAmount(true));

        // The row's checked state is always recomputed from its bills; it is checked unless every
        // bill is unchosen.
        bean.setChoosed(!bean.isAllBillUnChoosed());
        holder2.arreasCheckBox.setChecked(bean.isChoosed());

        // Per the existing comment, "0" marks a row with arrears; only such rows can be toggled.
        if ("0".equals(isArreas)) { // 有欠费
            holder2.rightIndivateIcon.setVisibility(View.VISIBLE);
            holder2.arreasCheckBox.setVisibility(View.VISIBLE);

            holder2.gropChooseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.isChooseEnable()) {// 不可选中
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Both this line and the next read the state before toggling, so checkbox and
                    // bean receive the same new value.
                    holder2.arreasCheckBox.setChecked(!bean.isChoosed());
                    bean.setSelfAndChildChoosed(!bean.isChoosed());
                    // Deselecting a row also clears its prepay input: the top-up amount for charge
                    // way "04", the cycle count otherwise.
                    if (!bean.isChoosed()) {
                        if ("04".equals(bean.getChargeWay())) {
                            holder2.btnPrepayAmount.setText("\u8bf7\u8f93\u5165\u9884\u7f34\u91d1\u989d");
                            bean.setPrepayAmountFromEdit("");
                        } else {
                            holder2.selectNumView.setNumber(0);
                        }
                    }
                    refreshPrepayDiscount(holder2, bean, bean.getPrepayCycle());
                    StringUtils.setYuanText(holder2.arreasAmount, bean.getBillAmount(false));
                    setPrepayButtonState(holder2.btnPrepayAmount, bean.isAllBillChoosed());
                    holder2.selectNumView.setSeletedEnabled(bean.isAllBillChoosed());
                    if (changeListener != null) {
                        changeListener.refresh();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Hidden here but shown again below for non-"04" prepay rows, which bind later.
            holder2.balanceCycleView.setVisibility(View.GONE);

            // -------------- 有欠费账单 --------------
            holder2.arreasView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean at click time through the holder's current position, not the
                    // bean captured at bind time.
                    CommonChargeBean bean = (CommonChargeBean) CommonChargeAdapter.this.dataList.get(holder2.getPosition());
                    if ("0".equals(bean.getIsArreas())) {
                        ArreasChooseFragment fragment = new ArreasChooseFragment();
                        fragment.setChargeBean(bean);
                        fragment.setMonthAreas(bean.getArreaList());
                        String title = DictInfo.getInstance().getChargeName(bean.getChargeNo());
                        ((BizBaseActivity) context).showFragment(fragment, title);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder2.rightIndivateIcon.setVisibility(View.GONE);
            holder2.arreasCheckBox.setVisibility(View.GONE);
            // Dropped so a recycled row without arrears keeps no toggle listener; arreasView's
            // listener may remain but re-checks the arrears flag.
            holder2.gropChooseItem.setOnClickListener(null);
        }

        String chargeName = DictInfo.getInstance().getChargeName(bean.getChargeNo());
        holder2.chargeName.setText(chargeName);

        // 是否预缴账单
        if ("1".equals(bean.getIsSupport())) { // 预缴
            holder2.prepayView.setVisibility(View.VISIBLE);

            if ("04".equals(bean.getChargeWay())) {
                // 预付费，充值账户
                holder2.prepayAccountView.setVisibility(View.VISIBLE);
                holder2.prepayCycleView.setVisibility(View.GONE);
                holder2.balanceCycleView.setVisibility(View.GONE);

                // A typed amount is shown only while every bill is chosen; otherwise the stored
                // edited amount is cleared.
                if (bean.isAllBillChoosed()) {
                    if (StringUtils.toDouble(bean.getPrepayAmount()) > 0) {
                        StringUtils.setMoneyText(holder2.btnPrepayAmount, bean.getPrepayAmount());
                    } else {
                        holder2.btnPrepayAmount.setText("\u8bf7\u8f93\u5165\u9884\u7f34\u91d1\u989d");
                    }
                } else {
                    bean.setPrepayAmountFromEdit("");
                }
                StringUtils.setYuanText(holder2.tvBanlance, bean.getBalance());
                setPrepayButtonState(holder2.btnPrepayAmount, bean.isAllBillChoosed());
            } else {
                // 账单预缴
                holder2.prepayCycleView.setVisibility(View.VISIBLE);
                holder2.prepayAccountView.setVisibility(View.GONE);
                // 当前余额
                holder2.balanceCycleView.setVisibility(View.VISIBLE);
                StringUtils.setYuanText(holder2.tvBalanceCycle, bean.getBalance());
                holder2.selectNumView.setNumber(bean.getPrepayCycle());
                // The picker can change only while all bills are chosen, matching the top-up
                // button rule.
                holder2.selectNumView.setSeletedEnabled(bean.isAllBillChoosed());
                refreshPrepayDiscount(holder2, bean, bean.getPrepayCycle());

                // Overrides the visibility refreshPrepayDiscount just set: with bills not all
                // chosen the info stays hidden even for a positive cycle count.
                if (bean.isAllBillChoosed()) {
                    if(bean.getPrepayCycle() <= 0) {
                        holder2.cyclePrepayInfoView.setVisibility(View.GONE);
                    }else {
                        holder2.cyclePrepayInfoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder2.cyclePrepayInfoView.setVisibility(View.GONE);
                }

            }
        } else {
            holder2.prepayView.setVisibility(View.GONE);
            holder2.balanceCycleView.setVisibility(View.GONE);
        }

        // The tag lets the single shared itemClickListener find this row's holder and position.
        holder2.itemGroupRight.setTag(holder2);
        holder2.itemGroupRight.setOnClickListener(itemClickListener);
        // Restores the row's saved expansion, so a recycled view does not keep the previous row's
        // state.
        if (expandedStates.get(position)) {
            holder2.bottomChildView.setVisibility(View.VISIBLE);
            holder2.invideteImg.setBackgroundResource(R.drawable.dropup);
        } else {
            holder2.bottomChildView.setVisibility(View.GONE);
            holder2.invideteImg.setBackgroundResource(R.drawable.dropdown);
        }

        // 点击充值金额
        holder2.btnPrepayAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position must still match the holder's position; otherwise only
                // tracking runs.
                if (position == holder2.getPosition()) {
                    final CommonChargeBean current = (CommonChargeBean) dataList.get(holder2.getPosition());
                    AmountInputDialog dialog = new AmountInputDialog(context);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setListener(new AmountInputDialog.OnInputConfirmListener() {
                        @Override
                        public void onConfirm(String amount) {
                            // An invalid entry resets the button text, yet the raw amount is still
                            // stored on the bean.
                            if (StringUtils.isInvalidText(amount)) {
                                holder2.btnPrepayAmount.setText("\u8bf7\u8f93\u5165\u9884\u7f34\u91d1\u989d");
                            } else {
                                StringUtils.setMoneyText(holder2.btnPrepayAmount, amount);
                            }
                            current.setPrepayAmountFromEdit(amount);
                            // The row total is redrawn from the bean right away, before the owner
                            // is told to refresh.
                            StringUtils.setYuanText(holder2.tvItemChargeAmount, current.getChargeAmount(true));
                            if (changeListener != null) {
                                changeListener.refresh();
                            }
                        }
                    });
                    dialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 充值月数
        holder2.selectNumView.setOnNumChangeListener(new SelectNumView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int selectNumber) {
                LogUtil.debug("http", "holder.getTag() = " + holder2.getPosition() + "  position = " + position);
                // Cycle-count changes are ignored for charge way "04" rows, which use the amount
                // button instead.
                if (position == holder2.getPosition() && !"04".equals(((CommonChargeBean) dataList.get(holder2.getPosition())).getChargeWay())) {
                    // Picking at least one cycle checks the row; going back to 0 does not uncheck
                    // it.
                    if (selectNumber > 0) {
                        if(!bean.isChoosed()) {
                            bean.setChoosed(true);
                            holder2.arreasCheckBox.setChecked(bean.isChoosed());
                        }
                    }
                    refreshPrepayDiscount(holder2, bean, selectNumber);
                    if (changeListener != null) {
                        changeListener.refresh();
                    }
                }
            }
        });
    }

    /**
     * Disabling also restores the fixed button text, so a stale amount is never shown on a locked
     * button.
     */
    public void setPrepayButtonState(YWButton btn, boolean canEdit) {
        btn.setEnabled(canEdit);
        if (canEdit) {
            btn.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
        } else {
            btn.setTextColor(context.getResources().getColor(R.color.tv_color_hint));
            btn.setText("\u8bf7\u8f93\u5165\u9884\u7f34\u91d1\u989d");
        }
    }

    /**
     * Computes the best discount for selectNumber cycles and refreshes the row's prepay views.
     * With 0 cycles an empty DiscountBean is stored, replacing any earlier discount; with, say, 3
     * cycles, getBestDiscount receives 3, the monthly amount and the amount
     * setPrepayAmountFromCycle(3) returns.
     */
    public void refreshPrepayDiscount(ChargeViewHolder holder, CommonChargeBean bean, int selectNumber) {
        // 计算折扣。
        DiscountBean discountBean = new DiscountBean();
        if (selectNumber > 0) {
            discountBean = DiscountUtils.getBestDiscount(selectNumber, StringUtils.toDouble(bean.getMonPayAmount()),
                    StringUtils.toDouble(bean.setPrepayAmountFromCycle(selectNumber)), bean.getChargeNo(), responseData);
        }
        // Written even when empty, so lowering the count to 0 also drops the previous discount.
        bean.getCommonChargePrepay().setDiscountBean(discountBean);
        if (discountBean.isAdvancedShip()) {
            holder.preDiscountView.setVisibility(View.VISIBLE);
            holder.tvDiscountInfo.setText(discountBean.getShippingDes());
            // Kept on the bean with two decimals for later use.
            bean.getCommonChargePrepay().setAdvanceAmount(StringUtils.formatTwoDecimals(discountBean.getAdvanceAmount()));
        } else {
            holder.preDiscountView.setVisibility(View.GONE);
        }

        // Called again for every count, including 0, so the bean's prepay amount always matches
        // the current selection.
        StringUtils.setYuanText(holder.preChargeAmount, bean.setPrepayAmountFromCycle(selectNumber));
        holder.tvToMonth.setText(DateUtils.formatYearMonthDay(bean.getToMonth()));
        // Redrawn last because the total depends on the prepay amount and discount set above.
        StringUtils.setYuanText(holder.tvItemChargeAmount, bean.getChargeAmount(true));

        if(selectNumber <= 0) {
            holder.cyclePrepayInfoView.setVisibility(View.GONE);
        }else {
            holder.cyclePrepayInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener shared by all rows; it flips the row's saved expansion and the matching icon,
     * so later binds show the same state.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChargeViewHolder holder = (ChargeViewHolder) v.getTag();
            int position = holder.getPosition();
            if (expandedStates.get(position)) {
                expandedStates.set(position, false);
                holder.bottomChildView.setVisibility(View.GONE);
                holder.invideteImg.setBackgroundResource(R.drawable.dropdown);
            } else {
                expandedStates.set(position, true);
                holder.bottomChildView.setVisibility(View.VISIBLE);
                holder.invideteImg.setBackgroundResource(R.drawable.dropup);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public class ChargeViewHolder extends YWBaseAdapter.BaseViewHolder {

        @BindView(R.id.gropChooseItem)
        View gropChooseItem;
        @BindView(R.id.arreasCheckBox)
        CheckBox arreasCheckBox;
        @BindView(R.id.chargeName)
        YWTextView chargeName;
        @BindView(R.id.itemGroupRight)
        View itemGroupRight;                // 点击此按钮
        @BindView(R.id.tvItemChargeAmount)
        YWTextView tvItemChargeAmount;
        @BindView(R.id.invideteImg)
        YWTextView invideteImg;             // 展开
        @BindView(R.id.bottomChildView)
        View bottomChildView;

        // -------------- 欠费账单 --------------
        @BindView(R.id.arreasView)
        View arreasView;                    // 欠费-欠费账单
        @BindView(R.id.arreasAmount)
        YWTextView arreasAmount;            // 欠费金额

        // -------------- 预交费 --------------
        @BindView(R.id.preChargeAmount)
        YWTextView preChargeAmount;         // 当前选中交费

        @BindView(R.id.preDiscountView)
        View preDiscountView;
        @BindView(R.id.tvDiscountInfo)
        YWTextView tvDiscountInfo;

        @BindView(R.id.selectNumView)
        SelectNumView selectNumView;
        @BindView(R.id.tvToMonth)
        YWTextView tvToMonth;
        @BindView(R.id.prepayInfoView)
        View cyclePrepayInfoView;           // 账单预缴信息

        @BindView(R.id.prepayAccountView)
        View prepayAccountView;             // 充值预缴
        @BindView(R.id.prepayCycleView)
        View prepayCycleView;               // 账单预缴
        @BindView(R.id.tvBanlance)
        YWTextView tvBanlance;              // 账户当前余额
        @BindView(R.id.btnPrepayAmount)
        YWButton btnPrepayAmount;
        @BindView(R.id.rightIndivateIcon)
        View rightIndivateIcon;

        @BindView(R.id.balanceCycleView)
        View balanceCycleView;              // 余额查看
        @BindView(R.id.tvBalanceCycle)
        YWTextView tvBalanceCycle;          // 余额

        @BindView(R.id.prepayView)
        View prepayView;

        /**
         * Index of the row this holder was last bound to; listeners compare against it to ignore
         * stale rows.
         */
        int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public ChargeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The callback is called after a row's choice, amount or cycle count changes.
     */
    public void setChangeListener(ChargeCallback changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Should be set before rows bind, since each discount calculation passes it on.
     */
    public void setResponseData(YWResponseData responseData) {
        this.responseData = responseData;
    }
}
