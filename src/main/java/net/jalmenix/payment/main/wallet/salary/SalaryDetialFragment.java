/*
 * Shows one salary entry: its total amount and, when present, a list of named salary items. The
 * caller hands over the entry's map with setSalaryData before the fragment builds its views.
 * initViews then reads the total, the salary day and salaryDetailList from that map and feeds the
 * list to SalaryListAdapter.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.ListViewUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseFragment;

public class SalaryDetialFragment extends BizBaseFragment {
    @BindView(R.id.mySalaryList)
    ListView mySalaryList;

    @BindView(R.id.listHint)
    YWTextView listHint;

    @BindView(R.id.tvAmount)
    YWTextView tvAmount;

    /**
     * One entry of MySalaryActivity's salary list. It must be set before initViews runs, because
     * initViews reads it without a null check.
     */
    private Map<String, Object> salaryData;

    public void setSalaryData(Map<String, Object> salaryData) {
        this.salaryData = salaryData;
    }

    @Override
    public void initViews(View convertView) {
        // Detail items are read as String maps, while the entry map itself holds Object values.
        List<Map<String, String>> salaryDetailList = (List<Map<String, String>>) salaryData.get("salaryDetailList");

        tvAmount.setText(getObjectParam(salaryData, "totalSalaryAmount"));
        StringUtils.formatMoneyOrange(tvAmount);
        // With no detail items, both the list and its heading are hidden, leaving only the total
        // amount shown.
        if (StringUtils.isEmpty2(salaryDetailList)) {
            mySalaryList.setVisibility(View.GONE);
            listHint.setVisibility(View.GONE);
        } else {
            mySalaryList.setFocusable(false);
            mySalaryList.setVisibility(View.VISIBLE);
            listHint.setVisibility(View.VISIBLE);
            // The heading joins the salary day, passed through formatYearMonthChinese, with a
            // fixed suffix.
            listHint.setText(DateUtils.formatYearMonthChinese(getObjectParam(salaryData, "salaryDay")) + "工资明细");
            mySalaryList.setAdapter(new SalaryListAdapter(getActivity(), salaryDetailList));
            // Called only after the adapter is set, so it works on the list as filled.
            ListViewUtils.setListViewHeight(mySalaryList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_salary_detial_layout;
    }

    /**
     * Row adapter for the detail list. bindSalaryDetail casts the holder from createViewHolder, so
     * both must use the same ViewHolder type.
     */
    public class SalaryListAdapter extends YWBaseAdapter {

        public SalaryListAdapter(Context context, List<Map<String, String>> items) {
            super(context, items);
        }

        @Override
        public View createItemView(Context context, int position) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.comm_left_right_tv_list_item, null);
            return convertView;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object item) {
            bindSalaryDetail(position, holder, (Map<String, String>) item);
        }

        public void bindSalaryDetail(int position, BaseViewHolder holder1, Map<String, String> item) {
            ViewHolder holder = (ViewHolder) holder1;
            // Each row pairs the item name with its amount as plain text, with no money formatting
            // applied here.
            holder.tvName.setText(getStringParam(item, "salaryItemName"));
            holder.tvValue.setText(getStringParam(item, "salaryAmount"));
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return newViewHolder(convertView);
        }

        public ViewHolder newViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.tvName)
            YWTextView tvName;
            @BindView(R.id.tvValue)
            YWTextView tvValue;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}
