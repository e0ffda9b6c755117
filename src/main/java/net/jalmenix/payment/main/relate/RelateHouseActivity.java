/*
 * Collects a name, certificate number and mobile for a house and submits them as a real-name
 * authentication. initView must run readIntentExtras, bindViews and fillViews in that order: the
 * extras supply the prefill values and house fields, and fillViews writes them into the views that
 * bindViews has just looked up. The commit button validates the three edit texts and calls
 * PaymentApi.authRealName with this activity as callback. onRequestSuccess then toasts the
 * server's message and finishes with RESULT_OK. The certificate-type picker and the address
 * chooser both update the same fields that the commit call sends.
 */
package net.jalmenix.payment.main.relate;

import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class RelateHouseActivity extends BizBaseActivity {

    RelativeLayout certTypeLayout;

    private YWEditText nameEdit, idNumberEdit, mobileEdit;
    private YWTextView houseAddressView, certTypeView;

    private PayAddressModule selectedAddress;
    /**
     * House fields sent with the submission; they are set from the intent's address and replaced
     * whenever another address is chosen.
     */
    private String roomNo, buildingNo, unitNo, hid, cid;
    private String certType = "";
    private String actionType, checkId;
    private String name, idNumber, phoneNumber;
    private String houseAddress, communityName;


    @Override
    protected void initView() {
        setContentView(R.layout.relate_house_layout);
        initTitleBar();
        readIntentExtras();
        bindViews();
        fillViews();

        YWButton btnCommit = (YWButton) findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three fields are read before validating, so these members hold the latest
                // text even when validation fails and nothing is sent.
                name = nameEdit.getText().toString();
                idNumber = idNumberEdit.getText().toString();
                phoneNumber = mobileEdit.getText().toString();

                if (FormValidator.validateEditTexts(RelateHouseActivity.this,
                        new YWEditText[]{nameEdit, idNumberEdit, mobileEdit})) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000010");
                    // The answer arrives in onRequestSuccess below, where it is recognised by the
                    // "USAuthRealName" service code.
                    PaymentApi.authRealName(actionType, roomNo, buildingNo, unitNo, hid, cid, checkId, name, idNumber, phoneNumber, certType, communityName, RelateHouseActivity.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void readIntentExtras() {
        actionType = getIntent().getStringExtra("actionType");
        checkId = getIntent().getStringExtra("checkId");
        selectedAddress = (PayAddressModule) this.getIntent().getSerializableExtra(ClassNameConstants.payAddressModuleClassName);
        // The house fields are filled only when an address model was passed; otherwise they stay
        // null.
        if (!StringUtils.isEmpty2(selectedAddress)) {
            roomNo = selectedAddress.getRoomNo();
            // The two parts are joined as text, so an area "2" and a ban "15" give the building
            // number "215".
            buildingNo = selectedAddress.getAreaNo() + selectedAddress.getBanNo();
            unitNo = selectedAddress.getUnitNo();
            hid = selectedAddress.getHid();
            cid = selectedAddress.getCid();
            communityName = selectedAddress.getCommunityName();
        }
        // Replaces the "" default of certType with the caller's value, which getStringExtra
        // returns as null when the extra is absent.
        certType = getIntent().getStringExtra("cardType");
        name = getIntent().getStringExtra("name");
        idNumber = getIntent().getStringExtra("");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        houseAddress = getIntent().getStringExtra("houseAddress");
    }

    private void bindViews() {
        LinearLayout changeLayout = (LinearLayout) findViewById(R.id.ll_change_address);
        houseAddressView = (YWTextView) findViewById(R.id.tv_house_address);
        changeLayout.setOnClickListener(addressClickListener);

        nameEdit = (YWEditText) findViewById(R.id.fullName);
        idNumberEdit = (YWEditText) findViewById(R.id.idNumber);
        mobileEdit = (YWEditText) findViewById(R.id.mobile);

        certTypeLayout = (RelativeLayout) findViewById(R.id.rl_id_type);
        certTypeView = (YWTextView) findViewById(R.id.idType);
        certTypeLayout.setOnClickListener(certTypeClickListener);
    }

    private void fillViews() {
        // A non-blank houseAddress from the caller is shown after the address model's community
        // name; otherwise the model's own house info is shown.
        if (!StringUtils.isInvalidText(houseAddress)) {
            houseAddressView.setText(selectedAddress.getCommunityName() + houseAddress);
        } else {
            houseAddressView.setText(selectedAddress.getHouseInfo());
        }

        // Applies the incoming type first, so the number field has its length limit and tag before
        // the prefilled number is set.
        applyCertTypeRules(certType);
        certTypeView.setText(DictInfo.getInstance().getName("certType", certType));
        nameEdit.setText(name);
        idNumberEdit.setText(idNumber);
        mobileEdit.setText(phoneNumber);

        // In this business mode the identity fields are read-only and the certificate-type row and
        // its divider are hidden, so the caller's prefilled values are what gets submitted.
        if (UserInfo.getInstance().isOurBiz()) {
            nameEdit.setEnabled(false);
            idNumberEdit.setEnabled(false);
            mobileEdit.setEnabled(false);
            certTypeLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_id_typeDivider).setVisibility(View.GONE);
        }

    }

    private void initTitleBar() {
        getTopBar().setTitle("");
        getTopBar().setLeftImage(R.drawable.close);
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private View.OnClickListener certTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The name and code arrays from DictInfo are matched by index, so pos selects the code
            // that belongs to the name the user picked.
            final String[] nameArr = DictInfo.getInstance().getNameArray("certType");
            showListSelect(nameArr, "", new ListSelectCallback() {

                @Override
                public void onItemSelected(int pos) {

                    String code = DictInfo.getInstance().getCodeArray("certType")[pos];
                    // Switching to a different type clears the number because it was typed under
                    // the old type's rules; picking the same type keeps it.
                    if (!code.equals(certType)) {
                        idNumberEdit.setText("");
                    }
                    // Called with the new code before certType is updated, so afterwards the field
                    // rules and the stored type agree.
                    applyCertTypeRules(code);
                    certType = code;
                    certTypeView.setText(nameArr[pos]);

                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    // 根据证件类型，对证件号进行规则限制
    private void applyCertTypeRules(String code) {
        // Code "01" limits the number to 19 characters and "02" limits it to 11, each with its own
        // string resource as the field's tag. Any other code leaves the previous filters and tag
        // in place.
        if ("01".equals(code)) {
            idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            idNumberEdit.setTag(getResources().getString(R.string.reg_identitycard));
        } else if ("02".equals(code)) {
            idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            idNumberEdit.setTag(getResources().getString(R.string.reg_notnull));
        }
    }

    private View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // chooseCommunity gets false and a callback. The callback swaps in the chosen address
            // and recomputes every house field that the submission sends.
            chooseCommunity(false, new AddressCallback() {

                @Override
                public void onAddressSelected(PayAddressModule item) {
                    selectedAddress = item;
                    // Shows the model's house info, not the community-prefixed caller text used in
                    // fillViews.
                    houseAddressView.setText(selectedAddress.getHouseInfo());

                    roomNo = selectedAddress.getRoomNo();
                    buildingNo = item.getAreaNo() + selectedAddress.getBanNo();
                    unitNo = selectedAddress.getUnitNo();
                    hid = selectedAddress.getHid();
                    cid = selectedAddress.getCid();
                    communityName = selectedAddress.getCommunityName();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        // Other requests reaching this callback get only the base class handling.
        if ("USAuthRealName".equals(request.getServiceCode())) {
            // returnDesc is taken from the response header, not the body, and cast to String.
            String returnDesc = (String) response.getResponseHeader().get("returnDesc");
            ToastUtil.getInstance().toastInCenter(returnDesc);
            // No data is attached, so the caller learns only that authentication succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }


}
