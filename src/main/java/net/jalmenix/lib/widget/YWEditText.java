/*
 * Implements its own focus and text listeners and registers them on itself in init, so the clear
 * icon follows focus and text length. The icon is the right compound drawable and is hidden by
 * setting that slot to null. onTouchEvent treats an up event over the icon's area as a clear tap.
 * afterTextChanged rewrites the text into groups when accNum is set, with formatting guarding
 * against its own change.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import net.jalmenix.lib.R;

/**
 * The app's EditText. While it has focus and holds text it shows a clear icon at its right end;
 * tapping the icon empties the field. In account-number mode the text is shown in groups of four
 * characters separated by spaces, and getAccNoStr gives it back without the spaces.
 */
public class YWEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean accNum = false;
    private boolean formatting = false;

    public YWEditText(Context context) {
        super(context);
        init();
    }

    public YWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YWEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable given in the layout serves as the clear icon; otherwise the library's.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.yw_edit_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the other three drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Example: width 600, right padding 20 and a 48-pixel icon make x from 532 to 580 a
            // tap on the icon. The event still goes on to EditText afterwards.
            if (event.getX() <= right && event.getX() >= right - clearDrawable.getBounds().width()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus()) {
            // Text set while the field has no focus does not show the icon.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires the listeners again, and formatting makes that nested call
        // return at once.
        if (!accNum || formatting) {
            return;
        }
        String text = s.toString();
        // Spaces typed by the user are removed too, so only the grouping spaces remain. Example:
        // "123456789" becomes "1234 5678 9".
        String grouped = groupByFour(text.replace(" ", ""));
        if (grouped.equals(text)) {
            return;
        }
        // Keeps the cursor behind the same character it followed before the spaces moved.
        int cursor = getSelectionEnd();
        // Counts the non-space characters before the cursor. Example: typing 5 into "1234" gives
        // "12345" with the cursor at 5; the grouped text "1234 5" puts the cursor at 6, after the
        // 5.
        int charsBefore = cursor < 0 ? 0 : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
        int newCursor = 0;
        int seen = 0;
        while (newCursor < grouped.length() && seen < charsBefore) {
            if (grouped.charAt(newCursor) != ' ') {
                seen++;
            }
            newCursor++;
        }
        formatting = true;
        s.replace(0, s.length(), grouped);
        formatting = false;
        setSelection(Math.min(newCursor, getText().length()));
    }

    private static String groupByFour(String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(chars.charAt(i));
        }
        return sb.toString();
    }

    public boolean isAccNum() {
        return accNum;
    }

    public void setAccNum(boolean accNum) {
        this.accNum = accNum;
        if (accNum) {
            // Reformats the current text at once; turning the mode off leaves any spaces in place.
            afterTextChanged(getText());
        }
    }

    /**
     * The account number as typed, without the grouping spaces.
     */
    public String getAccNoStr() {
        // Removes every space, whatever inserted it.
        return getText().toString().replace(" ", "");
    }
}
