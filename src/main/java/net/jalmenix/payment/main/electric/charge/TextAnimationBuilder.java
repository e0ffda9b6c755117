/*
 * with() takes the view and sets the default range to the whole text it holds at that moment.
 * range, loop and duration then adjust the settings. start() takes a copy of the text and runs a
 * ValueAnimator; on every frame it rebuilds a span-covered copy and sets it back on the view. The
 * text has to be in place before with() and start(), because both read it then, and any later
 * change to it is overwritten on the next frame.
 */
package net.jalmenix.payment.main.electric.charge;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Reveals a TextView's text one character at a time over a range of character positions: the
 * characters past the current position are drawn transparent, so the text keeps its width.
 */
public class TextAnimationBuilder {

    private final TextView textView;
    private int start;
    private int end;
    private boolean loop;
    /**
     * In milliseconds, as ValueAnimator.setDuration takes it; the default is one second.
     */
    private int duration = 1000;

    private TextAnimationBuilder(TextView textView) {
        this.textView = textView;
        this.end = textView.getText().length();
    }

    public static TextAnimationBuilder with(TextView textView) {
        return new TextAnimationBuilder(textView);
    }

    public TextAnimationBuilder range(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TextAnimationBuilder loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public TextAnimationBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public ValueAnimator start() {
        // toString drops any existing spans, so styling the view had is lost once the animation
        // runs.
        final CharSequence text = textView.getText().toString();
        // end is clamped to the text length: range(2, 50) on a 10-character text animates from 2
        // to 10.
        final int last = Math.min(end, text.length());
        ValueAnimator animator = ValueAnimator.ofInt(start, last);
        animator.setDuration(duration);
        if (loop) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int shown = (Integer) animation.getAnimatedValue();
                SpannableString spannable = new SpannableString(text);
                // When shown equals last nothing is hidden, so the final frame shows the whole
                // text.
                if (shown < last) {
                    spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), shown, last,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spannable);
            }
        });
        animator.start();
        return animator;
    }
}
