/*
 * Form fragment that relates a person to one of the owner's houses. initViews wires the house
 * picker and the commit button, then starts the owner's address-list query. The picker's result
 * sets selectedAddress, and commit needs it before it sends USAddMember with the role code chosen
 * by relateType. On the add-member reply it shows the server's message and finishes the host
 * activity with RESULT_OK. The active flag is set at the end of initViews and cleared in
 * onDestroyView, so it is true only while the view fields are assigned.
 */
package net.jalmenix.payment.main.relate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseFragment;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.relate.RelateAddressActivity;

/**
 * Relates a relative (custRole "02") or a tenant ("05") to one of the owner's houses through
 * USAddMember; shown by RelateAddActivity for the relative and tenant tabs when the company is
 * one of ours.
 */
public class RelativeFragment extends BizBaseFragment {

    /**
     * Request code that onActivityResult matches to recognise the house picker's reply.
     */
    private final static int CHOOSE_HOUSE_REQUEST = 1005;

    /** true while the form's views exist. */
    public boolean active;

    // 2: relative, 3: tenant
    private int relateType = 2;
    private YWEditText fullName;
    private YWEditText idNumber;
    private YWEditText mobile;
    private YWTextView tvHouseAddress;
    /**
     * House picked in RelateAddressActivity. It stays null until a pick returns, and commit sends
     * nothing while it is null.
     */
    private PayAddressModule selectedAddress;

    /**
     * Called by the host to choose the role. relateType is read only in commit, so the change
     * affects the next submission and nothing else.
     */
    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.realname_layout;
    }

    @Override
    public void initViews(View view) {
        fullName = findView(view, R.id.fullName);
        idNumber = findView(view, R.id.idNumber);
        mobile = findView(view, R.id.mobile);
        tvHouseAddress = findView(view, R.id.tv_house_address);
        idNumber.setAccNum(true);
        // USAddMember carries no certificate type.
        findView(view, R.id.rl_id_type).setVisibility(View.GONE);
        findView(view, R.id.tvTypeView).setVisibility(View.GONE);
        findView(view, R.id.ll_change_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RelateAddressActivity.class);
                // The current house id is sent only after a house has been picked; on the first
                // open no houseId extra is added.
                if (selectedAddress != null) {
                    intent.putExtra("houseId", selectedAddress.getHid());
                }
                startActivityForResult(intent, CHOOSE_HOUSE_REQUEST);
            }
        });
        findView(view, R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // active becomes true only after every view field is assigned, so updateHints can rely on
        // the views whenever the flag is set.
        active = true;
        // the owner's own houses, which RelateAddressActivity lists
        PaymentApi.queryAddressList("0", this);
    }

    /**
     * Shows the form afresh for the role just chosen.
     */
    public void updateHints() {
        // Precondition: initViews has run (active is true), because the three fields are assigned
        // there. Both the text and the hint of each field are cleared.
        fullName.setText("");
        idNumber.setText("");
        mobile.setText("");
        fullName.setHint("");
        idNumber.setHint("");
        mobile.setHint("");
    }

    private void commit() {
        // Stops when the address view fails validateSelections or no house has been picked. The
        // name, mobile and id values are passed on as they were typed.
        if (!FormValidator.validateSelections(getActivity(), tvHouseAddress) || selectedAddress == null) {
            return;
        }
        // relateType 2 sends role "02" and any other value sends "05". The house id and the
        // company id both come from selectedAddress.
        PaymentApi.addMember(fullName.getText().toString(), mobile.getText().toString(), idNumber.getAccNoStr(),
                selectedAddress.getHid(), selectedAddress.getCid(), 2 == relateType ? "02" : "05", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so any earlier selection is kept.
        if (CHOOSE_HOUSE_REQUEST == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            selectedAddress = (PayAddressModule) data.getSerializableExtra("address");
            // The address label changes only when the reply carries an "address" extra.
            if (selectedAddress != null) {
                tvHouseAddress.setText(selectedAddress.getHouseInfo());
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Hands the owner's address-list reply to UserInfo.getOwnerPayAddressList; this fragment
        // does not read it back.
        if ("USQueryAddressList".equals(request.getServiceCode())) {
            UserInfo.getInstance().getOwnerPayAddressList(responseData);
        }
        // Any successful USAddMember reply closes the host activity. The toast shows the header's
        // returnDesc, and the "relateSuccess" extra marks success for the caller's
        // onActivityResult.
        if ("USAddMember".equals(request.getServiceCode())) {
            Map<String, Object> header = responseData.getResponseHeader();
            ToastUtil.getInstance().toastInCenter((String) header.get("returnDesc"));
            Intent outPutIntent = new Intent();
            outPutIntent.putExtra("relateSuccess", true);
            getActivity().setResult(Activity.RESULT_OK, outPutIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so the flag is already false when the views start to be torn
        // down.
        active = false;
        super.onDestroyView();
    }
}
