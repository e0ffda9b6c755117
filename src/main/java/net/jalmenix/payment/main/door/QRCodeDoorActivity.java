/*
 * Shows one door's QR-code key. initView reads the OpenDoorBean passed in the intent, fills in the
 * community name and validity period, draws a QR code encoding the door password, and lists gate
 * passwords below it. The list holds every QR door from DoorInfoCache when hasOnlyQrCodeKeys is
 * true, and otherwise just the passed door. initView also builds qrCodeUrl, which the share dialog
 * later sends through QQ, WeChat or SMS, so sharing relies on initView having run first.
 */
package net.jalmenix.payment.main.door;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.zxing.WriterException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.QrCodeUtil;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.main.door.bean.OpenDoorBean;
import net.jalmenix.sharelib.SocialShare;

public class QRCodeDoorActivity extends BizBaseActivity implements View.OnClickListener {

    // 二维码图片
    private Bitmap qrBitmap = null;

    /**
     * Read from the intent in initView, where the rest of the method dereferences it, so the extra
     * under ClassNameConstants.openDoorBeanClassName must be present.
     */
    private OpenDoorBean openDoorBean;

    // 分享出去的开门链接
    private String qrCodeUrl;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.topbar_red_text_color);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.door_layout);

        bindClickListeners();

        ImageView view = (ImageView) findViewById(R.id.qr_code);
        YWTextView plotNameView = (YWTextView) findViewById(R.id.plotName); // 小区名字
        YWTextView timeView = (YWTextView) findViewById(R.id.qr_date); // 开门时间信息
        LinearLayout unSupportLl = (LinearLayout) findViewById(R.id.ll_pay_unsupport);

        openDoorBean = (OpenDoorBean) getIntent().getSerializableExtra(ClassNameConstants.openDoorBeanClassName);

        ListView lv = (ListView) findView(R.id.psdListView);

        // When every stored key is a QR key and all share one password, all QR doors are listed;
        // otherwise only the door that opened this screen is shown.
        if(DoorInfoCache.getInstance().hasOnlyQrCodeKeys()){
            //如果只有二维码的钥匙
            List<OpenDoorBean> openDoorBeans = DoorInfoCache.getInstance().loadQrCodeDoors();
            lv.setAdapter(new PsdListAdapter(this,openDoorBeans));
        }else{
            //否则只显示当前二维码的信息
            List<OpenDoorBean> openDoorBeans = new ArrayList<>();
            openDoorBeans.add(openDoorBean);
            lv.setAdapter(new PsdListAdapter(this,openDoorBeans));
        }

        String timeEnd = openDoorBean.getTimeEnd();
        String plotName = openDoorBean.getCname();
        String timeStart = openDoorBean.getTimeStart();
        String qrNumber = openDoorBean.getPassword();

        plotNameView.setText(plotName);
        // The validity window appears as start and end, each formatted to minutes and joined by
        // "至".
        timeView.setText(DateUtils.formatDateTimeMinutes(timeStart) + "至" + DateUtils.formatDateTimeMinutes(timeEnd));
        unSupportLl.setVisibility(View.GONE);
        // The shared link carries the password as QRCode, the community name through Uri.encode,
        // and the raw start and end times as query parameters on door_qrcode.html under the
        // configured web host.
        qrCodeUrl = ServerEnvironment.getWebUrl("/collect/carPay/door_qrcode.html?") + "QRCode=" + qrNumber + "&plotName=" + Uri.encode(plotName)
                + "&timeStart=" + timeStart + "&timeEnd=" + timeEnd;

        // 生成二维码
        try {
            // The image encodes only the password, not qrCodeUrl. If encoding throws
            // WriterException, it is logged and qrBitmap keeps its earlier value, which is null on
            // the first run.
            qrBitmap = QrCodeUtil.createQrBitmap(qrNumber);
        } catch (WriterException e) {
            LogUtil.logException(e);
        }
        view.setImageDrawable(new BitmapDrawable(qrBitmap));
    }

    private void bindClickListeners() {
        findViewById(R.id.imgLeftBack).setOnClickListener(backClickListener);
        findViewById(R.id.tvShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvShare) {
            // The dialog's listener dispatches on the tapped icon. QQ and WeChat share qrCodeUrl
            // titled with the community name and a fixed icon; SMS opens a compose screen whose
            // body is the name, the passport label and the link.
            BaseDialogManager.getInstance().showQRShareDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_qq_share:
                            SocialShare.shareToQQ(qrCodeUrl, openDoorBean.getCname(), "http://cdn.example/ifs/client/payment_icon_share.png",
                                    getString(R.string.passport), shareListener);
                            break;
                        case R.id.iv_weichat_share:
                            SocialShare.shareToWechat(qrCodeUrl, openDoorBean.getCname(), "http://cdn.example/ifs/client/payment_icon_share.png",
                                    getString(R.string.passport), shareListener);
                            break;
                        case R.id.short_message:
                            // An empty "smsto:" address leaves the recipient for the user to pick
                            // in the messaging app.
                            Uri uri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                            String msgContent = openDoorBean.getCname() + getString(R.string.passport) + ":" + qrCodeUrl;
                            intent.putExtra("sms_body", msgContent);
                            startActivity(intent);
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Every click reaching this listener is tracked, not only the share button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Share outcomes are only logged; nothing is shown to the user.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            LogUtil.info(QRCodeDoorActivity.class.getSimpleName(), "分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            LogUtil.info(QRCodeDoorActivity.class.getSimpleName(), "分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtil.info(QRCodeDoorActivity.class.getSimpleName(), "分享取消");
        }
    };

    /**
     * Each row shows a door's accessMark as its name and gatePwd as its password. gatePwd is a
     * separate field from the password drawn into the QR code.
     */
    public class PsdListAdapter extends YWBaseAdapter {
        public PsdListAdapter(Context context, List<OpenDoorBean> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int i) {
            // Inflated with a null parent, so the row root's XML layout params are not applied by
            // this call.
            return LayoutInflater.from(context).inflate(R.layout.door_psd_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        public ViewHolder newViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void bindItemView(int i, BaseViewHolder baseViewHolder, Object o) {
            bindData(i, baseViewHolder, (OpenDoorBean) o);
        }

        public void bindData(int position, BaseViewHolder baseViewHolder, OpenDoorBean doorBean) {
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            viewHolder.tvDoorName.setText(doorBean.getAccessMark());
            viewHolder.tvPassword.setText(doorBean.getGatePwd());
        }
    }

    /**
     * Holds the two row text views that QRCodeDoorActivity$ViewHolder_ViewBinding fills and
     * bindData writes into.
     */
    class ViewHolder extends YWBaseAdapter.BaseViewHolder {
        @BindView(R.id.tvDoorName)
        YWTextView tvDoorName;
        @BindView(R.id.tvPassword)
        YWTextView tvPassword;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
