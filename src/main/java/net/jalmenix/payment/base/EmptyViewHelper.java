/*
 * Builds the standard empty-state view, an image plus hint text inflated from nothing_emptyview,
 * and can attach it to a ListView. The three create methods differ only in how the hint is given:
 * a string, a string resource, or a resource plus a text colour. attachEmptyView wraps the empty
 * view in a new FrameLayout, adds that wrapper to the list's parent, and registers the inner view
 * with ListView.setEmptyView so the list toggles it.
 */
package net.jalmenix.payment.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class EmptyViewHelper {

    public static View createEmptyView(Context context, int imgResId, String hint) {
        // Inflating with a null parent means the root's XML layout params are not applied, so any
        // sizing comes from the container it is later added to.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.nothing_emptyview, null);
        View view = emptyView.findViewById(R.id.imgView);
        view.setBackgroundResource(imgResId);
        YWTextView tv = (YWTextView) emptyView.findViewById(R.id.tvHint);
        tv.setText(hint);
        return emptyView;
    }


    public static View createEmptyViewWithTextRes(Context context, int imgResId, int hintResId) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.nothing_emptyview, null);
        View view = emptyView.findViewById(R.id.imgView);
        view.setBackgroundResource(imgResId);
        YWTextView tv = (YWTextView) emptyView.findViewById(R.id.tvHint);
        tv.setText(hintResId);
        return emptyView;
    }

    public static View createEmptyViewWithTextColor(Context context, int imgResId, int hintResId, int hintColor) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.nothing_emptyview, null);
        View view = emptyView.findViewById(R.id.imgView);
        view.setBackgroundResource(imgResId);
        YWTextView tv = (YWTextView) emptyView.findViewById(R.id.tvHint);
        tv.setText(hintResId);
        tv.setTextColor(hintColor);
        return emptyView;
    }

    public static void attachEmptyView(ListView listView, int imgResId, String hint) {
        View emptyView = createEmptyView(listView.getContext(), imgResId, hint);
        FrameLayout frameLayout = new FrameLayout(listView.getContext());
        // The list must already sit inside a ViewGroup parent, because the wrapper is added there.
        ViewGroup parent = (ViewGroup) listView.getParent();
        frameLayout.addView(emptyView);

        // frameLayout.addView has just given emptyView default params if it had none. Those params
        // are copied to size the wrapper inside the list's parent.
        ViewGroup.LayoutParams layoutParams = toFrameLayoutParams(emptyView.getLayoutParams());

        if (layoutParams != null) {
            parent.addView(frameLayout, layoutParams);
        } else {
            parent.addView(frameLayout);
        }
        // The inner empty view, not the wrapper, is registered. The ListView shows and hides it
        // while the wrapper stays in the parent.
        listView.setEmptyView(emptyView);
    }


    /**
     * Copies width and height into FrameLayout params. A LinearLayout source keeps its gravity,
     * any other type is centred, and null input gives null, so the caller falls back to a plain
     * addView.
     */
    private static FrameLayout.LayoutParams toFrameLayoutParams(ViewGroup.LayoutParams layoutParams) {
        FrameLayout.LayoutParams frameLayoutParams = null;
        if (layoutParams != null) {
            frameLayoutParams = new FrameLayout.LayoutParams(layoutParams);

            if (layoutParams instanceof LinearLayout.LayoutParams) {
                frameLayoutParams.gravity = ((LinearLayout.LayoutParams) layoutParams).gravity;
            } else {
                frameLayoutParams.gravity = Gravity.CENTER;
            }
        }
        return frameLayoutParams;
    }
}
