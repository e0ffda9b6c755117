/*
 * Forwards toast requests to the ToastView singleton through a lazily created singleton, first
 * dropping texts that StringUtils marks invalid. The string overloads catch and log any exception
 * from ToastView. The resource-id overloads resolve the text through the application's resources
 * and call ToastView without that guard.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

public class ToastUtil {

    private static ToastUtil mToastUtil;

    private ToastUtil() {

    }

    public static ToastUtil getInstance() {
        if (mToastUtil == null) {
            mToastUtil = new ToastUtil();
        }
        return mToastUtil;
    }

    public void toastInCenter(String string) {
        if (StringUtils.isInvalidText(string)) {
            return;
        }
        // No context is needed, because the Context overload ignores its argument, so null is
        // passed.
        toastInCenter(null, string);
    }

    public void toastInCenter(Context context, String string) {
        if (StringUtils.isInvalidText(string)) {
            return;
        }
        try {
            ToastView.getInstance().showInCenter(string);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void toastOnTop(String string) {
        if (StringUtils.isInvalidText(string)) {
            return;
        }
        try {
            ToastView.getInstance().showOnTop(string);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Neither int overload uses its Context argument; the string always comes from
     * BaseApplication's resources.
     */
    public void toastInCenter(int resString) {
        toastInCenter(BaseApplication.getApplication(), resString);
    }

    public void toastInCenter(Context context, int resString) {
        ToastView.getInstance().showInCenter(BaseApplication.getApplication().getResources().getString(resString));
    }
}
