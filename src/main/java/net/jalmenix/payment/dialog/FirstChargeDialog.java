/*
 * Shows a first-charge prompt whose description text and button handlers are supplied through
 * setters. onCreateView only inflates the layout. setUiBeforShow then fills in the description and
 * attaches the listeners, so values set after it runs are not applied.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class FirstChargeDialog extends com.c.a.e.a.a_2
{

    /**
     * Defaults to an empty string, so setText has text to show when setDescription is never
     * called.
     */
    private String description = "";

    public FirstChargeDialog(Context context)
    {
        super(context);
    }

    @Override
    public View onCreateView()
    {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.elec_fist_charge_dialog, null);
    }

    @Override
    public boolean setUiBeforShow()
    {
        // Touching outside does not close this dialog. The close icon below only forwards the
        // click to closeListener without dismissing, so that listener must close the dialog
        // itself.
        setCanceledOnTouchOutside(false);
        ((YWTextView) findViewById(R.id.tv_desc)).setText(description);
        // The start button gets a handler only if one was set before this point; otherwise it has
        // none.
        if (startChargeListener != null) {
            findViewById(R.id.btn_start_charge).setOnClickListener(this.startChargeListener);
        }
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (closeListener != null)
                {
                    closeListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return false;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    private View.OnClickListener startChargeListener;

    public void setStartChargeListener(View.OnClickListener startChargeListener)
    {
        this.startChargeListener = startChargeListener;
    }

    private View.OnClickListener closeListener;

    public void setCloseListener(View.OnClickListener closeListener)
    {
        this.closeListener = closeListener;
    }
}
