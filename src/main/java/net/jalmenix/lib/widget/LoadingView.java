/*
 * An overlay that switches between an animated loading image and a retry panel, and consumes
 * touches that reach it while shown. showRetryView keeps the failed ApiRequest so a tap on the
 * retry text can hand it back to the request's callback; showLoadingView hides the retry panel
 * again. Texts, background and top margin can be changed by the caller.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.R;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.StringUtils;

public class LoadingView extends RelativeLayout {

    /**
     * 重试布局
     */
    private RelativeLayout retryView;
    /**
     * 重试文字
     */

    private YWTextView retryTv;
    /**
     * 失败文字
     */
    private YWTextView tv_fail;


    private SimpleDraweeView loadingSv;
    /**
     * Request from the last showRetryView call; null until then, and read by the retry click
     * handler.
     */
    ApiRequest request;
    private Context context;

    /**
     * The GIF is read from the app's assets folder through ImageLoader.
     */
    private static final String loadingUrl = "asset:///loading.gif";

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 设置重试按钮文字
     *
     * @param text
     */
    public void setRetryText(String text) {
        if (retryTv != null) {
            retryTv.setText(text);
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 设置load从顶部移动的距离
     *
     * @param move_top
     */
    public void setMarginTop(int move_top) {
        // Requires the parent to supply FrameLayout.LayoutParams; any other type fails the cast,
        // and with no params yet the call throws a NullPointerException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(0, move_top, 0, 0);
    }

    private void initView() {
        // Inflates into this view itself, so the lookups below find the inflated children; the
        // loading GIF is requested as soon as the view is built.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this);
        retryView = (RelativeLayout) findViewById(R.id.rl_retry);
        retryTv = (YWTextView) findViewById(R.id.tv_retry);
        tv_fail = (YWTextView) findViewById(R.id.tv_fail);
        loadingSv = (SimpleDraweeView) findViewById(R.id.loading_iv);
        ImageLoader.loadImage(loadingSv, loadingUrl);

        retryTv.setOnClickListener(retryListener);
        // 屏蔽点击事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so it does not fall through to views behind
                // the overlay.
                return true;
            }
        });
    }

    /**
     * 设置failure文字
     *
     * @param text
     */
    public void setFailureText(String text) {
        // Text judged invalid by StringUtils.isInvalidText falls back to the default failure
        // message.
        if (StringUtils.isInvalidText(text)) {
            tv_fail.setText("加载失败");
        } else {
            tv_fail.setText(text);
        }
    }

    public void showBgNoTransparent(boolean isTransparent) {
        // true gives a transparent background, false a white one.
        if (isTransparent) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private View.OnClickListener retryListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // onRetry runs only for a request flagged as a silent error that has a callback; the
            // analytics tracking below runs after it in every case.
            if (request != null && request.isSilentError() && request.getCallback() != null) {
                request.getCallback().onRetry(request);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * 显示loadingview
     */
    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        if (loadingSv != null) {
            loadingSv.setVisibility(View.VISIBLE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示重试界面
     */
    public void showRetryView(ApiRequest request) {
        // Stored before showing so a later retry tap can pass it back; a null request leaves the
        // tap doing nothing but tracking.
        this.request = request;
        setVisibility(View.VISIBLE);
        if (loadingSv != null) {
            loadingSv.setVisibility(View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

}
