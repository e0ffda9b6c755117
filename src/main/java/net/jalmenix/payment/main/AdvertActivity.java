/*
 * Full-screen advertisement dialog. It sizes the ad image and the close button from the screen
 * width and loads the image for the Advertisement passed in the intent. It closes when the close
 * button is tapped, or one second after the ad is opened by a tap on the image. finish adds a
 * scale animation to every exit, including the delayed one.
 */
package net.jalmenix.payment.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.db.entity.Advertisement;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;

/**
 * 广告页
 */
public class AdvertActivity extends BizBaseActivity {

    @BindView(R.id.img_advert)
    SimpleDraweeView imgAdvert;
    @BindView(R.id.img_close)
    ImageView imgClose;

    private Advertisement advertisement;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advert_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgAdvert.getLayoutParams();
        // The image is 65% of the screen width with a 3:4 width-to-height ratio; a 1080 px screen
        // gives 702 x 936 px.
        params.width = (int) (0.65d * ScreenMetrics.getScreenWidth());
        params.height = params.width * 4 / 3;
        imgAdvert.setLayoutParams(params);

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) imgClose.getLayoutParams();
        // The close button is square, at 4/30 of the image width (702 px gives 93 px), and is
        // pushed down by a top margin equal to its own side.
        closeParams.width = params.width * 4 / 30;
        closeParams.height = closeParams.width;
        closeParams.setMargins(0, closeParams.height, 0, 0);
        imgClose.setLayoutParams(closeParams);

        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        if (advertisement != null) {
            String advertUrl = advertisement.getImageUrl() + "M" + advertisement.getPromotionId() + ".png";
            if (!StringUtils.isInvalidText(advertUrl)) {
                ImageLoader.loadImage(imgAdvert, advertUrl);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.enter_scale_anim, R.anim.exit_scale_anim);
    }

    @OnClick({R.id.img_advert, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_advert:
                // Without an advertisement from the intent there is nothing to open, so the tap is
                // ignored.
                if (advertisement == null) return;
                openAdvertisement(advertisement,
                        advertisement.getPromotionId(),
                        advertisement.getImageUrl());
                // One second after the ad opens, the close button is clicked programmatically, so
                // the dialog ends through the same animated finish.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgClose.performClick();
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public void onStateChanged(boolean isDownloadFinished) {

    }
}
