/*
 * Lays children out left to right in rows, wrapping when the next child would pass the device
 * screen width rather than this view's own width. onMeasure and onLayout walk the visible children
 * with the same wrapping rule, using lineSpace between rows and itemSpace between items. Margin
 * layout params are generated so both passes can read child margins.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.jalmenix.lib.R;

public class FlowLayout extends ViewGroup {
 
    /**
     * Full display width in pixels, read once at construction and not refreshed; both passes use
     * it as the wrap limit.
     */
    private int screenWidth;
    private int lineSpace;
    private int itemSpace;
 
    public FlowLayout(Context context) {
        this(context, null);
    }
 
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Both spacings default to 0 px when the attributes are absent; getDimension gives pixels
        // and the cast truncates.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        lineSpace = (int) a.getDimension(R.styleable.FlowLayout_lineSpace, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        itemSpace = (int) a.getDimension(R.styleable.FlowLayout_itemSpace, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        a.recycle();
    }
 
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        // These overrides produce MarginLayoutParams, so the casts in onMeasure and onLayout hold
        // for children inflated from XML or added without params.
        return new MarginLayoutParams(layoutParams);
    }
 
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
 
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the size set by super.onMeasure is kept, since setMeasuredDimension
        // below only runs when children exist.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (getChildCount() > 0) {
            int lineWidth = 0;
            int childWidth = 0;
            int lineHeight = 0;
            int childHeight = 0;
            int width = 0;
            int height = 0;
            int childState = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each width carries a trailing itemSpace; the extra one after a row's last item
                // is subtracted in the wrap test and at the end.
                childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + itemSpace;
                childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Example with screenWidth 1080, no padding or margins, itemSpace 20 and three
                // 400-wide children: widths of 420 sum to 840 after two, then 840 + 420 - 20 =
                // 1240 exceeds 1080, so the third starts a new row and 840 is saved as the widest.
                if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() - itemSpace > screenWidth) {
                    height += lineHeight + lineSpace;
                    lineHeight = childHeight;
                    // 保存最长行宽度
                    width = Math.max(lineWidth, width);
                    lineWidth = childWidth;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
 
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
 
            height += lineHeight + getPaddingTop() + getPaddingBottom();
            // Continuing the example, width = max(420, 840) - 20 = 820 plus padding; height sums
            // row heights, one lineSpace per wrap and vertical padding.
            width = Math.max(lineWidth, width) + getPaddingLeft() + getPaddingRight() - itemSpace;
            if (modeWidth == MeasureSpec.AT_MOST)
                width = Math.min(sizeWidth, width);
            if (modeHeight == MeasureSpec.AT_MOST)
                height = Math.min(sizeHeight, height);
            // An EXACTLY spec uses the given size as is; otherwise the content size, already
            // capped by any AT_MOST limit, is resolved together with the merged child states.
            setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : resolveSizeAndState(width, widthMeasureSpec, childState),
                    (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
 
        }
 
    }
 
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int originChildWidth = child.getMeasuredWidth();
                int originChildHeight = child.getMeasuredHeight();
                // Mirrors the onMeasure test: lineLeft already includes left padding and the
                // previous item's itemSpace, so the child wraps when its margins plus right
                // padding would pass screenWidth.
                if (lineLeft + originChildWidth + lp.leftMargin + lp.rightMargin + getPaddingRight() > screenWidth) {
                    lineLeft = getPaddingLeft();
                    lineTop += lineHeight + lineSpace;
                    lineHeight = originChildHeight + lp.topMargin + lp.bottomMargin;
                }
                lineHeight = Math.max(originChildHeight + lp.topMargin + lp.bottomMargin, lineHeight);
                // Children keep their measured size inside their margins and share the row's top,
                // so shorter ones align to the top of the row.
                child.layout(lineLeft + lp.leftMargin, lineTop + lp.topMargin, lineLeft + originChildWidth + lp.leftMargin, lineTop + originChildHeight + lp.topMargin);
                lineLeft += originChildWidth + lp.leftMargin + lp.rightMargin + itemSpace;
            }
        }
 
    }
}
