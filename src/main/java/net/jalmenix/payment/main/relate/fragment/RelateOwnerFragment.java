/*
 * Collects the name, ID number and mobile for a house relation and submits them by one of three
 * paths chosen by ownerType. setType must run before initViews, because refreshFormState reads
 * ownerType to decide whether to blank the fields or prefill them from UserInfo. Type 1 sends a
 * real-name request with the chosen address. Type 2 sends addMember with role "02", and any other
 * type with "05". If an addMember response lists houses, they are stored in UserInfo and
 * ChooseRelateHouseActivity opens; its result resends addMember with the chosen house and plot
 * ids. Successful paths finish the host activity with RESULT_OK.
 */
package net.jalmenix.payment.main.relate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.BizBaseFragment;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.relate.ChooseRelateHouseActivity;
import net.jalmenix.payment.main.relate.RelateAddActivity;

public class RelateOwnerFragment extends BizBaseFragment {
    @BindView(R.id.fullName)
    YWEditText fullName;
    @BindView(R.id.idType)
    YWTextView idType;
    @BindView(R.id.idNumber)
    YWEditText idNumber;
    @BindView(R.id.mobile)
    YWEditText mobile;
    @BindView(R.id.rl_id_type)
    View rlIdType;
    @BindView(R.id.tv_house_address)
    YWTextView tvHouseAddress;
    @BindView(R.id.tvTypeView)
    View tvTypeView;
    @BindView(R.id.ll_change_address)
    View llChangeAddress;
    @BindView(R.id.tvAddressView)
    View tvAddressView;
	/**
	 * ownerName, idNumberValue and phoneValue are saved at commit time and reused in
	 * onActivityResult when addMember is resent after a house is chosen.
	 */
	private String ownerName;
	private String idNumberValue;
	private String phoneValue;
	/**
	 * Set from the fragment arguments in fillUserInfo or from the address picker. It is read only
	 * on the type 1 commit path.
	 */
	private PayAddressModule selectedAddress;
	/**
	 * Defaults to 0 until setType is called. Traced through the code, 0 takes the fillUserInfo
	 * path in refreshFormState and the "05" path in commitClick.
	 */
	private int ownerType;
	/**
	 * Starts empty, so the first ID type chosen always differs from it and clears the ID number
	 * field.
	 */
	private String certType = "";

	public void setType(int ownerType){
		this.ownerType = ownerType;
	}

    /**
     * 根据关联类型设置身份信息的填写状态
     */
    public void refreshFormState(){
        if (!UserInfo.getInstance().isOurBiz()) {
            if (ownerType == 2 || ownerType == 3) {
                fullName.setHint("请输入业主姓名");
                idNumber.setHint("请输入业主证件号");
                mobile.setHint("请输入业主手机号");

                fullName.setText("");
                idNumber.setText("");
                mobile.setText("");

                setFieldEnabled(fullName,true);
                setFieldEnabled(idNumber,true);
                setFieldEnabled(mobile,true);

                rlIdType.setVisibility(View.VISIBLE);
                tvTypeView.setVisibility(View.VISIBLE);
                llChangeAddress.setVisibility(View.GONE);
                tvAddressView.setVisibility(View.GONE);

            } else {
                fullName.setHint("");
                idNumber.setHint("");
                mobile.setHint("请输入手机号");

                fillUserInfo();
            }
        } else {
            fillUserInfo();
        }
    }

    /**
     * 设置输入框是否可编辑
     */
    public void setFieldEnabled(YWEditText textView,boolean newValue){
        textView.setEnabled(newValue);
    }

	@OnClick(R.id.rl_id_type)
	public void idTypeClick() {

        // The names and codes from the "certType" dictionary are indexed together, so the chosen
        // position picks both the shown name and the stored code.
        final String[] idArray = DictInfo.getInstance().getNameArray("certType");
        ((RelateAddActivity)getActivity()).showListSelect(idArray, "", new BizBaseActivity.ListSelectCallback() {
            @Override
            public void onItemSelected(int which) {
                String newCertType = DictInfo.getInstance().getCodeArray("certType")[which];
                // Choosing a different type clears the number already typed; choosing the same
                // type again keeps it.
                if (!newCertType.equals(certType)) {
                    idNumber.setText("");
                }
                // Code "01" limits input to 22 characters and "02" to 13, each with its own tag
                // string. Any other code keeps the previous filter and tag.
                if(newCertType.equals("01")){
                    //更改证件号长度
                    idNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                    idNumber.setTag(getResources().getString(R.string.reg_identitycard));
                } else if (newCertType.equals("02")) {
                    //更改证件号长度
                    idNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    idNumber.setTag(getResources().getString(R.string.reg_notnull));
                }
                certType = newCertType;
                idType.setText(idArray[which]);
            }
        });
	}

	@Override
	public void initViews(View view) {

        // The ID number is later read through getAccNoStr rather than getText.
        idNumber.setAccNum(true);

        refreshFormState();
    }


    @Override
    public int getLayoutId() {
        return R.layout.realname_layout;
    }

	@OnClick(R.id.btnCommit)
	public void commitClick() {

	    // The field values are saved before validation, so they are kept even when validation
	    // stops the commit.
	    ownerName = fullName.getText().toString();
		idNumberValue = idNumber.getAccNoStr();
		phoneValue = mobile.getText().toString();

		if (!FormValidator.validateYWEditTexts(getActivity(), new YWEditText[]{})) {
			return;
		}
        if (1 == ownerType) {
            if (FormValidator.validateYWEditTexts(getActivity(), new YWEditText[]{})) {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000005");
                // The real-name request is sent only when validateSelections accepts the house
                // address field, which is set together with selectedAddress.
                if (FormValidator.validateSelections(getActivity(),tvHouseAddress)) {
                    // plotId combines the selected address's area number and ban number.
                    String plotId = selectedAddress.getAreaNo() + selectedAddress.getBanNo();
                    PaymentApi.authRealName("", selectedAddress.getRoomNo(), plotId, selectedAddress.getUnitNo(), selectedAddress.getHid(), selectedAddress.getCid(), "",
                            ownerName, idNumberValue, phoneValue, certType, selectedAddress.getCommunityName(), this);
                }
            }
        } else if (2 == ownerType) {
            MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000008");
            // Type 2 sends empty house and plot ids with role "02"; the house is filled in on the
            // second call after the chooser returns.
            PaymentApi.addMember(ownerName, phoneValue, idNumberValue, "", "", "02", this);
        } else {
            MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000009");
            PaymentApi.addMember(ownerName, phoneValue, idNumberValue, "", "", "05", this);
        }
        ((RelateAddActivity)getActivity()).hideSoftInput();

	}

    @OnClick(R.id.ll_change_address)
    public void addressChoose(){
        MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000004");
        ((RelateAddActivity)getActivity()).chooseCommunity(false, new BizBaseActivity.AddressCallback() {
            @Override
            public void onAddressSelected(PayAddressModule item) {
                if (!StringUtils.isEmpty2(item)) {
                    selectedAddress = item;
                    tvHouseAddress.setText(item.getHouseInfo());
                }
            }
        });
    }

    /**
     * 填写个人信息
     */
	public void fillUserInfo() {
	    try{
            llChangeAddress.setVisibility(View.VISIBLE);
            tvAddressView.setVisibility(View.VISIBLE);

            String userCard = UserInfo.getInstance().getCertNo();
            if (!"".equals(userCard)) {
                idNumber.setText(userCard);
                setFieldEnabled(idNumber,false);
                rlIdType.setVisibility(View.GONE);
                tvTypeView.setVisibility(View.GONE);
            } else {
                setFieldEnabled(idNumber,true);
                rlIdType.setVisibility(View.VISIBLE);
                tvTypeView.setVisibility(View.VISIBLE);
            }


            String userMobile = UserInfo.getInstance().getMobile();
            if (!"".equals(userMobile)) {
                mobile.setText(userMobile);
                setFieldEnabled(mobile,false);
            } else {
                setFieldEnabled(mobile,true);
            }

            String name = UserInfo.getInstance().getName();
            if (!"".equals(name)) {
                fullName.setText(name);
                setFieldEnabled(fullName,false);
            } else {
                setFieldEnabled(fullName,true);
            }

            Bundle bundle = getArguments();
            // Only when arguments exist is selectedAddress replaced; a missing address in them
            // clears the shown text.
            if (null != bundle) {
                PayAddressModule baseModule = (PayAddressModule) bundle.getSerializable(ClassNameConstants.payAddressModuleClassName);
                selectedAddress = baseModule;
                if(null != selectedAddress){
                    tvHouseAddress.setText(baseModule.getHouseInfo());
                }else{
                    tvHouseAddress.setText("");
                }
            }
        }catch (Exception e){
	        LogUtil.logException(e);
        }
	}

	/**
	 * Request code for ChooseRelateHouseActivity, matched in onActivityResult.
	 */
	private final static int CHOOSERELATE_RESULTCODE = 1004;
	@Override
	public void onRequestSuccess(ApiRequest request,
			YWResponseData responseData) {
		super.onRequestSuccess(request, responseData);
		Map<String, Object> responseBody = responseData.getResponseBody();
		// A successful real-name response shows its toast and finishes the host activity with
		// RESULT_OK.
		if ("USAuthRealName".equals(request.getServiceCode())) {
            ((BizBaseActivity)getActivity()).showResponseToast(responseData);
            
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if ("USAddMember".equals(request.getServiceCode())) {
            // Refreshes the address list; the USQueryAddressList branch below stores that response
            // in UserInfo.
            PaymentApi.queryAddressList("1",this);
            //房产选择
            List<Map<String, Object>> hList = (List<Map<String, Object>>)responseBody.get("hList");

            // With no houses returned, the response's returnDesc is shown and the host finishes
            // with relateSuccess set to true. Otherwise each house map becomes a PayAddressModule,
            // the list goes into UserInfo, and the chooser opens.
            if(StringUtils.isEmpty2(hList)){
                String message = (String)responseData.getResponseHeader().get("returnDesc");
                ToastUtil.getInstance().toastInCenter(message);
                Intent outPutIntent = new Intent();
                outPutIntent.putExtra("relateSuccess",true);
                getActivity().setResult(Activity.RESULT_OK,outPutIntent);
                getActivity().finish();
            }else{
                List<PayAddressModule> addressList = new ArrayList<PayAddressModule>();
                for(Map<String,Object> map : hList){
                    PayAddressModule address = new PayAddressModule();
                    BeanUtil.populateBean(map, address);
                    addressList.add(address);
                }
                UserInfo.getInstance().sethList(addressList);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseRelateHouseActivity.class);
                startActivityForResult(intent, CHOOSERELATE_RESULTCODE);
            }
		}else if ("USQueryAddressList".equals(request.getServiceCode())) {
            UserInfo.getInstance().setPayAddressList(responseData);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case CHOOSERELATE_RESULTCODE:
				// The chooser must return an Intent carrying houseId and plotId; data is read
				// without a null check.
				String houseId = data.getStringExtra("houseId");
				String plotId = data.getStringExtra("plotId");
                // Resends addMember with the saved values and the chosen house: role "02" for type
                // 2, "05" for every other type.
                if(2 == ownerType){
                    PaymentApi.addMember(ownerName, phoneValue, idNumberValue, houseId, plotId, "02",RelateOwnerFragment.this);
                }else{
                    PaymentApi.addMember(ownerName, phoneValue, idNumberValue, houseId, plotId, "05",RelateOwnerFragment.this);
                }
				break;
            case 1001:
                // With isOurBiz true, the host finishes with RESULT_OK. Otherwise the host
                // activity is asked to send the proprietor-info query.
                if(UserInfo.getInstance().isOurBiz()){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }else{
                    PaymentApi.authProprietorInfo("", false, (RelateAddActivity)getActivity());
                }
                break;
			default:
				break;
			}
		}
	}

}
