/*
 * Presents an app update prompt that shows the version in its title and the update notes below,
 * with a confirm button and a cancel button. The constructor turns cancelling off. isForce decides
 * whether the cancel button is shown and whether confirming dismisses the dialog, so a forced
 * update cannot be closed from its buttons.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.c.a.e.a.a_2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.R;
import net.jalmenix.lib.widget.YWButton;

public class UpdateDialog extends a_2 {

    private String updateInstruction;
    private String version;
    private boolean isForce;

    private TextView tvTitle;
    private TextView tvContent;
    private YWButton btnCancel;

    private DialogClickListener clickListener;

    public UpdateDialog(Context context, String updateInstruction, String version, boolean isForce, DialogClickListener clickListener) {
        super(context);
        this.cancel = false;
        this.updateInstruction = updateInstruction;
        this.version = version;
        this.isForce = isForce;
        this.clickListener = clickListener;
        setCancelable(false);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(context, R.layout.update_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // The cancel button has the id tv_right and the confirm button tv_left. They call
        // rightClickListener and leftClickListener respectively.
        btnCancel = (YWButton) view.findViewById(R.id.tv_right);
        YWButton btnSure = (YWButton) view.findViewById(R.id.tv_left);
        tvContent = (TextView) view.findViewById(R.id.tvContent);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.leftClickListener();
                }
                // With isForce, a confirm tap only notifies the listener and the dialog stays
                // open.
                if (!isForce) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.rightClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        // btnCancel is only ever hidden here, never re-shown, so non-forced dialogs rely on the
        // layout's default visibility. The title puts fixed text before the version.
        if (isForce) {
            btnCancel.setVisibility(View.GONE);
        }
        tvTitle.setText("发现新版本 " + version);
        tvContent.setText(updateInstruction);
        return false;
    }
}
