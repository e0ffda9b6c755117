/*
 * Scans QR codes from the camera preview to start an electric charging session, with tabs for
 * charging by amount, until auto-stop, or by time. The camera opens once onResume has run and a
 * surface exists, and CaptureActivityHandler passes decoded results back to handleDecode. A
 * decoded code yields a device and port, which go to PaymentApi.startCharging together with the
 * chosen amount or time and a token fetched beforehand. The replies arrive in onRequestSuccess,
 * onBusinessError and onRequestFailure; after each charging request they fetch a new token and
 * then restart scanning, show a first-charge or low-balance dialog, or open the charging screen.
 */
package net.jalmenix.payment.zxing;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.FirstChargeDialog;
import net.jalmenix.payment.dialog.InsufficientBalanceDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.ElecAddressHelper;
import net.jalmenix.payment.main.electric.ElecAddressQueryActivity;
import net.jalmenix.payment.main.electric.ElecChargingActivity;
import net.jalmenix.payment.main.electric.ElecCodeChargeActivity;
import net.jalmenix.payment.main.electric.ElecRecordActivity;
import net.jalmenix.payment.main.electric.ElecTroubleFeedbackActivity;
import net.jalmenix.payment.zxing.camera.CameraManager;

/**
 * The barcode reader activity itself.
 */
public final class CaptureActivity extends BizBaseActivity implements
        SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class
            .getSimpleName();

    /**
     * Recreated on each onResume and closed in onPause, so it is only usable between the two.
     */
    private CameraManager cameraManager;
    /**
     * Null until initCamera creates it; onPause quits and clears it, so restartPreviewAfterDelay
     * cannot queue a restart while it is null.
     */
    private CaptureActivityHandler handler;
    /**
     * True from surfaceCreated to surfaceDestroyed; it decides whether onResume opens the camera
     * itself or waits for the callback.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are reset to null on every resume before they are passed to
     * CaptureActivityHandler.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private AmbientLightManager ambientLightManager;

    @BindView(R.id.preview_view)
    SurfaceView surfaceView;

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    @BindView(R.id.btnByAmount)
    YWButton btnByAmount;
    @BindView(R.id.btnByTime)
    YWButton btnByTime;
    @BindView(R.id.btnAutoStop)
    YWButton btnAutoStop;

    @BindView(R.id.tv_torch_desc)
    YWTextView tvTorchDesc;
    @BindView(R.id.img_torch)
    ImageView imgTorch;

    @BindView(R.id.tv_desc)
    YWTextView tvDesc;

    /**
     * Reset to false in onResume along with the new CameraManager, and flipped on each torch tap.
     */
    private boolean torchOn;
    /**
     * Both start null, so a scan in the default auto-stop mode before any tab tap sends null for
     * each; once a tab is chosen, at most one of the two is non-empty.
     */
    private String chargeAmount; // 充电金额
    private String chargeTime; // 充电时长

    /**
     * Also indexes tabButtons, whose order (amount, auto-stop, time) matches these values.
     */
    private int mode = 1; // 0:按金额，1:自动停，2:按时长

    /**
     * Each label array runs in parallel with its value array: the list shows the labels and the
     * chosen position picks the value, so position 1 of timeOptions sends "4".
     */
    private String[] amountOptions = new String[]{"1 元", "2 元", "3 元"};
    private String[] amountValues = new String[]{"1", "2", "3"};
    private String[] timeOptions = new String[]{"3 小时", "4 小时", "6 小时", "8 小时"};
    private String[] timeValues = new String[]{"3", "4", "6", "8"};

    YWButton[] tabButtons;

    /**
     * Filled from the BCCGetTokenId response and sent with each charging request started by a
     * scan; it stays empty until the first response arrives.
     */
    private String tokenId = "";

    /**
     * Accessors used by the camera and decode helpers of this package.
     */
    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);
        // Fetches a token up front so one is ready by the first scan.
        PaymentApi.getTokenIdPost(this);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);

        // Built from the bound buttons before updateTabs runs, because updateTabs indexes this
        // array by mode.
        tabButtons = new YWButton[]{btnByAmount, btnAutoStop, btnByTime};

        updateTabs();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything scanning needs is rebuilt here because onPause tears it down; any exception
        // is logged.
        try {
            torchOn = false;
            cameraManager = new CameraManager(getApplication());
            viewfinderView.setCameraManager(cameraManager);
            // Stays null until initCamera builds a handler for the new camera.
            handler = null;

            showViewfinder();

            ambientLightManager.start(cameraManager);

            inactivityTimer.onResume();

            decodeFormats = null;
            characterSet = null;

            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // With a surface still present, surfaceCreated will not fire again; otherwise the
            // callback opens the camera once the surface appears.
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(CaptureActivity.this);
            }


        } catch (Exception e) {
            LogUtil.logException(e);
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onPause() {
        // Decoding stops first, then the timer and light sensing, and the camera closes last.
        try {
            if (handler != null) {
                handler.quitSynchronously();
                handler = null;
            }
            inactivityTimer.onPause();
            ambientLightManager.stop();
            cameraManager.closeDriver();
            // When no surface exists, the callback that onResume added is removed, so the next
            // onResume does not register it twice.
            if (!hasSurface) {
                SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.removeCallback(this);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // The inactivity timer is created in initView and shut down only here, so it lasts for
            // the whole activity.
            inactivityTimer.shutdown();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A null holder is only logged; initCamera then returns without opening the camera.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag means the camera is opened only once per surface, even if the callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @OnClick({R.id.btnByAmount, R.id.btnByTime, R.id.btnAutoStop, R.id.img_back, R.id.img_right_menu,
            R.id.ll_elec_torch, R.id.ll_code_charging, R.id.ll_elec_record, R.id.ll_elec_pile, R.id.ll_elec_fix})
    protected void click(View v) {
        // The amount and time tabs change mode only when a list item is picked, so dismissing the
        // list keeps the previous tab; auto-stop applies at once and clears both values.
        switch (v.getId()) {
            case R.id.btnByAmount: {

                showListSelect(amountOptions, "请选择充电金额", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        mode = 0;
                        updateTabs();

                        // For example, picking position 2 sets chargeAmount to "3" and puts that
                        // amount on the button.
                        chargeAmount = amountValues[position];
                        chargeTime = "";

                        btnByAmount.setText("充电 " + chargeAmount + " 元");
                        btnByTime.setText("按时间");
                    }
                });

                break;
            }
            case R.id.btnAutoStop: {

                mode = 1;
                updateTabs();

                chargeAmount = "";
                chargeTime = "";

                btnByAmount.setText("按金额");
                btnByTime.setText("按时间");

                break;
            }
            case R.id.btnByTime: {

                showListSelect(timeOptions, "请选择充电时间", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        mode = 2;
                        updateTabs();

                        chargeTime = timeValues[position];
                        chargeAmount = "";

                        btnByAmount.setText("按金额");
                        btnByTime.setText("充电 " + chargeTime + " 小时");
                    }
                });

                break;
            }
            case R.id.img_back: {
                finish();
                break;
            }
            case R.id.img_right_menu: {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000017");

                String mobile = UserInfo.getInstance().getMobile();
                String accessToken = UserInfo.getInstance().getAccessToken();
                String companyId = UserInfo.getInstance().getCompanyID();
                // The help page gets the user's mobile, access token, company id and id list as
                // plain query parameters.
                String jumpUrl = ServerEnvironment.getWebUrl("/ms/ms_elc_charge.html") + "?mobile=" + mobile + "&accessToken=" + accessToken + "&pid=" + companyId + "&cid=" + UserInfo.getInstance().getClistsStr() + "&isinapp=1";
                openWebView(jumpUrl, "");
                break;
            }
            case R.id.ll_elec_torch: {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000006");

                // The flag flips after the call, so it always holds the state just requested.
                if (torchOn) {
                    cameraManager.setTorch(false);
                } else {
                    cameraManager.setTorch(true);
                }
                torchOn = !torchOn;
                updateTorchView();
                break;
            }
            case R.id.ll_code_charging: {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000003");
                startActivity(new Intent(this, ElecCodeChargeActivity.class));
                break;
            }
            case R.id.ll_elec_pile: {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000004");
                openElecAddress();
                break;
            }
            case R.id.ll_elec_record: {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000005");
                startActivity(new Intent(this, ElecRecordActivity.class));
                break;
            }
            case R.id.ll_elec_fix: {
                Intent intent = new Intent(this, ElecTroubleFeedbackActivity.class);
                intent.putExtra("feedbackType", 1);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Highlights the button whose index equals mode; since mode starts at 1, the middle auto-stop
     * tab is selected at first.
     */
    private void updateTabs() {
        for (int i = 0; i < tabButtons.length; i++) {
            YWButton tab = tabButtons[i];
            if (i == mode) {
                tab.setBackgroundResource(R.drawable.electric_tab_selected_bg);
                tab.setTextColor(getResources().getColor(R.color.white));
            } else {
                tab.setBackgroundResource(R.drawable.electric_tab_noselected_bg);
                tab.setTextColor(getResources().getColor(R.color.half_white));
            }
        }
    }


    private void updateTorchView() {
        if (torchOn) {
            imgTorch.setBackgroundResource(R.drawable.elec_torch_on_icon);
            tvTorchDesc.setText("关闭手电");
        } else {
            imgTorch.setBackgroundResource(R.drawable.elec_torch_off_icon);
            tvTorchDesc.setText("打开手电");
        }
    }

    /**
     * Uses the latest stored address if there is one; otherwise the user picks a community, which
     * is saved and then passed to the query screen in the same way.
     */
    protected void openElecAddress() {
        ElecAddressBean addr = ElecAddressHelper.findLatestElecAddress();
        if (addr == null) {
            chooseCommunity(new AddressCallback() {
                @Override
                public void onAddressSelected(PayAddressModule address) {
                    ElecAddressBean addr = new ElecAddressBean();
                    addr.setProvince(address.getProvince());
                    addr.setProvinceId(address.getProvinceId());
                    addr.setCity(address.getCity());
                    addr.setCityId(address.getCityId());
                    addr.setCommunity(address.getCommunityName());
                    addr.setCommunityId(address.getCid());
                    addr.setRegionCode(address.getCountyId());

                    addr.setSavingTime(System.currentTimeMillis());
                    // A failed save is only logged, and the query screen still opens with the
                    // picked address.
                    try {
                        DatabaseHelper dbHelper = DatabaseHelper.getHelper(CaptureActivity.this);
                        dbHelper.getDao(ElecAddressBean.class).createOrUpdate(addr);
                    } catch (Exception ex) {
                        LogUtil.logException(ex);
                    }

                    Intent intent = new Intent(CaptureActivity.this, ElecAddressQueryActivity.class);
                    intent.putExtra(ElecAddressBean.class.getSimpleName(), addr);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(this, ElecAddressQueryActivity.class);
            intent.putExtra(ElecAddressBean.class.getSimpleName(), addr);
            startActivity(intent);
        }
    }

    /**
     * A barcode has been decoded: read the charging device from it and start
     * charging, or tell the user the code is invalid.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     The decoded camera bitmap (unused).
     * @param scaleFactor The thumbnail scale factor (unused).
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        // Each decode counts as user activity for the inactivity timer.
        inactivityTimer.onActivity();

        String resultString = rawResult.getText();
        // Two code formats are accepted: a URL with this prefix followed by query pairs, or a JSON
        // object.
        String startString = "https://service.example/chargeBike.html?";
        if (StringUtils.isInvalidText(resultString)) {
            ToastUtil.getInstance().toastInCenter("无效二维码");
        } else if (resultString.startsWith(startString)) {
            resultString = resultString.replace(startString, "");

            // For example "deviceCode=A1&partCode=2" yields {deviceCode=A1, partCode=2}; a pair
            // without exactly one '=' is skipped, and a repeated key keeps its last value.
            String[] arr1 = resultString.split("&");
            HashMap<String, String> map = new HashMap<>();
            if (arr1.length > 0) {
                for (String arrStr : arr1) {
                    String[] arr2 = arrStr.split("=");
                    if (arr2.length == 2) {
                        map.put(arr2[0], arr2[1]);
                    }
                }
            }
            String deviceCode = getStringFromMap(map, "deviceCode");
            String partCode = getStringFromMap(map, "partCode");
            // If either value fails StringUtils.isInvalidText, the invalid-code dialog is shown
            // instead of charging.
            if (StringUtils.isInvalidText(deviceCode) || StringUtils.isInvalidText(partCode)) {
                showInvalidQrDialog();
            } else {
                // A scan sends "1" as the third argument with the current token; the first-charge
                // confirmation resends with "" and an empty token.
                PaymentApi.startCharging(chargeAmount, chargeTime, "1", deviceCode, partCode, tokenId, this);
            }
        } else {

            try {
                // Any code without the prefix is treated as JSON; a parse or cast failure shows
                // the invalid-code dialog, but the values read here skip the blank check that the
                // URL path makes.
                Map map = (Map) JsonUtil.parse(resultString);
                String deviceCode = getValueFromMap(map, "RTUAddr");
                String partCode = getValueFromMap(map, "PortNo");
                PaymentApi.startCharging(chargeAmount, chargeTime, "1", deviceCode, partCode, tokenId, this);
            } catch (Exception e) {
                showInvalidQrDialog();
            }
        }
    }

    private void showInvalidQrDialog() {
        // Cancel leaves the scanner and rescan restarts the preview at once; touches outside don't
        // dismiss the dialog, so one of the two must be chosen.
        BaseDialogManager.getInstance().showMessageDialog(getSelf(),
                "无效二维码", "取消", "重新扫描",
                new DialogClickListener() {
                    @Override
                    public void leftClickListener() {
                        finish();
                    }

                    @Override
                    public void rightClickListener() {
                        restartPreviewAfterDelay(0L);
                    }
                }).setCanceledOnTouchOutside(false);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Returns early on a null holder or a camera that is already open; the handler is created
        // at most once per resume because onPause clears it.
        if (surfaceHolder == null) {
            return;
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, null,
                        characterSet, cameraManager);
            }

        } catch (IOException ioe) {
            // An open failure, either I/O or runtime, shows the camera error dialog instead of
            // scanning.
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // OK and cancel both go to a FinishListener for this activity.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Queues restart_preview after delayMS; without a handler, because the camera is not open,
        // only the viewfinder is shown again.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showViewfinder();
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }


    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest apiRequest, YWResponseData responseData) {
        super.onBusinessError(returnCode, returnDesc, apiRequest, responseData);
        // A failed charging request fetches a new token so tokenId is refreshed before the next
        // scan.
        if ("TBSPlatStartCharging".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenIdPost(this);
        }
        // Scanning resumes 1 s after a business error; a transport failure (onRequestFailure) restarts after
        // 2 s.
        restartPreviewAfterDelay(1000L);
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        // Same token refresh as for business errors; the later restart differs only in its delay.
        if ("TBSPlatStartCharging".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenIdPost(this);
        }
        restartPreviewAfterDelay(2000L);
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData response) {

        super.onRequestSuccess(apiRequest, response);

        if ("BCCGetTokenId".equals(apiRequest.getServiceCode())) {
            Map<String, Object> responseBody = response.getResponseBody();
            // The token comes back as a list and only its first entry is kept; if
            // StringUtils.isEmpty2 reports the list empty, the previous token stays.
            List<String> list = (List) responseBody.get("tokenId");
            if (!StringUtils.isEmpty2(list)) {
                tokenId = list.get(0);
            }
        } else if ("TBSPlatStartCharging".equals(apiRequest.getServiceCode())) {
            // A new token is fetched after every charging response, this success included.
            PaymentApi.getTokenIdPost(this);

            Map<String, Object> json = response.getResponseBody();
            String firstFlag = getValueFromMap(json, "firstFlag");

            // Device and port are read back from the request that was sent, so the first-charge
            // dialog can resend them.
            Map<String, Object> params = apiRequest.getParams();
            String deviceCode = getValueFromMap(params, "deviceCode");
            String partCode = getValueFromMap(params, "partCode");

            // firstFlag "0" shows the first-charge dialog and "1" the low-balance dialog;
            // otherwise a status of "1" opens the charging screen with the orderNo, and any other
            // reply does nothing here.
            if ("0".equals(firstFlag)) {
                String remark = getValueFromMap(json, "remark");
                final FirstChargeDialog builder = new FirstChargeDialog(this);

                builder.setDescription(remark);

                builder.setStartChargeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                        // Resends with an empty third argument and an empty token, keeping the
                        // current amount or time.
                        PaymentApi.startCharging(chargeAmount, chargeTime, "", deviceCode, partCode, "", CaptureActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                builder.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                        restartPreviewAfterDelay(0L);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                builder.show();
            } else if ("1".equals(firstFlag)) {
                String limitAmount = getValueFromMap(json, "limitAmount");
                // The right button restarts scanning; the dialog then dismisses itself.
                final InsufficientBalanceDialog builder = new InsufficientBalanceDialog(this, limitAmount);
                builder.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000015");

                        restartPreviewAfterDelay(0L);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                builder.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses before opening the recharge flow with an empty first argument.
                        builder.dismiss();

                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Charging_00000009");

                        openElecRecharge("", new RechargeCallback() {
                            @Override
                            public void onRechargeFinished() {

                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                builder.show();
                // Set after show, so a touch outside cannot dismiss the low-balance dialog.
                builder.setCanceledOnTouchOutside(false);
            } else if ("1".equals(getValueFromMap(json, "status"))) {
                Intent intent = new Intent(this, ElecChargingActivity.class);
                String orderNo = getValueFromMap(json, "orderNo");
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        }
    }

    /**
     * Gives the base activity the id of the ad container in this layout.
     */
    @Override
    protected int getBottomAdId() {
        return R.id.rl_capture_ad;
    }
}
