// Stand-in for the dialog library's NormalDialog (FlycoDialog fork, widget.NormalDialog), kept under the
// obfuscated name com.c.a.e.a_2. It builds its view in code (the library has no resources here): an
// optional title, the content text and two buttons side by side. A tap on a button calls its listener
// (com.c.a.c.a_2 left, com.c.a.c.b right), or closes the dialog when none is set.
// The views carry the framework ids android.R.id.title, message, button1 (left) and button2 (right).
package com.c.a.e;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends com.c.a.e.a.a_2 {

    protected String title;

    private String content;

    private String btnLeftText;

    private String btnRightText;

    private boolean isTitleShow = true;

    private com.c.a.c.a_2 onBtnLeftClickL;

    private com.c.a.c.b onBtnRightClickL;

    private TextView tvTitle;

    private TextView tvContent;

    private TextView tvBtnLeft;

    private TextView tvBtnRight;

    public a_2(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public a_2 isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public a_2 content(String content) {
        this.content = content;
        return this;
    }

    public a_2 btnText(String btnLeftText, String btnRightText) {
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        return this;
    }

    public void setOnBtnLeftClickL(com.c.a.c.a_2 onBtnLeftClickL) {
        this.onBtnLeftClickL = onBtnLeftClickL;
    }

    public void setOnBtnRightClickL(com.c.a.c.b onBtnRightClickL) {
        this.onBtnRightClickL = onBtnRightClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(5));
        root.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setId(android.R.id.title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setId(android.R.id.message);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextColor(0xFF666666);
        tvContent.setTextSize(15);
        tvContent.setPadding(dp(15), dp(20), dp(15), dp(20));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvBtnLeft = button(android.R.id.button1, 0xFF666666);
        tvBtnRight = button(android.R.id.button2, 0xFF1E88E5);
        buttons.addView(tvBtnLeft, new LinearLayout.LayoutParams(0, dp(45), 1));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tvBtnRight, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        tvTitle.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvBtnLeft.setText(btnLeftText);
        tvBtnRight.setText(btnRightText);

        tvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnLeftClickL != null) {
                    onBtnLeftClickL.onBtnLeftClick();
                } else {
                    dismiss();
                }
            }
        });
        tvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnRightClickL != null) {
                    onBtnRightClickL.onBtnRightClick();
                } else {
                    dismiss();
                }
            }
        });
        return true;
    }

    private TextView button(int id, int textColor) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(textColor);
        tv.setClickable(true);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
