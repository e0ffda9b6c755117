/*
 * Collects a repair or feedback report (contact name and phone, description, type and subtype,
 * optional photos, a public or private choice and a pay address) and submits it. initView prefills
 * the contact fields, wires the pickers, photo grid, radio group and submit button, then uses the
 * default address or asks for one. Each address selection requests a token id. The submit button
 * validates the form and uploads the photos one at a time through uploadImage and uploadNext,
 * collecting their keys, and only then calls submitRepair. onRequestSuccess stores the token or,
 * after a submission, opens the order center and closes this screen.
 */
package net.jalmenix.payment.main.fix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.ImageShowActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.set.BasicInfoActivity;
import net.jalmenix.payment.main.util.FirstRunFlag;

/**
 * 报事报修录入界面
 */
public class FixInputActivity extends BizBaseActivity implements BizBaseActivity.AddressCallback {

    private YWEditText nameEdit;
    private YWEditText phoneEdit;
    private YWEditText descEdit;
    private YWTextView tvPromType;
    private PayAddressModule payAddress;
    private YWTextView addressTextView;
    /**
     * Set from fixTypeCodes by the type picker; empty until a type is chosen.
     */
    private String fixTypeCode = "";
    /**
     * Set by selectSubType from the current subTypeCodes; cleared when the type is "R003".
     */
    private String subTypeCode = "";
    private YWTextView phoneNumHint;
    private YWTextView plotTextView;
    /**
     * Parallel to fixTypeCodes: picking index 1 shows "公共报修" and sets code "R002".
     */
    private String[] fixTypeNames = new String[] {"个人报修", "公共报修", "咨询反馈"};
    private String[] fixTypeCodes = new String[] {"R001", "R002", "R003"};
    /**
     * Parallel code and name arrays from DictInfo, replaced whenever the report type changes.
     */
    private String[] subTypeCodes;
    private String[] subTypeNames;
    /**
     * Position in imagePaths of the photo currently being uploaded.
     */
    private int imageIndex = 0;
    /**
     * Comma-separated keys of the finished uploads, reset on each submit click.
     */
    private String uploadedKeys = "";
    private String[] imagePaths;
    private PhotoGridAdapter photoAdapter;
    /**
     * First value from the last successful "BCCGetTokenId" reply, sent with the submission; null
     * until such a reply arrives.
     */
    private String tokenId;
    private YWTextView tvFixType;
    private View subTypeView;

    private String isOpen = "0"; //是否公开 0=不公开，1=公开

    @Override
    protected void initView() {
        setContentView(R.layout.fix_input_layout);

        initTitleBar();

        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is the callback, so the chosen address comes back through
                // onAddressSelected.
                chooseAddress(payAddress, FixInputActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        subTypeView = findView(R.id.subTypeView);
        // Starts with the personal-repair subtypes; the subtype picker still requires a type to be
        // chosen first.
        subTypeCodes = DictInfo.getInstance().getCodeArray("perRepairSubType");
        subTypeNames = DictInfo.getInstance().getNameArray("perRepairSubType");
        nameEdit = (YWEditText) findView(R.id.etName);
        nameEdit.setText(UserInfo.getInstance().getName());
        phoneEdit = (YWEditText) findView(R.id.etphone);
        phoneEdit.setText(UserInfo.getInstance().getMobile());
        tvFixType = (YWTextView) findView(R.id.tvFixType);
        tvFixType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showListSelect(fixTypeNames, "报修类型", new ListSelectCallback() {

                    @Override
                    public void onItemSelected(int index) {
                        tvFixType.setText(fixTypeNames[index]);
                        fixTypeCode = fixTypeCodes[index];
                        // A type change reloads the subtype lists from the matching dictionary and
                        // resets the label to "请选择", so the user must pick a subtype again. "R003"
                        // hides the subtype row and empties both lists and the code.
                        if("R001".equals(fixTypeCode)) {
                            subTypeCodes = DictInfo.getInstance().getCodeArray("perRepairSubType");
                            subTypeNames = DictInfo.getInstance().getNameArray("perRepairSubType");
                            tvPromType.setText("请选择");
                            subTypeView.setVisibility(View.VISIBLE);
                        }else if("R002".equals(fixTypeCode)){
                            subTypeCodes = DictInfo.getInstance().getCodeArray("pubRepairSubType");
                            subTypeNames = DictInfo.getInstance().getNameArray("pubRepairSubType");
                            tvPromType.setText("请选择");
                            subTypeView.setVisibility(View.VISIBLE);
                        }else {
                            subTypeCodes = new String[0];
                            subTypeNames = new String[0];
                            subTypeCode="";
                            subTypeView.setVisibility(View.GONE);
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvPromType = (YWTextView) findView(R.id.tvPromType);

        tvPromType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The subtype list opens only once a type is chosen, because subTypeNames depends
                // on that type.
                if (FormValidator.validateSelections(FixInputActivity.this, tvFixType)) {
                    showListSelect(subTypeNames, "报修类别", new ListSelectCallback() {

                        @Override
                        public void onItemSelected(int index) {

                            selectSubType(index);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        descEdit = (YWEditText) findView(R.id.etDesc);
        // 报修图片
        GridView gridView = (GridView) findViewById(R.id.noScrollgridview);
        phoneNumHint = (YWTextView) findView(R.id.tvPhoneNumHint);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoAdapter = new PhotoGridAdapter(this, null);
        photoAdapter.setAddPosition(3);
        gridView.setAdapter(photoAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add button, so its position is getCount() - 1. For example,
                // with two photos the count is 3: position 2 opens the picker, and positions 0 and
                // 1 open the viewer.
                if (position == photoAdapter.getCount() - 1) {
                    pickPicture(new PictureCallback() {

                        @Override
                        public void onPictureSelected(String imgPath) {
                            String path = "file://" + imgPath;
                            photoAdapter.addPhoto(path);

                            // The hint shows only while the grid holds no photo besides the add
                            // cell.
                            if (photoAdapter.getCount() <= 1) {
                                phoneNumHint.setVisibility(View.VISIBLE);
                            } else {
                                phoneNumHint.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(FixInputActivity.this, ImageShowActivity.class);
                    // 传递图片路劲
                    String[] urls = (String[]) photoAdapter.getDataList().toArray(new String[photoAdapter.getCount() - 1]);
                    intent.putExtra("urls", urls);
                    intent.putExtra("index", position);
                    getSelf().startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        RadioGroup rg = (RadioGroup) findView(R.id.isOpenRG);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.openYes:
                        isOpen = "1";
                        break;
                    case R.id.openNo:
                        isOpen = "0";
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        YWButton btnPayMoney = (YWButton) findView(R.id.btnConfirm);
        btnPayMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an address the click only records tracking, because submitRepair reads
                // the address fields. Each early return below also tracks the click before
                // leaving.
                if (payAddress == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!FormValidator.validateYWEditTexts(FixInputActivity.this, new YWEditText[] {nameEdit, phoneEdit, descEdit})) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!FormValidator.validateSelections(FixInputActivity.this, tvFixType)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A subtype is required except for type "R003", which has none.
                if(!"R003".equals(fixTypeCode)){
                    if (!FormValidator.validateSelections(FixInputActivity.this, tvPromType)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                // With no photos the report goes out at once. Otherwise the keys and index are
                // reset and the upload chain starts at the first photo, and submitRepair runs
                // after the last one.
                imagePaths = (String[]) photoAdapter.getDataList().toArray(new String[photoAdapter.getCount() - 1]);
                if (StringUtils.isEmpty2(imagePaths)) {
                    submitRepair();
                } else {
                    uploadedKeys = "";
                    imageIndex = 0;
                    uploadImage(imagePaths[0]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addressTextView = (YWTextView) findViewById(R.id.tv_address);
        plotTextView = (YWTextView) findViewById(R.id.tv_plot);

        // The default address is used if there is one; otherwise the chooser opens. Either path
        // reaches onAddressSelected, which also requests a token.
        payAddress = UserInfo.getInstance().getDefaultPayAddress();

        if(payAddress == null){
            chooseAddress(null, FixInputActivity.this);
        }else {
            onAddressSelected(payAddress);
        }

    }

    /**
     * Appends the finished key, then submits if it was the last photo, or else starts the next
     * upload and adds a separator. With three photos: key "a" gives index 1 and "a,", key "b"
     * gives index 2 and "a,b,", and key "c" gives "a,b,c", which is submitted.
     */
    private void uploadNext(String key) {
        uploadedKeys += key;
        if (imageIndex >= imagePaths.length - 1) {
            submitRepair();
        } else {
            imageIndex++;
            uploadImage(imagePaths[imageIndex]);
            uploadedKeys += ",";
        }
    }

    /**
     * The address text is the community name, a space and the full house info, sent together with
     * its ids and a one-element address list. This requires payAddress to be non-null. The reply
     * arrives in this activity's request callbacks.
     */
    public void submitRepair() {
        PaymentApi.submitRepair(tokenId, nameEdit.getText().toString(), phoneEdit.getText().toString(), descEdit.getText().toString(), payAddress.getCommunityName() + " "
                + payAddress.getHouseAllInfo(), payAddress.getCid(), payAddress.getPcid(), payAddress.getHid(), fixTypeCode, subTypeCode, uploadedKeys, isOpen, wrapInList(payAddress), this);
    }

    private void initTitleBar() {

        getTopBar().setTitle("报事报修");

        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setRightText("订单中心");
        getTopBar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Hands the current address to the order center so its lists query for it.
     */
    private void openHistory() {
        MobclickAgent.onEvent(this, "Repair_00000002");
        Intent historyIntent = new Intent(FixInputActivity.this, FixHistListActivity.class);
        historyIntent.putExtra("pay_address", payAddress);
        startActivity(historyIntent);
    }

    private void selectSubType(int index) {
        subTypeCode = subTypeCodes[index];
        tvPromType.setText(subTypeNames[index]);
    }

    /**
     * Shows loading, then takes the user name from the stored mobile number, or from the
     * "username" preference when that is invalid. The loop sets imageIndex to the last position
     * whose path equals imagePath.
     */
    private void uploadImage(String imagePath) {
        showLoading(); // 显示loading dialog
        String userName = UserInfo.getInstance().getValue("mobile");
        if (StringUtils.isInvalidText(userName)) {
            userName = SharedPreferencesUtil.getStringValue(this, "username", "");
        }
        for (int i = 0; i < imagePaths.length; i++) {
            if (imagePaths[i].equals(imagePath)) {
                imageIndex = i;
            }
        }
        // The storage key is built from the user name and the file name; substring(1) drops its
        // leading slash before it is passed on.
        File uploadFile = new File(imagePath.replace("file://", ""));
        String key = "/YeZhuBeiBei/Repairman/" + userName + "/" + uploadFile.getName();

        uploadWithToken(uploadFile.getPath(), new BizBaseActivity.UploadCallback() {

            @Override
            public void onUploadSuccess(File file, String upkey, com.qiniu.android.http.ResponseInfo info) {
                LogUtil.info(BasicInfoActivity.class.getSimpleName(), "upkey = " + upkey);
                // The "$YWImagePath$" marker is removed from the returned key before it is
                // collected.
                uploadNext(upkey.replace("$YWImagePath$", ""));
            }

            @Override
            public void onUploadFailure(File file, String upkey, com.qiniu.android.http.ResponseInfo info) {
                // A failure stops the chain with no submission; the next submit click resets the
                // keys and starts over.
                hideLoading(); // 还原正常状态
                ToastUtil.getInstance().toastInCenter("上传图像失败，请稍候重试");
            }

            @Override
            public void onUploadStart(String total) {

            }

        }, key.substring(1, key.length()));
    }

    @Override
    public void onAddressSelected(PayAddressModule address) {
        // Each selection requests a fresh token id with an empty argument. When
        // FirstRunFlag.consumeBooleanFlag returns true, an intro popup anchored on the address
        // text appears 500 ms later.
        payAddress = address;
        PaymentApi.getTokenId("", FixInputActivity.this);
        addressTextView.setText(payAddress.getAddressInfo());
        plotTextView.setText(payAddress.getHouseInfo());

        if (FirstRunFlag.consumeBooleanFlag("address-choose_key")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseDialogManager.getInstance().createIntroducePopWindow(FixInputActivity.this, R.drawable.intro_adddrss, Gravity.CENTER)
                            .showAsDropDown(addressTextView);
                }
            }, 500);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        // A successful submission shows the server's "returnDesc", opens the order center and
        // closes this form.
        if ("DMSRepairSubmit".equals(request.getServiceCode())) {
            ToastUtil.getInstance().toastInCenter(getValueFromMap(data.getResponseHeader(), "returnDesc"));
            openHistory();
            finish();
        }else if("BCCGetTokenId".equals(request.getServiceCode())){
            // Only the first token is kept; an empty or missing list leaves tokenId unchanged.
            List<String> tokenIds = (List<String>) data.getResponseBody().get("tokenId");
            if(!StringUtils.isEmpty2(tokenIds)){
                tokenId = tokenIds.get(0);
            }
        }

    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Any failed request other than the token request asks for a new token with "TC000033". A
        // failed token request does not trigger another one, so token requests do not loop.
        if(!"BCCGetTokenId".equals(request.getServiceCode())){
            PaymentApi.getTokenId("TC000033", FixInputActivity.this);
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String message, ApiRequest request, YWResponseData response) {
        super.onBusinessError(returnCode, message, request, response);
        // Business errors follow the same rule as transport failures.
        if(!"BCCGetTokenId".equals(request.getServiceCode())){
            PaymentApi.getTokenId("TC000033", FixInputActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling request 10 while no address is held ends this screen with RESULT_CANCELED,
        // since the form cannot be submitted without an address.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 10) {
                if (StringUtils.isEmpty2(payAddress)) {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
            }
        }
    }

    /**
     * Returns a new mutable list holding only the given address, as submitRepair's last argument
     * requires.
     */
    private List<PayAddressModule> wrapInList(PayAddressModule addressModule) {
        List<PayAddressModule> dataList = new ArrayList<PayAddressModule>();
        dataList.add(addressModule);
        return dataList;
    }
}
