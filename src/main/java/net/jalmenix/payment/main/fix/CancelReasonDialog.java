/*
 * Collects a free-text reason in a dialog. onCreateView inflates the layout, keeps the two buttons
 * and the input, and posts a message 500 ms later that focuses the input and opens the soft
 * keyboard. setUiBeforShow wires both buttons: each dismisses the dialog and hides the keyboard,
 * and only the exit button then passes the click on to the listener given to setConfirmListener.
 * getReason and getReasonInput return the input that onCreateView assigns, so they return null or
 * throw if called before onCreateView has run.
 */
package net.jalmenix.payment.main.fix;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.payment.R;

public class CancelReasonDialog extends com.c.a.e.a.a_2 {

    /**
     * Used both to inflate the layout and to look up the input method service in the click
     * handlers.
     */
    private Context context;
    private TextView cancelButton;
    private TextView exitButton;
    private EditText reasonInput;
    private View.OnClickListener confirmListener;

    public CancelReasonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(context, R.layout.fix_end_dialog_layout, null);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        exitButton = (TextView) view.findViewById(R.id.tv_exit);
        reasonInput = (EditText) view.findViewById(R.id.cancel_reason);
        // The handler ignores the message code, so this one delayed message is the only trigger
        // for focusing the input.
        focusHandler.sendEmptyMessageDelayed(0, 500);
        // A fully transparent background, so only the layout's own drawing is visible.
        view.setBackgroundColor(Color.parseColor("#00000000"));
        return view;
    }

    // focuses the reason input and shows the soft keyboard once the dialog is laid out
    Handler focusHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (reasonInput != null) {
                reasonInput.requestFocus();
                reasonInput.setFocusable(true);
                reasonInput.setFocusableInTouchMode(true);
                InputMethodManager inputManager =
                        (InputMethodManager) reasonInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(reasonInput, 0);
            }
            // Returning true marks the message as handled by this callback.
            return true;
        }
    });

    @Override
    public boolean setUiBeforShow() {
        // Both listeners dereference fields assigned in onCreateView, so this must run after it or
        // the buttons are still null.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CancelReasonDialog.this.dismiss();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Cancel hides the keyboard using the input's window token and never calls
                // confirmListener.
                imm.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CancelReasonDialog.this.dismiss();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                // Exit hides the keyboard with HIDE_NOT_ALWAYS instead of the token. It then calls
                // the listener after dismissing, so the listener runs with the dialog already
                // closed and can show it again.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return false;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Trimmed, so input made only of spaces comes back as an empty string.
     */
    public String getReason() {
        return reasonInput.getText().toString().trim();
    }

    public EditText getReasonInput() {
        return reasonInput;
    }

}
