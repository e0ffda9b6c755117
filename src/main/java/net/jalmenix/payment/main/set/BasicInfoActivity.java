/*
 * Shows and edits the signed-in user's profile: avatar, name, sex, education, marriage status and
 * four text fields, all prefilled from UserInfo and DictInfo. The three pickers store dictionary
 * codes in fields while showing the matching names. Tapping done either submits straight away with
 * an empty picture key or, when a local avatar was picked, posts message 1 to MessageHandler,
 * which uploads the file first and then submits with the returned key. When the update succeeds,
 * the activity re-queries the user info, stores it in UserInfo and only then finishes.
 */
package net.jalmenix.payment.main.set;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class BasicInfoActivity extends BizBaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private SimpleDraweeView avatarView;
    private YWTextView sexText;
    private YWTextView educationText;
    private YWTextView marriageText;
    private YWEditText qqEdit, microBlogEdit, weChatEdit, workUnitEdit;
    /**
     * The three codes are the dictionary codes sent with the update, not the shown names;
     * headerUrl is the local path of a newly picked avatar and stays unset until a picture is
     * chosen.
     */
    private String sexCode, educationCode, marriageCode, headerUrl;
    /**
     * The handler holds only a weak reference to this activity, so a queued message does not keep
     * a closed screen alive.
     */
    private BasicInfoActivity.MessageHandler handler = new BasicInfoActivity.MessageHandler(this);

    @Override
    protected void initView() {
        setContentView(R.layout.basicinfo_layout);
        initTitleBar();
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_header);
        nameEdit = (EditText) findViewById(R.id.basinc_name);
        sexText = (YWTextView) findViewById(R.id.figure_sex);
        educationText = (YWTextView) findViewById(R.id.education);
        marriageText = (YWTextView) findViewById(R.id.marriage);
        qqEdit = (YWEditText) findViewById(R.id.qq);
        microBlogEdit = (YWEditText) findViewById(R.id.micro_blog);
        weChatEdit = (YWEditText) findViewById(R.id.weChat);
        workUnitEdit = (YWEditText) findViewById(R.id.work_unit);
        LinearLayout sex_linear = (LinearLayout) findViewById(R.id.layout_sex);
        LinearLayout education_linear = (LinearLayout) findViewById(R.id.layout_education);
        LinearLayout marriage_linear = (LinearLayout) findViewById(R.id.layout_marriage);
        sex_linear.setOnClickListener(this);
        education_linear.setOnClickListener(this);
        marriage_linear.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        // Must run after every view above is bound, because it writes straight into those views.
        fillUserInfo();
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle("");
        getTopBar().setRightText(R.string.done);
        getTopBar().setRightTextListener(doneListener);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_header: {
                pickPicture(new PictureCallback() {
                    @Override
                    public void onPictureSelected(String resultLocalPath) {
                        headerUrl = resultLocalPath;
                        LogUtil.info("BasicInfoActivity", "BasicInfoActivitynativeUrl:" + headerUrl);
                        String headnetPath = "file://" + resultLocalPath;
                        ImageLoader.loadImage(avatarView, headnetPath);
                    }
                });
                break;
            }
            case R.id.layout_sex:
                // Relies on getNameArray and getCodeArray for the same key being parallel:
                // choosing row 1 sets sexCode to codeArray[1] and the label to nameArray[1].
                showListSelect(DictInfo.getInstance().getNameArray("sex"), "", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int selectIndex) {
                        String[] codeArray = DictInfo.getInstance().getCodeArray("sex");
                        sexCode = codeArray[selectIndex];
                        String[] nameArray = DictInfo.getInstance().getNameArray("sex");
                        sexText.setText(nameArray[selectIndex]);
                    }
                });
                break;
            case R.id.layout_education:
                showListSelect(DictInfo.getInstance().getNameArray("degrees"), "", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int selectIndex) {
                        String[] codeArray = DictInfo.getInstance().getCodeArray("degrees");
                        educationCode = codeArray[selectIndex];
                        String[] nameArray = DictInfo.getInstance().getNameArray("degrees");
                        educationText.setText(nameArray[selectIndex]);
                    }
                });
                break;
            case R.id.layout_marriage:
                showListSelect(DictInfo.getInstance().getNameArray("isMarried"), "", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int selectIndex) {
                        String[] codeArray = DictInfo.getInstance().getCodeArray("isMarried");
                        marriageCode = codeArray[selectIndex];
                        String[] nameArray = DictInfo.getInstance().getNameArray("isMarried");
                        marriageText.setText(nameArray[selectIndex]);
                    }
                });
                break;
            default:
                break;
        }
        // Runs for every click, including ids the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    private View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With a picked avatar the upload goes through the handler and submitInfo runs only
            // from its success callback; otherwise the profile is sent with an empty picture key.
            if (!StringUtils.isEmpty2(headerUrl)) {
                handler.sendEmptyMessage(1);
            } else {
                submitInfo("");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    // Uploads the chosen avatar, then submits the profile with the uploaded key
    private static class MessageHandler extends Handler {
        /**
         * Read on every message; a null result means the activity is gone, and the message is
         * dropped.
         */
        WeakReference<BasicInfoActivity> activityRef;

        MessageHandler(BasicInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BasicInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only message 1, the upload request, is acted on.
            if (msg.what == 1) {
                try {
                    File file = new File(activity.headerUrl);
                    // Falls back to the saved username when UserInfo has no usable mobile value,
                    // so the upload folder is never built from invalid text.
                    String mobile = UserInfo.getInstance().getValue("mobile");
                    if (StringUtils.isInvalidText(mobile)) {
                        mobile = SharedPreferencesUtil.getStringValue(activity, "username", "");
                    }
                    String path = "/" + mobile + "/";
                    // For mobile "m1" and a file /sdcard/a.jpg, this gives "/m1/a.jpg"; the
                    // leading slash is cut off below, so the upload key becomes "m1/a.jpg".
                    final String dstPath = path + file.getName();
                    activity.uploadWithToken(activity.headerUrl, new UploadCallback() {
                        @Override
                        public void onUploadSuccess(File file, String key, com.qiniu.android.http.ResponseInfo info) {
                            LogUtil.info(BasicInfoActivity.class.getSimpleName(), "upkey = " + key);
                            // Strips the "$YWImagePath$" marker from the returned key before it is
                            // sent as the picture value.
                            key = key.replace("$YWImagePath$", "");
                            activity.submitInfo(key);
                        }

                        @Override
                        public void onUploadFailure(File file, String key, com.qiniu.android.http.ResponseInfo info) {
                            // On failure nothing is submitted; the loading view is closed so the
                            // user can tap done again.
                            activity.hideLoading();
                            ToastUtil.getInstance().toastInCenter("");
                        }

                        @Override
                        public void onUploadStart(String err) {
                        }
                    }, dstPath.substring(1, dstPath.length()));
                } catch (Exception e) {
                    // An error while building the path or starting the upload is only logged, and
                    // the profile is not submitted.
                    LogUtil.logException(e);
                }
            }
        }
    }

    /**
     * Sends trimmed text fields together with whatever codes fillUserInfo or a later selection
     * left in the fields.
     */
    private void submitInfo(String picUrl) {
        String qqValue = qqEdit.getText().toString().trim();
        String microBlogValue = microBlogEdit.getText().toString().trim();
        String weChatValue = weChatEdit.getText().toString().trim();
        String workUnitValue = workUnitEdit.getText().toString().trim();
        PaymentApi.updateCustInfo(nameEdit.getText().toString().trim(), picUrl, sexCode, educationCode, marriageCode, qqValue, microBlogValue, weChatValue, workUnitValue, this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Two requests are chained: a successful update hides the loading view and triggers a
        // user-info query, and that query's success replaces the UserInfo map and closes the
        // screen.
        if (request.getServiceCode().equals("USCustInfoUpdate")) {
            hideLoading();
            PaymentApi.queryUserInfoByMobile("", this);
        } else if ("USQueryUserInfo".equals(request.getServiceCode())) {
            UserInfo.getInstance().setUserInfoMap(responseData.getResponseBody());
            finish();
        }
    }

    private void fillUserInfo() {
        // The stored avatar is loaded only when userIcon is usable text; otherwise the view keeps
        // its layout default.
        if (!StringUtils.isInvalidText(UserInfo.getInstance().getValue("userIcon"))) {
            ImageLoader.loadImage(avatarView, UserInfo.getInstance().getValue("userIcon"));
        }
        String personName = UserInfo.getInstance().getName();
        // The name can be edited only while none is on record; once a name exists, it is shown and
        // locked.
        if (StringUtils.isInvalidText(personName)) {
            nameEdit.setEnabled(true);
            nameEdit.setHint("");
        } else {
            nameEdit.setEnabled(false);
            nameEdit.setText(personName);
        }
        sexCode = UserInfo.getInstance().getSex();
        // Each label is looked up in the dictionary only when a code is on record, so an empty
        // code leaves the label as laid out.
        if (!StringUtils.isEmpty2(sexCode)) {
            sexText.setText(DictInfo.getInstance().getName("sex", sexCode));
        }
        educationCode = UserInfo.getInstance().getEducation();
        if (!StringUtils.isEmpty2(educationCode)) {
            educationText.setText(DictInfo.getInstance().getName("degrees", educationCode));
        }
        marriageCode = UserInfo.getInstance().getIsMarried();
        if (!StringUtils.isEmpty2(marriageCode)) {
            marriageText.setText(DictInfo.getInstance().getName("isMarried", marriageCode));
        }
        qqEdit.setText(UserInfo.getInstance().getValue("QQ"));
        microBlogEdit.setText(UserInfo.getInstance().getValue("weibo"));
        weChatEdit.setText(UserInfo.getInstance().getValue("weiChat"));
        workUnitEdit.setText(UserInfo.getInstance().getValue("company"));
    }
}
