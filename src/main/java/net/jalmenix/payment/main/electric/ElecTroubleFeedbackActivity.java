/*
 * Lets the user report a charging device fault or send charging feedback, and request a refund of
 * any remaining balance. initView reads feedbackType from the intent, fills the selectable reason
 * list from dictionary names and codes, and requests the account detail. onRequestSuccess uses
 * that reply to show or hide the refund entry. btnCommit and refuse both post a feedback string
 * through PaymentApi.submitFeedback, and the same callback marks it submitted and closes the
 * screen. Uploaded photos that are deleted, or never submitted, are queued for DeleteImagesService
 * when the activity is destroyed.
 */
package net.jalmenix.payment.main.electric;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class ElecTroubleFeedbackActivity extends BizBaseActivity {

    @BindView(R.id.et_pile_num)
    YWEditText etPileNum;

    @BindView(R.id.et_port_num)
    YWEditText etPortNUm;

    @BindView(R.id.ll_add_photo)
    View llAddPhoto;

    @BindView(R.id.sdv_add_photo)
    SimpleDraweeView sdvAddPhoto;

    @BindView(R.id.btn_del_photo)
    YWButton btnDelPhoto;

    @BindView(R.id.listView)
    MyListView listView;

    @BindView(R.id.et_trouble_content)
    YWEditText etTroubleContent;

    @BindView(R.id.ll_trouble_content)
    View llTroubleContent;

    @BindView(R.id.tel_moblie)
    YWTextView tel_moblie;

    @BindView(R.id.refuse)
    YWTextView refuse;

    @BindView(R.id.eleMobileView)
    View eleMobileView;

    /**
     * Remote path of the uploaded photo, with the $YWImagePath$ marker removed; empty or null
     * means there is no photo.
     */
    private String photoPath;

    /**
     * Set by a successful upload and cleared only by btnDeletePhoto.
     */
    private boolean photoUploaded;

    /**
     * plotName and orderNo come from the intent only in type 2, and are appended to the feedback
     * only when they hold valid text.
     */
    private String plotName = "";

    private String orderNo = "";

    /**
     * Shared with the adapter, so the checked flags set by row clicks are read directly by
     * getSelectedContent and getSelectedDictCode.
     */
    private ArrayList<ElecTroubleBean> troubleItems = new ArrayList<ElecTroubleBean>();

    /**
     * Any value other than 1 or 2 leaves the reason list empty and makes btnCommit do nothing.
     */
    private int feedbackType = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.elec_trouble_feedback_layout);

        //标题栏
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("");

        feedbackType = getIntent().getIntExtra("feedbackType", 1); // 1:设备故障报修，2:反馈

        if (feedbackType == 1) {
            llAddPhoto.setVisibility(View.VISIBLE);

            // Names and codes are paired by index only when both lists have the same size; on a
            // mismatch the list stays empty and the selection helpers return empty strings. The
            // first entry starts checked, so a non-empty list opens with one reason selected.
            List<String> stIds = DictInfo.getInstance().getNameList("chargerDeviceBreakType");
            List<String> stTypes = DictInfo.getInstance().getCodeList("chargerDeviceBreakType");
            if (stTypes.size() == stIds.size()) {
                for (int i = 0; i < stIds.size(); i++) {
                    ElecTroubleBean troubleBean = new ElecTroubleBean();
                    if (i == 0) {
                        troubleBean.setChecked(true);
                    }

                    troubleBean.setContent(stIds.get(i));
                    troubleBean.setDictCode(stTypes.get(i));

                    troubleItems.add(troubleBean);
                }
            }
        } else if (feedbackType == 2) {
            llAddPhoto.setVisibility(View.GONE);

            List<String> stIds = DictInfo.getInstance().getNameList("chargerFeedBackType");
            List<String> stTypes = DictInfo.getInstance().getCodeList("chargerFeedBackType");
            if (stTypes.size() == stIds.size()) {
                for (int i = 0; i < stIds.size(); i++) {
                    ElecTroubleBean troubleBean = new ElecTroubleBean();
                    if (i == 0) {
                        troubleBean.setChecked(true);
                    }

                    troubleBean.setContent(stIds.get(i));
                    troubleBean.setDictCode(stTypes.get(i));
                    troubleItems.add(troubleBean);
                }
            }

            // In feedback mode the pile and port come from the order and cannot be edited; a
            // missing extra leaves the field blank.
            etPileNum.setEnabled(false);
            etPortNUm.setEnabled(false);

            //带入订单信息
            plotName = getIntent().getStringExtra("plotName");
            orderNo = getIntent().getStringExtra("orderNo");
            String pileNum = getIntent().getStringExtra("pileNum");
            if (pileNum != null) {
                etPileNum.setText(pileNum);
            }

            String portNum = getIntent().getStringExtra("portNum");
            if (portNum != null) {
                etPortNUm.setText(portNum);
            }
        }

        TroubleAdapter troubleAdapter = new TroubleAdapter(this, troubleItems);
        listView.setAdapter(troubleAdapter);

        // The reply reaches onRequestSuccess, which decides from the balance whether the refund
        // entry is shown.
        PaymentApi.getAccountDetailOnly("", "10", "0", "", "", "", "", this);

        // The contact row is hidden when no phone number is configured.
        if (StringUtils.isInvalidText(AppConfig.getInstance().getElecMobile())) {
            eleMobileView.setVisibility(View.GONE);
        } else {
            eleMobileView.setVisibility(View.VISIBLE);
            tel_moblie.setText(AppConfig.getInstance().getElecMobile());
        }

    }

    @OnClick(R.id.btn_commit)
    protected void btnCommit() {
        // The saved username goes into every feedback string built here, and it is the only
        // content the refund path sends.
        String mobile = SharedPreferencesUtil.getStringValue(this, "username", "");
        if (feedbackType == 1) {
            // Type 1 requires pile and port numbers and an uploaded photo before anything is sent.
            if (!FormValidator.validateYWEditTexts(this, new YWEditText[]{etPileNum, etPortNUm})) {
                return;
            }

            // 图片必传
            if (StringUtils.isInvalidText(photoPath)) {
                ToastUtil.getInstance().toastInCenter("");
                return;
            }

            String pileNum = etPileNum.getText().toString().trim();
            String portNUm = etPortNUm.getText().toString().trim();

            // Parts go in a fixed order: username, pile-port pair, selected reason name, photo
            // path.
            StringBuilder feedStr = new StringBuilder("");
            feedStr.append(mobile + "");
            feedStr.append(pileNum + "-" + portNUm + "");
            feedStr.append(getSelectedContent() + "");
            feedStr.append(photoPath + "");

            PaymentApi.submitFeedback("04", feedStr.toString(), "", this);

        } else if (feedbackType == 2) {
            String content = getSelectedContent();
            String dictCode = getSelectedDictCode();
            // 选中03时需填写故障描述
            if ("03".equals(dictCode)) {
                // For this code the typed description replaces the reason name, and it must be at
                // least 10 characters after trimming; a 9-character text is rejected.
                content = etTroubleContent.getText().toString().trim();
                if (content.length() < 10) {
                    ToastUtil.getInstance().toastInCenter("请尽量详细描述您遇到的故障");
                    return;
                }
            }

            // The order is plot name, username, pile-port pair, content, photo path, order number;
            // plot name, photo and order number appear only when present.
            StringBuilder feedStr = new StringBuilder("");
            String pileNum = etPileNum.getText().toString().trim();
            String portNUm = etPortNUm.getText().toString().trim();

            feedStr.append("");
            if (!StringUtils.isInvalidText(plotName)) {   //有名称则带进去
                feedStr.append(plotName + "");
            }
            feedStr.append(mobile + "");
            feedStr.append(pileNum + "-" + portNUm + "");
            feedStr.append(content + "");

            if (!StringUtils.isInvalidText(photoPath)) { // 图片可选
                feedStr.append(photoPath + "");
            }
            if (!StringUtils.isInvalidText(orderNo)) { //有订单号则带进去
                feedStr.append(orderNo + "");
            }
            PaymentApi.submitFeedback("04", feedStr.toString(), "", this);
        }

    }

    /**
     * Returns the code of the first checked item, or an empty string when nothing is checked or
     * the list is empty.
     */
    private String getSelectedDictCode() {
        String dictCode = "";
        for (ElecTroubleBean bean : troubleItems) {
            if (bean.isChecked()) {
                dictCode = bean.getDictCode();
                break;
            }
        }
        return dictCode;
    }

    /**
     * Same scan as getSelectedDictCode, but returns the display name.
     */
    private String getSelectedContent() {
        String content = "";
        for (ElecTroubleBean bean : troubleItems) {
            if (bean.isChecked()) {
                content = bean.getContent();
                break;
            }
        }
        return content;
    }

    /**
     * 打电话
     */
    @OnClick(R.id.tel_moblie)
    protected void callMoblie() {
        callPhone(tel_moblie.getText().toString());
    }

    @OnClick(R.id.sdv_add_photo)
    protected void addPhoto() {
        // While a photo is uploaded, taps on the image do nothing until the delete button resets
        // the state.
        if (!photoUploaded) {
            String mobile = UserInfo.getInstance().getMobile();
            //截取电话后8位
            if (mobile.length() > 8) {
                // Keeps the last 8 characters of the mobile number: an 11-character number loses
                // its first 3, and one of 8 or fewer stays whole. Adding the current time in
                // milliseconds keeps repeated uploads from the same user apart.
                mobile = mobile.substring(mobile.length() - 8, mobile.length());
            }
            String callBackUrl = "image/charger/" + mobile + "_" + System.currentTimeMillis() + ".png"; // 上传文件路径

            uploadImage(callBackUrl, new UploadCallback() {
                @Override
                public void onUploadStart(String qiniuPath) {

                }

                @Override
                public void onUploadSuccess(final File file, String qiniuPath, com.qiniu.android.http.ResponseInfo info) {
                    // On success the local file is previewed and the delete button appears. The
                    // stored path loses its $YWImagePath$ marker, and that form is what feedback
                    // appends and deletion queues.
                    final Uri uri = Uri.fromFile(file);
                    sdvAddPhoto.setImageURI(uri);
                    btnDelPhoto.setVisibility(View.VISIBLE);
                    photoUploaded = true;
                    photoPath = qiniuPath.replace("$YWImagePath$", "");
                    LogUtil.info("ElecTroubleFeedbackActivity", uri.toString());
                    LogUtil.info("ElecTroubleFeedbackActivity", qiniuPath);
                }

                @Override
                public void onUploadFailure(File file, String qiniuPath, com.qiniu.android.http.ResponseInfo info) {
                    // A failed upload changes no state, so the user can tap again to retry.
                    LogUtil.error("", info.error);
                    ToastUtil.getInstance().toastInCenter("上传失败，请稍后再试");
                }

            });
        }
    }

    @OnClick(R.id.btn_del_photo)
    protected void btnDeletePhoto() {
        // Resets the photo state so the next tap uploads again and type 1 again demands a photo;
        // the remote file is only queued here, and the service starts in onDestroy.
        btnDelPhoto.setVisibility(View.GONE);
        photoUploaded = false;
        sdvAddPhoto.setImageURI("");
        if (!StringUtils.isInvalidText(photoPath)) {
            imagesToDelete.add(photoPath.replace("$YWImagePath$", ""));
        }
        photoPath = "";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A photo still present when the screen closes is queued unless feedback was submitted,
        // because a submitted feedback string carries its path.
        if (!StringUtils.isInvalidText(photoPath) && !feedbackSubmitted) {
            imagesToDelete.add(photoPath.replace("$YWImagePath$", ""));
            photoPath = "";
        }
        deleteUploadedImages();
    }

    /**
     * Set when the server confirms a feedback submission.
     */
    private boolean feedbackSubmitted;
    /**
     * Remote paths to remove, collected from btnDeletePhoto and onDestroy and handed to
     * DeleteImagesService as the fileList extra.
     */
    private ArrayList<String> imagesToDelete = new ArrayList<>();

    private void deleteUploadedImages() {
        // The service is started only when there is something to delete.
        if (!StringUtils.isEmpty2(imagesToDelete)) {
            Intent intent = new Intent(ElecTroubleFeedbackActivity.this, DeleteImagesService.class);
            intent.putExtra("fileList", imagesToDelete);
            startService(intent);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Refund requests and regular feedback both go through submitFeedback, so this branch
        // tells them apart by content. refuse sends only the username, so a feedcontent equal to
        // it marks a refund: the request time is saved under username + ELEC_REFUSE_TIME for the
        // cooldown in refuse, and the refund notice is shown. Any submission then closes the
        // screen.
        if ("BCCInfoFeedBackSubmit".equals(request.getServiceCode())) {
            feedbackSubmitted = true;
            if (("" + request.getParams().get("feedcontent")).equals(SharedPreferencesUtil.getStringValue(this, "username", ""))) {
                String username = SharedPreferencesUtil.getStringValue(this, "username", "");
                SharedPreferencesUtil.saveValue(getSelf(), username + "ELEC_REFUSE_TIME", System.currentTimeMillis());
                ToastUtil.getInstance().toastInCenter("退款将在5个工作日内退回到您充值时所使用的支付账户中");
            } else {
                showResponseToast(responseData);
            }
            finish();
        } else if ("CSGetAccountDetail".equals(request.getServiceCode())) {
            // Reads the first sub-account of the first account, and missing lists leave the
            // balance at 0.00. The value is formatted to two decimals and parsed back, and the
            // refund entry is shown only when it is positive.
            Map response = responseData.getResponseBody();
            List<Map> accListMaps = (List) response.get("accountList");
            String currentBlance = "0.00";
            if (!StringUtils.isEmpty2(accListMaps)) {
                List<Map> subList = (List) accListMaps.get(0).get("subAccountList");
                if (!StringUtils.isEmpty2(subList)) {
                    currentBlance = "" + StringUtils.toDouble(StringUtils.formatTwoDecimals(getStringFromMap(subList.get(0), "currentBlance")));
                }
            }

            if (StringUtils.toDouble(currentBlance) > 0) {
                refuse.setVisibility(View.VISIBLE);
            } else {
                refuse.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.refuse)
    protected void refuse() {
        //申请后在配置的间隔时间内不允许重复申请
        long mtime = AppConfig.getInstance().getImReconnectionTime(172800000L);
        final String username = SharedPreferencesUtil.getStringValue(this, "username", "");
        long lTime = SharedPreferencesUtil.getLongValue(this, username + "ELEC_REFUSE_TIME", 0l);
        long cTime = System.currentTimeMillis();
        if ((cTime - lTime) > mtime) {
            String text = "确认退款吗？\n 退款将在5个工作日内退回到您充值时所使用的支付账户中。";

            // The refund is sent only after the right-hand button is pressed, and its content is
            // just the username, which onRequestSuccess uses to recognise it. Touching outside the
            // dialog does not dismiss it.
            BaseDialogManager.getInstance().showMessageDialog(getSelf(), text, "", "", new DialogClickListener() {
                @Override
                public void rightClickListener() {
                    StringBuilder feedStr = new StringBuilder("");
                    feedStr.append(username + "");
                    PaymentApi.submitFeedback("04", feedStr.toString(), "", ElecTroubleFeedbackActivity.this);
                }

                @Override
                public void leftClickListener() {

                }

            }).setCanceledOnTouchOutside(false);

        } else {
            ToastUtil.getInstance().toastInCenter("申请已提交，请耐心等待");
        }

    }

    /**
     * Shows one checkbox row per reason, inflated from the item layout and bound through
     * TroubleViewHolder.
     */
    protected class TroubleAdapter extends YWBaseAdapter {

        public TroubleAdapter(Context context, List<ElecTroubleBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.elec_trouble_choose_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return createTroubleHolder(convertView);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object object) {
            bindTroubleItem(position, holder, (ElecTroubleBean) object);
        }

        public TroubleViewHolder createTroubleHolder(View convertView) {
            return new TroubleViewHolder(convertView);
        }

        /**
         * The checkbox is set from the bean's flag on every bind, so reused rows show the right
         * state.
         */
        public void bindTroubleItem(final int position, BaseViewHolder holder, final ElecTroubleBean bean) {
            TroubleViewHolder viewHolder = (TroubleViewHolder) holder;

            if (bean.isChecked()) {
                viewHolder.checkBox.setChecked(true);

            } else {
                viewHolder.checkBox.setChecked(false);
            }

            viewHolder.tvContent.setText(bean.getContent());

            viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click checks the tapped row and unchecks every other row, so one reason
                    // stays selected, and the refresh redraws the checkboxes. In feedback mode the
                    // chosen code also toggles the description and photo sections that btnCommit's
                    // 03 check works with.
                    for (int i = 0; i < TroubleAdapter.this.dataList.size(); i++) {
                        if (position == i) {
                            bean.setChecked(true);

                            if (feedbackType == 2) {
                                String selectedDictCode = bean.getDictCode();
                                // 选中03时显示故障描述和图片
                                if ("03".equals(selectedDictCode)) {
                                    llTroubleContent.setVisibility(View.VISIBLE);
                                    llAddPhoto.setVisibility(View.VISIBLE);
                                } else {
                                    llTroubleContent.setVisibility(View.GONE);
                                    llAddPhoto.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ElecTroubleBean troubleBean = (ElecTroubleBean) TroubleAdapter.this.dataList.get(i);
                            troubleBean.setChecked(false);
                        }

                    }

                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * The annotated fields are assigned by
         * ElecTroubleFeedbackActivity$TroubleAdapter$TroubleViewHolder_ViewBinding, which looks
         * them up by id.
         */
        protected class TroubleViewHolder extends BaseViewHolder {

            @BindView(R.id.checkbox)
            CheckBox checkBox;

            @BindView(R.id.tv_content)
            YWTextView tvContent;

            @BindView(R.id.ll_item)
            View llItem;

            public TroubleViewHolder(View view) {
                super(view);

            }
        }
    }
}
