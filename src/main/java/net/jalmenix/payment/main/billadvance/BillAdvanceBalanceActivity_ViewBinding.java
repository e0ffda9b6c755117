/*
 * Connects BillAdvanceBalanceActivity's annotated fields and click methods to the views under a
 * given root. The constructor looks up each required id, casts it to the field's declared type and
 * stores it in the activity. Four clickable views get debounced listeners that forward to the
 * activity's methods, and those views are kept so unbind can detach them. unbind clears every
 * field and listener, and it works only once.
 */
package net.jalmenix.payment.main.billadvance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BillAdvanceBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BillAdvanceBalanceActivity target;

  /**
   * Only the clickable views are kept, so unbind can remove their listeners.
   */
  private View btnAdvanceView;

  private View btnWithdrawalsView;

  private View btnAdvanceVisView;

  private View btnWithdrawalsVisView;

  public BillAdvanceBalanceActivity_ViewBinding(final BillAdvanceBalanceActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent or the view has the wrong type. The string
    // argument is the description used in that failure message.
    target.tvRMB = Utils.findRequiredViewAsType(source, R.id.tvRMB, "", YWTextView.class);
    target.tvInterestRate = Utils.findRequiredViewAsType(source, R.id.tvInterestRate, "field 'tvInterestRate'", YWTextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tvProfit, "field 'tvProfit'", YWTextView.class);
    target.tvCumulativeProfit = Utils.findRequiredViewAsType(source, R.id.tvCumulativeProfit, "field 'tvCumulativeProfit'", YWTextView.class);
    target.llVis = Utils.findRequiredView(source, R.id.llVis, "");
    target.llProfit = Utils.findRequiredView(source, R.id.llProfit, "field 'llProfit'");
    target.llGraph = Utils.findRequiredView(source, R.id.llGraph, "field 'llGraph'");
    view = Utils.findRequiredView(source, R.id.btn_advance, "field 'btnAdvance' and method 'btnAdvance'");
    target.btnAdvance = Utils.castView(view, R.id.btn_advance, "field 'btnAdvance'", YWButton.class);
    btnAdvanceView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAdvance();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Withdrawals, "field 'btnWithdrawals' and method 'btnWithdrawals'");
    target.btnWithdrawals = Utils.castView(view, R.id.btn_Withdrawals, "field 'btnWithdrawals'", YWButton.class);
    btnWithdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnWithdrawals();
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.salaryList = Utils.findRequiredView(source, R.id.salaryList, "field 'salaryList'");
    target.rlExtractRecord = Utils.findRequiredView(source, R.id.rlExtractRecord, "field 'rlExtractRecord'");
    target.llElecLayout = Utils.findRequiredView(source, R.id.ll_elec_layout, "field 'llElecLayout'");
    target.tvElecAccountName = Utils.findRequiredViewAsType(source, R.id.tv_eLec_account_name, "field 'tvElecAccountName'", YWTextView.class);
    target.llElecTradeRecord = Utils.findRequiredView(source, R.id.ll_elec_trade_record, "field 'llElecTradeRecord'");
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.tv_property_name, "field 'tvPropertyName'", YWTextView.class);
    target.llProperty = Utils.findRequiredViewAsType(source, R.id.ll_property, "field 'llProperty'", LinearLayout.class);
    // The _vis buttons have no field in the activity, only a click method, so just the view is
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_advance_vis, "method 'btnAdvanceVis'");
    btnAdvanceVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAdvanceVis();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Withdrawals_vis, "method 'btnWithdrawalsVis'");
    btnWithdrawalsVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnWithdrawalsVis();
      }
    });
  }

  @Override
  public void unbind() {
    BillAdvanceBalanceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRMB = null;
    target.tvInterestRate = null;
    target.tvProfit = null;
    target.tvCumulativeProfit = null;
    target.llVis = null;
    target.llProfit = null;
    target.llGraph = null;
    target.btnAdvance = null;
    target.btnWithdrawals = null;
    target.mChart = null;
    target.salaryList = null;
    target.rlExtractRecord = null;
    target.llElecLayout = null;
    target.tvElecAccountName = null;
    target.llElecTradeRecord = null;
    target.tvPropertyName = null;
    target.llProperty = null;

    // The listeners capture target, so clearing them stops the views from holding the activity.
    btnAdvanceView.setOnClickListener(null);
    btnAdvanceView = null;
    btnWithdrawalsView.setOnClickListener(null);
    btnWithdrawalsView = null;
    btnAdvanceVisView.setOnClickListener(null);
    btnAdvanceVisView = null;
    btnWithdrawalsVisView.setOnClickListener(null);
    btnWithdrawalsVisView = null;
  }
}
