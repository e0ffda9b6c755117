/*
 * Shows a sub-account's salary payments as a list and opens the details of a tapped entry.
 * initView reads the SubAccount passed in the intent and asks PaymentApi for wage details, passing
 * itself as the callback. onRequestSuccess then either fills the list or shows the empty state.
 * The same SubAccount is later forwarded to the withdrawal screen, and each entry's map is handed
 * to SalaryDetialFragment.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.billadvance.AdvanceWithdrawalsActivity;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

public class MySalaryActivity extends BizBaseActivity {

    @BindView(R.id.mySalaryList)
    ListView mySalaryList;

    @BindView(R.id.btnTake)
    YWButton btnTake;

    /**
     * Set in initView from the intent extra and reused by btnTake. The extra is required, because
     * its org number is read immediately.
     */
    private SubAccount subAccount;

    @Override
    protected void initView() {
        setContentView(R.layout.my_salary_layout);
        setupTitleBar();

        subAccount = (SubAccount) getIntent().getSerializableExtra(ClassNameConstants.subAccountClassName);
        // Results come back through onRequestSuccess, which only acts on the WRSQueryWageDetail
        // service code.
        PaymentApi.queryWageDetail(subAccount.getOrgNo(), this);
    }

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("我的工资");
    }

    /**
     * ButterKnife routes button clicks here through MySalaryActivity_ViewBinding. The sub-account
     * is passed on under the same extra key this activity read it from.
     */
    @OnClick(R.id.btnTake)
    public void btnTake() {
        Intent intent = new Intent(MySalaryActivity.this, AdvanceWithdrawalsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ClassNameConstants.subAccountClassName, subAccount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        // The base class handles the response first. The branch below runs only for the
        // wage-detail service code, so other requests stop here.
        super.onRequestSuccess(apiRequest, responseData);

        if ("WRSQueryWageDetail".equals(apiRequest.getServiceCode())) {
            // Kept final so the click listener can fetch the tapped entry by position from the
            // same list the adapter shows.
            final List salaryList = (List) responseData.getResponseBody().get("salaryList");
            // An empty result hides the list and shows the base class's empty view with a
            // no-records hint.
            if (StringUtils.isEmpty2(salaryList)) {
                mySalaryList.setVisibility(View.GONE);

                setEmptyVisibility(View.VISIBLE);
                setHintText("暂无工资发放记录");
            } else {
                mySalaryList.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
                mySalaryList.setAdapter(new MySalaryListAdapter(getSelf(), salaryList));
                mySalaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SalaryDetialFragment fragment = new SalaryDetialFragment();
                        // The position indexes salaryList directly, so it lines up with the
                        // adapter's rows only because both use this one list. The fragment reads
                        // the map when it builds its views.
                        fragment.setSalaryData((Map) salaryList.get(position));
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000008");
                        showFragment(fragment, "我的工资");
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
            }
        }
    }



    /**
     * Row adapter for the salary list. bindSalaryItem casts the holder back to ViewHolder, so
     * createViewHolder must keep returning that type.
     */
    public class MySalaryListAdapter extends YWBaseAdapter {

        public MySalaryListAdapter(Context context, List<Map<String, Object>> items) {
            super(context, items);
        }

        @Override
        public View createItemView(Context context, int position) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.my_salary_item_layout, null);
            return convertView;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object item) {
            bindSalaryItem(position, holder, (Map<String, Object>) item);
        }

        public void bindSalaryItem(int position, BaseViewHolder holder1, Map<String, Object> item) {
            ViewHolder holder = (ViewHolder) holder1;
            // The raw amount is set first, and then formatMoneyPlain is applied to the view that
            // now holds it.
            holder.tvSalary.setText(getStringInObjectMap(item, "totalSalaryAmount"));
            StringUtils.formatMoneyPlain(holder.tvSalary);
            holder.tvSalaryDate.setText(DateUtils.formatYearMonth(getStringInObjectMap(item, "salaryDay")));
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return newViewHolder(convertView);
        }

        public ViewHolder newViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        /**
         * Its two fields are filled from the row view by the matching ViewBinding class and are
         * read only in bindSalaryItem.
         */
        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.tvSalaryDate)
            YWTextView tvSalaryDate;
            @BindView(R.id.tvSalary)
            YWTextView tvSalary;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}
