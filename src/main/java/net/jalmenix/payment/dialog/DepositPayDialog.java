/*
 * Shows a title with cancel and confirm buttons at 80% width and forwards each press to a
 * DialogClickListener. The title and listener are fixed at construction. onCreateView applies the
 * title and wires both buttons as it builds the view.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class DepositPayDialog extends com.c.a.e.a.a_2
{
    private YWTextView contentText;
    private DialogClickListener clickListener;
    private final String title;

    /**
     * clickListener may be null, in which case both buttons simply dismiss the dialog.
     */
    public DepositPayDialog(Context context, String title, DialogClickListener clickListener)
    {
        super(context);
        this.title = title;
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView()
    {
        widthScale(0.8f);
        View deposit_view = LayoutInflater.from(context).inflate(R.layout.deposit_pay_dialog_layout, null);
        contentText = deposit_view.findViewById(R.id.tv_content);
        YWTextView leftView = deposit_view.findViewById(R.id.tv_cancel);
        YWTextView rightView = deposit_view.findViewById(R.id.tv_confirm);
        YWTextView titleView = deposit_view.findViewById(R.id.tv_title);
        titleView.setText(title);
        leftView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The left button maps to leftClickListener and the right button to
                // rightClickListener. In both, the callback runs before dismiss, and the dialog
                // closes whatever the callback does unless it throws.
                if (clickListener != null)
                {
                    clickListener.leftClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (clickListener != null)
                {
                    clickListener.rightClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return deposit_view;
    }

    @Override
    public boolean setUiBeforShow()
    {
        return false;
    }

}
