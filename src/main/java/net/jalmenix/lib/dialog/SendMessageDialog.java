/*
 * Builds a confirmation dialog that shows an optional title, a name and an optional content line,
 * with cancel and send buttons. onCreateView inflates the layout and wires both buttons, then
 * setUiBeforShow fills the views. setUiBeforShow therefore depends on onCreateView having assigned
 * tvTitle, tvName and tvContent first. Each button reports to the shared DialogClickListener,
 * closes the dialog and records the click with the analytics helper.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.c.a.e.a.a_2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.R;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;

public class SendMessageDialog extends a_2 {

    private String title;
    private String name;
    private String content;

    private YWTextView tvTitle;
    private YWTextView tvName;
    private YWTextView tvContent;
    private DialogClickListener clickListener;

    /**
     * Delegates with an empty title, so callers need to supply only a name and content.
     */
    public SendMessageDialog(Context context, String name, String content, DialogClickListener buttonListener) {
        this(context, "", name, content, buttonListener);
    }

    public SendMessageDialog(Context context, String title, String name, String content, DialogClickListener buttonListener) {
        super(context);
        this.title = title;
        this.name = name;
        this.content = content;
        this.clickListener = buttonListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = LayoutInflater.from(context).inflate(R.layout.send_message_layout, null);

        tvTitle = (YWTextView) view.findViewById(R.id.tv_title);
        tvName = (YWTextView) view.findViewById(R.id.tv_name);
        tvContent = (YWTextView) view.findViewById(R.id.tv_content);
        YWTextView cancel = (YWTextView) view.findViewById(R.id.tv_cancel);
        YWTextView send = (YWTextView) view.findViewById(R.id.tv_send);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and with null the button only dismisses. The listener
                // runs before dismiss, so the dialog is still open while it runs.
                if (clickListener != null) {
                    clickListener.leftClickListener();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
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
        // Title and name are written only when StringUtils accepts them; otherwise the layout's
        // own text stays. Content toggles visibility instead, so an invalid value collapses its
        // row with GONE rather than leaving a blank gap.
        if (!StringUtils.isInvalidText(title)) {
            tvTitle.setText(title);
        }
        if (!StringUtils.isInvalidText(name)) {
            tvName.setText(name);
        }
        if (StringUtils.isInvalidText(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        return false;
    }

}
