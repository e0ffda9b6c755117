/*
 * Shows the user's licence plates in a swipe-to-delete list and keeps it in step with the server.
 * initView builds the title bar and list, then calls PaymentApi.queryPlates; each successful
 * BSQueryPlates reply refills carList and installs a fresh MyCarAdapter, or shows the empty state.
 * Adding a plate through AddCarBindActivity, changing a bound plate and setting a default each end
 * by issuing queryPlates again, so the list is rebuilt from the server rather than edited in
 * place. The inner adapter draws each CarInfo and sends row button clicks back to the activity's
 * requests and dialogs.
 */
package net.jalmenix.payment.main.cardsearch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.callback.ChangeBindCarCallBack;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.DelSlideListView;
import net.jalmenix.lib.widget.OnDeleteListioner;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.caradd.CarInfo;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class MyCardActivity extends BizBaseActivity implements DialogInterface.OnCancelListener {

    /**
     * The swipe list. Inside onRequestSuccess it is reached as this.contentView, because a local
     * variable of the same name hides it there.
     */
    private DelSlideListView contentView;

    /**
     * Rows for the current adapter and for the delete rule. It is cleared and refilled on each
     * plate query, and the same list instance is handed to every new adapter.
     */
    private List<CarInfo> carList = new ArrayList<CarInfo>();

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            MyCardActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected void initView() {

        setContentView(R.layout.my_card_layout);

        setupTitleBar();

        contentView = (DelSlideListView) findViewById(R.id.hisList);

        int achieved = getResources().getDimensionPixelSize(R.dimen.y240);

        contentView.setStandard_touch_target_size(achieved);

        contentView.setDeleteListioner(new OnDeleteListioner() {
            // A row may be swiped for delete unless its isBindingPlate is "0" and its isDefault is
            // "1". For example, flags ("0","1") give false, while ("1","1") or ("0","0") give
            // true. It reads carList by position, so carList must match the adapter's rows.
            @Override
            public boolean isCandelete(int position) {
                if ("0".equals(carList.get(position).getIsBindingPlate()) && "1".equals(carList.get(position).getIsDefault())) {
                    return false;
                }
                else {
                    return true;
                }
            }

            @Override
            public void onDelete(int position) {

            }
        });

        // First load. The reply arrives in onRequestSuccess under the BSQueryPlates service code.
        PaymentApi.queryPlates("", this);

    }

    private void setupTitleBar() {
        getTopBar().setTitle("车牌管理");
        getTopBar().setLeftImageListener(backClickListener);

        // When the user has no clist value, the add button is hidden and plates cannot be added
        // from this screen.
        if (StringUtils.isEmpty2(UserInfo.getInstance().getClist())) {
            getTopBar().setRightImageVisibility(View.GONE);
        }
        else {
            getTopBar().setRightImage(R.drawable.icon_add);
            getTopBar().setRightImageListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "Licence_00000002");
                    // Request code 53 is the value onActivityResult matches to reload the plates
                    // after a successful add.
                    startActivityForResult(new Intent(MyCardActivity.this, AddCarBindActivity.class), 53);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        // Base handling runs first, then the reply is dispatched by its service code.
        super.onRequestSuccess(request, responseData);

        if ("BSQueryPlates".equals(request.getServiceCode())) {
            // This local is the container toggled for the empty state. It is a different view from
            // the list field used below as this.contentView.
            View contentView = findView(R.id.contentView);
            Map<String, Object> responseBody = responseData.getResponseBody();
            // A missing or empty body and an empty plateList both fall back to the empty state.
            if (StringUtils.isEmpty2(responseBody)) {
                showEmpty(contentView);
                return;
            }

            List<Map<String, String>> plateList = (List<Map<String, String>>) responseBody.get("plateList");
            if (StringUtils.isEmpty2(plateList)) {
                showEmpty(contentView);
            }
            else {
                contentView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
                // Clearing before refilling stops repeated queries from duplicating rows. Each map
                // becomes a new CarInfo through BeanUtil.populateBean.
                carList.clear();
                for (Map<String, String> item : plateList) {
                    CarInfo info = new CarInfo();
                    BeanUtil.populateBean(item, info);
                    carList.add(info);
                }
                MyCarAdapter adapter = new MyCarAdapter(this, carList);
                this.contentView.reSetSrcoll();
                this.contentView.setAdapter(adapter);

            }

        }
        else if ("BSChangePlate".equals(request.getServiceCode())) {
            // A successful plate change, such as set-default, is followed by a full reload so that
            // flags like isDefault are read again from the server.
            PaymentApi.queryPlates("", this);
        }
    }

    /**
     * Hides the given container and shows the empty hint text and image through the base activity.
     */
    protected void showEmpty(View contentView) {
        contentView.setVisibility(View.GONE);
        setEmptyVisibility(View.VISIBLE);
        setHintText("暂无车牌数据");
        setImageBackground(R.drawable.nothing_list);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 53 reloads. A cancelled add leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 53) {
                PaymentApi.queryPlates("", MyCardActivity.this);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Draws carList rows. It keeps no state beyond the base adapter's dataList and calls back into
     * the activity for dialogs and requests.
     */
    public class MyCarAdapter extends YWBaseAdapter {


        class CarViewHolder extends BaseViewHolder {

            YWTextView plotNameView;

            YWTextView plateView;

            YWTextView dateView;

            YWTextView bindTagView;

            View defaultTagView;

            YWButton changeButton;

            YWButton setDefaultButton;


            public CarViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object object) {
            bindCarView(position, holder, (CarInfo) object);

        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return createCarHolder(itemView);
        }

        public MyCarAdapter(Context context, List<CarInfo> dataList) {
            super(context, dataList);
        }

        /**
         * Joins the other non-null plates with commas for the change dialog. For plates A, B, C
         * and argument A, index 0 is skipped and the result is "B,C". A null argument excludes
         * nothing, because equals(null) is false for a real plate.
         */
        public String getPlatesExcept(String plate) {
            String result = "";
            if (!StringUtils.isEmpty2(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (((CarInfo) dataList.get(i)).getLicensePlate() != null && !((CarInfo) dataList.get(i)).getLicensePlate().equals(plate)) {
                        result += ((CarInfo) dataList.get(i)).getLicensePlate();
                        if (i < dataList.size() - 1) {
                            result += ",";
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public View createItemView(Context context, int pos) {
            View root = LayoutInflater.from(context).inflate(R.layout.car_info__item_layout, null);
            return root;
        }

        /**
         * Sets every view and listener on each call, so a row view that is bound again never keeps
         * an earlier car's flags or acts on its CarInfo.
         */
        public void bindCarView(int pos, BaseViewHolder baseViewHolder, final CarInfo carInfo) {
            CarViewHolder viewHolder = (CarViewHolder) baseViewHolder;
            viewHolder.plotNameView.setText(carInfo.getPlotName());
            viewHolder.plateView.setText(carInfo.getLicensePlate());
            viewHolder.dateView.setText(DateUtils.formatDateTimeMinutes(carInfo.getExpireDate()));

            // Only isDefault "0" shows the set-default button. Any other value, including null,
            // shows the default tag instead.
            if ("0".equals(carInfo.getIsDefault())) {
                viewHolder.defaultTagView.setVisibility(View.GONE);
                viewHolder.setDefaultButton.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.defaultTagView.setVisibility(View.VISIBLE);
                viewHolder.setDefaultButton.setVisibility(View.GONE);
            }

            // In the same way, only isBindingPlate "0" hides the change button and the bind tag.
            if ("0".equals(carInfo.getIsBindingPlate())) {
                viewHolder.changeButton.setVisibility(View.GONE);
                viewHolder.bindTagView.setVisibility(View.GONE);
            }
            else {
                viewHolder.changeButton.setVisibility(View.VISIBLE);
                viewHolder.bindTagView.setVisibility(View.VISIBLE);
            }

            View.OnClickListener changeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openChangeCar receives this car and the other plates from getPlatesExcept.
                    // Its callback ignores the old and new numbers and simply reloads the list.
                    MyCardActivity.this.openChangeCar(carInfo, getPlatesExcept(carInfo.getLicensePlate()), new ChangeBindCarCallBack() {
                        @Override
                        public void onBindCarChange(String oldCarNum, String newCarNum) {
                            PaymentApi.queryPlates("", MyCardActivity.this);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };

            viewHolder.changeButton.setOnClickListener(changeListener);

            viewHolder.setDefaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends two empty strings plus this car's plate and plot to changePlate. The
                    // activity gets the reply and reloads on BSChangePlate.
                    PaymentApi.changePlate("", "", carInfo.getLicensePlate(), carInfo.getPlotId(), carInfo.getPlotName(), MyCardActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Looks up each child view once per row view. The ids must exist in car_info__item_layout
         * for the casts and later setText calls to work.
         */
        public CarViewHolder createCarHolder(View view) {
            CarViewHolder viewHolder = new CarViewHolder(view);

            viewHolder.plotNameView = (YWTextView) viewHolder.findViewById(R.id.tvCName);

            viewHolder.plateView = (YWTextView) viewHolder.findViewById(R.id.tvCarNum);

            viewHolder.dateView = (YWTextView) viewHolder.findViewById(R.id.tvDate);

            viewHolder.bindTagView = (YWTextView) viewHolder.findViewById(R.id.tvBind);

            viewHolder.defaultTagView = viewHolder.findViewById(R.id.tvDefault);

            viewHolder.changeButton = (YWButton) viewHolder.findViewById(R.id.btnChangeSmall);

            viewHolder.setDefaultButton = (YWButton) viewHolder.findViewById(R.id.btnSetDefault);

            return viewHolder;
        }
    }
}
