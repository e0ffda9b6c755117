/*
 * Shows short messages through CustomToastUtil, or through an in-layout container with a text view
 * when notification posting is not confirmed as allowed. setView must supply that container and
 * text view before any show call. mTextView is static, while the container and the visibility flag
 * belong to the lazily created singleton. doShow makes the container visible and posts
 * mHideRunnable on mHandler to hide it after HIDE_DELAY, and cancel hides it at once.
 */
package net.jalmenix.lib.dialog;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.jalmenix.lib.log.LogUtil;

public class ToastView {

    private static final int HIDE_DELAY = 2000;

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    private static TextView mTextView;

    private static ToastView mInstance;

    private LinearLayout mContainer;

    private boolean isShow = false;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * creates the instance, and the hide runnable runs on that thread.
     */
    private Handler mHandler = new Handler();

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mContainer.setVisibility(View.GONE);
            isShow = false;
        }
    };

    public static ToastView getInstance() {
        if (mInstance == null) {
            mInstance = new ToastView();
        }
        return mInstance;
    }

    public void setView(LinearLayout container, TextView textView) {
        mContainer = container;
        mTextView = textView;
    }

    public void setMessage(String message) {
        if (mTextView != null) {
            mTextView.setText(message);
        }
    }

    /**
     * When isNotificationEnabled returns true, the message goes to CustomToastUtil's centered
     * toast. The top gravity applies only in the in-view fallback.
     */
    void showOnTop(String message) {
        if(isNotificationEnabled(mTextView.getContext())){
            CustomToastUtil.getInstance().toastInCenter(message);
        } else {
            if (mTextView != null && mContainer != null) {
                mTextView.setText(message);
                mContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                doShow();
            }
        }
    }

    void showInCenter(String message) {
        if(isNotificationEnabled(mTextView.getContext())){
            CustomToastUtil.getInstance().toastInCenter(message);
        } else {
            if (mTextView != null && mContainer != null) {
                mTextView.setText(message);
                mContainer.setGravity(Gravity.CENTER);
                doShow();
            }
        }
    }

    /**
     * Skips the notification check and the gravity change, so the container keeps whatever gravity
     * it last had.
     */
    public static void showToastInView(ToastView myToastView, String ss) {
        myToastView.setMessage(ss);
        myToastView.doShow();
    }

    private void doShow() {
        // If a message is already visible, queued hides are removed first, so an earlier timer
        // does not hide the new message early. With HIDE_DELAY at 2000, the container hides about
        // two seconds after the latest show.
        if (isShow) {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
        }
        isShow = true;
        mContainer.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void cancel() {
        if (isShow) {
            isShow = false;
            mContainer.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideRunnable);
        }
    }

    /**
     * 用于判断通知权限
     */
    private static boolean isNotificationEnabled(Context context) {
        // Reads the OP_POST_NOTIFICATION op code by reflection and asks checkOpNoThrow about this
        // uid and package; only MODE_ALLOWED counts as enabled. Below KitKat, or when reflection
        // throws, the method returns false and callers use the in-view container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        return false;
    }

}
