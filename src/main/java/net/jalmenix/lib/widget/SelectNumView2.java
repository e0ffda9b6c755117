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

public class SelectNumView2 extends LinearLayout {

    private int number = 0;

    private SimpleDraweeView btnLeft;
    private SimpleDraweeView btnRight;
    private EditText editText;

    private boolean isLongPressed = false;

    private SeletNumHandler leftHandler = new SeletNumHandler(this);

    private static int maxNum = Integer.MAX_VALUE;

    private static class SeletNumHandler extends Handler {

        WeakReference<SelectNumView2> sekectNum;

        SeletNumHandler(SelectNumView2 selectNumView) {
            sekectNum = new WeakReference<>(selectNumView);
        }

        public void handleMessage(Message msg) {

            SelectNumView2 selectNumView = sekectNum.get();
            if (selectNumView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    selectNumView.isLongPressed = true;
                    if (selectNumView.number <= selectNumView.minNum) {
                        removeMessages(0);
                        selectNumView.isLongPressed = false;
                    } else {
                        selectNumView.number -= 1;
                        selectNumView.setEditNumber(selectNumView.number);
                        if (selectNumView.onNumChangeListener != null) {
                            selectNumView.onNumChangeListener.onNumberChange(selectNumView.getNumValue());
                        }
                        selectNumView.reSetBtnEnabled();
                        if(selectNumView.number>selectNumView.minNum){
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
                        selectNumView.setEditNumber(selectNumView.number);

                        if (selectNumView.onNumChangeListener != null) {
                            selectNumView.onNumChangeListener.onNumberChange(selectNumView.getNumValue());
                        }

                        selectNumView.reSetBtnEnabled();

                        sendEmptyMessageDelayed(1, 100);
                    }
                    break;
            }


        }
    }

    public SelectNumView2(Context context) {
        super(context);
        initView(context);
    }

    public SelectNumView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectNumView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_select_num2, this, true);

        btnLeft = (SimpleDraweeView) findViewById(R.id.btn_left);
        btnRight = (SimpleDraweeView) findViewById(R.id.btn_right);
        editText = (EditText) findViewById(R.id.edit_num);

        number = minNum;
        setEditNumber(number);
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
                        setEditNumber(number);
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumberChange(getNumValue());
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
                        setEditNumber(number);
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumberChange(getNumValue());
                        }
                    }
                    isLongPressed = false;
                    reSetBtnEnabled();
                }
                return true;
            }
        });

        reSetBtnEnabled();
    }

    public void reSetBtnEnabled() {
        if (number <= minNum) {
            btnLeft.setEnabled(false);
        } else {
            btnLeft.setEnabled(true);
        }
        if (number >= maxNum) {
            btnRight.setEnabled(false);
        } else {
            btnRight.setEnabled(true);
        }

        if (btnLeft.isEnabled()) {
            btnLeft.setBackgroundResource(R.drawable.deposit_btn_reduce_able);
        } else {
            btnLeft.setBackgroundResource(R.drawable.deposit_btn_reduce_unable);
        }
        if (btnRight.isEnabled()){
            btnRight.setBackgroundResource(R.drawable.deposit_btn_add_able);
        }else {
            btnRight.setBackgroundResource(R.drawable.deposit_btn_add_unable);
        }
    }

    private void setEditNumber(int num) {
        editText.setText(getNumValue() + "");
    }

    private double getNumValue(){
        return (double)number/10;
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
        void onNumberChange(double number);
    }

    OnNumberChangeListener onNumChangeListener;

    public void setOnNumChangeListener(OnNumberChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    private int minNum = 0;

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setNum(int number){
        if(number>=minNum){
            this.number = number;
            setEditNumber(number);
            reSetBtnEnabled();
            if(onNumChangeListener!=null){
                onNumChangeListener.onNumberChange(getNumValue());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isLongPressed = false;
    }
}
