/*
 * Builds view animations: a pop-in scale, a horizontal shake, a scale-and-rotate wobble and two
 * slides. Each method returns a new, unstarted animation, so callers attach it to a view and start
 * it themselves.
 */
package net.jalmenix.lib.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import net.jalmenix.lib.R;

public class AnimationUtils2 {

	/**
	 * 从中心缩放弹出动画
	 */
	public static Animation createScaleInAnimation() {
		// Scales from 0 to full size around the view's centre (pivot 0.5, 0.5 of itself); the
		// overshoot interpolator briefly passes full size before settling, and fillAfter false
		// drops the transform when it ends.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(false);
		animation.setInterpolator(new OvershootInterpolator());

		return animation;
	}

	/**
	 * 抖动副
	 */
	public static ObjectAnimator createShakeAnimator(View view) {
		// The amplitude is the x30 dimension in pixels; keyframes alternate -value and +value
		// every 0.16 of the 500 ms, starting and ending at 0 so the view returns to its place.
		int value = view.getResources().getDimensionPixelOffset(R.dimen.x30);
		PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -value), Keyframe.ofFloat(.26f, value), Keyframe.ofFloat(.42f, -value), Keyframe.ofFloat(.58f, value), Keyframe.ofFloat(.74f, -value),
				Keyframe.ofFloat(.90f, value), Keyframe.ofFloat(1f, 0f));
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
	}

	/**
	 * 摇摆副
	 */
	public static ObjectAnimator createWobbleAnimator(View view, float degrees) {
		// Scale dips to 0.9 for the first fifth, holds 1.1 from 0.3 to 0.9 and returns to 1; X and
		// Y share keyframes, so the aspect ratio is kept.
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f,
				1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1f));
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f,
				1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1f));
		// Rotation swings between -3 and +3 times degrees, so degrees 5 gives ±15°, and it ends at
		// 0.
		PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -3f * degrees), Keyframe.ofFloat(0.2f, -3f * degrees), Keyframe.ofFloat(0.3f, 3f * degrees), Keyframe.ofFloat(0.4f,
				-3f * degrees), Keyframe.ofFloat(0.5f, 3f * degrees), Keyframe.ofFloat(0.6f, -3f * degrees), Keyframe.ofFloat(0.7f, 3f * degrees), Keyframe.ofFloat(0.8f, -3f * degrees), Keyframe.ofFloat(0.9f, 3f * degrees), Keyframe.ofFloat(1.0f, 0f));
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
	}

	/**
	 * 向右平移副
	 */
	public static Animation createSlideRightAnimation() {
		// RELATIVE_TO_PARENT 3f moves the view right by three parent widths, far enough to leave
		// the parent; fillAfter true keeps it drawn there afterwards.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 3f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);

		return animation;
	}

	/**
	 * 向左平移副
	 */
	public static Animation createSlideLeftAnimation() {
		// Same as the right slide but with -3f, moving three parent widths to the left.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -3f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);

		return animation;
	}
}
