// Stand-in for MITRE's segmented control (org.mitre.ascv, a modified copy of AndroidSegmentedControlView;
// not served by any registry): a RadioGroup of segment buttons built from the given items, using the
// segment drawables and colours that org.mitre.ascv.R names.
package org.mitre.ascv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SegmentedControlView extends RadioGroup {

    private String[] items = new String[0];
    private String[] values = new String[0];
    private OnSelectionChangedListener onSelectionChangedListener;

    public interface OnSelectionChangedListener {
        void newSelection(String item, String value);
    }

    public SegmentedControlView(Context context) {
        this(context, null);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = indexOfChild(findViewById(checkedId));
                if (onSelectionChangedListener != null && index >= 0 && index < items.length) {
                    onSelectionChangedListener.newSelection(items[index], values[index]);
                }
            }
        });
    }

    public void setItems(String[] items, String[] values) {
        this.items = items;
        this.values = values;
        removeAllViews();
        int selectedColor = getResources().getColor(R.color.default_ascv_selected_color);
        int unselectedColor = getResources().getColor(R.color.default_ascv_unselected_color);
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{unselectedColor, selectedColor});
        for (int i = 0; i < items.length; i++) {
            int normal;
            int selected;
            if (i == 0) {
                normal = R.drawable.left_option;
                selected = R.drawable.left_option_selected;
            } else if (i == items.length - 1) {
                normal = R.drawable.right_option;
                selected = R.drawable.right_option_selected;
            } else {
                normal = R.drawable.middle_option;
                selected = R.drawable.middle_option_selected;
            }
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, getContext().getDrawable(selected));
            background.addState(new int[0], getContext().getDrawable(normal));

            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setButtonDrawable(null);
            button.setBackground(background);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColors);
            button.setText(items[i]);
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A segmented control always shows one segment as chosen: the first until another is set.
        setDefaultSelection(0);
    }

    public void setDefaultSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            check(getChildAt(position).getId());
        }
    }

    /**
     * Index of value in the given array, or -1 when it is not there.
     */
    public int getSelectedPosition(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }
}
