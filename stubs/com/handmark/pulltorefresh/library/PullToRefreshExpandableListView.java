// Stand-in for the PullToRefresh library's PullToRefreshExpandableListView, in the modified fork this
// app was built with (no registry serves it): the refreshable view is an ExpandableListView, with the
// refresh indicator shown above it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        return new ExpandableListView(context);
    }
}
