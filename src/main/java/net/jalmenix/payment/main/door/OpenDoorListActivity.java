/*
 * Lists the user's doors from DoorInfoCache and, for Bluetooth-keyed doors, runs a repeating scan
 * whose results mark each door as connecting ("01"), out of range ("02") or openable ("03").
 * onResume starts scheduleScan, scanDeviceEndCallBack schedules the next scan 500 ms later unless
 * the activity is paused, and showDeviceList and onDeviceFound push the results into the adapter.
 * The status codes on each OpenDoorBean are shared state among the scan callbacks, the Bluetooth
 * state receiver and bindDoorView, which turns them into text, colours and an open button. Tapping
 * an openable door connects to its matched device and stores it in pendingDevice for
 * openCurrentDevice.
 */
package net.jalmenix.payment.main.door;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dh.bluelock.object.LEDevice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BluetoothUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.OpenDoorActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.main.door.bean.OpenDoorBean;

public class OpenDoorListActivity extends OpenDoorActivity {

    /**
     * The SDK level is read once. Below API 18, the level that added Bluetooth LE, every Bluetooth
     * feature here is treated as unavailable.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    @BindView(R.id.lvOpenList)
    ListView lvOpenList;
    @BindView(R.id.hasBloothTv)
    View hasBloothTv;
    OpenDoorListAdapter adapter;
    private List<OpenDoorBean> doors;
    private boolean hasBluetoothDoors = false;        // 判断是否有可以进行蓝牙开门的门
    /**
     * Set in onPause and read by scanDeviceEndCallBack to stop the next scan from being scheduled.
     */
    private boolean paused = false;
    /**
     * Keeps onResume from starting a second scan while one is running; cleared when a scan ends.
     */
    private boolean scanning = false;
    /**
     * Set by tryOpenDoor right after connectDevice. openCurrentDevice opens whatever device was
     * stored last, which is null if no door was tapped.
     */
    LEDevice pendingDevice;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_open_door);
        initBlueLock();
        // Binding has to follow setContentView because it looks up the views by id in the content.
        ButterKnife.bind(this);
        initTitleBar();
        // This list is the one given to the adapter. The scan callbacks and the receiver change
        // its beans in place and then refresh the adapter.
        doors = DoorInfoCache.getInstance().loadDoorList();
        // Scanning and receiver registration happen only when the cache reports a Bluetooth key.
        if (DoorInfoCache.getInstance().hasBluetoothKey()) {
            hasBluetoothDoors = true;
            hasBloothTv.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty2(doors)) {
            adapter = new OpenDoorListAdapter(this, doors);
            lvOpenList.setAdapter(adapter);
            lvOpenList.setVisibility(View.VISIBLE);
            setEmptyVisibility(View.GONE);
        } else {
            lvOpenList.setVisibility(View.GONE);
            setEmptyVisibility(View.VISIBLE);
            setImageBackground(R.drawable.nothing_bill);
            setHintText("暂无数据");
        }
        // On API 18 and above, a disabled Bluetooth adapter triggers the prompt straight away.
        if (Build.VERSION.SDK_INT >= 18 && !BluetoothUtils.isBluetoothEnabled()) {
            showBluetoothDialog();
        }
    }

    private void initTitleBar() {
        getTopBar().setTitle("开门大吉");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDoorListActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void showBluetoothDialog() {
        // Only the right button acts: it posts requestBluetoothEnable to the UI thread. Cancelling
        // does nothing.
        BaseDialogManager.getInstance().showMessageDialog(this, "请在【设置】中开启蓝牙服务，享用开门大吉功能", "取消", "打开蓝牙", new DialogClickListener() {
            @Override
            public void rightClickListener() {
                OpenDoorListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestBluetoothEnable();
                    }
                });
            }

            @Override
            public void leftClickListener() {

            }
        });
    }

    @Override
    public void showDeviceList(List<LEDevice> deviceList) {
        // The adapter is null when there were no doors, so scan results are then ignored.
        if (adapter != null) {
            for (int i = 0; i < doors.size(); i++) {
                OpenDoorBean order = doors.get(i);
                if (StringUtils.isEmpty2(deviceList)) {
                    order.setScanStatus("02");
                } else {
                    // Each non-matching device writes "02" and a match writes "03" and stops the
                    // loop, so a door ends as "03" if any scanned id equals its deviceNo and "02"
                    // otherwise. For example, doors A and B with devices [B] give A "02" and B
                    // "03".
                    for (int j = 0; j < deviceList.size(); j++) {
                        LEDevice leDevice = deviceList.get(j);
                        if (order.getDeviceNo().equals(leDevice.getDeviceId())) {
                            order.setScanStatus("03");
                            break;
                        } else {
                            order.setScanStatus("02");
                        }
                    }
                }
            }
            // The comparator returns -1 whenever the first door is "03" and 0 otherwise, moving
            // openable doors toward the top.
            Collections.sort(doors, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    OpenDoorBean door1 = (OpenDoorBean) o1;
                    OpenDoorBean door2 = (OpenDoorBean) o2;
                    if (door1.getScanStatus().equals("03")) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            adapter.changeData(doors);
            // The scanned list replaces the adapter's own list and refreshes it; findDevice then
            // matches doors against it.
            adapter.setScannedDevices(deviceList);
        }
    }

    @Override
    public void onDeviceFound(LEDevice result) {
        if (adapter != null) {
            // Each device is added as it is found and duplicates are skipped by device id.
            adapter.addDevice(result);
        }
    }

    @Override
    public void openCurrentDevice() {
        openDevice(pendingDevice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 18 nothing scans and no receiver is registered, which matches the early return
        // in onPause.
        if (sdkVersion < 18) return;
        paused = false;
        if (hasBluetoothDoors && net.jalmenix.lib.utils.BluetoothUtils.isBluetoothEnabled()) {
            // Every door is reset to "01" so that rows show the connecting state until the scan
            // reports back.
            for (int i = 0; i < doors.size(); i++) {
                OpenDoorBean order = doors.get(i);
                order.setScanStatus("01");
            }
            if (!scanning) {
                scanning = true;
                scheduleScan();
            }
        }
        if (hasBluetoothDoors) {
            // Registered only under this condition, and unregistered in onPause under the same
            // condition, so registrations stay paired.
            registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

    }

    ;

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before the SDK check so that it applies on every API level.
        paused = true;
        if (sdkVersion < 18) return;
        if (hasBluetoothDoors)
            unregisterReceiver(bluetoothStateReceiver);
    }

    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which matches no case.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                // When Bluetooth turns off, every door becomes "02" and the prompt is shown again
                // after 500 ms.
                case BluetoothAdapter.STATE_OFF:
                    LogUtil.info("BluetoothAdapter", "STATE_OFF");
                    for (int i = 0; i < doors.size(); i++) {
                        OpenDoorBean order = doors.get(i);
                        order.setScanStatus("02");
                    }
                    adapter.notifyDataSetChanged();
                    OpenDoorListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showBluetoothDialog();
                                }
                            }, 500);
                        }
                    });
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtil.info("BluetoothAdapter", "STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    LogUtil.info("BluetoothAdapter", "STATE_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtil.info("BluetoothAdapter", "STATE_TURNING_ON");
                    // When Bluetooth is turning on, every door goes back to "01" to show the
                    // connecting state.
                    for (int i = 0; i < doors.size(); i++) {
                        OpenDoorBean order = doors.get(i);
                        order.setScanStatus("01");
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void scanDeviceEndCallBack(int what) {
        super.scanDeviceEndCallBack(what);
        // The flag is cleared first so that onResume may start a scan if none gets rescheduled
        // here.
        scanning = false;
        if (!this.paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread. The delayed task sets scanning again before the
                    // next scan starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkVersion < 18) return;
                            scanning = true;
                            scheduleScan();
                        }
                    }, 500);
                }
            });
        }
    }

    class ViewHolder extends YWBaseAdapter.BaseViewHolder{
        @BindView(R.id.sdIcon)
        YWTextView sdIcon;
        @BindView(R.id.tvHouseNo)
        YWTextView tvHouseNo;
        @BindView(R.id.tvState)
        YWTextView tvState;
        @BindView(R.id.tvOpen)
        YWTextView tvOpen;
        @BindView(R.id.itemContentView)
        View itemContentView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Renders doors and keeps the latest scanned devices so each door can be matched to the device
     * with the same id.
     */
    public class OpenDoorListAdapter extends YWBaseAdapter {
        List<LEDevice> scannedDevices = new ArrayList<LEDevice>();

        public OpenDoorListAdapter(Context context, List<OpenDoorBean> list) {
            super(context, list);
        }

        /**
         * A null argument gives an empty list. Otherwise the caller's list instance is kept, so a
         * later addDevice appends into that same list.
         */
        public void setScannedDevices(List<LEDevice> devices) {
            if (devices == null) {
                scannedDevices = new ArrayList<LEDevice>();
            } else {
                scannedDevices = devices;
            }
            notifyDataSetChanged();
        }

        /**
         * The adapter is refreshed only when a device with a new id arrives.
         */
        public void addDevice(LEDevice result) {
            boolean found = false;
            for (int i = 0; i < scannedDevices.size(); i++) {
                LEDevice device = scannedDevices.get(i);
                if (device.getDeviceId().equals(result.getDeviceId())) {
                    found = true;
                }
            }
            if (!found) {
                scannedDevices.add(result);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the scanned device whose id equals the deviceNo of the door at this position, or
         * null if none does. For example, a door with deviceNo "D1" matches the device with id
         * "D1".
         */
        public LEDevice findDevice(int position) {

            for (int i = 0; i < scannedDevices.size(); i++) {
                OpenDoorBean order = (OpenDoorBean) dataList.get(position);
                if (order.getDeviceNo().equals(scannedDevices.get(i).getDeviceId())) {
                    return scannedDevices.get(i);
                }
            }
            return null;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewHolder, Object obj) {
            bindDoorView(position, viewHolder, (OpenDoorBean) obj);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.activity_door_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return newViewHolder(convertView);
        }

        public ViewHolder newViewHolder(View convertView){
            return new ViewHolder(convertView);
        }

        /**
         * Grey icon and text for any door that cannot be opened right now.
         */
        private void setDisabledStyle(ViewHolder holder) {
            holder.sdIcon.setBackgroundResource(R.drawable.bluetooth_off);
            holder.tvState.setTextColor(getResources().getColor(R.color.tv_color_comm));
            holder.tvHouseNo.setTextColor(getResources().getColor(R.color.tv_color_comm));
        }

        public void bindDoorView(final int position, BaseViewHolder viewHolder, final OpenDoorBean bean) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Access types "0" and "1" are labelled with name, area and access mark. Other types
            // use the building number plus the unit and "单元" when a unit is set. For example, "X",
            // "A", "3" and "2" give "XA32单元".
            if ("0".equals(bean.getAccessType()) || "1".equals(bean.getAccessType())) {
                holder.tvHouseNo.setText(bean.getCname() + bean.getBelongBuildingArea() + bean.getAccessMark());
            } else {
                if (StringUtils.isInvalidText(bean.getBelongBuildingUnit())) {
                    holder.tvHouseNo.setText(bean.getCname() + bean.getBelongBuildingArea() + bean.getBelongBuildingNum());
                } else {
                    holder.tvHouseNo.setText(bean.getCname() + bean.getBelongBuildingArea() + bean.getBelongBuildingNum() + bean.getBelongBuildingUnit() + "单元");
                }
            }

            //默认隐藏开门按钮
            holder.tvOpen.setVisibility(View.GONE);

            if ("BLUETOOTH".equals(bean.getKeyType())) {
                holder.tvState.setVisibility(View.VISIBLE);
                // The device is looked up at bind time and captured by both listeners, so a row
                // bound before its device was scanned holds null until it is bound again.
                final LEDevice device = findDevice(position);
                String scanStatus = bean.getScanStatus();
                // Below API 18 the unsupported message is shown whatever the scan status is.
                if (sdkVersion < 18) {
                    holder.tvState.setText("系统版本过低，暂不支持");
                    setDisabledStyle(holder);
                } else if ("01".equals(scanStatus)) {
                    setDisabledStyle(holder);
                    holder.tvState.setText("正在连接...");
                } else if ("02".equals(scanStatus)) {
                    setDisabledStyle(holder);
                    holder.tvState.setText("不在范围内");
                } else if ("03".equals(scanStatus)) {
                    holder.sdIcon.setBackgroundResource(R.drawable.bluetooth_on);
                    holder.tvState.setTextColor(getResources().getColor(R.color.topbar_red_text_color));
                    holder.tvHouseNo.setTextColor(getResources().getColor(R.color.tv_color_title));
                    holder.tvOpen.setVisibility(View.VISIBLE);
                    holder.tvState.setText("可开门");
                } else {
                    setDisabledStyle(holder);
                }
                holder.tvState.setVisibility(View.VISIBLE);
                // The button and the whole row both go through tryOpenDoor, which ignores doors
                // that are not "03".
                holder.tvOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tryOpenDoor(bean, device);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                holder.itemContentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tryOpenDoor(bean, device);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if ("QRCODE".equals(doors.get(position).getKeyType())) {
                holder.tvHouseNo.setTextColor(getResources().getColor(R.color.tv_color_title));
                holder.sdIcon.setBackgroundResource(R.drawable.code);
                holder.tvState.setVisibility(View.GONE);
                holder.itemContentView.setOnClickListener(null);
                holder.tvOpen.setVisibility(View.VISIBLE);
                holder.tvOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getSelf(), QRCodeDoorActivity.class);
                        intent.putExtra(ClassNameConstants.openDoorBeanClassName, (Serializable) doors.get(position));
                        OpenDoorListActivity.this.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        /**
         * The connection starts only on API 18 and above and only when the door is "03". The
         * device is then kept so openCurrentDevice can open it.
         */
        private void tryOpenDoor(OpenDoorBean bean, LEDevice device) {
            if (sdkVersion < 18 || !"03".equals(bean.getScanStatus())) return;
            connectDevice(device);
            pendingDevice = device;
        }
    }
}
