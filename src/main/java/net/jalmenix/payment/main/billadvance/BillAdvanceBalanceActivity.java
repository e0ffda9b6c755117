/*
 * Shows the balance page for the wallet's current sub-account and the actions allowed on it.
 * initView inflates and binds the layout. setupSubAccount reads the account from WalletManager,
 * fills the balance, shows or hides the panels for each account type and sends the account-auth
 * query. The chart is then set up and a seven-day income query is sent. onRequestSuccess
 * dispatches each response by service code: the spread result fills the calculator popup, the auth
 * result picks which buttons show, and the income list is drawn by loadIncomeChart. subAccount,
 * subAccountType and subAccountNo are set once in setupSubAccount and read by every later handler
 * and click.
 */
package net.jalmenix.payment.main.billadvance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ScreeningPopWindow;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.wallet.WalletManager;
import net.jalmenix.payment.main.wallet.bean.SubAccount;
import net.jalmenix.payment.main.wallet.electric.ElecChargeRecordActivity;
import net.jalmenix.payment.main.wallet.salary.MySalaryActivity;
import net.jalmenix.payment.main.wallet.salary.SalaryRecordActivity;

/**
 * 额度余额： 该页面适用所有账户  subAccountNo有值
 */

public class BillAdvanceBalanceActivity extends BizBaseActivity {

    @BindView(R.id.tvRMB)
    YWTextView tvRMB;
    @BindView(R.id.tvInterestRate)
    YWTextView tvInterestRate;
    @BindView(R.id.tvProfit)
    YWTextView tvProfit;
    @BindView(R.id.tvCumulativeProfit)
    YWTextView tvCumulativeProfit;
    @BindView(R.id.llVis)
    View llVis;
    @BindView(R.id.llProfit)
    View llProfit;
    @BindView(R.id.llGraph)
    View llGraph;
    @BindView(R.id.btn_advance)
    YWButton btnAdvance;
    @BindView(R.id.btn_Withdrawals)
    YWButton btnWithdrawals;
    /**
     * Built on the first calculator tap and reused after that. The CSInterstSpread response writes
     * into it, and that request is only sent from the popup's own submit listener, so the popup
     * exists by the time the response arrives.
     */
    private ScreeningPopWindow calculatorPopWindow;
    /**
     * Filled in setupSubAccount. The click handlers and the auth response parse subAccountType
     * with Integer.parseInt, so they expect a current account whose type is a decimal string.
     */
    private SubAccount subAccount;
    private String subAccountType;

    @BindView(R.id.chart)
    LineChart mChart;

    @BindView(R.id.salaryList)
    View salaryList;
    @BindView(R.id.rlExtractRecord)
    View rlExtractRecord;
    @BindView(R.id.ll_elec_layout)
    View llElecLayout;
    @BindView(R.id.tv_eLec_account_name)
    YWTextView tvElecAccountName;
    @BindView(R.id.ll_elec_trade_record)
    View llElecTradeRecord;

    //物业
    @BindView(R.id.tv_property_name)
    YWTextView tvPropertyName;
    @BindView(R.id.ll_property)
    LinearLayout llProperty;
    /**
     * Sent with the income query in initView. onAdvanceClick refreshes it from subAccount for type
     * 10.
     */
    private String subAccountNo;

    /**
     * finish() only schedules the close, so the tracking call after it still runs.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Installed only for interest-bearing accounts. The popup is anchored to the top bar's right
     * image, which holds the calculator icon.
     */
    private View.OnClickListener calculatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (calculatorPopWindow == null) {
                calculatorPopWindow = new ScreeningPopWindow(BillAdvanceBalanceActivity.this);

                calculatorPopWindow.setCalculatorListener(calculatorSubmitListener);
            }


            MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000007");
            calculatorPopWindow.showPopupWindow(findViewById(R.id.topbar_rightimage));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Sends the popup's amount with the account's branch, type and org numbers. The reply is
     * handled in the CSInterstSpread branch of onRequestSuccess.
     */
    private View.OnClickListener calculatorSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (FormValidator.validateYWEditTexts(BillAdvanceBalanceActivity.this, new YWEditText[]{})) {
                PaymentApi.interestSpread(subAccount.getBranchNo(), subAccountType, subAccount.getOrgNo(), calculatorPopWindow.getCalculatorAmount(), BillAdvanceBalanceActivity.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void initView() {
        // Pans the window instead of resizing it when the soft keyboard opens, so the layout does
        // not reflow.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.bill_advance_balance_layout);
        // Binding must come before setupSubAccount, which writes into the bound views.
        ButterKnife.bind(this);
        // setupSubAccount runs first because setupTitle reads subAccountType and the income query
        // below reads subAccountNo.
        setupSubAccount();
        setupTitle();
        setupChart();
        // The range runs from six days ago through today, seven days inclusive. The reply goes to
        // the CSQueryIncomeInfo branch.
        String startDate = DateUtils.getDateDaysAgo(6);
        String endDate = DateUtils.getDateDaysAgo(0);
        PaymentApi.queryIncomeInfo(subAccountNo, subAccountType, startDate, endDate, "1", this);
    }

    private void setupTitle() {
        getTopBar().setLeftImageListener(backClickListener);
        // The title is the dictionary name for this account type.
        getTopBar().setTitle(DictInfo.getInstance().getName("subAccountType", subAccountType));
    }

    private void setupSubAccount() {
        subAccount = WalletManager.getInstance().getCurrentAccount();
        // With no current account, all view filling and the auth query are skipped.
        if (!StringUtils.isEmpty2(subAccount)) {
            subAccountType = subAccount.getSubAccountType();
            subAccountNo = subAccount.getSubAccountNo();
            String blance = subAccount.getBlance();
            tvRMB.setText(blance);
            StringUtils.formatMoneyOrange(tvRMB);

            // The interest panels show only when interestFlag is "1" and the origin rate is valid.
            // The income response repeats this test, so the graph stays hidden for other accounts
            // even if data arrives.
            if ("1".equals(subAccount.getInterestFlag()) && !StringUtils.isInvalidText(subAccount.getOriginRate())) {
                llGraph.setVisibility(View.VISIBLE);
                llProfit.setVisibility(View.VISIBLE);
                tvInterestRate.setText(subAccount.getRate());
                tvProfit.setText(StringUtils.formatSignedAmount(subAccount.getLastIncome()));
                tvCumulativeProfit.setText(StringUtils.formatSignedAmount(subAccount.getInterestAmount()));
                getTopBar().setRightImage(R.drawable.calculator);
                getTopBar().setRightImageListener(calculatorClickListener);
            } else {
                llGraph.setVisibility(View.GONE);
                llProfit.setVisibility(View.GONE);
            }

            // Type 8 gets the salary rows. Types 10 and 12 get the trade-record row. Every other
            // type gets the account name and, if an org name exists, the property row.
            if (Integer.parseInt(subAccountType) == 8) {
                salaryList.setVisibility(View.VISIBLE);
                salaryList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSelf(), MySalaryActivity.class);
                        // The account is passed to the next screen as an extra.
                        intent.putExtra(ClassNameConstants.subAccountClassName, subAccount);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                rlExtractRecord.setVisibility(View.VISIBLE);
                rlExtractRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSelf(), SalaryRecordActivity.class);
                        intent.putExtra(ClassNameConstants.subAccountClassName, subAccount);
                        startActivity(intent);

                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000033");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else if (Integer.parseInt(subAccountType) == 10) {//电费账户
                llElecLayout.setVisibility(View.VISIBLE);
                llElecTradeRecord.setVisibility(View.VISIBLE);
                tvElecAccountName.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));

                llElecTradeRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillAdvanceBalanceActivity.this, ElecChargeRecordActivity.class);
                        intent.putExtra(ClassNameConstants.subAccountClassName, subAccount);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                btnAdvance.setText("");
            } else if (Integer.parseInt(subAccountType) == 12) {
                llElecLayout.setVisibility(View.VISIBLE);
                llElecTradeRecord.setVisibility(View.VISIBLE);
                tvElecAccountName.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));

                llElecTradeRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillAdvanceBalanceActivity.this, ElecChargeRecordActivity.class);
                        intent.putExtra(ClassNameConstants.subAccountClassName, subAccount);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The auth response arrives later and can make this button visible again when its
                // flag is 1 or 3.
                btnAdvance.setVisibility(View.GONE);
            } else {
                llElecLayout.setVisibility(View.VISIBLE);
                tvElecAccountName.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));

                if (!StringUtils.isEmpty2(subAccount.getOrgName())) {
                    llProperty.setVisibility(View.VISIBLE);
                    tvPropertyName.setText(subAccount.getOrgName());
                } else {
                    llProperty.setVisibility(View.GONE);
                }
            }

            // The response to this query drives the visibility of the advance, withdraw and llVis
            // views. It runs after the type branches above, so it can override them.
            PaymentApi.queryAccountAuth(subAccount.getOrgNo(), this);
        }
    }

    /**
     * Touch, drag and scaling are turned off and the right axis is hidden. The empty no-data text
     * keeps the chart blank until loadIncomeChart supplies data.
     */
    private void setupChart() {
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);
        mChart.setMaxVisibleValueCount(8);
        mChart.setNoDataText("");
        mChart.setShadeStyle(1);

        mChart.a(7).setColor(getResources().getColor(R.color.tv_color_comm));

        XAxis xAxis = mChart.getXAxis();
        xAxis.a(6f);
        xAxis.a(Color.parseColor("#666666"));
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.c(true);

        // The label at index 0 is always blank. loadIncomeChart puts an empty padding label there,
        // so the first slot never shows text.
        xAxis.a(new com.github.mikephil.charting.c.g() {
            @Override
            public String a(String value, int index, com.github.mikephil.charting.g.g viewPortHandler) {
                if (index == 0) {
                    return "";
                } else {
                    return value;
                }
            }
        });

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.a(5, true);
        yAxis.a(true);

        yAxis.a(9f);
        // Y labels are rendered by formatting the float's string form to two decimals.
        yAxis.a(new com.github.mikephil.charting.c.h() {
            @Override
            public String a(float value, YAxis yAxis) {
                return "" + StringUtils.formatTwoDecimals(String.valueOf(value));
            }
        });
        yAxis.a(Color.parseColor("#666666"));

        YAxis yRight = mChart.getAxisRight();
        yRight.b(false);

        mChart.getLegend().b(true);

        Legend l = mChart.getLegend();
        l.a(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.a(Legend.LegendForm.CIRCLE);
        l.c(0f);
        l.b(0f);
        l.a(Color.parseColor("#666666"));


        mChart.invalidate();
    }

    /**
     * Builds count+1 labels and count entries, both in reverse of the list order. For items
     * [a,b,c], xValues ends as ["", c, b, a]. The entries are (c,1), (b,2), (a,3), so item i sits
     * at x-index count-i, which matches its label. A list of one item gives labels ["", a] and one
     * entry at index 1.
     */
    private void loadIncomeChart(List<Map<String, String>> incomeList) {
        ArrayList<String> xValues = new ArrayList<String>();

        int count = incomeList.size();

        for (int i = 0; i < count + 1; i++) {
            if (i < count) {
                // Dates that fail formatting become empty labels, which keeps the label and entry
                // indexes aligned.
                String date = DateUtils.formatMonthDay(incomeList.get(i).get("incomeDay"));
                if (StringUtils.isInvalidText(date)) {
                    date = "";
                }
                // Prepending reverses the order. The final pass, where i equals count, prepends
                // the blank slot at index 0.
                xValues.add(0, date);
            } else {
                xValues.add(0, "");
            }
        }


        ArrayList<Entry> yValues = new ArrayList<>();
        float maxAmount = 0;
        for (int i = 0; i < count; i++) {
            // maxAmount starts at 0, so negative amounts never lower it.
            float value = StringUtils.toFloat(incomeList.get(i).get("incomeAmount"));
            maxAmount = value > maxAmount ? value : maxAmount;
            yValues.add(0, new Entry(value, count - i));
        }

        YAxis yAxis = mChart.getAxisLeft();
        // The value passed to the left axis is 0.04 when the largest amount is at most 0.04, and
        // 1.2 times the largest otherwise. For example, a largest amount of 0.5 gives 0.6, and
        // 0.03 gives 0.04.
        if (maxAmount <= 0.04) {
            yAxis.b(0.04f);
        } else {
            yAxis.b(maxAmount * 1.2f);
        }


        com.github.mikephil.charting.data.l set = new com.github.mikephil.charting.data.l(yValues, "");
        set.c(4f);
        set.b(6f);
        set.a(9f);
        set.g(65);
        set.f(Color.BLACK);
        set.b(true);
        set.a(true);
        set.e(Color.parseColor("#FF6347"));

        com.github.mikephil.charting.data.k data = new com.github.mikephil.charting.data.k(xValues, set);

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * This button and btn_advance_vis share the same handler.
     */
    @OnClick(R.id.btn_advance)
    public void btnAdvance() {
        onAdvanceClick();
    }

    @OnClick(R.id.btn_advance_vis)
    public void btnAdvanceVis() {
        onAdvanceClick();
    }

    /**
     * Type 10 opens the recharge flow with the current balance and goes to MainActivity when it
     * finishes. Every other type needs a pay address first: the default one if set, otherwise the
     * one the user picks. The analytics events for types 2 to 7 are logged right after the flow
     * starts, without waiting for it to finish. Other types log nothing.
     */
    private void onAdvanceClick() {
        if (Integer.parseInt(subAccountType) == 10) {//电费账户
            subAccountNo = subAccount.getSubAccountNo();

            openElecRecharge(subAccount.getBlance(), new RechargeCallback() {
                @Override
                public void onRechargeFinished() {
                    startActivity(new Intent(BillAdvanceBalanceActivity.this, MainActivity.class));
                }
            });
        } else {  //除了电费账户，才选择地址
            // The address chooser is only shown when there is no default pay address. The chosen
            // address then goes to openPayCenter.
            if (StringUtils.isEmpty2(UserInfo.getInstance().getDefaultPayAddress())) {
                chooseAddress(null, new AddressCallback() {
                    @Override
                    public void onAddressSelected(PayAddressModule addr) {
                        openPayCenter(addr);
                    }
                });
            } else {
                openPayCenter(UserInfo.getInstance().getDefaultPayAddress());
            }
        }

        switch (Integer.parseInt(subAccountType)) {
            case 2:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000024");
                break;
            case 3:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000025");
                break;
            case 4:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000026");
                break;
            case 5:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000027");
                break;
            case 6:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000028");
                break;
            case 7:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000029");
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.btn_Withdrawals)
    public void btnWithdrawals() {
        onWithdrawalsClick();
    }

    /**
     * This button and btn_Withdrawals share the same handler.
     */
    @OnClick(R.id.btn_Withdrawals_vis)
    public void btnWithdrawalsVis() {
        onWithdrawalsClick();
    }


    /**
     * Passes the account to the withdraw screen in a bundle and then logs the event for types 2 to
     * 8.
     */
    private void onWithdrawalsClick() {
        Intent withdrawalsIntent = new Intent(BillAdvanceBalanceActivity.this, AdvanceWithdrawalsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ClassNameConstants.subAccountClassName, subAccount);
        withdrawalsIntent.putExtras(bundle);
        startActivity(withdrawalsIntent);


        switch (Integer.parseInt(subAccountType)) {
            case 8:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000018");
                break;
            case 2:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000017");
                break;
            case 3:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000019");
                break;
            case 4:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000020");
                break;
            case 5:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000021");
                break;
            case 6:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000022");
                break;
            case 7:
                MobclickAgent.onEvent(getSelf(), "Wallet_00000023");
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        Map<String, Object> body = response.getResponseBody();


        if ("CSInterstSpread".equals(request.getServiceCode())) {
            String totalRate = getValueFromMap(body, "totalRate");
            String bankRates = getValueFromMap(body, "bankRates");

            // calculatorPopWindow is non-null here, because only its submit listener sends this
            // request.
            calculatorPopWindow.setRate(totalRate, bankRates);
        }
        // 查看授权信息
        else if ("CSQueryAccountAuth".equals(request.getServiceCode())) {
            // The list is cast unchecked from the response body.
            List<Map<String, String>> queryList = (List<Map<String, String>>) body.get("authList");

            // 查看授权信息
            if (WalletManager.computeAuthFlags(queryList, subAccountType) == 0) {
                llVis.setVisibility(View.GONE);
                btnAdvance.setVisibility(View.GONE);
                btnWithdrawals.setVisibility(View.GONE);
            }
            else if (WalletManager.computeAuthFlags(queryList, subAccountType) == 1) {
                btnAdvance.setVisibility(View.VISIBLE);
                llVis.setVisibility(View.GONE);
                btnWithdrawals.setVisibility(View.GONE);
            }
            else if (WalletManager.computeAuthFlags(queryList, subAccountType) == 2) {
                btnAdvance.setVisibility(View.GONE);
                llVis.setVisibility(View.GONE);
                if (StringUtils.toDouble(subAccount.getBlance()) <= 0.0) {
                    btnWithdrawals.setVisibility(View.GONE);
                } else {
                    btnWithdrawals.setVisibility(View.VISIBLE);
                }
            }
            else if (WalletManager.computeAuthFlags(queryList, subAccountType) == 3) {
                // 账户余额 <= 0
                if (StringUtils.toDouble(subAccount.getBlance()) <= 0.0) {
                    llVis.setVisibility(View.GONE);
                    btnAdvance.setVisibility(View.VISIBLE);
                    btnWithdrawals.setVisibility(View.GONE);
                }
                // 账户余额大于0
                else {
                    llVis.setVisibility(View.VISIBLE);
                    btnAdvance.setVisibility(View.GONE);
                    btnWithdrawals.setVisibility(View.GONE);
                }
            }

            // Type 8 overrides the flag result: llVis and advance are always hidden. With flag 3
            // and a positive balance, withdraw is shown; otherwise it keeps the state set above.
            // For example, flag 3 with a balance of 100 shows withdraw only, while flag 1 leaves
            // all three hidden.
            String accountType = subAccount.getSubAccountType();
            if (Integer.parseInt(accountType) == 8) {
                llVis.setVisibility(View.GONE);
                btnAdvance.setVisibility(View.GONE);

                if (WalletManager.computeAuthFlags(queryList, accountType) == 3) {
                    if (StringUtils.toDouble(subAccount.getBlance()) > 0) {
                        btnWithdrawals.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if ("CSQueryIncomeInfo".equals(request.getServiceCode())) {

            // The graph shows only for interest-bearing accounts with a non-empty list. Otherwise
            // it is hidden, even if setupSubAccount had shown it.
            List<Map<String, String>> incomeList = (List<Map<String, String>>) body.get("incomeList");
            if ("1".equals(subAccount.getInterestFlag()) && !StringUtils.isInvalidText(subAccount.getOriginRate())) {
                if (!StringUtils.isEmpty2(incomeList)) {
                    loadIncomeChart(incomeList);
                    llGraph.setVisibility(View.VISIBLE);
                } else {
                    llGraph.setVisibility(View.GONE);
                }
            } else {
                llGraph.setVisibility(View.GONE);
            }
        }
    }
}
