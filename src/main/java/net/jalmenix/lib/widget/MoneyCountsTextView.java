/*
 * Shows a money amount as a rounded number plus a unit label, switching to ten-thousand units at
 * 100000 and shrinking both texts once a configurable threshold is reached. Sizes, colour,
 * threshold and suffix style come from XML attributes in the constructor, and each setText call
 * rewrites both labels.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.jalmenix.lib.R;
import net.jalmenix.lib.utils.StringUtils;

public class MoneyCountsTextView extends RelativeLayout {
    private YWTextView tvNum;
    private YWTextView tvStr;
    //数值达到该值时缩小字体，不大于0时不缩小
    private int textChangeToSmall;
    //缩小字体号码大小
    private float numSmallSize;
    //缩小字体元大小
    private float strSmallSize;
    //后缀是否包括元或万元
    private boolean strWithUnit;

    /**
     * This constructor uses the default attribute values.
     */
    public MoneyCountsTextView(Context context) {
        this(context, null);
    }

    public MoneyCountsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_money_counts, this, true);
        tvNum = (YWTextView) root.findViewById(R.id.tv_num);
        tvStr = (YWTextView) root.findViewById(R.id.tv_str);
        // The small sizes share the x34 and x30 defaults of the normal sizes, so unless they are
        // set in XML, shrinking leaves the text the same size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoneyCountsTextView);
        float numSize = a.getDimension(R.styleable.MoneyCountsTextView_numSize,
                context.getResources().getDimensionPixelOffset(R.dimen.x34));
        float strSize = a.getDimension(R.styleable.MoneyCountsTextView_strSize,
                context.getResources().getDimensionPixelOffset(R.dimen.x30));

        int textColor = a.getColor(R.styleable.MoneyCountsTextView_tvColor, getResources().getColor(R.color.tv_color_money));

        textChangeToSmall = a.getInt(R.styleable.MoneyCountsTextView_textChangeSmall, -1);
        numSmallSize = a.getDimension(R.styleable.MoneyCountsTextView_numSmallSize,
                context.getResources().getDimensionPixelOffset(R.dimen.x34));
        strSmallSize = a.getDimension(R.styleable.MoneyCountsTextView_strSmallSize,
                context.getResources().getDimensionPixelOffset(R.dimen.x30));
        strWithUnit = a.getBoolean(R.styleable.MoneyCountsTextView_strWithUnit, true);

        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
        tvNum.setTextColor(textColor);
        tvStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, strSize);
        tvStr.setTextColor(textColor);

        a.recycle();
    }

    public void setText(String number) {
        setText(StringUtils.toDouble(number));
    }

    public void setText(double number) {
        // The unit test uses the rounded value, so 99999.6 rounds to 100000 and is shown in
        // ten-thousands as 10.
        long i = Math.round(number);
        if (i >= 100000) {
            // Example: 123456.7 rounds to 123457, divided by 10000 gives 12.3457, which rounds to
            // 12 with the 万元 or 万 label.
            tvNum.setText(StringUtils.formatMoney(Math.round(i / 10000.0) + "", 0));
            if (strWithUnit) {
                tvStr.setText("万元");
            } else {
                tvStr.setText("万");
            }
        } else {
            if (strWithUnit) {
                tvStr.setText("元");
            } else {
                tvStr.setText("");
            }
            tvNum.setText(StringUtils.formatMoney(i + "", 0));
        }

        // The threshold is compared with the unrounded input, independently of the 100000 unit
        // switch.
        if (textChangeToSmall > 0 && number >= textChangeToSmall) {
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSmallSize);
            tvStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, strSmallSize);
        }
    }
}
