/*
 * Fragment that lists billing months for the stored address and keeps the confirm button's total
 * in step with what the user picks. The host must call setMonthAreas and setChargeBean before the
 * views are built, because initViews hands both to the adapter and the amount listener reads them
 * on each change. Confirming only finishes the host activity.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseFragment;

public class ArreasChooseFragment extends BizBaseFragment {

    @BindView(R.id.listView)
    ListView chargeListView;

    @BindView(R.id.btnConfirm)
    YWButton btnConfirm;

    List<CommonChargeMonthArrea> monthAreas;

    CommonChargeBean chargeBean;

    @Override
    public int getLayoutId() {
        // Pan mode is set on the host window here, as a side effect of asking for the layout id,
        // before the layout is inflated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.arreas_choose_charge_layout;
    }

    @Override
    public void initViews(View parent) {
        // The address comes from the shared ChargeDataManager singleton, not from the setters, so
        // it must already be stored there or a null address fails on the next lines.
        PayAddressModule payAddress = ChargeDataManager.getInstance().getAddress();
        YWTextView tv_address = parent.findViewById(R.id.tv_address);
        tv_address.setText(payAddress.getAddressInfo());
        YWTextView tv_plot = parent.findViewById(R.id.tv_plot);
        tv_plot.setText(payAddress.getHouseInfo());

        CommonChargeArreasAdapter adapter = new CommonChargeArreasAdapter(getActivity(), monthAreas);
        adapter.setChargeBean(chargeBean);
        adapter.setChooseListener(new OnAmountChangedListener() {
            @Override
            public void onAmountChanged() {
                // The total is recomputed from the whole monthAreas list on every change rather
                // than adjusted step by step, so the label stays right whichever rows change.
                String amountString = "¥ " + chargeBean.getBillAmountTemp(monthAreas, true);
                btnConfirm.setText("合计:" + amountString + " 选好了");
            }
        });
        chargeListView.setAdapter(adapter);
    }

    @OnClick(R.id.btnConfirm)
    public void doConfirm() {
        getActivity().finish();
    }

    public void setMonthAreas(List<CommonChargeMonthArrea> monthAreas) {
        this.monthAreas = monthAreas;
    }

    public void setChargeBean(CommonChargeBean chargeBean) {
        this.chargeBean = chargeBean;
    }

    public interface OnAmountChangedListener {
        public void onAmountChanged();
    }
}
