/*
 * Activity base that opens Bluetooth door locks through BlueLockPub when the user shakes the
 * phone. A shake is gated by login, app readiness and a stored visibility flag. It then either
 * initialises the lock library, asks the user to enable Bluetooth, or posts a delayed message to
 * OpenDoorHandler, which starts a 3000 ms scan. Scan callbacks collect door devices known to
 * DoorInfoCache. A successful service-found callback after connecting leads to openCurrentDevice.
 * openCloseDeviceCallBack then shows a dialog, vibrates and uploads an access record.
 * currentDevice, connecting and doorBean are shared across these callbacks, and most failure paths
 * hide loading after a one-second delay.
 */
package net.jalmenix.payment.base;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.AppStateUtils;
import net.jalmenix.lib.utils.BluetoothUtils;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.ShakeDetector;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.door.DoorInfoCache;
import net.jalmenix.payment.main.door.bean.OpenDoorBean;

public abstract class OpenDoorActivity extends BizBaseActivity implements BlueLockPubCallBack {
    public static final String TAG2             = OpenDoorActivity.class.getSimpleName();
    /**
     * Stays null unless initBlueLock found Bluetooth support on API 18 or newer.
     */
    private BlueLockPub        blueLockPub;
    private Vibrator           vibrator;                               //震动提醒
    private LEDevice           currentDevice;                          //当前搜索的蓝牙对象
    private List<LEDevice>     scannedDevices   = new ArrayList<LEDevice>(); //搜索到的蓝牙门禁列表
    private String currentDeviceId;                                    //开门的deviceID
    boolean                    connecting       = false;
    /**
     * Holds the activity only through a weak reference, so a queued delayed scan message does not
     * keep a finished activity reachable.
     */
    private OpenDoorHandler    handler          = new OpenDoorHandler(this);
    /**
     * The cached door record for the device last passed to an open call. openCloseDeviceCallBack
     * reads it to build the access-log label and record.
     */
    private OpenDoorBean       doorBean;

    ShakeDetector shakeSensor;
    ShakeDetector.OnShakeListener shakeListener;

    /**
     * 扫描结束后回调设备列表
     * */
    protected abstract void showDeviceList(List<LEDevice> scannedDevices);

    /**
     * Set after every initBlueLock call, even when the support check failed and blueLockPub stayed
     * null. The shake listener reads it to decide whether to initialise before scanning.
     */
    boolean bleInitialized = false;

    protected void initBlueLock() {
        int versionSDK = android.os.Build.VERSION.SDK_INT;
        LogUtil.info("SDK VERSION", "version sdk = " + versionSDK);
        // The library and the vibrator are created only when both checks pass. Otherwise both stay
        // null.
        if (BluetoothUtils.isBluetoothSupported() && versionSDK >= 18) {
            blueLockPub = BlueLockPub.bleLockInit(getApplicationContext());
            // Routes every lock callback to this activity. onResume sets it again, and finish
            // clears it.
            blueLockPub.setResultCallBack(this);
            //震动初始化
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            LogUtil.error(TAG2, "蓝牙门禁初始化");
        }
        bleInitialized = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onStop releases the detector, while startShakeListener builds a new one only while
        // shakeListener is still null.
        if (shakeSensor != null) {
            shakeSensor.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shakeSensor != null) {
            shakeSensor.release();
        }
    }

    protected void initBleIfEligible() {
        // The stored flag defaults to "0", and only "1" enables the door feature, so a missing
        // value opts out.
        String doorVisibilityFlag = SharedPreferencesUtil.getStringValue(getSelf(), "USER_DOOR_VISIBILITY_FLAG", "0");
        if (!"1".equals(doorVisibilityFlag)) {
            return;
        }
        if (Build.VERSION.SDK_INT < 18) {//低版本没有BLE设备
            return;
        }
        // Initialisation also needs a logged-in user, app readiness, a cached Bluetooth key and
        // Bluetooth already switched on. The repeated flag test always passes at this point.
        if (UserInfo.getInstance().isLogin() && AppStateUtils.isReady() && "1".equals(doorVisibilityFlag) && DoorInfoCache.getInstance().hasBluetoothKey() && BluetoothUtils.isBluetoothEnabled()) {
            initBlueLock();
        }
    }

    protected void startShakeListener() {
        String bluetooth_flag = SharedPreferencesUtil.getStringValue(getSelf(), "USER_DOOR_VISIBILITY_FLAG", "0");
        if (UserInfo.getInstance().isLogin() && "1".equals(bluetooth_flag)&&DoorInfoCache.getInstance().hasBluetoothKey()) {
            LogUtil.info(OpenDoorActivity.class.getSimpleName(), "shakelistener 初始化---");
            // The listener and detector are built once. Later calls with a listener present change
            // nothing.
            if (shakeListener == null) {
                shakeListener = new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake() {
                        if (Build.VERSION.SDK_INT < 18) {
                            return;
                        }
                        // shakeHandling blocks overlapping shakes. It is set before acting and
                        // cleared one second later by resetShakeHandling on the first two
                        // branches. On the scan branch it stays set until other code clears it.
                        if (AppStateUtils.isReady() && !shakeHandling) {
                            LogUtil.error(OpenDoorActivity.class.getSimpleName(), "     activity:" + getSelf());
                            shakeHandling = true;
                            // The first shake only initialises the lock library. Because
                            // bleInitialized is now true, a shake more than one second later goes
                            // on to scan.
                            if (!bleInitialized) {
                                initBlueLock();
                                resetShakeHandling();
                            } else if (!BluetoothUtils.isBluetoothEnabled()) {
                                showBluetoothTipDialog();
                                resetShakeHandling();
                            } else {
                                scheduleScan();
                            }
                        }
                    }
                };
                shakeSensor = new ShakeDetector(this);
                shakeSensor.setOnShakeListener(shakeListener);

            }
        }
    }

    protected boolean shakeHandling = false;

    private void resetShakeHandling() {
        // For example, a shake at 0 ms keeps further shakes ignored until the reset runs at about
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shakeHandling = false;
            }
        }, 1000);
    }

    public void showBluetoothTipDialog() {
        try {
            // The dialog is created once and reused. Later calls only re-show it if hidden, and
            // any exception is logged rather than thrown.
            if (messageDialog == null && !isFinishing()) {
                messageDialog = BaseDialogManager.getInstance().showMessageDialog(getSelf(), "请在【设置】中开启蓝牙服务，享用开门大吉功能", "取消", "打开蓝牙", new DialogClickListener() {

                    @Override
                    public void rightClickListener() {
                        requestBluetoothEnable();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
            if (messageDialog != null && !messageDialog.isShowing() && !isFinishing()) {
                messageDialog.show();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 开始扫描
     */
    protected void scheduleScan() {
        if (handler != null) {
            // Message code 1 is what OpenDoorHandler treats as a scan request, so the scan begins
            // one second after the shake.
            handler.sendEmptyMessageDelayed(1, 1000);
            LogUtil.info(TAG2, "blueLockPub: " + blueLockPub);

        }
    }

    /**
     * 连接成功后开门
     */
    protected void openCurrentDevice() {
        // Opens only a device reporting ready status. The password is looked up in DoorInfoCache
        // by the device id, and a throw from the library just hides loading.
        if (isDeviceReady(currentDevice)) {
            String deviceId = currentDevice.getDeviceId();
            currentDeviceId = deviceId;
            doorBean = DoorInfoCache.getInstance().findByDevice(currentDevice);
            if (blueLockPub != null) {
                try {
                    blueLockPub.openDevice(currentDevice, deviceId, DoorInfoCache.getInstance().getPasswordByDeviceNo(deviceId));
                } catch (Exception e) {
                    hideLoading();
                }
            }
        } else {
            // A missing or unready device ends the attempt by hiding loading after one second.
            scheduleDisconnect();
            LogUtil.error("open1", "没有扫描到设备");
        }
    }

    /**
     * Opens a caller-chosen device with the same lookup as openCurrentDevice but leaves
     * currentDevice unchanged.
     */
    protected void openDevice(LEDevice device) {
        if (isDeviceReady(device)) {
            String deviceId = device.getDeviceId();
            currentDeviceId = deviceId;
            doorBean = DoorInfoCache.getInstance().findByDevice(device);
            try {
                blueLockPub.openDevice(device, deviceId, DoorInfoCache.getInstance().getPasswordByDeviceNo(deviceId));
            } catch (Exception e) {
                hideLoading();
            }
        } else {
            scheduleDisconnect();
            LogUtil.error("open2", "没有扫描到设备");
        }
    }

    /**
     * The device is stored as currentDevice before connecting, so servicefoundCallBack knows which
     * one to open. If connectDevice throws, loading is still shown and then hidden by the
     * scheduled call a second later.
     */
    protected void connectDevice(LEDevice device) {
        if (blueLockPub != null && device != null) {
            currentDevice = device;
            connecting=true;
            try {
                blueLockPub.connectDevice(device);
            } catch (Exception e) {
                scheduleDisconnect();
                LogUtil.error(TAG2, e.getStackTrace()[0].toString());
            }
            showLoading();

        }
    }

    @Override
    protected void onResume() {
        // Restores this activity as the receiver of lock callbacks each time it returns to the
        // foreground.
        if (shakeSensor != null) {
            shakeSensor.resume();
        }
        if (blueLockPub != null) {
            blueLockPub.setResultCallBack(this);
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // Stops any scan, detaches the callback so no further scan or lock results reach this
        // activity, and dismisses a showing Bluetooth dialog.
        super.finish();
        if (blueLockPub != null) {
            blueLockPub.stopScanDevice();
        }
        if (blueLockPub != null) {
            blueLockPub.setResultCallBack(null);
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void scanDeviceCallBack(final LEDevice device, int rssi, int result) {
        LogUtil.info("scanDeviceCallBack", "scanDeviceCallBack");
        // Devices whose id is not cached in DoorInfoCache are ignored before the type check.
        if (!DoorInfoCache.getInstance().hasDevice(device.getDeviceId())) {
            return;
        }
        if (device.getDeviceType().equals("05")) {//05为门禁设备
            // The first door found becomes currentDevice only if none is set. It is cleared on
            // service-found failure, and after an open result when doorBean is set.
            if (currentDevice == null) {
                currentDevice = device;
            }
            // onDeviceFound is posted to the UI thread, while the list bookkeeping below runs on
            // the thread that delivered the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDeviceFound(device);
                }
            });
            // Deduplicates by device address. For example, scanning A, then B, then A again leaves
            // [A, B]. A repeat still fires onDeviceListChanged before returning.
            if (scannedDevices.isEmpty()) {
                scannedDevices.add(device);
            } else {
                for (int index = 0; index < scannedDevices.size(); index++) {
                    if (device.getDeviceAddr().equals(scannedDevices.get(index).getDeviceAddr())) {
                        onDeviceListChanged();
                        return;
                    }
                }
                scannedDevices.add(device);
            }
            onDeviceListChanged();
        }
    }
    protected void onDeviceFound(LEDevice currentDevice){

    }
    public void onDeviceListChanged(){

    }

    @Override
    public void scanDeviceEndCallBack(int result) {// 搜索完毕后的回调函数
        // Subclasses receive the same list instance. OpenDoorHandler clears it right after
        // starting the next scan, so a kept reference gets emptied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDeviceList(scannedDevices);
            }
        });
    }

    @Override
    public void connectDeviceCallBack(int result, int connStatus) {
        LogUtil.error(TAG2, "connectDeviceCallBack  connStatus == " + connStatus + "  result == " + result);
    }

    @Override
    public void disconnectDeviceCallBack(int result, int connStatus) {
        LogUtil.error(TAG2, "disconnectDeviceCallBack result = " + result);
        // Loading is hidden one second after any disconnect, whatever the result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 1000);
    }

    @Override
    public void servicefoundCallBack(int errorCode, int status) {
        LogUtil.error(TAG2, "service found CallBack");

        // Only errorCode 0 with status 1 continues toward opening. Every other combination forgets
        // currentDevice, resets connecting and hides loading after a second.
        if (errorCode == 0) {
            if (1 == status) {
                LogUtil.info(TAG2, "连接成功");
                if (currentDevice == null) {
                    this.scheduleDisconnect();
                    return;
                }
                if (!currentDevice.getDeviceId().isEmpty()) {
                    //连接成功后开始打开门禁
                    this.openCurrentDevice();
                }
            } else {
                LogUtil.info(TAG2, "还未找到设备 请过几秒再试");
                currentDevice = null;
                connecting = false;
                this.scheduleDisconnect();
            }

        } else {
            LogUtil.info(TAG2, "service found error code : " + errorCode);
            currentDevice = null;
            connecting = false;
            this.scheduleDisconnect();

        }
    }

    @Override
    public void readDeviceInfoCallBack(int result, String deviceId, int status) {
        LogUtil.info(TAG2, "readDeviceInfoCallBack");
    }

    @Override
    public void readDeviceConfigCallBack(int result, int lowVoltage, int lockLevel, int volumLevel, int delayTime) {
        LogUtil.info(TAG2, "readDeviceConfigCallBack");
    }

    @Override
    public void setDeviceConfigCallBack(int result) {
        LogUtil.info(TAG2, "setDeviceConfigCallBack");
    }

    @Override
    public void modifyDevicePasswordCallBack(int result) {
        LogUtil.info(TAG2, "modifyDevicePasswordCallBack");
    }

    @Override
    public void modifyDeviceNamCallBack(int result) {
        LogUtil.info(TAG2, "modifyDeviceNamCallBack");
    }

    @Override
    public void readInputStatusCallBack(int result, int status) {
        LogUtil.info(TAG2, "readInputStatusCallBack");
    }

    @Override
    public void openCloseDeviceCallBack(final int result, int status) {
        try {
            if (doorBean != null) {
                String doorLabel = "";
                // Access types "0" and "1" are labelled by community name, area and access mark.
                // Other types use building number, plus the unit and the 单元 suffix when a unit is
                // present. For example, "A" + "B" + "3" + "2" gives "AB32单元".
                if ("0".equals(doorBean.getAccessType()) || "1".equals(doorBean.getAccessType())) {
                    doorLabel = doorBean.getCname() + doorBean.getBelongBuildingArea() + doorBean.getAccessMark();
                } else {
                    if (StringUtils.isInvalidText(doorBean.getBelongBuildingUnit())) {
                        doorLabel = doorBean.getCname() + doorBean.getBelongBuildingArea() + doorBean.getBelongBuildingNum();
                    } else {
                        doorLabel = doorBean.getCname() + doorBean.getBelongBuildingArea() + doorBean.getBelongBuildingNum() + doorBean.getBelongBuildingUnit() + "单元";
                    }

                }

                // Device state is reset before the UI work so a later scan can pick a new
                // currentDevice, which is only assigned while it is null.
                currentDevice = null;
                connecting = false;
                final String finalDoorAlias = doorLabel;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(TAG2, "currentDevice result = " + result);
                        // Result 0 counts as opened: the dialog and a 500 ms vibration are shown,
                        // and the access record is uploaded with this activity as the request
                        // callback. Loading hides one second later in every case.
                        if (result == 0) {
                            BaseDialogManager.getInstance().showOpenDoorDialog(getSelf(), getSelf().getWindow().getDecorView());
                            vibrator.vibrate(500);
                            //上传开门日志
                            String doorName = doorBean.getCname();
                            String opentime = DateUtils.getCurrentDateTime();
                            String name = UserInfo.getInstance().getName();
                            String doorCid = doorBean.getCid();
                            PaymentApi.saveAccessRecord(currentDeviceId, finalDoorAlias, doorName, opentime, name, doorCid, OpenDoorActivity.this);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        }, 1000);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Only hides the loading indicator after one second. No disconnect request is sent here.
     */
    protected void scheduleDisconnect(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 1000);
    }

    @Override
    public void resetDeviceCallBack(int result) {
        LogUtil.info(TAG2, "resetDeviceCallBack");
    }

    @Override
    public void registeDeviceCallBack(int result) {
        LogUtil.info(TAG2, "registeDeviceCallBack");
    }

    @Override
    public void onBleInit(int result) {
    }

    @Override
    public void connectingDeviceCallBack(int result) {
    }

    @Override
    protected void initView() {
    }

    /**
     * Only status 2 from the library counts as ready. A null device and every other status are
     * treated as not ready.
     */
    private boolean isDeviceReady(LEDevice device) {
        if(device==null){
            return false;
        }
        if (2 == blueLockPub.getDeviceStatus(device)) {
            return true;
        } else {
            if (blueLockPub.getDeviceStatus(device) == 0) {
            }
            return false;
        }
    }

    public LEDevice getCurrentDevice() {
        return currentDevice;
    }

    com.c.a.e.a.a_2 messageDialog;

    /**
     * Static, with a weak reference, so queued messages cannot keep the activity alive. Messages
     * arriving after the activity is collected are dropped.
     */
    private static class OpenDoorHandler extends Handler {

        WeakReference<OpenDoorActivity> activityRef;

        OpenDoorHandler(OpenDoorActivity activity) {
            this.activityRef = new WeakReference<OpenDoorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OpenDoorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1 && activity.blueLockPub != null && activity.scannedDevices != null) {
                // Starts a 3000 ms scan and then empties the previous results, so the list holds
                // only devices reported by this scan.
                activity.blueLockPub.scanDevice(3000);
                activity.scannedDevices.clear();
            }
        }
    }
}
