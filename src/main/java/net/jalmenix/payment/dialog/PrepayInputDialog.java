/*
 * Collects a top-up amount in a full-width dialog, enforces a minimum, and passes the trimmed text
 * to an OnAmountConfirmListener. Title, hint, minimum and listener are set through setters. Title
 * and hint are read in onCreateView, while the minimum and listener are read on each submit click.
 * A delayed handler message focuses the field and raises the keyboard, and the dismiss override
 * hides the keyboard on every path that closes the dialog.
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

import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.payment.R;

public class PrepayInputDialog extends com.c.a.e.a.a_2
{
    private EditText amountEdit;
    private String title;
    private String hint;
    /**
     * Defaults to 0.0, so without setMinAmount any validated amount whose parsed value is not
     * negative is accepted.
     */
    private double minAmount;

    PrepayInputDialog.OnAmountConfirmListener listener;
    public PrepayInputDialog(Context context)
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
                // When no listener is set or FormValidator rejects the field, only the click is
                // tracked and the dialog stays open.
                if(listener!=null&& FormValidator.validateEditTextsOnTop(context, amountEdit))
                {
                    String amount = amountEdit.getText().toString().trim();
                    // Compares the parsed value with minAmount. With minAmount 10, an entry of
                    // "5.5" gives 5.5 < 10, so a toast reports the formatted minimum in yuan and
                    // the dialog stays open. An entry of "10" passes, because equality is allowed.
                    if (StringUtils.toDouble(amount) < minAmount)
                    {
                        ToastUtil.getInstance().toastOnTop("充值金额最低不小于"+ StringUtils.formatTwoDecimals(minAmount+"") + "元");
                        // Tracked here because the early return skips the tracking call at the end
                        // of the handler, so each click is still recorded exactly once.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The listener hears only confirmed amounts; cancel below closes the dialog
                    // without any callback.
                    listener.onConfirm(amount);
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
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Delayed so the field is attached to a window before the handler asks for the keyboard.
        handler.sendEmptyMessageDelayed(0, 500);
        dialogView.setBackgroundColor(Color.parseColor("#00000000"));
        return dialogView;
    }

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

    /**
     * Hides the keyboard using the field's window token before super.dismiss() removes the window.
     * Because it reads amountEdit, it expects onCreateView to have run.
     */
    @Override
    public void dismiss()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
        super.dismiss();
    }

    public interface OnAmountConfirmListener{
        abstract void onConfirm(String amount);
    }



    public void setListener(PrepayInputDialog.OnAmountConfirmListener listener)
    {
        this.listener = listener;
    }

    /**
     * Title and hint are read only in onCreateView, so they must be set before the view is
     * created.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }
    public void setMinAmount(double minAmount)
    {
        this.minAmount = minAmount;
    }



    @Override
    public boolean setUiBeforShow()
    {
        return false;
    }
}
