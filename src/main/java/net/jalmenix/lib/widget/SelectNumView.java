package net.jalmenix.lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

import net.jalmenix.lib.R;

public class SelectNumView extends LinearLayout {

    private int number = 1;
    private static int maxNum = 60;

    private View totalOutView;
    private SimpleDraweeView btnLeft;
    private SimpleDraweeView btnRight;
    private EditText editText;

    private boolean isLongPressed = false;

    private String zeroText = "月数";


    private SeletNumHandler leftHandler = new SeletNumHandler(this);

    private static class SeletNumHandler extends Handler {

        WeakReference<SelectNumView> sekectNum;

        SeletNumHandler(SelectNumView selectNumView) {
            sekectNum = new WeakReference<>(selectNumView);
        }

        public void handleMessage(Message msg) {

            SelectNumView selectNumView = sekectNum.get();
            if (selectNumView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    selectNumView.isLongPressed = true;
                    if (selectNumView.number < selectNumView.minNum) {
                        removeMessages(0);
                        selectNumView.isLongPressed = false;
                    } else {
                        selectNumView.number -= 1;
                        if (selectNumView.number < selectNumView.minNum) {
                            selectNumView.number = selectNumView.minNum;
                        }
                        if (selectNumView.number == 0) {
                            selectNumView.editText.setText(selectNumView.zeroText);
                        } else {
                            selectNumView.editText.setText("" + selectNumView.number);
                            sendEmptyMessageDelayed(0, 100);
                        }
                    }
                    break;
                case 1:
                    selectNumView.isLongPressed = true;
                    if (selectNumView.number >= maxNum) {
                        removeMessages(1);
                        selectNumView.isLongPressed = false;
                    } else {
                        selectNumView.number += 1;
                        selectNumView.editText.setText("" + selectNumView.number);
                        sendEmptyMessageDelayed(1, 100);
                    }
                    break;
            }

            if (selectNumView.onNumChangeListener != null) {
                selectNumView.onNumChangeListener.onNumberChange(selectNumView.number);
            }

            selectNumView.reSetBtnEnabled();
        }
    }

    public SelectNumView(Context context) {
        super(context);
        initView(context);
    }

    public SelectNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_select_num, this, true);

        totalOutView = findViewById(R.id.totalOutView);
        btnLeft = (SimpleDraweeView) findViewById(R.id.btn_left);
        btnRight = (SimpleDraweeView) findViewById(R.id.btn_right);
        editText = (EditText) findViewById(R.id.edit_num);
        editText.setText("" + number);
        editText.setOnClickListener(etClickListener);
        editText.setEnabled(false);

        btnLeft.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeSoftKeyBoard();
                    editText.setFocusable(false);
                    isLongPressed = false;
                    leftHandler.sendEmptyMessageDelayed(0, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    leftHandler.removeMessages(0);
                    if (!isLongPressed) {
                        number -= 1;
                        if (number < minNum) {
                            number = minNum;
                        }
                        if (number == 0) {
                            editText.setText(zeroText);
                        } else {
                            editText.setText("" + number);
                        }
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumberChange(number);
                        }
                    }
                    isLongPressed = false;
                    reSetBtnEnabled();
                }
                return true;
            }
        });

        btnRight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeSoftKeyBoard();
                    editText.setFocusable(false);
                    isLongPressed = false;
                    leftHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    leftHandler.removeMessages(1);
                    if (!isLongPressed) {
                        number += 1;
                        if (number > maxNum) {
                            number = maxNum;
                        }
                        if (number == 0) {
                            editText.setText(zeroText);
                        } else {
                            editText.setText("" + number);
                        }
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumberChange(number);
                        }
                    }
                    isLongPressed = false;
                    reSetBtnEnabled();
                }
                return true;
            }
        });
    }

    public void reSetBtnEnabled() {
        if (number <= 0) {
            btnLeft.setEnabled(false);
        } else {
            btnLeft.setEnabled(true);
        }
        if (number > maxNum) {
            btnRight.setEnabled(false);
        } else {
            btnRight.setEnabled(true);
        }
    }

    /**
     * 设置月数是否可用
     */
    public void setSeletedEnabled(boolean enabled) {
        if (enabled) {
            reSetBtnEnabled();

            totalOutView.setBackgroundResource(R.drawable.select_num_bg);
            editText.setTextColor(getContext().getResources().getColor(R.color.topbar_red_text_color));
        } else {
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);

            number = 0;
            editText.setText(zeroText);

            editText.setTextColor(getContext().getResources().getColor(R.color.tv_color_hint));
            totalOutView.setBackgroundResource(R.drawable.select_num_bg_un_enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            editText.setText(zeroText);
            number = 0;
            reSetBtnEnabled();
        } else {
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);
        }
    }

    public void setNumber(int number) {
        this.number = number;
        if (editText != null) {
            if (number == 0) {
                editText.setText(zeroText);
            } else {
                editText.setText(String.valueOf(number));
            }
        }
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumberChange(number);
        }
    }

    OnClickListener etClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void closeSoftKeyBoard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public EditText getEditText() {
        return editText;
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number);
    }

    OnNumberChangeListener onNumChangeListener;

    public void setOnNumChangeListener(OnNumberChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public OnNumberChangeListener getOnNumChangeListener() {
        return onNumChangeListener;
    }

    public int getNumber() {
        return number;
    }

    public void setZeroText(String zeroText) {
        this.zeroText = zeroText;
    }

    private int minNum = 0;

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isLongPressed = false;
    }
}
