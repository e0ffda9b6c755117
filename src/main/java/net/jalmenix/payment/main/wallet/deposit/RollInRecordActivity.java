/*
 * Shows one deposit record, picked by the rechargeNo intent extra, and lets the user upload a
 * remittance voucher or start a withdrawal. Server replies are handled in onRequestSuccess, which
 * branches on the service code. The record reply fills depositRecord and then runs showRightButton
 * and showRecord, which may request the payee account and the approval progress. The progress
 * reply fills approverList, which uploadVoucher later sends along with the uploaded image key. A
 * withdrawal goes from the trial-cycle reply through an optional confirm dialog to
 * WithdrawDepositActivity, and an OK result from that screen makes this one post a refresh event
 * and close.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.DecimalUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.DepositDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.deposit.bean.CalculateInterestBean;
import net.jalmenix.payment.main.wallet.deposit.bean.DepositRecordBean;
import net.jalmenix.payment.main.wallet.deposit.bean.DepositRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 汇入记录
 */
public class RollInRecordActivity extends BizBaseActivity {


    @BindView(R.id.tv_remittance_type)
    YWTextView tvRemittanceType; //汇款方式
    @BindView(R.id.tv_amount)
    YWTextView tvAmount; //汇款金额
    @BindView(R.id.tv_status) //转入状态
            YWTextView tvStatus;
    @BindView(R.id.tv_cycle)
    YWTextView tvCycle; //周期
    @BindView(R.id.tv_trade_date)
    YWTextView tvTradeDate; //交易时间
    @BindView(R.id.tv_end_date)
    YWTextView tvEndDate; //到期时间
    @BindView(R.id.tv_end_withdraw)
    YWTextView tvEndWithdraw; //到期提取
    @BindView(R.id.tv_roll_in_money)
    YWTextView tvRollInMoney; //转入金额
    @BindView(R.id.tv_restitution_money)
    YWTextView tvRestitutionMoney; //返息到账
    @BindView(R.id.tv_deduction_deposit)
    YWTextView tvDeductionDeposit; //赠送押金
    @BindView(R.id.tv_remittance_explain)
    YWTextView tvRemittanceExplain; //汇款说明
    @BindView(R.id.tv_account_type)
    YWTextView tvAccountType; //物业账号类型
    @BindView(R.id.tv_account)
    YWTextView tvAccount; //账号
    @BindView(R.id.tv_bank_infor)
    YWTextView tvBankInfor; // 开户行信息
    @BindView(R.id.tv_bank_name)
    YWTextView tvBankName; //银行名称
    @BindView(R.id.ll_remittance)
    LinearLayout llRemittance;
    @BindView(R.id.img_upload)
    SimpleDraweeView imgUpload; //上传
    @BindView(R.id.ll_upload)
    LinearLayout llUpload; //图片容器
    @BindView(R.id.ll_explain)
    View llExplain;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ll_restitution_money)
    View llRestitutionMoney;

    /**
     * Record being shown. It stays null until the first CSQueryRechargeRecord reply with a
     * non-empty recordList, and it is replaced on each reload. uploadVoucher checks it for null,
     * but showRecord and showRightButton expect it to be set.
     */
    private DepositRecordBean depositRecord;
    /**
     * Approvers from the latest non-empty CSQueryProgress reply, each a map with approverType,
     * approver and approverName. It is passed to the server when a voucher is uploaded and stays
     * empty if no progress reply has arrived.
     */
    private List<Map<String, Object>> approverList = new ArrayList<>();
    /**
     * Key of the shown record, read from the intent in initView. It is used for the record query,
     * the progress query and the withdraw screen.
     */
    private String rechargeNo="";

    @Override
    protected void initView() {
        // Sets the layout and makes the back arrow close the screen, then starts the record query;
        // the views stay unfilled until that reply arrives.
        setContentView(R.layout.roll_in_record_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A missing extra gives null here, and that null is passed on to the query.
        rechargeNo = getIntent().getStringExtra("rechargeNo");
        loadRecord();
    }

    /**
     * Fills the views from depositRecord, so it must run only after depositRecord is assigned, as
     * in the CSQueryRechargeRecord branch. Code values are turned into text through DictInfo
     * dictionaries chosen per field.
     */
    private void showRecord() {
        tvRemittanceType.setText(DictInfo.getInstance().getName("asAccPayTypes", depositRecord.getPayType()));
        // The status label comes from one of three dictionaries. If rechargeStatus is "02", a
        // drawStatus of "01" uses expireStatus looked up by isExpire, and any other drawStatus
        // uses drawStatus. Otherwise devicePayStatus is looked up by rechargeStatus.
        if ("02".equals(depositRecord.getRechargeStatus())) {
            if ("01".equals(depositRecord.getDrawStatus())) {
                tvStatus.setText(DictInfo.getInstance().getName("expireStatus", depositRecord.getIsExpire()));
            } else {
                tvStatus.setText(DictInfo.getInstance().getName("drawStatus", depositRecord.getDrawStatus()));
            }
        } else {
            tvStatus.setText(DictInfo.getInstance().getName("devicePayStatus", depositRecord.getRechargeStatus()));
        }
        tvAmount.setText(StringUtils.formatMoney(depositRecord.getRechargeAmount(), 2));
        //周期
        int cycle = 0;
        if (("".equals(depositRecord.getStorageType()))) {
            cycle = StringUtils.toInt(depositRecord.getStorage()) * 12;
        } else if (("".equals(depositRecord.getStorageType()))) {
            cycle = StringUtils.toInt(depositRecord.getStorage());
        }
        tvCycle.setText(cycle + "");
        tvTradeDate.setText(DateUtils.convertToDateTime(depositRecord.getRechargeTime()));
        tvEndDate.setText(DateUtils.convertToDateTime(depositRecord.getExpireDate()));
        // The amount withdrawable at expiry is principal plus pending interest: rechargeAmount
        // "1000" and waitAccrual "35.5" give 1035.5, which is turned into a string before
        // formatting.
        double totalAmount = DecimalUtils.add2(StringUtils.toDouble(depositRecord.getRechargeAmount()),
                StringUtils.toDouble(depositRecord.getWaitAccrual()));
        StringUtils.setMoneyText(tvEndWithdraw, totalAmount + "");
        StringUtils.setMoneyText(tvRollInMoney, depositRecord.getRechargeAmount());
        String accrualAmount = depositRecord.getWaitAccrual();
        // This line only ever makes the interest row visible and never hides it, so the layout
        // default decides what shows when waitAccrual is not positive.
        if (StringUtils.toDouble(depositRecord.getWaitAccrual()) > 0) {
            llRestitutionMoney.setVisibility(View.VISIBLE);
            StringUtils.setMoneyText(tvRestitutionMoney, accrualAmount);
        }
        // The gift line is considered only when alreadyAccrual is positive. giftMonth and
        // giftAmount are read from the remark parsed by parseQueryString. giftMonth wins when both
        // are positive. With giftMonth 0 and giftAmount 50, the deposit_amount text shows 50
        // formatted to two decimals.
        if (StringUtils.toDouble(depositRecord.getAlreadyAccrual()) > 0) {
            Map<String, String> paramMap = StringUtils.parseQueryString(depositRecord.getRemark());
            int giftMonth = StringUtils.toInt(getStringFromMap(paramMap, "giftMonth"));
            Double giftAmount = StringUtils.toDouble(getStringFromMap(paramMap, "giftAmount"));
            if (giftMonth > 0) {
                tvDeductionDeposit.setVisibility(View.VISIBLE);
                tvDeductionDeposit.setText(String.format(getResources().getString(R.string.deposit_month), Integer.toString(giftMonth)));
            } else if (giftAmount > 0) {
                tvDeductionDeposit.setVisibility(View.VISIBLE);
                tvDeductionDeposit.setText(String.format(getResources().getString(R.string.deposit_amount), StringUtils.formatMoney(Double.toString(giftAmount), 2)));
            } else {
                tvDeductionDeposit.setVisibility(View.GONE);
            }

        } else {
            tvDeductionDeposit.setVisibility(View.GONE);
        }
        // Only pay type "001" requests the payee account, and that reply fills the remittance
        // panel in the CSQueryPayAccount branch.
        if ("001".equals(depositRecord.getPayType())) { //线下汇款
            PaymentApi.queryPayAccountByType(this, depositRecord.getPayNo(), depositRecord.getPayType(), "02");
            // With recharge status "04" the explain and upload areas are shown and the approver
            // progress is fetched, which uploadVoucher needs. imgUpload gets no tag in this
            // branch, so unless an earlier call tagged it, a tap starts an upload.
            if ("04".equals(depositRecord.getRechargeStatus())) {
                llExplain.setVisibility(View.VISIBLE);
                llUpload.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                PaymentApi.queryProgress(rechargeNo, "07", RollInRecordActivity.this);
            } else {
                llExplain.setVisibility(View.GONE);
                llUpload.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                // Otherwise the voucher area shows only when the first file has a usable URL. That
                // URL is stored as the view tag, so a tap opens the image instead of uploading.
                if (!StringUtils.isEmpty2(depositRecord.getFileList()) && !StringUtils.isInvalidText(depositRecord.getFileList().get(0).getFileUrl())) {
                    llUpload.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    // The placeholder drawable is shown while the image loads.
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(this, R.drawable.pic_placeholder))
                            .build();
                    imgUpload.setHierarchy(hierarchy);
                    ImageLoader.loadImage(imgUpload, depositRecord.getFileList().get(0).getFileUrl());
                    imgUpload.setTag(depositRecord.getFileList().get(0).getFileUrl());
                }
            }
        }
    }

    /**
     * Adds the withdraw action to the top bar only when drawStatus is "01" and rechargeStatus is
     * "02". Even then it needs isExpire to be "1" or the user's mobile to be found in the
     * configured withdraw-user string. A tap requests the interest trial, which is answered in the
     * CSAccrualTrialCycle branch.
     */
    private void showRightButton() {
        if ("01".equals(depositRecord.getDrawStatus()) && "02".equals(depositRecord.getRechargeStatus())) {
            String str = AppConfig.getInstance().getPropertyFinanceWithdrawUsers();
            if ("1".equals(depositRecord.getIsExpire()) || str.contains(UserInfo.getInstance().getMobile())) {
                getTopBar().setRightText("");
                getTopBar().setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaymentApi.accrualTrialCycle(RollInRecordActivity.this, depositRecord.getRechargeNo());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * The base class handles each successful reply first; the reply is then dispatched by service
     * code, and most branches ignore an empty body.
     */
    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        Map<String, Object> resbody = response.getResponseBody();
        if ("CSQueryPayAccount".equals(request.getServiceCode())) { //物业账户信息

            // The remittance panel appears only when the account reply has a body. Its fields come
            // from companyName, cardNo (spaced as a card number), bankName and branchName.
            if (!StringUtils.isEmpty2(resbody)) {
                llRemittance.setVisibility(View.VISIBLE);
                tvAccountType.setText(getValueFromMap(resbody, "companyName"));
                tvAccount.setText(StringUtils.formatBankCardSpaced(getValueFromMap(resbody, "cardNo")));
                tvBankInfor.setText(getValueFromMap(resbody, "bankName"));
                tvBankName.setText(getValueFromMap(resbody, "branchName"));
            }

        } else if ("CSUploadRechangeFile".equals(request.getServiceCode())) {
            // After a voucher upload the record is reloaded so the new file shows, and the refresh
            // event tells other listeners about the change.
            loadRecord();
            EventBus.getDefault().post(new DepositRefreshEvent(true));
        } else if ("CSAccrualTrialCycle".equals(request.getServiceCode())) {
            if (!StringUtils.isEmpty2(resbody)) {
                // The reply map is converted into a CalculateInterestBean by a JSON round trip.
                final CalculateInterestBean calculateInterestBean = JSON.parseObject(JSON.toJSONString(resbody), CalculateInterestBean.class);
                Double expireAmount = StringUtils.toDouble(calculateInterestBean.getExpireAmount());//到期金额
                Double currentAmount = StringUtils.toDouble(calculateInterestBean.getCurrentAmount());//当前金额
                // The loss shown is the expiry amount minus the current amount: expireAmount 1050
                // and currentAmount 1010 give 40.00.
                String amountText = StringUtils.formatTwoDecimals("" + DecimalUtils.subtract2(expireAmount, currentAmount));
                // The message is built as HTML so that highlight can color the three amounts when
                // Html.fromHtml renders it.
                String text = "" + DateUtils.formatYearMonthDayChinese(calculateInterestBean.getExpireDate()) + "到期，到期可提现" +
                        highlight(calculateInterestBean.getExpireAmount() + "") + "。现在可提现" +
                        highlight(calculateInterestBean.getCurrentAmount() + "") + "，比到期提现损失" +
                        highlight(amountText + "") + "";
                // With isExpire "0" the user must confirm in DepositDialog: the right button
                // proceeds and the left button does nothing. Any other value goes straight to the
                // withdraw screen.
                if ("0".equals(depositRecord.getIsExpire())) {
                    new DepositDialog(getSelf(), Html.fromHtml(text), new DialogClickListener() {
                        @Override
                        public void leftClickListener() {

                        }

                        @Override
                        public void rightClickListener() {
                            startWithdraw(calculateInterestBean);
                        }
                    }).show();
                } else {
                    startWithdraw(calculateInterestBean);
                }
            }
        } else if ("CSQueryProgress".equals(request.getServiceCode())) {
            if (!StringUtils.isEmpty2(resbody)) {
                // checkingList is cast without a check, and only the three approver fields of each
                // entry are copied. An empty or missing list leaves approverList with its previous
                // content.
                List<Map<String, Object>> checkes = (List<Map<String, Object>>) resbody.get("checkingList");
                if (!StringUtils.isEmpty2(checkes)) {
                    approverList.clear();
                    for (Map<String, Object> map : checkes) {
                        Map<String, Object> approverInfor = new HashMap<>();
                        approverInfor.put("approverType", getValueFromMap(map, "approverType"));
                        approverInfor.put("approver", getValueFromMap(map, "approver"));
                        approverInfor.put("approverName", getValueFromMap(map, "approverName"));
                        approverList.add(approverInfor);
                    }
                }
            }
        } else if ("CSQueryRechargeRecord".equals(request.getServiceCode())) {
            if (!StringUtils.isEmpty2(resbody)) {


                // Only the first entry of recordList is used. Its fields are copied onto a new
                // bean, and each of its fileList maps becomes a FileListBean, so the bean always
                // gets a list, which is empty when the reply has none.
                List<Map<String, Object>> list = (List<Map<String, Object>>) resbody.get("recordList");
                if (!StringUtils.isEmpty2(list)) {
                    DepositRecordBean bean=new DepositRecordBean();
                    BeanUtil.populateBean(list.get(0), bean);
                    List<Map> fileList = (List<Map>)list.get(0).get("fileList");
                    List<DepositRecordBean.FileListBean> fileBeanList = new ArrayList<>();
                    if(!StringUtils.isEmpty2(fileList)) {
                        for (Map map : fileList) {
                            DepositRecordBean.FileListBean fileListBean = new DepositRecordBean.FileListBean();
                            BeanUtil.populateBean(map,fileListBean);
                            fileBeanList.add(fileListBean);
                        }
                    }

                    bean.setFileList(fileBeanList);
                    // depositRecord must be assigned before the two calls below, because both read
                    // it.
                    depositRecord = bean;

                    showRightButton();
                    showRecord();
                }
            }
        }
    }

    /**
     * Opens the withdraw screen with the record key and the trial result. Request code 0x45 is
     * matched in onActivityResult.
     */
    private void startWithdraw(CalculateInterestBean calculateInterestBean) {
        Intent intent = new Intent(getSelf(), WithdrawDepositActivity.class);
        intent.putExtra("rechargeNo",rechargeNo);
        intent.putExtra("CalculateInterestBean", calculateInterestBean);
        startActivityForResult(intent, 0x45);
    }

    private void loadRecord() {
        // Queries the record by rechargeNo alone; the reply is handled in the
        // CSQueryRechargeRecord branch.
        PaymentApi.queryRechargeRecord(this, "", "", "", "", "", rechargeNo, true); //查询充值记录
    }

    private String highlight(String text) {
        // Wraps the text in a font tag so that Html.fromHtml renders it in the highlight color.
        return "<font color='#eb413d'>" + text + "</font>";
    }

    @OnClick({R.id.img_upload, R.id.tv_remittance_explain})
    public void onViewClicked(View view) {
        // A tagged image opens its stored URL, and an untagged one starts a voucher upload. The
        // explain text opens the offline remittance help page.
        switch (view.getId()) {
            case R.id.img_upload:
                String url = imgUpload.getTag() == null ? "" : imgUpload.getTag().toString();
                if (!StringUtils.isInvalidText(url)) {
                    showImage(url);
                } else {
                    uploadVoucher();
                }
                break;
            case R.id.tv_remittance_explain:
                openWebView(ServerEnvironment.getWebUrl("/AppPage/app/offlineRemittance.html"), "");
                break;
        }
    }

    /**
     * 上传汇款凭证
     */
    private void uploadVoucher() {

        // Does nothing until a record has loaded.
        if (depositRecord != null) {
            String mName = depositRecord.getRechargeNo();
            int length = mName.length();
            // The folder name uses the last 8 characters of the record key, so "ABCDEFGHIJKL"
            // becomes "EFGHIJKL"; keys of 8 characters or fewer are used whole.
            if (length > 8) {
                mName = mName.substring(length - 8, length);
            }
            // The millisecond timestamp keeps repeated uploads for the same record under different
            // file names.
            String fileName = "WybRemittanceVoucher/" + mName + "/" + System.currentTimeMillis() + ".png";
            uploadImage(fileName, new UploadCallback() {
                @Override
                public void onUploadSuccess(File file, String key, com.qiniu.android.http.ResponseInfo info) {
                    // The $YWImagePath$ marker is removed from the returned key. If the key is
                    // then unusable, the user is asked to upload again.
                    if (key.contains("$YWImagePath$")) {
                        key = key.replace("$YWImagePath$", "");
                    }
                    if (StringUtils.isInvalidText(key)) {
                        ToastUtil.getInstance().toastInCenter("上传汇款凭证失败，请重新上传");
                    } else {

                        // Sends the record fields, approverList and the image key. The reply
                        // reloads the record in the CSUploadRechangeFile branch.
                        PaymentApi.uploadRechargeFile(RollInRecordActivity.this, depositRecord.getRechargeTime(), ""
                                , depositRecord.getSubAccountType(), approverList, depositRecord.getRechargeAmount(), depositRecord.getRechargeNo(), key);
                    }
                }

                @Override
                public void onUploadFailure(File file, String key, com.qiniu.android.http.ResponseInfo info) {

                }

                @Override
                public void onUploadStart(String key) {

                }


            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the withdraw screen (request 0x45) posts a refresh event and
        // closes this screen; other results leave it open.
        if (requestCode == 0x45 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new DepositRefreshEvent(true));
            finish();
        }
    }
}
