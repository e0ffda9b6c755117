/*
 * Dialog that collects a typed cancel reason. onCreateView inflates the layout, keeps the two
 * buttons and the input, and schedules focusHandler to focus the input and open the keyboard half
 * a second later; setUiBeforShow wires the buttons. Cancel dismisses the dialog and hides the
 * keyboard. Confirm refuses blank text with a toast; otherwise it hides the keyboard and hands the
 * click to the listener set through setConfirmListener.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;

public class CancelReasonDialog extends com.c.a.e.a.a {
    private TextView cancelButton;
    private TextView confirmButton;
    private YWEditText reasonInput;
    /**
     * Optional; while it is null, a confirm tap with valid text only records the click.
     */
    private View.OnClickListener confirmListener;

    public CancelReasonDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View view = View.inflate(context, R.layout.comment_dialog_custom_base, null);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_submit);
        reasonInput = (YWEditText) view.findViewById(R.id.cancel_reason);


        // Message 0 reaches focusHandler after 500 ms; the handler ignores the message's what
        // value and acts only if reasonInput is set.
        focusHandler.sendEmptyMessageDelayed(0, 500);

        // Fully transparent ARGB colour, so the root view draws no background of its own.
        view.setBackgroundColor(Color.parseColor("#00000000"));
        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or otherwise invalid trimmed text stops here with a toast; the dialog
                // stays open and the listener is not called.
                if (StringUtils.isInvalidText(getReason())) {
                    ToastUtil.getInstance().toastOnTop("内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Confirm never dismisses the dialog itself; closing it is left to the listener.
                if (confirmListener != null) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
                    confirmListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return false;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Created when the instance is constructed, so messages run on the looper of the constructing
     * thread.
     */
    private Handler focusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (reasonInput != null) {
                reasonInput.requestFocus();
                reasonInput.setFocusable(true);
                reasonInput.setFocusableInTouchMode(true);
                InputMethodManager imManager = (InputMethodManager) reasonInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.showSoftInput(reasonInput, 0);
            }
            // Returning true marks the message as handled.
            return true;
        }
    });

    /**
     * Reads reasonInput, so onCreateView must have run first; leading and trailing spaces are
     * removed.
     */
    public String getReason() {
        return reasonInput.getText().toString().trim();
    }
}
