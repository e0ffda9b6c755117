/*
 * Wraps an already inflated top bar layout and drives its title, left and right text and image
 * slots, a second left image, a custom-view container, a background layout and a divider line. The
 * constructor looks up each child by id once. Later calls act only on those cached references, and
 * most setters check for null first, so calls for a child the layout lacks are ignored. Several
 * setters also switch their target to VISIBLE, so one call both fills and shows a slot.
 */
package net.jalmenix.lib.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalmenix.lib.R;

public class TopBarView {

    private View view;

    private TextView leftTextView;

    private TextView rightTextView;

    private ImageView leftImageView;

    private ImageView topbar_leftTwoimage;

    private ImageView rightImageView;

    private TextView titleView;

    private RelativeLayout topBarLayout;

    private ViewGroup customView;

    private TextView line;

    private int mDisplayOptions = -1;

    /**
     * A null root leaves every field null, so the null-checked setters then do nothing. A child
     * missing from the layout stays null in the same way.
     */
    public TopBarView(View view) {
        if (view == null) {
            return;
        }
        this.view = view;

        leftTextView = (TextView) view.findViewById(R.id.topbar_lefttext);
        topbar_leftTwoimage = (ImageView) view.findViewById(R.id.topbar_leftTwoimage);
        leftImageView = (ImageView) view.findViewById(R.id.topbar_leftimage);
        rightTextView = (TextView) view.findViewById(R.id.topbar_righttext);
        rightImageView = (ImageView) view.findViewById(R.id.topbar_rightimage);
        titleView = (TextView) view.findViewById(R.id.topbar_title);
        topBarLayout = (RelativeLayout) view.findViewById(R.id.topbar_layout);
        customView = (ViewGroup) view.findViewById(R.id.topbar_custom_view);
        line = (TextView) view.findViewById(R.id.line_topbar);
    }

    /**
     * Acts on the whole bar root, not on any single slot.
     */
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    /**
     * Hands out the right text view for changes no setter covers. It is null if the layout has no
     * such child.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Sets the text only; unlike setRightText, the visibility is left as it is.
     */
    public void setLeftText(String leftText) {
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }
    }

    /**
     * The int is a string resource id, as TextView.setText(int) expects, not a number to print.
     */
    public void setLeftText(int leftText) {
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }
    }

    /**
     * Puts the drawable in the background, not the image content, and leaves visibility unchanged.
     */
    public void setLeftImage(int imageId) {
        if (leftImageView != null) {
            leftImageView.setBackgroundResource(imageId);
        }
    }

    /**
     * Besides setting the background, this forces the second left image to VISIBLE, so one call
     * shows it.
     */
    public void setTwoLeftImage(int imageId) {
        if (topbar_leftTwoimage != null) {
            topbar_leftTwoimage.setBackgroundResource(imageId);
            topbar_leftTwoimage.setVisibility(View.VISIBLE);
        }
    }

    public void setTwoLeftImageListener(View.OnClickListener l) {
        if (topbar_leftTwoimage != null) {
            topbar_leftTwoimage.setOnClickListener(l);
        }
    }

    public void setLeftTextListener(View.OnClickListener l) {
        if (leftTextView != null) {
            leftTextView.setOnClickListener(l);
        }
    }

    /**
     * Attaching a listener also makes the left image VISIBLE, so it can be tapped.
     */
    public void setLeftImageListener(View.OnClickListener l) {
        if (leftImageView != null) {
            setLeftImageVisibility(View.VISIBLE);
            leftImageView.setOnClickListener(l);
        } else {
            setLeftImageVisibility(View.GONE);
        }

    }

    /**
     * Clears the foreground image with resource 0 before setting the background. Without that, an
     * image set earlier by setRightImageRes or a URL load would draw on top of the new background.
     */
    public void setRightImage(int imageId) {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(0);
            rightImageView.setBackgroundResource(imageId);
        }
    }

    /**
     * Mirrors setRightImage(int): it clears the background and sets the drawable as image content,
     * so only one of the two shows.
     */
    public void setRightImageRes(int imageId) {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setBackgroundResource(0);
            rightImageView.setImageResource(imageId);
        }
    }

    /**
     * Clears the background, then passes the URL to the shared Universal Image Loader, which loads
     * the picture into the view asynchronously with simple default options. The loader must be
     * initialised with a configuration before this runs.
     */
    public void setRightImage(String url) {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(url, rightImageView, DisplayImageOptions.createSimple());
        }
    }

    /**
     * Shows the view before setting its text, so text hidden by setRightTextViewGone or
     * setRightTextVisibility comes back.
     */
    public void setRightText(String rightText) {
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    /**
     * Same effect as setRightTextVisibility(View.GONE). GONE also frees the layout space the text
     * took.
     */
    public void setRightTextViewGone() {
        if (rightTextView != null) {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setleftTextColor(int color) {
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
    }

    /**
     * Sets a string resource and then shows the view. Either overload ends with the right text
     * VISIBLE.
     */
    public void setRightText(int rightText) {
        if (rightTextView != null) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    public void setRightTextListener(View.OnClickListener l) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(l);
        }
    }

    /**
     * Attaching a listener shows the right image even if no drawable has been set yet.
     */
    public void setRightImageListener(View.OnClickListener l) {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setOnClickListener(l);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The int is a string resource id.
     */
    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftImageVisibility(int visibility) {
        if (leftImageView != null) {
            leftImageView.setVisibility(visibility);
        }
    }

    public void setLeftTextVisibility(int visibility) {
        if (leftTextView != null) {
            leftTextView.setVisibility(visibility);
        }
    }

    public void setRightTextVisibility(int visibility) {
        if (rightTextView != null) {
            rightTextView.setVisibility(visibility);
        }
    }

    public void setRightImageVisibility(int visibility) {
        if (rightImageView != null) {
            rightImageView.setVisibility(visibility);
        }
    }

    /**
     * @return The container for custom views.
     */
    public ViewGroup getCustomLayoutView() {
        return customView;
    }

    /**
     * Appends to the container on each call, and views added earlier are not removed, so two calls
     * show both. A view that already has a parent makes addView throw IllegalStateException.
     */
    public void setCustomView(View customView) {
        if (this.customView != null) {
            this.customView.addView(customView);
        }
    }

    public void setDisplayOptions(int displayOptions) {
        mDisplayOptions = displayOptions;
    }


    public View getView() {
        return view;
    }

    /**
     * Replaces only the root used by setVisibility, getVisibility and getView. The cached children
     * still come from the view given to the constructor.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Colours the layout found by id, which need not be the root view passed to the constructor.
     */
    public void setBackgroundColor(int color) {
        if (topBarLayout != null) {
            topBarLayout.setBackgroundColor(color);
        }
    }

    public void setBackgroundResource(int resurces) {
        if (topBarLayout != null) {
            topBarLayout.setBackgroundResource(resurces);
        }
    }

    /**
     * GONE hides the divider and also frees the space it took.
     */
    public void setLineGone() {
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }
}
