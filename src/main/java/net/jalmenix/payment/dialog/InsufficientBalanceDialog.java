/*
 * Warns that the balance is too low to charge and offers two buttons whose handlers come from
 * setters. The constructor makes the dialog non-cancelable and stores the balance. onCreateView
 * builds the message and finds the buttons. setUiBeforShow attaches the click handlers, which
 * relies on onCreateView having assigned both buttons first.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class InsufficientBalanceDialog extends com.c.a.e.a.a_2
{

    private YWButton leftButton;
    private YWButton rightButton;

    /**
     * Used only as text: it is concatenated into the message as given, so a null balance appears
     * as the word null.
     */
    private String balance;

    public InsufficientBalanceDialog(Context context, String balance)
    {
        super(context);
        setCancelable(false);
        this.balance = balance;
    }

    @Override
    public View onCreateView()
    {
        widthScale(0.85f);
        View deposit_view = View.inflate(context, R.layout.electric_dialog, null);
        rightButton = deposit_view.findViewById(R.id.tv_right);
        leftButton = deposit_view.findViewById(R.id.tv_left);

        // The message says, in Chinese, that the balance is under this many yuan and asks the user
        // to top up for a good charging experience. The leading spaces indent the first line. For
        // example, a balance of "5.00" puts 5.00 just before 元.
        String message = "        您的余额不足"+ balance +"元，为了保证良好的充电体验，请先进行充值。";
        TextView warnTV = deposit_view.findViewById(R.id.tvHint);
        warnTV.setText(message);

        return deposit_view;
    }

    @Override
    public boolean setUiBeforShow()
    {

        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (rightClickListener != null)
                {
                    rightClickListener.onClick(v);
                }
                // Only the right button closes the dialog, and it does so after its listener runs.
                net.jalmenix.payment.dialog.InsufficientBalanceDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The left button never dismisses. Because the dialog cannot be cancelled, either
                // leftClickListener or the right button has to close it.
                if (leftClickListener != null)
                {
                    leftClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return false;
    }

    private View.OnClickListener leftClickListener, rightClickListener;

    public void setLeftClickListener(View.OnClickListener leftClickListener)
    {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener)
    {
        this.rightClickListener = rightClickListener;
    }
}
