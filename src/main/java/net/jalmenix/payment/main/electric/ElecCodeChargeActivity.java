/*
 * Lets the user start an electric charging session by entering a pile number and a port number,
 * choosing a charge mode (by amount, auto stop or by time), and switching the phone's flashlight.
 * Pile numbers used before are loaded from the local database at start. They are prefix-filtered
 * into a dropdown as the pile field changes, and saved again after a successful start. A token is
 * fetched when the screen is built and fetched again after every start-charging response, so each
 * start request carries the latest token. The start response leads to a first-charge dialog, an
 * insufficient-balance dialog or the charging screen, and returning from the charging screen
 * closes this one with RESULT_OK.
 */
package net.jalmenix.payment.main.electric;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.PileBean;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.dialog.FirstChargeDialog;
import net.jalmenix.payment.dialog.InsufficientBalanceDialog;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 按桩编号充电页面
 */
public class ElecCodeChargeActivity extends BizBaseActivity {
    @BindView(R.id.btn_start_charging)
    YWButton btnStartCharging;

    @BindView(R.id.et_pile_num)
    YWEditText etPileNum;
    @BindView(R.id.et_port_num)
    YWEditText etPortNum;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btnAutoStop)
    YWButton btnAutoStop;
    @BindView(R.id.btnByAmount)
    YWButton btnByAmount;
    @BindView(R.id.btnByTime)
    YWButton btnByTime;
    @BindView(R.id.feeText)
    YWTextView feeText;
    /**
     * Holds the tab buttons in the order selectedTab indexes them: 0 by amount, 1 auto stop, 2 by
     * time. updateTabStyles depends on this order.
     */
    YWButton[] tabButtons;

    /**
     * Holds the pile-number history read from the database and is reloaded after the history is
     * cleared. It stays null if the first query in initView throws.
     */
    List<PileBean> savedPileBeans;

    /**
     * Records whether the flashlight is believed on. The title-bar right button flips it, and
     * onResume sets it back to false.
     */
    private boolean torchOn;
    /**
     * Works as a one-shot flag: a list tap sets it, the next afterTextChanged sees it and clears
     * it, and that change skips filtering.
     */
    private boolean ignoreTextChange;
    /**
     * Fetched lazily and used only on API 23 and above, for setTorchMode.
     */
    private CameraManager cameraManager;

    private int selectedTab = 1;//0: 充电金额, 1: 自动断电, 2: 充电时间
    /**
     * The selection callbacks match labels to values by position, so each labels array must have
     * the same length as its values array: 3 amounts and 4 times.
     */
    private String[] amountLabels = {"","",""};
    private String[] amountValues = {"1", "2", "3"};
    private String[] timeLabels = {"","","",""};
    private String[] timeValues = {"3", "4", "6", "8"};
    /**
     * Both fields stay null until a tab is picked. Picking a mode sets its own value and sets the
     * other to an empty string, and auto stop empties both. startCharging sends them exactly as
     * they are.
     */
    private String selectedAmount;
    private String selectedTime;
    /**
     * Opened only below API 23 to drive the torch, and released in onPause.
     */
    private Camera camera;

    /**
     * Holds the dropdown rows. PortAdapter gets this same list instance, so it is cleared and
     * refilled in place, never replaced.
     */
    List<PileBean> matchedPileBeans = new ArrayList<>();
    private PortAdapter portAdapter;
    /**
     * Holds the most recent token from the token request. A token response whose list is empty
     * leaves the old value in place.
     */
    private String tokenId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.elec_code_charging_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initTitleBar();
        // Runs before bindListeners, so prefilled text never reaches the text watcher. Otherwise
        // the watcher would call filterPileNums while portAdapter is still null.
        fillFromIntent();

        // The response arrives in onRequestSuccess, which stores it in tokenId.
        PaymentApi.getTokenIdPost(this);

        // A failed query is only logged, which leaves savedPileBeans null.
        try {
            Dao<PileBean, Object> pileDao = DatabaseHelper.getHelper(BaseApplication.getApplication()).getDao(PileBean.class);
            savedPileBeans = pileDao.queryForAll();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        bindListeners();

        portAdapter = new PortAdapter(this, matchedPileBeans);
        listView.setAdapter(portAdapter);

        tabButtons = new YWButton[]{btnByAmount, btnAutoStop, btnByTime};
        // Applies the default tab, index 1 (auto stop).
        updateTabStyles();

        //充电失败反馈
        String contentStr = "达到预设金额，时间或者电瓶充满会自动断电并停止计费。如果无法充电请    点此反馈>>";
        SpannableString msp = new SpannableString(contentStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.WHITE);
                //设置下划线
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getSelf(), ElecTroubleFeedbackActivity.class);
                intent.putExtra("feedbackType", 1);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        // Makes the last six characters of contentStr, the feedback link text, clickable. If the
        // end of contentStr changes, this count must change with it.
        msp.setSpan(clickableSpan, msp.length() - 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeText.setHighlightColor(Color.TRANSPARENT);//设置点击后的颜色为透明
        //开始响应点击事件
        feeText.setText(msp);
        // The movement method is what passes taps on to the ClickableSpan.
        feeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag each time the screen comes back, since onPause releases the legacy
        // camera.
        torchOn = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //释放相机
        if (camera != null) {
            // Frees the camera. Because camera is now null, the next torch tap opens it again.
            camera.release();
            camera = null;
        }
    }

    private void fillFromIntent() {
        // 传进来的桩编号和端口号
        if (getIntent() != null) {
            String pileNum = getIntent().getStringExtra("pileNum");
            String portNum = getIntent().getStringExtra("portNum");
            // Fills the fields only when both extras are non-empty; if either one is missing,
            // neither field is filled.
            if (!StringUtils.isEmpty2((Object) pileNum) && !StringUtils.isEmpty2((Object) portNum)) {
                etPileNum.setText(pileNum);
                etPortNum.setText(portNum);
            }
        }
    }

    private void bindListeners() {
        etPileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A setText that follows a list tap is used up here once, instead of refreshing
                // the list.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else {
                    //按输入筛选历史桩编号
                    listView.setVisibility(View.VISIBLE);
                    // Example: with saved entries 1001, 1002 and 2001, typing "10" shows 1001,
                    // 1002 and the clear-history row appended at the end.
                    String pileNum = s.toString().trim();
                    filterPileNums(pileNum);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The dropdown shows only while the pile field has focus. startCharging takes the focus
        // away, which hides it.
        etPileNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.INVISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ignoreTextChange = true;
                // The last row is the extra entry that filterPileNums appends, so tapping it
                // clears all saved pile numbers instead of picking one.
                if (position == matchedPileBeans.size() - 1) {//删除历史纪录
                    try {
                        Dao<PileBean, Object> pileDao = DatabaseHelper.getHelper(BaseApplication.getApplication()).getDao(PileBean.class);
                        // Deletes every row of the history table, reloads the now-empty list, and
                        // refilters with an empty query to refresh the dropdown.
                        pileDao.executeRawNoArgs("delete from pileNum");
                        savedPileBeans = pileDao.queryForAll();
                        filterPileNums("");
                    } catch (SQLException e) {
                        LogUtil.logException(e);
                    }
                } else {
                    PileBean pileBean = matchedPileBeans.get(position);
                    // This setText fires afterTextChanged, which finds ignoreTextChange set and
                    // does not filter the list again.
                    etPileNum.setText(pileBean.getPileNum());
                    // Moves input to the port field, so the port can be typed next.
                    etPortNum.setFocusable(true);
                    etPortNum.requestFocus();
                }
                listView.setVisibility(View.INVISIBLE);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                // Hides the keyboard first, then waits 50 ms on a worker thread before finishing
                // on the UI thread. This gives the hide request a head start before the activity
                // closes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(50);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }).start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("");
        getTopBar().setRightImage(R.drawable.elec_red_torch_off_icon);
        getTopBar().setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000006");
                // On API 23 and above the torch is switched through CameraManager without opening
                // the camera. Below that, the legacy Camera is opened and its flash mode and
                // preview are changed.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        if (cameraManager == null) {
                            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                        }

                        if (cameraManager != null) {
                            // Targets the camera whose id is "0". torchOn flips only if this call
                            // does not throw; a thrown exception is logged and leaves the state
                            // and icon as they were.
                            cameraManager.setTorchMode("0", !torchOn);
                            torchOn = !torchOn;
                        } else {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                } else {
                    // Opens the camera only when it is not already open. It then stays open across
                    // toggles until onPause.
                    if (camera == null) {
                        try {
                            camera = Camera.open();
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }

                    // If opening failed, a toast is shown and the method returns with the icon
                    // unchanged.
                    if (camera == null) {
                        ToastUtil.getInstance().toastInCenter("");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    //开启或关闭 闪光灯
                    if (!torchOn) {
                        // Turning on sets torch flash mode and then starts preview. Turning off
                        // sets FLASH_MODE_OFF and then stops preview.
                        Camera.Parameters parameter = camera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                        camera.setParameters(parameter);

                        //开启预览
                        camera.startPreview();
                        torchOn = true;
                    } else {
                        Camera.Parameters parameter = camera.getParameters();
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameter);
                        camera.stopPreview();
                        torchOn = false;
                    }
                }

                // Both API branches reach this point, and the icon follows the final torchOn
                // value.
                if (torchOn) {
                    getTopBar().setRightImage(R.drawable.elec_red_torch_on_icon);
                } else {
                    getTopBar().setRightImage(R.drawable.elec_red_torch_off_icon);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void savePileNum(String pileNum) {
        // Text that StringUtils.isInvalidText rejects is not stored.
        if (!StringUtils.isInvalidText(pileNum)) {
            PileBean pileBean = new PileBean();
            pileBean.setPileNum(pileNum);

            try {
                Dao<PileBean, Object> pileDao = DatabaseHelper.getHelper(BaseApplication.getApplication()).getDao(PileBean.class);
                pileDao.createOrUpdate(pileBean);
            } catch (SQLException e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Rebuilds matchedPileBeans in place. It keeps each saved entry whose pile number starts with
     * the query and, when at least one matches, appends an extra entry that the list click handler
     * treats as the clear-history row. With no history or a rejected query, the list stays empty.
     */
    private void filterPileNums(String pileNum) {
        matchedPileBeans.clear();
        if (!StringUtils.isEmpty2(savedPileBeans) && !StringUtils.isInvalidText(pileNum)) {
            for (PileBean pileBean : savedPileBeans) {
                if (pileBean.getPileNum().startsWith(pileNum)) {
                    matchedPileBeans.add(pileBean);
                }
            }

            if (!StringUtils.isEmpty2(matchedPileBeans)) {
                PileBean pileBean = new PileBean();
                pileBean.setPileNum("");
                matchedPileBeans.add(pileBean);
            }
        }
        // Runs even when nothing matched, so an emptied list also refreshes the view.
        portAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_start_charging)
    protected void startCharging() {
        // Taking focus here makes the edit fields lose focus, and the focus listener then hides
        // the history dropdown.
        btnStartCharging.setFocusable(true);
        btnStartCharging.setFocusableInTouchMode(true);
        btnStartCharging.requestFocus();

        // Nothing is sent unless both fields pass validation.
        boolean valid = FormValidator.validateYWEditTexts(getSelf(), new YWEditText[]{
                etPileNum, etPortNum
        });
        if (valid) {
            MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000007");
            String pileNum = etPileNum.getText().toString().trim();
            String portNum = etPortNum.getText().toString().trim();

            // Sends the current mode values and tokenId. The result comes back in
            // onRequestSuccess, onBusinessError or onRequestFailure.
            PaymentApi.startCharging(selectedAmount, selectedTime, "1", pileNum, portNum, tokenId, this);
            hideSoftInput();
        }
    }

    @OnClick({R.id.btnByAmount, R.id.btnAutoStop, R.id.btnByTime})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.btnByAmount: // 根据金额充电
                // The picked position indexes amountValues. A pick switches to tab 0 and clears
                // the time choice.
                showListSelect(amountLabels, "", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        selectedTab = 0;
                        updateTabStyles();
                        selectedAmount = amountValues[position];
                        selectedTime = "";
                        btnByAmount.setText(selectedAmount + "");
                        btnByTime.setText("");
                    }
                });
                break;
            case R.id.btnByTime: // 根据时间充电
                // The picked position indexes timeValues. A pick switches to tab 2 and clears the
                // amount choice.
                showListSelect(timeLabels, "请选择充电时间", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        selectedTab = 2;
                        updateTabStyles();
                        selectedTime = timeValues[position];
                        selectedAmount = "";
                        btnByAmount.setText("");
                        btnByTime.setText(selectedTime + "");
                    }
                });
                break;
            case R.id.btnAutoStop: // 自动断电
                // Auto stop opens no picker: it selects tab 1 and clears both the amount and the
                // time.
                selectedTab = 1;
                updateTabStyles();
                selectedAmount = "";
                selectedTime = "";
                btnByAmount.setText("");
                btnByTime.setText("");
                break;
        }
    }

    /**
     * Must run only after tabButtons is assigned. The selected button gets the selected background
     * and white text, and the other two get the unselected background and half_white text.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabButtons.length; i++) {
            YWButton btn = tabButtons[i];
            if (i == selectedTab) {
                btn.setBackgroundResource(R.drawable.electric_tab_selected_bg);
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                btn.setBackgroundResource(R.drawable.electric_tab_noselected_bg);
                btn.setTextColor(getResources().getColor(R.color.half_white));
            }
        }
    }

    @Override
    protected void onBusinessError(String code, String msg, ApiRequest request, YWResponseData responseData) {
        super.onBusinessError(code, msg, request, responseData);

        // After a start request fails, fetches a fresh token for the next attempt.
        if ("TBSPlatStartCharging".equals(request.getServiceCode())) {
            PaymentApi.getTokenIdPost(this);
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Does the same as onBusinessError when the start request fails to complete, so a retry
        // always gets a new token.
        if ("TBSPlatStartCharging".equals(request.getServiceCode())) {
            PaymentApi.getTokenIdPost(this);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData rspData) {
        super.onRequestSuccess(request, rspData);
        if ("BCCGetTokenId".equals(request.getServiceCode())) {//获取TokenId
            // The token arrives as a list, and only its first element is used.
            List list = (List) rspData.getResponseBody().get("tokenId");
            if (!StringUtils.isEmpty2(list)) {
                tokenId = (String) list.get(0);
            }
        } else if ("TBSPlatStartCharging".equals(request.getServiceCode())) {
            // A new token is requested after every start response, whatever the outcome handled
            // below.
            PaymentApi.getTokenIdPost(this);

            Map<String, Object> rmap = rspData.getResponseBody();
            String firstFlag = getValueFromMap(rmap, "firstFlag");
            // Takes the pile and port from the deviceCode and partCode parameters of the sent
            // request, not from the edit fields, so the dialog retry reuses exactly what was sent.
            Map<String, Object> rq = request.getParams();
            String pileNum = getValueFromMap(rq, "deviceCode");
            String portNum = getValueFromMap(rq, "partCode");
            // A firstFlag of "0" shows the first-charge dialog with the server's remark, and "1"
            // shows the insufficient-balance dialog. Any other value falls through to the status
            // check.
            if ("0".equals(firstFlag)) {//首次充电
                String remark = getValueFromMap(rmap, "remark");
                final FirstChargeDialog dialog = new FirstChargeDialog(this);
                dialog.setDescription(remark);
                dialog.setStartChargeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去充电
                        dialog.dismiss();
                        // Sends the same request again, but with empty values for the third
                        // argument and the token instead of "1" and tokenId.
                        PaymentApi.startCharging(selectedAmount, selectedTime, "", pileNum, portNum, "", ElecCodeChargeActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                dialog.show();
            } else if ("1".equals(firstFlag)) {//账户余额不足
                String limitAmount = getValueFromMap(rmap, "limitAmount");
                final InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(this, limitAmount);
                // The right button only records an analytics event; it does not dismiss the
                // dialog.
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000015");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // The left button dismisses the dialog and opens the recharge flow. Nothing runs
                // when the recharge finishes.
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000009");
                        openElecRecharge("", new RechargeCallback() {
                            @Override
                            public void onRechargeFinished() {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show();
                // A touch outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
            } else {
                String status = getValueFromMap(rmap, "status");
                if ("1".equals(status)) {//充电成功，跳到充电页面
                    // Status "1" saves the pile number to history, reading it from the edit field
                    // at response time. It then opens the charging screen with the returned order
                    // number under request code 58. Any other status does nothing here.
                    savePileNum(etPileNum.getText().toString().trim());

                    Intent intent = new Intent(this, ElecChargingActivity.class);
                    intent.putExtra("orderNo", getValueFromMap(rmap, "orderNo"));
                    startActivityForResult(intent, 58);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return under code 58 closes this screen with RESULT_OK, whatever result code the
        // charging screen set.
        if (requestCode == 58) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The dropdown's adapter, whose datas is matchedPileBeans. bindItemView casts each item to
     * PileBean, so only PileBean items may be added to that list.
     */
    protected static class PortAdapter extends YWBaseAdapter {

        public PortAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public View createItemView(Context context, int position) {
            // The row is inflated without a parent, and createViewHolder then wraps it in a
            // PortViewHolder.
            View view = LayoutInflater.from(context).inflate(R.layout.elec_port_num_item, null);
            return view;
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        public PortViewHolder newViewHolder(View view) {
            return new PortViewHolder(view);
        }

        /**
         * The generated PortViewHolder_ViewBinding fills tvPileNum.
         */
        protected class PortViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_pile_num)
            YWTextView tvPileNum;

            public PortViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object data) {
            bindPileView(position, holder, (PileBean) data);
        }

        /**
         * The trailing clear-history entry is bound the same way as every other row.
         */
        public void bindPileView(int position, BaseViewHolder holder, PileBean pileBean) {
            PortViewHolder h = (PortViewHolder) holder;
            h.tvPileNum.setText(pileBean.getPileNum());
        }

    }
}
