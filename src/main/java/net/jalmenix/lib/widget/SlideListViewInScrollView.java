package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SlideListViewInScrollView extends DelSlideListView
{

    public SlideListViewInScrollView(Context context)
    {
        super(context);
    }

    public SlideListViewInScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Measure with an unbounded AT_MOST height so every item is shown inside a scroll view
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
