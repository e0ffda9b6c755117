/*
 * Drives a verification-code resend button: while the CountDownTimer runs, the TextView is
 * disabled, greyed and shows the remaining seconds, and on finish its prompt, clickability and
 * colour are restored.
 */
package net.jalmenix.lib.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import net.jalmenix.lib.R;

public class SmsCodeTimer extends CountDownTimer {

    private TextView tv;
    private Activity ac;

    public SmsCodeTimer(Activity activity, long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        ac = activity;
        this.tv = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);
        tv.setTextColor(ac.getResources().getColor(R.color.greys));
        // Integer division truncates, so 59,600 ms left shows 59.
        tv.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        tv.setText("获取验证码");
        tv.setClickable(true);
        tv.setTextColor(ac.getResources().getColor(R.color.comm_tv_as_button_color));
    }
}
