/*
 * Screen for binding a bank card to the current user. initView prefills and locks the owner name
 * and ID number when the user profile already has them. Picking an opening bank from the
 * "openBank" dictionary sets bankCode and bankName and shows the free-text bank name row only for
 * the "OTHER" code. The confirm button validates the fields that fit that choice, copies the
 * cleaned form into fields and calls PaymentApi.bindBankCard with this screen as listener;
 * onRequestSuccess shows the reply message and closes with RESULT_OK when verifyFlag is "0".
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class BankCardBindingActivity extends BizBaseActivity {
    @BindView(R.id.et_owner_name)
    YWEditText etOwnerName;
    @BindView(R.id.etID)
    YWEditText etID;
    @BindView(R.id.tvBankAccount)
    YWTextView tvBankAccount;
    @BindView(R.id.etBankAccountName)
    YWEditText etBankAccountName;
    @BindView(R.id.etAccountOpening)
    YWEditText etAccountOpening;
    @BindView(R.id.etCardNo)
    YWEditText etCardNo;
    @BindView(R.id.llBankName)
    View llBankName;

    /**
     * Filled by readForm and the bank picker just before submitBind, which sends whatever these
     * hold; bankCode and bankName stay null until a bank is picked.
     */
    private String certNo;
    private String ownerName;
    private String cardNo;
    private String openingBranch;
    private String bankCode;
    private String bankName;

    @Override
    protected void initView() {
        // Keeps the keyboard hidden on entry and resizes the window when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.bank_card_bind_layout);
        initToolbar();
        // readForm strips every space from these two fields, so spacing shown or typed in them is
        // not sent.
        etCardNo.setAccNum(true);
        etID.setAccNum(true);
        if (!StringUtils.isInvalidText(UserInfo.getInstance().getName())) {
            etOwnerName.setText(UserInfo.getInstance().getName());
            // A prefilled name cannot be edited: focus is turned off and the key listener removed;
            // the ID number below is handled the same way.
            etOwnerName.setFocusable(false);
            etOwnerName.setOnKeyListener(null);
        }
        if (!StringUtils.isInvalidText(UserInfo.getInstance().getCertNo())) {
            etID.setText(UserInfo.getInstance().getCertNo());
            etID.setFocusable(false);
            etID.setOnKeyListener(null);
        }

    }

    private void initToolbar() {
        getTopBar().setLeftImageListener(backListener);

        getTopBar().setTitle("");
    }

    /**
     * The back arrow closes the screen; the tracking call records the click for analytics.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @OnClick(R.id.btnBankConfirm)
    public void btnBankConfirm() {

        // For the "OTHER" bank the typed bank name is also required; a null bankCode, meaning no
        // bank picked yet, takes the else branch, where validateSelections on tvBankAccount
        // decides.
        if ("OTHER".equals(bankCode)) {
            if (FormValidator.validateYWEditTexts(this,
                    new YWEditText[]{etOwnerName, etID, etBankAccountName, etAccountOpening, etCardNo}) && FormValidator.validateSelections(this, tvBankAccount)) {

                readForm();
                // Replaces the dictionary name set by the picker with the typed one, so the
                // request carries the user's own bank name.
                bankName = etBankAccountName.getText().toString().trim();

                submitBind();
            }
        } else {

            if (FormValidator.validateYWEditTexts(this, new YWEditText[]{etOwnerName, etID, etAccountOpening, etCardNo})
                    && FormValidator.validateSelections(this, tvBankAccount)) {
                readForm();
                submitBind();
            }
        }

    }

    /**
     * Spaces are removed anywhere in the ID and card number, e.g. "1234 5678" becomes "12345678";
     * the name and branch are only trimmed at the ends.
     */
    private void readForm() {
        certNo = etID.getText().toString().trim().replaceAll(" ", "");
        ownerName = etOwnerName.getText().toString().trim();
        cardNo = etCardNo.getText().toString().trim().replaceAll(" ", "");
        openingBranch = etAccountOpening.getText().toString().trim();
    }

    private void submitBind() {
        // Sends the bind with the user's default community id and that community's name, an empty
        // last text argument and this activity as callback, so the reply arrives in
        // onRequestSuccess.
        PaymentApi.bindBankCard(cardNo, ownerName, certNo, openingBranch, bankName, UserInfo.getInstance().getDefautCid(), UserInfo.getInstance().getCommunityName(UserInfo.getInstance().getDefautCid()), "", this);
    }

    @OnClick(R.id.tvBankAccount)
    public void tvBankAccount() {
        // Names and codes are both read from the "openBank" dictionary; the index picked in the
        // name list is used for both arrays, which relies on them sharing one order.
        showListSelect(DictInfo.getInstance().getNameArray("openBank"), "请选择开户行", new ListSelectCallback() {
            @Override
            public void onItemSelected(int index) {
                String[] array = DictInfo.getInstance().getCodeArray("openBank");
                String[] nameArray = DictInfo.getInstance().getNameArray("openBank");
                bankCode = array[index];
                bankName = nameArray[index];
                tvBankAccount.setText(bankName);
                // the free-text bank name is only needed for "OTHER"
                if ("OTHER".equals(bankCode)) {
                    llBankName.setVisibility(View.VISIBLE);
                } else {
                    llBankName.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Only the "USBindBankCard" reply is handled: a non-empty body shows its msg, and the screen
     * closes with RESULT_OK only when verifyFlag is "0", otherwise it stays open for another
     * attempt.
     */
    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        Map<String, Object> body = responseData.getResponseBody();

        if ("USBindBankCard".equals(request.getServiceCode())) {
            if (!StringUtils.isEmpty2(body)) {
                ToastUtil.getInstance().toastInCenter(getValueFromMap(body, "msg"));
                String verifyFlag = getValueFromMap(body, "verifyFlag");
                if ("0".equals(verifyFlag)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }
}
