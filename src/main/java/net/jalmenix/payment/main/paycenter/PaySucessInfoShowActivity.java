/*
 * Shows, full screen, the text passed in the PAY_SUCESS_SHOW_INFO_KEY extra and closes when the
 * close view is tapped.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;

public class PaySucessInfoShowActivity extends BizBaseActivity {


    @BindView(R.id.tv_content)
    YWTextView tvContent;

    @Override
    protected void initView() {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window size is set before the content view. If the extra is absent, getStringExtra
        // returns null and that is what gets displayed.
        getWindow().setLayout(width, height);
        setContentView(R.layout.pay_sucess_info_dialog);
        String payShowInfo = getIntent().getStringExtra("PAY_SUCESS_SHOW_INFO_KEY");
        tvContent.setText(payShowInfo);
    }

    @OnClick(R.id.closeView)
    public void closeView() {
        finish();
    }

}
