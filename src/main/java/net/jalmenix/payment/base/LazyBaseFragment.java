/*
 * Defers loadData until the activity has been created and the fragment is visible to the user,
 * whichever comes last, and runs it at most once per instance. Both setUserVisibleHint and
 * onActivityCreated record their own condition and then call loadDataIfReady, which checks all
 * three flags.
 */
package net.jalmenix.payment.base;

import android.os.Bundle;

public abstract class LazyBaseFragment extends BizFragment {

    /**
     * Cleared after the first load, so later visibility changes never reload.
     */
    private boolean isDataLoadPending = true;
    protected boolean isVisibleToUser;
    private boolean isViewCreated;

    protected void loadDataIfReady(){
        if (isViewCreated && isVisibleToUser && isDataLoadPending){
            loadData();
            isDataLoadPending = false;
        }
    }

    protected void onUserInvisible(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            this.isVisibleToUser = true;
            loadDataIfReady();
        }else{
            this.isVisibleToUser = false;
            onUserInvisible();
        }
    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        loadDataIfReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

}
