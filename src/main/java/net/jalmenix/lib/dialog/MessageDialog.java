/*
 * Shows a two-button message dialog whose title, body and button labels are stored by a
 * constructor and only applied when onCreateView runs. Two constructors take a title and two call
 * isTitleShow(false) instead; the last constructor is the only public one. Each button click first
 * calls the optional DialogClickListener and then dismisses the dialog.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;
import android.view.View;

import com.c.a.c.b;
import com.c.a.e.a_2;

public class MessageDialog extends a_2 {

    private String content;

    private String btnLeft;

    private String btnRight;

    private DialogClickListener dialogClickListener;

    /**
     * Sets cancelability through setCancelable(true), unlike the boolean constructors, which pass
     * their flag to setCancel.
     */
    MessageDialog(Context context, String title, String content, String btnLeft, String btnRight,
            DialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.dialogClickListener = listener;
        this.setCancelable(true);
    }

    /**
     * No title is stored, so title keeps whatever value the superclass gives it; the
     * isTitleShow(false) call keeps the title row hidden.
     */
    MessageDialog(Context context, String content, String btnLeft, String btnRight, DialogClickListener listener) {
        super(context);
        this.content = content;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.dialogClickListener = listener;
        this.setCancelable(true);
        this.isTitleShow(false);
    }

    /**
     * Cancelability comes from isCancel through setCancel rather than setCancelable, so a caller
     * can make the dialog non-cancelable.
     */
    MessageDialog(Context context, String title, String content, String btnLeft, String btnRight, boolean isCancel,
            DialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.dialogClickListener = listener;
        this.setCancel(isCancel);
    }

    public MessageDialog(Context context, String content, String btnLeft, String btnRight, boolean isCancel,
            DialogClickListener listener) {
        super(context);
        this.content = content;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.dialogClickListener = listener;
        this.setCancel(isCancel);
        this.isTitleShow(false);
    }

    @Override
    public View onCreateView() {
        setTitle(title);
        content(content);
        btnText(btnLeft, btnRight);

        setOnBtnLeftClickL(new com.c.a.c.a_2() {

            @Override
            public void onBtnLeftClick() {
                // The listener is optional, so a null listener still lets the button close the
                // dialog.
                if (dialogClickListener != null) {
                    dialogClickListener.leftClickListener();
                }
                // Dismissal runs after the callback, so the dialog is still showing while the
                // listener runs.
                dismiss();
            }
        });

        setOnBtnRightClickL(new b() {

            @Override
            public void onBtnRightClick() {
                if (dialogClickListener != null) {
                    dialogClickListener.rightClickListener();
                }
                dismiss();
            }
        });
        return super.onCreateView();
    }
}
