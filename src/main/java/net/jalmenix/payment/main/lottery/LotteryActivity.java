/*
 * Runs a shake-to-draw lottery screen. An idle wiggle of the shake graphic invites the user to
 * shake, a ShakeDetector callback starts a scripted shake animation, and after a random delay a
 * join request goes through PaymentApi with this activity as its listener. The request callbacks
 * branch on the service code and the lotteryStatus field. A miss shows a hint and a continue
 * button, and a win shows a falling star, a flash, fireworks and a tappable gift box that opens
 * the prize popup. Two flags shared across callbacks drive the flow: isShaking marks a draw in
 * progress and gates the idle wiggle loop and both timer ticks, while isOnTop, kept by onResume
 * and onPause, stops sounds and effects while the screen is hidden.
 */
package net.jalmenix.payment.main.lottery;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.listener.ResponseListener;
import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.AnimationUtils2;
import net.jalmenix.lib.utils.ShakeDetector;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.lottery.sound.SoundPlayer;

import tyrantgit.explosionfield.ExplosionField;

/**
 * Passes itself to PaymentApi.joinStartLottery as the ResponseListener, so the success and failure
 * overrides below receive the join result; each override calls super before its own handling.
 */
public class LotteryActivity extends BizBaseActivity implements ResponseListener {

    /**
     * Read once from the launch intent, then sent with every join request and handed to the prize
     * popup, the detail screen and the prize-list screen.
     */
    private String promotionId;
    /**
     * Starts null and is replaced from each successful join response, then sent back with the next
     * join request, so consecutive draws on this screen are chained through it.
     */
    private String useFlag;

    @Override
    protected void initView() {
        // Static reference overwritten on every creation of this activity.
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.lottery_layout);
        // A missing extra leaves this null, and the null is then forwarded unchanged to every
        // request and screen that takes the id.
        promotionId = getIntent().getStringExtra("promotionId");
        // Uses the layout's views, so it must follow setContentView; it also schedules creation of
        // the shake detector 1200 ms later.
        resetShakeAnimation();

        explosionField = ExplosionField.a(this);
        // All sound effects on this screen play through this one player, so it must exist before
        // the first shake can be detected.
        soundPlayer = new SoundPlayer(this);
    }

    /**
     * Called 1500 ms after a winning join response; the response is captured here and handed to
     * the prize popup only when the user taps the box.
     */
    public void showGiftBox(final YWResponseData response) {
        // Read before the animator starts so the last keyframe returns the box to its resting
        // offset.
        float curTranslationY = giftBox.getTranslationY();
        LogUtil.debug("http", "curTranslationY=======   " + curTranslationY);

        // Keyframes for a resting offset of 0: start 600 px below, overshoot up to -200, drop to
        // +100, settle at 0, spread over 1500 ms after a 500 ms delay.
        ObjectAnimator upDown = ObjectAnimator.ofFloat(giftBox, "translationY",
                600, curTranslationY - 200, curTranslationY + 100, curTranslationY);
        upDown.setInterpolator(new OvershootInterpolator());
        upDown.setDuration(1500);
        upDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The box is shown only when the delayed start fires and is hidden again on tap,
                // so each win reveals it afresh.
                giftBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        upDown.setStartDelay(500);
        upDown.start();

        // The click listener is attached 600 ms after the animation is scheduled, so a tap during
        // the first part of the entrance does nothing.
        giftBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giftBox.setVisibility(View.GONE);
                        // A new popup is built on every tap and kept in prizePopup so the
                        // prize-claim success dialog can mark it won and dismiss it.
                        prizePopup = new LotteryPrizeShowPopup(getSelf());
                        prizePopup.setCallback(LotteryActivity.this);
                        prizePopup.setPromotionId(promotionId);
                        prizePopup.setResponse(response);
                        prizePopup.show();
                        prizePopup.setDismissCallback(new LotteryPrizeShowPopup.PopupDismissCallback() {
                            @Override
                            public void onContinue() {
                                // Continue returns to the idle shake state through the same path
                                // as the continue button.
                                continuteGet();
                            }

                            @Override
                            public void onClose() {
                                // Close leaves the screen with RESULT_OK, as the back key does.
                                onBackPressed();
                            }
                        });
                        prizePopup.showAsDropDown(topPopuParent);
                        // Reports the click to the analytics helper after the popup has been
                        // shown.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }, 400 + 200);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.lottery_top_color);
    }

    /**
     * Puts the screen in its idle state: clears isShaking, shows the shake graphic and hints, and
     * starts a short wiggle loop that invites the user to shake.
     */
    public void resetShakeAnimation() {
        bottomMenuView.setVisibility(View.VISIBLE);
        if (shakeTimer != null) {
            shakeTimer.cancel();
        }
        topHintTv.setVisibility(View.VISIBLE);
        // Clearing the flag re-enables the wiggle chain and the shake callback, and makes pending
        // star and firework ticks skip their work.
        isShaking = false;
        shakeBig.setVisibility(View.VISIBLE);
        shakeUp.setVisibility(View.VISIBLE);
        shakeDown.setVisibility(View.VISIBLE);

        int duration = 100;
        // One wiggle cycle is 0 to 15 degrees in 100 ms after a 1000 ms pause, then 15 to -10 in
        // 200 ms, then -10 to 0 in 100 ms; all pivot on the view centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(1000);//震动之前暂停一会
        final RotateAnimation anti1 = new RotateAnimation(15, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anti1.setDuration(200);
        anti1.setFillAfter(true);
        final RotateAnimation anti2 = new RotateAnimation(-10, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anti2.setDuration(100);
        anti2.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A shake that starts mid-wiggle stops the chain here, so the wiggle never
                // replaces the draw animation on shakeBig.
                if (!isShaking) {
                    shakeBig.startAnimation(anti1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        anti1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShaking) {
                    shakeBig.startAnimation(anti2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Reset before the chain starts; it is the only limit on how many times the wiggle
        // repeats.
        shakeCount = 0;
        anti2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //触发多次
                shakeCount++;
                // Trace: after the first cycle the count is 1 and the cycle restarts, after the
                // second it is 2 and restarts, after the third it is 3 and stops, so three wiggles
                // play.
                if (shakeCount < 3 && !isShaking) {
                    shakeBig.startAnimation(rotateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Removes leftover slide-out animations from the previous draw so the two halves appear in
        // their layout positions again.
        shakeUp.clearAnimation();
        shakeDown.clearAnimation();
        shakeBig.startAnimation(rotateAnimation);
        // The detector is created only when none exists; each join result handler sets it to null,
        // so a new detector is built after every continue.
        shakeBig.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shakeSensor == null) {
                    shakeSensor = new ShakeDetector(getSelf());
                    shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                        @Override
                        public void onShake() {
                            LogUtil.debug("http", "  isShaking  === " + isShaking + "     isOnTop  ===  " + isOnTop);
                            // Ignores shakes while the screen is hidden or a draw is already
                            // running, so one shake starts at most one draw.
                            if (isOnTop && !isShaking) {
                                isShaking = true;
                                playShakeAndDraw();
                                // Released at once so later shakes during the draw are ignored;
                                // onResume restarts it only when no draw is in progress.
                                shakeSensor.release();
                            }
                        }
                    });
                }
            }
        }, 200 * 6);
    }

    /**
     * Plays the scripted shake, then splits the graphic apart, starts the falling stars and sends
     * the join request after a random delay; the result arrives in the request callbacks below.
     */
    private void playShakeAndDraw() {
        bottomMenuView.setVisibility(View.GONE);
        soundPlayer.play(R.raw.shake_music, false);
        // Stops any idle wiggle so the draw rotation starts from the view's unrotated state.
        shakeBig.clearAnimation();

        int duration = 150;
        // The four steps swing 0 to 50, 50 to -50, -50 to 50 and 50 to 0 degrees, taking 200 + 150
        // + 200 + 200 + 150 = 900 ms including the start pause.
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, 50, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(duration);
        rotateAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setStartOffset(200);//震动之前暂停一会
        final RotateAnimation rotateAnimation2 = new RotateAnimation(50, -50, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setDuration(200);
        rotateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation2.setFillAfter(true);
        final RotateAnimation rotateAnimation3 = new RotateAnimation(-50, 50, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation3.setDuration(200);
        rotateAnimation3.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation3.setFillAfter(true);
        final RotateAnimation rotateAnimation4 = new RotateAnimation(50, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation4.setDuration(duration);
        rotateAnimation4.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation4.setFillAfter(true);

        rotateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shakeBig.startAnimation(rotateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shakeBig.startAnimation(rotateAnimation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotateAnimation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shakeBig.startAnimation(rotateAnimation4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotateAnimation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stars start falling as soon as the shake ends and keep falling until a join
                // result cancels the star task.
                startStarTimer();
                // Both slide-out listeners hide shakeBig, so whichever half finishes first removes
                // the graphic.
                Animation upSlideRightOut = AnimationUtils2.createSlideLeftAnimation();
                upSlideRightOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shakeUp.clearAnimation();
                        shakeUp.setVisibility(View.GONE);
                        shakeBig.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                shakeUp.startAnimation(upSlideRightOut);
                Animation downSlideLeftOut = AnimationUtils2.createSlideRightAnimation();
                downSlideLeftOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shakeDown.clearAnimation();
                        shakeDown.setVisibility(View.GONE);
                        shakeBig.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                shakeDown.startAnimation(downSlideLeftOut);

                //随机延迟后发起抽奖请求
                long post = (int) (Math.random() * 1000) + (1500 + 500);
                shakeDown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mobile number and list string are read from UserInfo at send time;
                        // useFlag is whatever the last successful response left, or null on the
                        // first draw.
                        PaymentApi.joinStartLottery(promotionId, UserInfo.getInstance().getMobile(), UserInfo.getInstance().getClistsStr(), useFlag, LotteryActivity.this);
                    }
                }, post);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shakeBig.startAnimation(rotateAnimation1);
    }

    /**
     * Drops a falling star on a timer while a draw is running; hiding the top hint marks that the
     * shake phase is over.
     */
    private void startStarTimer() {
        topHintTv.setVisibility(View.GONE);
        // Timer tasks run off the UI thread, so each tick posts its view work back through
        // lotteryParentView.
        Timer timer = new Timer();
        starTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isShaking) {
                    lotteryParentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips sound and star while the screen is paused, but the task keeps
                            // ticking.
                            if (isOnTop) {
                                soundPlayer.play(R.raw.starfly, false);
                                flyStar(ScreenMetrics.screenWidth / 6, 1200);
                            }
                        }
                    });
                }
            }
        };
        // First tick fires immediately, then one every 900 ms until starTimerTask is cancelled.
        timer.schedule(starTimerTask, 0, 900);
    }

    /**
     * BaseStarHeight sets the minimum star length and baseDuration the minimum fall time; a win
     * calls this with larger values than the timer does.
     */
    private void flyStar(int BaseStarHeight, int baseDuration) {
        // Start x lies between a quarter of the screen width and its right edge; on a 1080 px wide
        // screen that is 270 up to 1079.
        int tx = ScreenMetrics.screenWidth * 1 / 4 + (int) (Math.random() * (ScreenMetrics.screenWidth * 3 / 4));
        final ImageView et = new ImageView(LotteryActivity.this);
        et.setBackgroundResource(R.drawable.lottery_star_img);
        lotteryParentView.addView(et);
        // A tilt of 10 to 15 degrees is applied to the image and reused to slant the fall path.
        float fromDegree = (float) (Math.random() * 5 + 10);
        // Height is the base plus up to a tenth of the screen width; for a timer star on a 1080 px
        // screen, 180 plus 0 to 107.
        et.getLayoutParams().height = BaseStarHeight + (int) (Math.random() * (ScreenMetrics.screenWidth / 10));
        // Keeps the drawable's 36:163 width-to-height ratio with integer division; a 180 px star
        // gets 6480 / 163 = 39 px width.
        et.getLayoutParams().width = et.getLayoutParams().height * 36 / 163;
        et.setRotation(fromDegree);
        // Target y is half the screen height plus the star's height plus up to a third of the
        // screen height, so each star ends in the lower half.
        final int toLocationY = (ScreenMetrics.screenHeight / 2) + et.getLayoutParams().height + (int) (Math.random() * (ScreenMetrics.screenHeight / 3));
        // Converts the tilt from degrees to radians and moves x left by toLocationY times its
        // tangent; at 12 degrees and a target of 1400 px that is about 298 px, so the fall follows
        // the star's slant. The star starts one height above the top.
        TranslateAnimation animation = new TranslateAnimation(tx, tx - (float) (toLocationY * Math.tan(fromDegree * 2 * Math.PI / 360)), -et.getLayoutParams().height, toLocationY - et.getLayoutParams().height);
        // Fall time is the base plus 0 to 599 ms, and the fade uses the same time so the star
        // reaches 10% opacity as it lands.
        int duration = baseDuration + (int) (Math.random() * 600);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                et.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The star is hidden when the movement ends, so fillAfter does not leave a faded
                // star on screen.
                et.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        et.startAnimation(animationSet);
    }

    /**
     * Flashes a white overlay from 80% opacity to clear in 100 ms, then hides it; fillAfter is off
     * so the overlay is not left transparent but visible.
     */
    public void showLightFlash() {
        lightWhiteView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lightWhiteView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lightWhiteView.startAnimation(alphaAnimation);
    }

    private void startFireworkTimer() {
        // Below API level 18 no fireworks run at all, and fireworkTimerTask stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Clears coin views left over from the previous win before new ones are added.
        yhParentView.removeAllViews();
        Timer timer = new Timer();
        fireworkTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isShaking) {
                    lotteryParentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // isShaking is checked again on the UI thread because a continue or
                            // finish may clear it between the tick and this post.
                            if (isShaking && isOnTop) {
                                soundPlayer.play(R.raw.fire_boom, false);
                                launchFirework();
                            }
                        }
                    });
                }
            }
        };
        // First firework launches immediately, then every 1800 ms until fireworkTimerTask is
        // cancelled.
        timer.schedule(fireworkTimerTask, 0, 1000 + 500 + 300);
    }

    /**
     * Each firework places two coin views in the same column: one animates at once, the other
     * appears lower down after a delay.
     */
    private void launchFirework() {
        // Left lies from a quarter of the width up to a quarter plus three fifths of it; on a 1080
        // px screen, 270 to 917.
        int left = ScreenMetrics.screenWidth * 1 / 4 + (int) (Math.random() * (ScreenMetrics.screenWidth * 3 / 5));
        // Top lies from an eighth of the height up to an eighth plus a fifth; on a 1920 px screen,
        // 240 to 623.
        int top = ScreenMetrics.screenHeight / 8 + (int) (Math.random() * (ScreenMetrics.screenHeight / 5));

        final ImageView dandelion1 = createCoinView(left, top);
        // The second coin sits a quarter of the height plus up to another fifth below the first;
        // on 1920 px that adds 480 to 863.
        int top2 = top + ScreenMetrics.screenHeight / 4 + (int) (Math.random() * (ScreenMetrics.screenHeight / 5));
        final ImageView dandelion2 = createCoinView(left, top2);
        // Shrunk to 20 by 20 px and hidden until its delayed reveal.
        dandelion2.setVisibility(View.GONE);
        dandelion2.getLayoutParams().width = 20;
        dandelion2.getLayoutParams().height = 20;
        // Shown 1100 ms after launch, then handed to the explosion field 50 ms later, and only
        // while the screen is in front.
        dandelion2.postDelayed(new Runnable() {
            @Override
            public void run() {
                dandelion2.setVisibility(View.VISIBLE);
                dandelion2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOnTop) {
                            explosionField.a(ScreenMetrics.screenWidth / 6, ScreenMetrics.screenWidth / 4);
                            explosionField.a(dandelion2);
                        }
                    }
                }, 50);
            }
        }, 1000 + 100);

        // The first coin starts its resource animation right away, before the second coin is
        // shown.
        playCoinAnimation(dandelion1);
    }


    /**
     * Builds a coin at an absolute position with one of four drawables picked at random and adds
     * it to yhParentView.
     */
    private ImageView createCoinView(int left, int top) {
        ImageView dandelion = new ImageView(LotteryActivity.this);
        // AbsoluteLayout parameters only place the view when its parent is the AbsoluteLayout it
        // is added to below.
        dandelion.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left, top));
        Random random = new Random();

        int[] res = new int[]{
                R.drawable.lottery_yh_one, R.drawable.lottery_yh_two,
                R.drawable.lottery_yh_three, R.drawable.lottery_yh_four
        };
        // nextInt(4) gives 0 to 3, so each of the four drawables is equally likely.
        int i = random.nextInt(res.length);
        dandelion.setBackgroundResource(res[i]);
        yhParentView.addView(dandelion);
        return dandelion;
    }

    private void playCoinAnimation(final ImageView dandelion) {
        // A fresh animation is loaded for each coin so listeners on different coins do not share
        // state.
        Animation giftAnimation = AnimationUtils.loadAnimation(getSelf(), R.anim.yh_anim);
        giftAnimation.setFillAfter(true);
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The coin is made visible only when its animation begins.
                dandelion.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                explosionField.a(ScreenMetrics.screenWidth / 6, ScreenMetrics.screenWidth / 4);
                explosionField.a(dandelion);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dandelion.startAnimation(giftAnimation);
    }

    /**
     * The layout's back control takes the same path as the system back key, so the result is set
     * before finishing.
     */
    @OnClick(R.id.backFinish)
    public void backFiish() {
        onBackPressed();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        if ("MSJoinStartLottery".equals(request.getServiceCode())) {
            bottomMenuView.setVisibility(View.GONE);
            // Releasing and clearing the detector forces resetShakeAnimation to build a new one on
            // the next continue.
            if (shakeSensor != null) {
                shakeSensor.release();
                shakeSensor = null;
            }
            // Stops future star ticks; isShaking stays true so the firework timer can run during
            // the win sequence.
            if (starTimerTask != null) {
                starTimerTask.cancel();
            }
            // Stored before the status check so the next draw sends it whether this one won or
            // missed.
            useFlag = getValueFromMap(response.getResponseBody(), "useFlag");
            // A lotteryStatus of "0" is a miss; any other value, including a missing one, takes
            // the win branch.
            if ("0".equals(getValueFromMap(response.getResponseBody(), "lotteryStatus"))) {
                // nextInt(5) gives 0 to 4, one index for each of the five hint texts.
                int pos = new Random().nextInt(5);
                String[] txts = new String[]{
                        "太可惜了竟然与奖品擦肩而过~",
                        "没摇出来？一定是你姿势不对，换个姿势吧~",
                        "人生不如意，十之八九都是因为没！中！奖！",
                        "据说，整点摇奖中奖率会高一些哦~",
                        "亲，运气不佳呀，说不准下次就中了呢，试试看！"
                };
                showNoGetHint(txts[pos]);
            } else {
                // The winning star uses a third of the screen width as base height and falls for
                // 1500 to 2099 ms.
                flyStar(ScreenMetrics.screenWidth / 3, 1500);
                // Waits 1500 ms, the winning star's shortest fall, before the flash, fireworks and
                // gift box start together.
                lotteryParentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LotteryActivity.this.showLightFlash();
                        LotteryActivity.this.startFireworkTimer();
                        LotteryActivity.this.showGiftBox(response);
                    }
                }, 1500);
            }
        } else if ("MSGetLotteryPrize".equals(request.getServiceCode())) {
            // A getStatus of "0" shows a failure toast; any other value counts as a successful
            // claim.
            if ("0".equals(getValueFromMap(response.getResponseBody(), "getStatus"))) {
                ToastUtil.getInstance().toastInCenter("领取失败");
            } else {
                BaseDialogManager.getInstance().showMessageDialog(this, "", "奖品领取成功", "", "确定", false, new DialogClickListener() {
                    @Override
                    public void rightClickListener() {
                        // The popup may not have been created yet, in which case only the prize
                        // list opens.
                        if (prizePopup != null) {
                            prizePopup.setPrizeWon(true);
                            prizePopup.dismiss();
                        }
                        // Opens the prize list after the user confirms the claim dialog.
                        prizeList();
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            }
        }
    }

    /**
     * Shared by the miss result, the failed request and the business error: plays the miss sound,
     * shows the text, and reveals the continue button once the wobble ends.
     */
    private void showNoGetHint(String hint) {
        soundPlayer.play(R.raw.unget_gift, false);
        tvNoGetHint.setText(hint);
        tvNoGetHint.setVisibility(View.VISIBLE);
        ObjectAnimator ra = AnimationUtils2.createWobbleAnimator(tvNoGetHint, 1);
        ra.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The continue button appears only after the wobble, so the user cannot restart
                // before the hint has played.
                tvContiute.setVisibility(View.VISIBLE);
                tvContiute.startAnimation(AnimationUtils2.createScaleInAnimation());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ra.start();
        // Runs at the same time as the wobble on the same text view.
        ObjectAnimator anim = AnimationUtils2.createShakeAnimator(tvNoGetHint);
        anim.start();
        // Hides the shake graphic, since the slide-out that normally hides it may not have ended
        // yet.
        shakeBig.setVisibility(View.GONE);
    }

    /**
     * Continue button handler, also reached from the prize popup's continue callback; hides the
     * miss views and returns to the idle shake state.
     */
    @OnClick(R.id.tvContiute)
    public void continuteGet() {
        tvNoGetHint.setVisibility(View.INVISIBLE);
        tvContiute.setVisibility(View.INVISIBLE);
        // Resetting clears isShaking, so any firework tick already posted skips its launch.
        resetShakeAnimation();
        // The star task was already cancelled by the join result, so only the firework task
        // remains to stop here.
        if (fireworkTimerTask != null) {
            fireworkTimerTask.cancel();
            fireworkTimerTask = null;
        }
    }

    private static LotteryActivity instance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fireworkTimerTask != null) {
            fireworkTimerTask.cancel();
            fireworkTimerTask = null;
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        if ("MSJoinStartLottery".equals(request.getServiceCode())) {
            if (shakeSensor != null) {
                shakeSensor.release();
                shakeSensor = null;
            }
            if (starTimerTask != null) {
                starTimerTask.cancel();
            }
            showNoGetHint("连接失败，继续加油哦");
        }
    }

    /**
     * Always reports RESULT_OK to the caller, whether the user won, missed or left early.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Clearing isShaking after finishing makes any pending star or firework tick skip its work.
     */
    @Override
    public void finish() {
        super.finish();
        isShaking = false;
    }

    @Override
    protected void onBusinessError(String code, String msg, ApiRequest request, YWResponseData response) {
        super.onBusinessError(code, msg, request, response);
        if ("MSJoinStartLottery".equals(request.getServiceCode())) {
            if (shakeSensor != null) {
                shakeSensor.release();
                shakeSensor = null;
            }
            if (starTimerTask != null) {
                starTimerTask.cancel();
            }
            showNoGetHint(msg);
        } else if ("BCCGetSMSCode".equals(request.getServiceCode())) {
            // The SMS-code error dialog is shown only when StringUtils does not flag the message
            // as invalid text.
            if (!StringUtils.isInvalidText(msg)) {
                BaseDialogManager.getInstance().showMessageDialog(this, "", msg, "", "确定", null);
            }
        }
    }

    /**
     * Opens the promotion detail screen for the same promotion id.
     */
    @OnClick(R.id.tvLotteryName)
    public void promDetail() {
        Intent intent = new Intent(this, LotteryPromDetialActivity.class);
        intent.putExtra("promotionId", promotionId);
        startActivity(intent);
    }

    /**
     * Opens the prize list; also called after a successful prize claim.
     */
    @OnClick(R.id.promotionLabelHead)
    public void prizeList() {
        Intent intent = new Intent(this, LotteryPrizeListActivity.class);
        intent.putExtra("promotionId", promotionId);
        startActivity(intent);
    }

    /**
     * Set to null after each join result so resetShakeAnimation creates a new one.
     */
    protected ShakeDetector shakeSensor;
    @BindView(R.id.yhParentView)
    AbsoluteLayout yhParentView;
    @BindView(R.id.shakeBig)
    LinearLayout shakeBig;
    @BindView(R.id.shakeDown)
    ImageView shakeDown;
    @BindView(R.id.shakeUp)
    ImageView shakeUp;
    @BindView(R.id.tvNoGetHint)
    YWTextView tvNoGetHint;
    @BindView(R.id.lightWhiteView)
    LinearLayout lightWhiteView;
    @BindView(R.id.lotteryParentView)
    RelativeLayout lotteryParentView;
    @BindView(R.id.giftBox)
    ImageView giftBox;
    @BindView(R.id.tvContiute)
    YWTextView tvContiute;
    @BindView(R.id.topPopuParent)
    View topPopuParent;
    @BindView(R.id.bottomMenuView)
    View bottomMenuView;
    @BindView(R.id.topHintTv)
    View topHintTv;

    /**
     * True between onResume and onPause; star, firework and shake callbacks check it before doing
     * visible or audible work.
     */
    private boolean isOnTop;
    /**
     * Counts completed idle wiggle cycles; the loop stops at three.
     */
    private int shakeCount;
    /**
     * True from a detected shake until resetShakeAnimation or finish clears it.
     */
    private boolean isShaking = false;
    Timer shakeTimer;
    /**
     * Only the latest star task is kept, and only that one is cancelled by the join result
     * handlers.
     */
    TimerTask starTimerTask;
    /**
     * Set to null after cancelling so a later cancel is skipped.
     */
    TimerTask fireworkTimerTask;
    /**
     * Holds the most recent prize popup so the claim dialog can dismiss it.
     */
    LotteryPrizeShowPopup prizePopup;
    SoundPlayer soundPlayer;
    ExplosionField explosionField;

    @Override
    protected void onPause() {
        super.onPause();
        isOnTop = false;
        if (shakeSensor != null) {
            shakeSensor.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shakeSensor != null) {
            shakeSensor.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnTop = true;
        if (shakeSensor != null && !isShaking) {
            shakeSensor.start();
        }
    }
}
