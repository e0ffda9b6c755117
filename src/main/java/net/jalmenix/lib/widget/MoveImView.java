package net.jalmenix.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import net.jalmenix.lib.R;
import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;

public class MoveImView extends RelativeLayout {

    int width = 100;
    int height = 100;

    private String xLocationKey = "xLocationKey";
    private String yLocationKey = "yLocationKey";

    int statusHeight = 0;

    int lastX;
    int lastY;
    View.OnClickListener mOnclickListener;
    Context context;

    YWButton btnCount;

    private float x;//当前触摸的X坐标
    private float y;//当前触摸的Y坐标

    public MoveImView(Context context)
    {
        super(context);
        width = (int) getResources().getDimension(R.dimen.x100);
        height = (int) getResources().getDimension(R.dimen.x100);
        this.context = context;
        if(Build.VERSION.SDK_INT<19){
            statusHeight = getStatusHeight(context);
        }
        initView();
        x = SharedPreferencesUtil.getIntValue(context,xLocationKey,-1);
        y = SharedPreferencesUtil.getIntValue(context,yLocationKey,-1);
    }

    public MoveImView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        if(Build.VERSION.SDK_INT<19){
            statusHeight = getStatusHeight(context);
        }
        initView();
        width = (int) getResources().getDimension(R.dimen.x100);
        height = (int) getResources().getDimension(R.dimen.x100);
        x = SharedPreferencesUtil.getIntValue(context,xLocationKey,-1);
        y = SharedPreferencesUtil.getIntValue(context,yLocationKey,-1);
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.im_bg_layout, this);
        btnCount = (YWButton) findViewById(R.id.btnCount);
    }

    public void setIMUnreadCount(int count){
        if(count <=0){
            btnCount.setVisibility(GONE);
        } else {
            btnCount.setVisibility(VISIBLE);
            if(count < 100){
                btnCount.setText(count+"");
            } else {
                btnCount.setText("…");
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        updateViewPosition();
    }

    public void resetLayout() {
        updateViewPosition();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViewPosition();
            }
        }, 0);
    }

    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return statusHeight;
    }

    private float mTouchStartX;
    private float mTouchStartY;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        x = event.getRawX();
        y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                Log.i("currP", " currX  " + x + "  ====currY  " + y +"  statusHeight =  ");
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                Log.i("currP", " DOWN  DOWN   startX" + mTouchStartX + "====startY" + mTouchStartY);
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                Log.i("currP", " UP  UP  x = "+x + "  y = "+y);
                if(mOnclickListener != null){
                    if (Math.abs(event.getRawX() - lastX) < 5.0 && Math.abs(event.getRawY() - lastY) < 5.0) {
                        mOnclickListener.onClick(MoveImView.this);
                    } else {
                        updateViewPosition();
                        int xOrientation = (int)(x - mTouchStartX);
                        int yOrientation = (int)(y - mTouchStartY);
                        SharedPreferencesUtil.saveValue(context,xLocationKey,xOrientation);
                        SharedPreferencesUtil.saveValue(context,yLocationKey,yOrientation);
                    }
                }
                break;
        }

        return true;

    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition()
    {
        int xOrientation = (int)(x - mTouchStartX);
        int yOrientation = (int)(y - mTouchStartY);
        if(xOrientation <0)
            xOrientation = 0;
        if(xOrientation > ScreenMetrics.screenWidth - width)
            xOrientation = ScreenMetrics.screenWidth-width;
        if(yOrientation <statusHeight)
            yOrientation = statusHeight;
        if(yOrientation > ScreenMetrics.screenHeight - height)
            yOrientation = ScreenMetrics.screenHeight-height;

        if(x!=-1 && y!=-1)
            layout(xOrientation, yOrientation - statusHeight, xOrientation + width, yOrientation-statusHeight + height);

    }

    public void setmOnclickListener(OnClickListener onclickListener) {
        this.mOnclickListener = onclickListener;
    }
}
