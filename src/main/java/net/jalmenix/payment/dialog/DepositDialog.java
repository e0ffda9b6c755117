/*
 * Two-button confirmation dialog that shows a styled text supplied by the caller. onCreateView
 * inflates the layout and wires cancel and confirm to the listener's left and right callbacks,
 * each followed by dismiss; setUiBeforShow puts the text into the content view.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class DepositDialog extends com.c.a.e.a.a {
    /**
     * Assigned in onCreateView and read in setUiBeforShow, so onCreateView must run first.
     */
    private YWTextView contentView;

    private Spanned content;
    private DialogClickListener listener;

    public DepositDialog(Context context, Spanned content, DialogClickListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);

        // This local contentView is the root layout and shadows the field; the field receives the
        // tv_content child on the next line.
        View contentView = LayoutInflater.from(context).inflate(R.layout.deposit_dialog_layout, null);
        this.contentView = (YWTextView) contentView.findViewById(R.id.tv_content);
        YWTextView tvCancel = (YWTextView) contentView.findViewById(R.id.tv_cancel);
        YWTextView tvConfirm = (YWTextView) contentView.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap then only dismisses.
                if (listener != null) {
                    listener.leftClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    @Override
    public boolean setUiBeforShow() {
        // content must not be null; text that fails isInvalidText leaves the layout's own text in
        // place.
        if (!StringUtils.isInvalidText(content.toString())) {
            this.contentView.setText(content);
        }
        return false;
    }
}
