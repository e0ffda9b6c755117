/*
 * Detects shakes from accelerometer readings and reports each one through an OnShakeListener. The
 * constructor registers the listener with the sensor service right away through start. resume and
 * pause register and unregister it again, and release unregisters it. onSensorChanged compares the
 * sum of the three axes with the previous reading and treats a jump above 25 as a shake. It calls
 * the listener only when at least 300 ms have passed since the previous jump.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测类
 */
public class ShakeDetector implements SensorEventListener {
    //上次检测时间
    private long lastShakeTime = 0;
    private SensorManager sensorManager;
    /**
     * Null when the device has no accelerometer; start and resume then register nothing.
     */
    private Sensor accelerometer;
    private Context context;
    private float lastX;
    private float lastY;
    private float lastZ;
    private OnShakeListener listener;

    public interface OnShakeListener {
        public void onShake();
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public ShakeDetector(Context context) {
        this.context = context;
        start();
    }

    //==========================生命周期========================

    /**
     * 开始
     */
    public void start() {
        //获得感应加速度管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获取加速感应器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        //如果存在加速感应器
        if (accelerometer != null) {
            //注册一个感应器
            assert sensorManager != null;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 重新获得焦点
     */
    public void resume() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 失去焦点
     */
    public void pause() {
        sensorManager.unregisterListener(this);
    }

    /**
     * 资源释放
     */
    public void release() {
        sensorManager.unregisterListener(this);
    }

    //==========================生命周期========================

    /**
     * 设置摇动事件监听器
     *
     * @param listener 事件监听器
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //现在检测时间
        long currentUpdateTime = event.timestamp / 1000000L;

        //加速度参数
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //两次检测时间差
        long timeInterval = currentUpdateTime - lastShakeTime;
        //时间差不大于0时不检测
        if (timeInterval > 0) {
            // Compares the summed axes, not per-axis changes. Moving from (0, 9.8, 0) to (20, 9.8,
            // 15) gives 35, which counts as a shake, while opposite changes on two axes can cancel
            // out.
            float totalManhattanValue = x + y + z - lastX - lastY - lastZ;//移动量

            float absValue = Math.abs(totalManhattanValue);
            // lastShakeTime moves on every jump above 25, including jumps ignored for coming too
            // soon, so shaking with jumps less than 300 ms apart keeps being suppressed.
            if (Float.compare(absValue, 25.0F) > 0) {
                //若是摇晃动作预期时间过短,则判定摇晃动作无效(认为重复捕获)
                if (timeInterval >= 300) {
                    //若注册了事件监听器,则回调事件及监听器
                    if (listener != null) {
                        listener.onShake();
                    }
                }
                //记录本次摇晃的时间
                lastShakeTime = currentUpdateTime;
            }

            // A reading whose timestamp is not later than the last shake is skipped entirely,
            // including this update of the stored axes.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

}
