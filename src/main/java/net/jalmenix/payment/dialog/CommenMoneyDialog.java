/*
 * Amount input dialog put together through its Builder. The constructor is private, so callers set
 * the title, hint, tag, button texts, length limit and callback on a Builder, which stores them in
 * fields of a single dialog instance. onCreateView binds the views, applies each option that was
 * set, and schedules focusHandler to focus the amount field and open the keyboard after 500 ms.
 * Taps on either button reach click, which reports the trimmed text to the InputCallback, and the
 * overridden dismiss hides the keyboard before closing.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.payment.R;

public class CommenMoneyDialog extends com.c.a.e.a.a {
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView btnLeft;
    @BindView(R.id.tv_submit)
    TextView btnRight;

    private String title;
    private String hint;
    private String tag;
    private String leftText;
    private String rightText;
    /**
     * The value -1 means no limit; any other value installs a LengthFilter in onCreateView.
     */
    private int maxLength = -1;
    private InputCallback listener;

    private CommenMoneyDialog(Context context) {
        super(context);
        setCancel(true);
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View view = View.inflate(context,
                R.layout.common_money_dialog_layout, null);
        ButterKnife.bind(this, view);
        // Options are applied only here, so setter calls made after the view exists do not change
        // it; a null option keeps the layout's own text.
        if (title != null) {
            this.tvTitle.setText(title);
        }
        if (hint != null) {
            etAmount.setHint(hint);
        }
        if (tag != null) {
            etAmount.setTag(tag);
        }
        if (leftText != null) {
            btnLeft.setText(leftText);
        }
        if (rightText != null) {
            btnRight.setText(rightText);
        }
        if (maxLength != -1) {
            // setFilters replaces any filters the layout gave etAmount; with maxLength 6, a
            // seventh character is refused.
            etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        focusHandler.sendEmptyMessageDelayed(0, 500);

        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    protected void click(View view) {
        // The text is read before dismiss runs, so the callbacks receive what was typed.
        String inputText = getInputText();
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel(inputText);
                }
                dismiss();
                break;
            case R.id.tv_submit:
                // Validation runs only when a listener is set, because && stops at a null
                // listener; onSubmit is called only when validateEditTexts returns true.
                if (listener != null && FormValidator.validateEditTexts(getContext(), new EditText[]{etAmount})) {
                    listener.onSubmit(inputText);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(btnLeft.getWindowToken(), 0);
        super.dismiss();
    }

    private String getInputText() {
        return etAmount.getText().toString().trim();
    }

    private void setTitleText(String title) {
        this.title = title;
    }

    private void setHintText(String hint) {
        this.hint = hint;
    }

    private void setTagFromResource(int resId) {
        // The string is resolved at once from context, so it is fixed at the moment the Builder
        // call is made.
        this.tag = context.getResources().getString(resId);
    }

    private void setButtonTexts(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private void setListener(InputCallback listener) {
        this.listener = listener;
    }

    private Handler focusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The null check covers a message handled before binding or after unbind has cleared
            // etAmount.
            if (etAmount != null) {
                etAmount.requestFocus();
                etAmount.setFocusable(true);
                etAmount.setFocusableInTouchMode(true);
                InputMethodManager imManager = (InputMethodManager) etAmount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.showSoftInput(etAmount, 0);
            }
            return true;
        }
    });

    /**
     * Wraps the one dialog created in its constructor; each setter returns this for chaining, and
     * build returns that same instance every time it is called.
     */
    public static class Builder {
        private CommenMoneyDialog dialog;

        public Builder(Context context) {
            this.dialog = new CommenMoneyDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitleText(title);
            return this;
        }

        public Builder setHint(String hint) {
            dialog.setHintText(hint);
            return this;
        }

        public Builder setTagResource(int resId) {
            dialog.setTagFromResource(resId);
            return this;
        }

        public Builder setButtonTexts(String left, String right) {
            dialog.setButtonTexts(left, right);
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            dialog.setMaxLength(maxLength);
            return this;
        }

        public Builder setListener(InputCallback listener) {
            dialog.setListener(listener);
            return this;
        }

        public CommenMoneyDialog build() {
            return dialog;
        }
    }

    /**
     * onCancel receives the trimmed text even when cancelling; onSubmit is called only after
     * validation passes.
     */
    public interface InputCallback {

        void onCancel(String inputText);

        void onSubmit(String inputText);
    }
}
