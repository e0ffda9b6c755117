/*
 * Shows a full-width amount entry dialog and hands the typed text to an OnInputConfirmListener.
 * onCreateView inflates the layout, applies the title and hint when they hold usable text, and
 * wires the submit and cancel buttons. It also posts a delayed message so that the handler focuses
 * the field and raises the keyboard. Submit reports the text only after validation passes, while
 * cancel always reports an empty string before dismissing.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.payment.R;

public class AmountInputDialog extends com.c.a.e.a.a_2
{
    private EditText amountEdit;
    private String title;
    private String hint;

    /**
     * Package-private and read at click time, so a listener set after the view is built still
     * receives results. While it is null, submit only records the click.
     */
    OnInputConfirmListener listener;
    public AmountInputDialog(Context context)
    {
        super(context);
        setCancel(true);
    }

    @Override
    public View onCreateView()
    {
        widthScale(1f);
        View dialogView = View.inflate(context, R.layout.prepay_input_dialog_layout, null);

        amountEdit = (EditText) dialogView.findViewById(R.id.etAmount);
        TextView titleText = dialogView.findViewById(R.id.tv_title);
        // The layout's own title and hint stay in place unless these fields hold text that
        // StringUtils.isInvalidText accepts.
        if(!StringUtils.isInvalidText(title)){
            titleText.setText(title);
        }
        if(!StringUtils.isInvalidText(hint)){
            amountEdit.setHint(hint);
        }

        dialogView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both checks must pass before anything happens. With no listener, or when
                // FormValidator rejects the field, the dialog stays open and the click is only
                // tracked.
                if(listener!=null&& FormValidator.validateEditTextsOnTop(context, amountEdit))
                {
                    // The raw, untrimmed text is passed on. The keyboard is toggled and the dialog
                    // dismissed only after the listener returns.
                    listener.onConfirm(amountEdit.getText().toString());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel reuses onConfirm with an empty string, so listeners must treat "" as a
                // cancelled entry rather than as an amount.
                if (listener != null) {
                    listener.onConfirm("");
                }
                dismiss();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The 500 ms delay gives the inflated view time to be attached to a window, which
        // showSoftInput needs before it can open the keyboard.
        handler.sendEmptyMessageDelayed(0, 500);
        dialogView.setBackgroundColor(Color.parseColor("#00000000"));
        return dialogView;
    }

    /**
     * Ignores the message contents, so any message posted here focuses amountEdit and requests the
     * keyboard for it. It runs on the looper of the thread that constructed the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if(amountEdit != null){
                amountEdit.requestFocus();
                amountEdit.setFocusable(true);
                amountEdit.setFocusableInTouchMode(true);
                InputMethodManager inputManager = (InputMethodManager) amountEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(amountEdit, 0);
            }
            return true;
        }
    });

    @Override
    public boolean setUiBeforShow()
    {
        return false;
    }

    public interface OnInputConfirmListener{
        abstract void onConfirm(String amount);
    }



    public void setListener(OnInputConfirmListener listener)
    {
        this.listener = listener;
    }

}
