/*
 * Shows the payment-success screen and starts the server calls that follow a payment. initView
 * first has bindViews read the intent extras and the address held by ChargeDataManager and fill
 * the summary views. For a logged-in user it then saves tickets, adds a new address, refreshes the
 * address list, awards points and consumes the used discount ticket. Every reply comes back
 * through onRequestSuccess or onRequestFailure, dispatched by service code. A positive recharge
 * amount starts a second chain: token request, then recharge, with retries on failure. Back and
 * the confirm button both open MainActivity with the activities above it cleared.
 */
package net.jalmenix.payment.main.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.DeviceUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.PayInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.cardsearch.MyCardActivity;
import net.jalmenix.payment.main.pay.bean.CarPayInfo;
import net.jalmenix.payment.main.pay.ticket.Ticket;
import net.jalmenix.payment.main.pay.ticket.TicketItemView;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;
import net.jalmenix.payment.main.paycenter.PaySucessInfoShowActivity;
import net.jalmenix.payment.main.wallet.WalletActivity;
import net.jalmenix.sharelib.ShareDialog;
import net.jalmenix.sharelib.SocialShare;

public class PayDoneActivity extends BizBaseActivity
{

    /**
     * Receives one TicketItemView per ticket returned by MSSaveTicketToCustNo; bound by
     * PayDoneActivity_ViewBinding.
     */
    @BindView(R.id.cardView)
    LinearLayout cardView;

    /**
     * Stays hidden until a BSAccountRecharge call succeeds; it then shows the bonus amount and
     * links to the wallet.
     */
    @BindView(R.id.sendAmountTv)
    YWTextView sendAmountTv;

    /**
     * First entry of the BCCGetTokenId reply, passed to accountRecharge; stays null when that list
     * is empty.
     */
    String tokenId;

    PopupWindow popupWindow;

    private YWButton confirmButton;

    /**
     * Paid amount as a string from the "amount" extra; shown in allCost and sent to the points and
     * ticket calls.
     */
    private String amount;

    private LinearLayout ticketContainer;

    /**
     * Taken from ChargeDataManager in bindViews and may be null, in which case the ticket, address
     * and recharge steps are skipped.
     */
    private PayAddressModule payAddress;

    /**
     * Discount ticket used for this payment, read from the intent; null when none was used.
     */
    private Ticket ticket;

    /**
     * The "###" marker is replaced with the logged-in user's name in bindViews before any share
     * happens.
     */
    private String shareContent = "本大人" + "###" + "已通过业主贝贝这款宇宙无敌缴费神器，缴纳物业费，享受豪华至尊缴费服务，物业费、水电煤分分秒秒优雅搞定。";

    /**
     * Set to the app name in bindViews and passed as the second argument of every share call.
     */
    private String shareUrl = "";

    @Override
    protected void initView()
    {

        // The analytics path comes from the previous screen; a success step is appended and the
        // whole path is sent as one event. This is skipped when isEmpty2 reports the list as
        // empty.
        chargeList = getIntent().getStringArrayListExtra("UM_CHARGE_LIST");
        if (!StringUtils.isEmpty2(chargeList))
        {
            chargeList.add("缴费成功");
            MobclickAgent.onEvent(BizApplication.getApp(), chargeList, 1, "");
        }
        setContentView(R.layout.paydone_layout);

        // Must run before the login block and before the confirm listener below, because it
        // assigns payAddress, ticket, amount and confirmButton.
        bindViews();

        setupTitleBar();

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToMain();
            }
        });

        if (UserInfo.getInstance().isLogin())
        {
            if (payAddress != null)
            {
                // Only when card ids are present are the tickets saved to this customer; the reply
                // adds ticket views to cardView.
                String afterCardIds = getIntent().getStringExtra("afterCardIds");
                if (!StringUtils.isInvalidText(afterCardIds))
                {
                    PaymentApi.saveTicketToCustNo("", afterCardIds, payAddress.getHid(), payAddress.getCid(), this);
                }
                // Relies on PayAddressModule equality, so an address already in the user's list is
                // not posted again.
                if (!UserInfo.getInstance().getPayAddressList().contains(payAddress))
                {
                    PaymentApi.addHouseAddress(payAddress, this);
                }
            }
            // The refreshed list is stored in onRequestSuccess, but only when the request is not
            // cache-enabled.
            PaymentApi.queryAddressList("1", this);
            PaymentApi.changePoints("TC003012", "006", amount, this);

            if (payAddress != null && ticket != null)
            {
                // The ticket is charged at the gross amount, which is the paid amount plus the
                // ticket discount. For example, "90" paid with a "10" discount sends 100.0 through
                // formatTwoDecimals.
                double becessAmount = StringUtils.toDouble(amount) + StringUtils.toDouble(ticket.getDiscountAmount());
                PaymentApi.expenseTicket(ticket.getUserTicketCode(), ticket.getTicketCode(), StringUtils.formatTwoDecimals(becessAmount
                        + ""), payAddress.getCid(), this);
            }
        }
        // 充值成功接口
        if (StringUtils.toDouble(getIntent().getStringExtra("pay_accountrecharge_ammount")) > 0)
        {
            // Starts the recharge chain: BCCGetTokenId succeeds, then requestRecharge, then
            // BSAccountRecharge, which is retried on failure.
            PaymentApi.getTokenId("", this);
        }
    }

    /**
     * The details link reads transNo and payAddress when it is clicked, not at setup, and passes
     * empty strings when there is no address. The share button is wired whether or not the user is
     * logged in.
     */
    private void setupTitleBar()
    {
        getTopBar().setTitle(R.string.pay_success);
        if (UserInfo.getInstance().isLogin())
        {
            getTopBar().setRightText("缴费详情");
            getTopBar().setRightTextListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    String transNo = getIntent().getStringExtra("transNo");
                    String pcid = "";
                    String hid = "";
                    String custNo = "";
                    if (payAddress != null)
                    {
                        pcid = payAddress.getPcid();
                        hid = payAddress.getHid();
                        custNo = payAddress.getCustNo();
                    }
                    openPaymentDetails(transNo, pcid, hid, "", custNo);
                }
            });
        }
        ((YWButton)findView(R.id.btn_Share)).setOnClickListener(shareClickListener);
    }

    /**
     * Loads the payment data from the intent and ChargeDataManager, then shows or hides the
     * sections according to the payment type.
     */
    private void bindViews()
    {
        payAddress = ChargeDataManager.getInstance().getAddress();
        ticket = (Ticket)getIntent().getSerializableExtra(ClassNameConstants.ticketClassName);
        amount = getIntent().getStringExtra("amount");

        View bindCarView = findViewById(R.id.bindCarView);
        // The bind-car row appears only for payments that include a car charge. Both of its paths
        // require login before MyCardActivity opens.
        boolean isContainsCarPay = getIntent().getBooleanExtra("isContainsCarPay", false);
        if (isContainsCarPay)
        {
            bindCarView.setVisibility(View.VISIBLE);
            bindCarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    requireLogin(new LoginCallback()
                    {
                        @Override
                        public void onLoggedIn()
                        {
                            if (!StringUtils.isEmpty2(chargeList))
                            {
                                chargeList.add("进入绑定车牌");
                                MobclickAgent.onEvent(BizApplication.getApp(), chargeList, 1, "");
                            }
                            startActivityForResult(new Intent(PayDoneActivity.this, MyCardActivity.class), 0);
                        }
                    });
                }
            });

            // 是否提示绑定车牌
            String alert_BindWarn = getIntent().getStringExtra("alert_BindWarn");
            String car_bindWarn = getIntent().getStringExtra("car_bindWarn");
            // The prompt appears only when the flag is exactly "1" and the warning text is valid.
            // Its right button goes to car binding after login, and its left button only closes
            // the dialog.
            if ("1".equals(alert_BindWarn) && !StringUtils.isInvalidText(car_bindWarn))
            {
                BaseDialogManager.getInstance().showMessageDialog(this, car_bindWarn, "取消", "去绑定", new DialogClickListener()
                {
                    @Override
                    public void rightClickListener()
                    {
                        requireLogin(new LoginCallback()
                        {
                            @Override
                            public void onLoggedIn()
                            {
                                startActivityForResult(new Intent(PayDoneActivity.this, MyCardActivity.class), 0);
                            }
                        });
                    }

                    @Override
                    public void leftClickListener()
                    {

                    }
                });
            }

        }
        else
        {
            bindCarView.setVisibility(View.GONE);
        }
        //车牌
        YWTextView tvCarNum = (YWTextView)findView(R.id.tvCarNum);
        //业主和地址
        View ownerAndAddressView = findView(R.id.ownerAndAddressView);
        //车牌
        View carInfoView = findView(R.id.carInfoView);
        //四个数据
        YWTextView allCost = (YWTextView)findView(R.id.allCost);
        YWTextView address = (YWTextView)findView(R.id.address);
        YWTextView hostName = (YWTextView)findView(R.id.hostName);
        YWTextView payDate = (YWTextView)findView(R.id.payDate);
        //按钮 返回首页
        confirmButton = (YWButton)findView(R.id.btn_confirm);
        ticketContainer = (LinearLayout)findView(R.id.tv_card);
        View addressView = findView(R.id.rl_address);

        // The raw amount is set first so that formatMoneyView can reformat the text already in the
        // view.
        allCost.setText(amount);
        StringUtils.formatMoneyView(allCost);
        View ownerView = findView(R.id.ownerView);
        // The owner and address rows are hidden separately when their text is invalid. Without any
        // address, the address row is hidden.
        if (payAddress != null)
        {
            String noticetTitle = payAddress.getName();
            if (StringUtils.isInvalidText(noticetTitle))
            {
                ownerView.setVisibility(View.GONE);
            }
            else
            {
                ownerView.setVisibility(View.VISIBLE);
                hostName.setText(noticetTitle);
            }

            String houseInfo = payAddress.getHouseInfo();
            if (StringUtils.isInvalidText(houseInfo))
            {
                addressView.setVisibility(View.GONE);
            }
            else
            {
                addressView.setVisibility(View.VISIBLE);
                address.setText(houseInfo);
            }
        }
        else addressView.setVisibility(View.GONE);
        payDate.setText(DateUtils.getCurrentDate());

        shareContent = shareContent.replace("###", UserInfo.getInstance().getName());

        shareUrl = DeviceUtils.getAppName(this);

        String pay_type = getIntent().getStringExtra("pay_type");
        // A car payment shows the plate and hides the owner/address block. A pay-center payment
        // shows that block only when the recharge amount is positive, and it also hides the
        // details text. Other types keep the layout defaults.
        if ("carPay_pay".equals(pay_type))
        {
            CarPayInfo carPayInfo = (CarPayInfo)getIntent().getSerializableExtra("pay_car_info");
            tvCarNum.setText(carPayInfo.getLicensePlate());
            ownerAndAddressView.setVisibility(View.GONE);
            carInfoView.setVisibility(View.VISIBLE);
        }
        else if ("paycenter_pay".equals(pay_type))
        {
            double accountrecharge_ammount = StringUtils.toDouble(getIntent().getStringExtra("pay_accountrecharge_ammount"));
            if (accountrecharge_ammount > 0)
            {
                ownerAndAddressView.setVisibility(View.VISIBLE);
            }
            else
            {
                ownerAndAddressView.setVisibility(View.GONE);
            }
            // 隐藏右侧的缴费详情
            getTopBar().setRightTextViewGone();
        }

        // 有返回的展示信息时打开展示页
        String cacheInfo = getIntent().getStringExtra("PAY_SUCESS_SHOW_INFO_KEY");
        // Extra result information from the payment opens a separate display screen on top of this
        // one.
        if (!StringUtils.isInvalidText(cacheInfo))
        {
            Intent en = new Intent(PayDoneActivity.this, PaySucessInfoShowActivity.class);
            en.putExtra("PAY_SUCESS_SHOW_INFO_KEY", cacheInfo);
            startActivity(en);
        }
    }

    /**
     * 分享弹出框
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener()
    {

        // The dialog position picks the target: 0 WeChat, 1 WeChat Moments, 2 QQ, 3 QZone. Any
        // other position only dismisses the dialog. All targets share the same page, title, icon
        // and text.
        @Override
        public void onClick(View v)
        {

            MobclickAgent.onEvent(BaseApplication.getApplication(), "Share_00000001");

            final ShareDialog shareDialog = new ShareDialog(PayDoneActivity.this);
            shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    shareDialog.dismiss();
                    switch (position)
                    {
                        case 0:
                            SocialShare.shareToWechat(ServerEnvironment.getWebUrl("/ms/ms_register.html"),
                                    shareUrl,
                                    "http://assets.example/ifs/client/payment_icon_share.png", shareContent,
                                    shareActionListener);
                            break;
                        case 1:
                            SocialShare.shareToWechatMoments(ServerEnvironment.getWebUrl("/ms/ms_register.html"),
                                    shareUrl,
                                    "http://assets.example/ifs/client/payment_icon_share.png", shareContent,
                                    shareActionListener);
                            break;

                        case 2:
                            SocialShare.shareToQQ(ServerEnvironment.getWebUrl("/ms/ms_register.html"),
                                    shareUrl,
                                    "http://assets.example/ifs/client/payment_icon_share.png", shareContent,
                                    shareActionListener);
                            break;
                        case 3:
                            SocialShare.shareToQZone(ServerEnvironment.getWebUrl("/ms/ms_register.html"),
                                    shareUrl,
                                    "http://assets.example/ifs/client/payment_icon_share.png", shareContent,
                                    shareActionListener);
                            break;
                    }
                }
            });
            shareDialog.show();
        }
    };

    private PlatformActionListener shareActionListener = new PlatformActionListener()
    {

        @Override
        public void onError(Platform platform, int action, Throwable throwable)
        {
            LogUtil.error("SHARE SDK", "fail  " + throwable.getMessage());

        }

        // A completed share awards points to a logged-in user. The score toast comes from the
        // CSScoChangePoints branch in onRequestSuccess.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result)
        {
            if (UserInfo.getInstance().isLogin())
            {
                PaymentApi.changePoints("TC003012", "004", "", PayDoneActivity.this);
            }
        }

        @Override
        public void onCancel(Platform platform, int action)
        {
            LogUtil.info("SHARE SDK", "cancel  ");

        }
    };

    @Override
    public void onBackPressed()
    {
        // Back never returns to the payment screens and always goes to the main screen.
        goToMain();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData)
    {

        // The superclass handler runs first, and then the reply is dispatched on its service code.
        super.onRequestSuccess(request, responseData);
        Map<String, Object> responseBody = responseData.getResponseBody();

        if (request.getServiceCode().equals("CSScoChangePoints"))
        {
            String score = (String)responseBody.get("score");
            // Nothing is shown or credited when the score is blank or "0".
            if (!StringUtils.isInvalidText(score) && !score.equals("0"))
            {
                String pointMessage = "获得" + score + "积分";
                ToastUtil.getInstance().toastInCenter(pointMessage);
                UserInfo.getInstance().addValidCredit(score);
            }
        }
        else if (request.getServiceCode().equals("MSSaveTicketToCustNo"))
        {
            // Each map is copied into a new Ticket by populateBean and appended to cardView. Its
            // data is bound after the view is added.
            List<Map<String, String>> ticketArray = (List<Map<String, String>>)responseData.getResponseBody().get("ticketList");
            if (!StringUtils.isEmpty2(ticketArray))
            {
                ticketContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < ticketArray.size(); i++)
                {
                    Ticket ticket = new Ticket();
                    BeanUtil.populateBean((Map)ticketArray.get(i), ticket);
                    TicketItemView ticketItem = new TicketItemView(getSelf());
                    ticketItem.setTicket(ticket);
                    cardView.addView(ticketItem);
                    ticketItem.bindData();
                }
            }
        }
        else if ("CSScoChangePoints".equals(request.getServiceCode()))
        {
            String score = (String)responseData.getResponseBody().get("score");
            String pointMessage = "获得" + score + "个积分";
            if (!"0".equals(score))
            {
                ToastUtil.getInstance().toastInCenter(pointMessage);
                UserInfo.getInstance().addValidCredit(score);
            }
        }
        else if ("USQueryAddressList".equals(request.getServiceCode()))
        {
            if (!request.isCacheEnabled())
            {
                UserInfo.getInstance().setPayAddressList(responseData);
            }
        }
        else if ("BCCGetTokenId".equals(request.getServiceCode()))
        {
            // Only the first token is used. If the list is empty, tokenId keeps its previous value
            // and recharge is still requested with it.
            List<String> tokenIdList = (List<String>)responseBody.get("tokenId");
            if (!StringUtils.isEmpty2(tokenIdList))
            {
                tokenId = tokenIdList.get(0);
            }

            LogUtil.error("http", "tokenId received =  " + !StringUtils.isInvalidText(tokenId) + "  payAddressBean = " + payAddress);

            // 请求充值
            requestRecharge();

        }
        else if ("BSAccountRecharge".equals(request.getServiceCode()))
        {
            // The bonus amount is read again from the intent, not from the reply.
            sendAmountTv.setVisibility(View.VISIBLE);
            String amount = StringUtils.formatTwoDecimals(getIntent().getStringExtra("pay_accountrecharge_ammount"));
            sendAmountTv.setText("赠送" + amount + "元已存入您的账户，去查看>>");
            sendAmountTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(getSelf(), WalletActivity.class));
                }
            });
        }
        // Runs after every successful reply, whatever its service code.
        PayInfo.getInstance().clearCar();
    }

    @Override
    public void onRequestFailure(ApiRequest request)
    {
        super.onRequestFailure(request);
        if ("BSAccountRecharge".equals(request.getServiceCode()))
        {
            // With retryCount starting at 0, the first two failures give 1 and 2, which are below
            // 3 and retry. The third failure gives 3 and stops, so there are at most three
            // attempts in total.
            if (++retryCount < 3)
            {
                requestRecharge();
            }
        }
    }

    private void requestRecharge()
    {
        // Without an address there is no name, house or customer number to send, so no recharge is
        // made and the bonus text never appears.
        if (payAddress == null)
        {
            return;
        }
        // The remark sent with the recharge embeds the pre-paid amount formatted by
        // formatTwoDecimals.
        String transNo = getIntent().getStringExtra("transNo");
        String PRE_AMMOUNT = getIntent().getStringExtra("PAY_ACCOUNTRECHARGE_PRE_AMMOUNT");
        PaymentApi.accountRecharge(tokenId, payAddress.getName(),
                getIntent().getStringExtra("pay_accountrecharge_ammount"),
                payAddress.getHouseAllInfo(), payAddress.getHid(),
                "0011", "", "", "06", transNo,
                "预缴物业费" + StringUtils.formatTwoDecimals(PRE_AMMOUNT) + "元赠送", payAddress.getCustNo(), this);
    }

    /**
     * Counts failed BSAccountRecharge attempts for the retry limit in onRequestFailure.
     */
    int retryCount = 0;

    @Override
    public void finish()
    {
        // The popup is dismissed before finishing, and any exception is only logged, so
        // super.finish always runs.
        try
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }

        super.finish();
    }

    /**
     * Analytics event path from the "UM_CHARGE_LIST" extra; steps are appended before each event
     * is sent.
     */
    List<String> chargeList;

    private void goToMain()
    {
        Intent mainIntent = new Intent();
        // CLEAR_TOP reuses an existing MainActivity in the task and closes everything above it.
        // finish then closes this screen in case it was not cleared.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setClass(PayDoneActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

}
