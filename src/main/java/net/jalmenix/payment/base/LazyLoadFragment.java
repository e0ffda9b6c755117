/*
 * Defers a single loadData call until two things are true, in either order: the view is created
 * (onActivityCreated) and the user-visible hint is true.
 */
package net.jalmenix.payment.base;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BizBaseFragment {

    private boolean viewCreated;
    private boolean needsLoad = true;
    protected boolean userVisible;

    public abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    protected void tryLoadData() {
        // needsLoad is cleared after the first load and never set again, so later visibility
        // changes do not reload. For example, becoming visible before creation defers the load to
        // onActivityCreated.
        if (viewCreated && userVisible && needsLoad) {
            loadData();
            needsLoad = false;
        }
    }

    protected void onUserInvisible() {

    }
}
