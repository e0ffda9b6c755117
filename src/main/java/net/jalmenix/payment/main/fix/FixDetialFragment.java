/*
 * Shows one repair order's details as a header above a pull-to-refresh list of its reply records.
 * The header's texts, image grids, rating section and action button are shown or hidden according
 * to the order's status code, its evaluation flag and maskName. Buttons in the header start API
 * calls, dialogs or other screens. Every API result comes back through onRequestSuccess, which
 * dispatches on the service code to fill the ratings, close the screen, reload replies or merge a
 * page of replies into replyList. pageNo is shared between loadReplies and the reply-page handler,
 * which together keep it at the last page loaded.
 */
package net.jalmenix.payment.main.fix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseActivity;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.BizBaseFragment;
import net.jalmenix.payment.base.ImageShowActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.ReplyDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.fix.entity.FixComment;
import net.jalmenix.payment.main.fix.entity.RepairBean;
import net.jalmenix.payment.main.fix.entity.ReplyBean;

public class FixDetialFragment extends BizBaseFragment {

    private YWTextView arriveOnTimeView;
    private YWTextView totalCommentView;
    private YWTextView commentContentView;
    private RatingBar serviceSpeedBar;
    private RatingBar attitudeBar;
    private RatingBar qualityBar;
    private PullToRefreshListView listView;
    private CommentPageAdapter commentAdapter;
    private LinearLayout commentLayout;
    private YWButton cancelButton;
    /**
     * Order shown on this screen, set only through setRepairData. The header binding and every
     * request read it, so it must be non-null before initViews runs.
     */
    private RepairBean repairBean;
    /**
     * Kept as a field so the call button's listener reads the number shown in the header when it
     * is clicked.
     */
    private YWTextView personMobileView;

    /**
     * The same list instance is handed to commentAdapter. The reply-page handler clears it for
     * page one and appends later pages, and its emptiness decides the list mode after both success
     * and failure.
     */
    private List<ReplyBean> replyList = new ArrayList<>();

    /**
     * When true, the owner name is masked and the action button is hidden at the very end of
     * header binding, overriding every earlier visibility choice.
     */
    boolean maskName = false;
    /**
     * Number of the last reply page loaded. loadReplies raises it only while building a request
     * and then restores it, and only a successful reply page moves it forward.
     */
    private int pageNo = 1;

    /**
     * Must be called before initViews, because bindDetailViews and canReply dereference repairBean
     * without a null check.
     */
    public void setRepairData(RepairBean repairBean, boolean maskName) {
        this.repairBean = repairBean;
        this.maskName = maskName;
    }

    @Override
    public void initViews(View contentView) {
        cancelButton = findView(contentView, R.id.btnCancle);

        listView = (PullToRefreshListView) findView(contentView, R.id.listView);
        // Both pull gestures start enabled. The reply handlers later switch the mode to DISABLED
        // when there are no replies, and back again when there are.
        listView.setMode(PullToRefreshListView.Mode.REFRESH_AND_LOAD_MORE);
        listView.setInitPullState();
        // The first callback reloads from page one and the second asks for the next page. Both go
        // through loadReplies so that pageNo is kept consistent.
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadReplies(true);
            }

            @Override
            public void b(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadReplies(false);
            }
        });

        // 订单详情head
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.fix_detail_head_layout,null);
        // The header is filled before it is attached. This also queues the comment-detail request
        // when the order has already been rated.
        bindDetailViews(headView);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // On older ListView versions, headers can only be added before an adapter is set, so this
        // call stays ahead of setAdapter.
        listView.getRefreshableView().addHeaderView(headView);
        // The adapter shares replyList, so appends made in onRequestSuccess only show after
        // changeData is called.
        commentAdapter = new CommentPageAdapter(getContext(), replyList);
        listView.setAdapter(commentAdapter);

    }

    private void bindDetailViews(View headView) {

        // 评论按钮
        YWTextView commentTv = findView(headView, R.id.tv_comment);
        commentLayout = findView(headView, R.id.ll_comment);

        // Only the reply button depends on canReply. The dialog listener below is attached either
        // way.
        if (canReply()) {
            commentTv.setVisibility(View.VISIBLE);
        } else {
            commentTv.setVisibility(View.GONE);
        }
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ReplyDialog dialog = new ReplyDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String content = dialog.getContent();
                        // The fragment is passed as the request callback, and the current user's
                        // name is sent as the replier. The dialog is dismissed without waiting for
                        // the response.
                        PaymentApi.replyRepairOrder(FixDetialFragment.this,repairBean.getRepairNo(),content, UserInfo.getInstance().getName());
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                dialog.show();
                // Registered after show, so the keyboard opened for the reply text is hidden on
                // any dismissal. This assumes the host is a BizBaseActivity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ((BizBaseActivity) getActivity()).hideSoftInput();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View cancleView = findView(headView, R.id.cancleView);// 取消view
        YWTextView cancleReason = findView(headView, R.id.tvCancleReason);
        YWTextView cancleDesc = findView(headView, R.id.tvCancleDesc);
        View amountView = findView(headView, R.id.amountView);
        YWTextView tvAmount = findView(headView, R.id.tvAmount);
        View personDetailView = findView(headView, R.id.persondetialView);
        View rlRepairView = findView(headView, R.id.rlRepairView);
        View commentView = findView(headView, R.id.commentView);


        YWTextView tvName = findView(headView, R.id.tvName);
        ImageButton ibCall = findView(headView, R.id.iv_fixer_call);
        // In read-only mode only a masked form of the owner name is shown.
        if (maskName) {
            tvName.setText(StringUtils.maskAllButFirst(repairBean.getOwnerName()));
        } else {
            tvName.setText(repairBean.getOwnerName());
        }

        YWTextView tvAddress = findView(headView, R.id.tv_address);
        tvAddress.setText(repairBean.getOwnerAddress());

        YWTextView tvFixType = findView(headView, R.id.tvFixType);
        tvFixType.setText(DictInfo.getInstance().getName("repairType", repairBean.getRepairType()));

        YWTextView tvPromType = findView(headView, R.id.tvPromType);
        // The repair type selects which dictionary names the subtype. Types other than R001 and
        // R002 hide the subtype row and clear its text.
        if ("R001".equals(repairBean.getRepairType())) {
            tvPromType.setVisibility(View.VISIBLE);
            tvPromType.setText(DictInfo.getInstance().getName("perRepairSubType", repairBean.getRepairSubType()));
        } else if ("R002".equals(repairBean.getRepairType())) { // 公共报修
            tvPromType.setVisibility(View.VISIBLE);
            tvPromType.setText(DictInfo.getInstance().getName("pubRepairSubType", repairBean.getRepairSubType()));
        } else {
            tvPromType.setVisibility(View.GONE);
            tvPromType.setText("");
        }

        YWTextView tvDate = findView(headView, R.id.tvDate);
        tvDate.setText(DateUtils.formatDateTimeSeconds(repairBean.getSubmitDate()));
        YWTextView tvStatus = findView(headView, R.id.tvStatus);
        tvStatus.setText(DictInfo.getInstance().getName("repairStatus", repairBean.getRepairStatus()));
        setStatusColor(tvStatus);
        YWTextView tvDesc = findView(headView, R.id.tvDesc);
        tvDesc.setText(repairBean.getRepairRemark());

        // Statuses 02, 03, 04 and 06 make the personnel block eligible to appear.
        // setPersonnelVisible still hides it unless both the name and the mobile number are valid.
        if ("02".equals(repairBean.getRepairStatus())// 有人接单时
                || "03".equals(repairBean.getRepairStatus())
                || "04".equals(repairBean.getRepairStatus())
                || "06".equals(repairBean.getRepairStatus())) {
            setPersonnelVisible(personDetailView,rlRepairView);
            YWTextView tvpersonName = findView(headView, R.id.tvpersonName);
            tvpersonName.setText(repairBean.getPersonnelName());
            personMobileView = findView(headView, R.id.tvpersonMobile);
            personMobileView.setText(repairBean.getPersonnelMobile());
            // The call button is given a listener only in these statuses, and it dials whatever
            // number was set in personMobileView.
            ibCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BizBaseActivity)getActivity()).callPhone(personMobileView.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            SimpleDraweeView headImage = findView(headView, R.id.sd_worker);
            net.jalmenix.lib.image.ImageLoader.loadImage(headImage, repairBean.getHeadUrl());
        } else {
            personDetailView.setVisibility(View.GONE);
            rlRepairView.setVisibility(View.GONE);
        }

        // The repair amount appears only for statuses 04 and 06. The raw value is parsed to a
        // number, turned back into text, and then reformatted in place by formatMoneyView.
        if ("04".equals(repairBean.getRepairStatus())// 完成
                || "06".equals(repairBean.getRepairStatus())) {
            if ("".equals(repairBean.getRepairType())) {
                amountView.setVisibility(View.GONE);
            } else {
                amountView.setVisibility(View.VISIBLE);
                tvAmount.setText(StringUtils.toDouble(repairBean.getRepairAmount()) + "");
                StringUtils.formatMoneyView(tvAmount);
            }
        } else {
            amountView.setVisibility(View.GONE);
        }
        // Only a cancelled order (05) shows the cancel section. The reason is resolved through the
        // cancel_reason dictionary, and the free-text remark row is hidden when the remark is
        // invalid.
        if ("05".equals(repairBean.getRepairStatus())) {
            cancleView.setVisibility(View.VISIBLE);
            cancleReason.setText(DictInfo.getInstance().getName("cancel_reason", repairBean.getCancelReason()));
            if (StringUtils.isInvalidText(repairBean.getCancelRemark())) {
                cancleDesc.setVisibility(View.GONE);
            } else {
                cancleDesc.setVisibility(View.VISIBLE);
                cancleDesc.setText(repairBean.getCancelRemark());
            }
        } else {
            cancleView.setVisibility(View.GONE);
        }
        final GridView repairGridView = (GridView) findView(headView, R.id.noScrollgridview);
        repairGridView.setFocusable(false);
        final GridView vercherGridView = (GridView) findView(headView, R.id.VercherGridview);
        vercherGridView.setFocusable(false);


        final List<String> descriptionImages = repairBean.getDescriptionImages();
        // With no description images the grid is hidden and gets no adapter or click listener.
        if (StringUtils.isEmpty2(descriptionImages)) {
            repairGridView.setVisibility(View.GONE);
        } else {
            repairGridView.setVisibility(View.VISIBLE);
            repairGridView.setAdapter(new FixGridAdapter(getActivity(), descriptionImages));

            repairGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ImageShowActivity.class);
                    // The full URL list is passed together with the tapped position. Grid
                    // positions match list indexes one to one, so the viewer opens on the tapped
                    // image.
                    intent.putExtra("urls", descriptionImages.toArray(new String[descriptionImages.size()]));
                    intent.putExtra("index", position);
                    getActivity().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }

        // The voucher grid follows the same pattern as the description grid, using its own URL
        // list.
        final List<String> voucherUrls = repairBean.getVoucherUrls();
        if (StringUtils.isEmpty2(voucherUrls)) {
            vercherGridView.setVisibility(View.GONE);

        } else {
            vercherGridView.setVisibility(View.VISIBLE);
            vercherGridView.setAdapter(new FixGridAdapter(getActivity(), voucherUrls));

            vercherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ImageShowActivity.class);
                    intent.putExtra("urls", voucherUrls.toArray(new String[voucherUrls.size()]));
                    intent.putExtra("index", position);
                    getActivity().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }

        // The rating views are looked up only here, so they stay null unless the order is rated.
        // This is also the only place the comment-detail request is sent, and its handler writes
        // to these views.
        if ("1".equals(repairBean.getIsEvaluate())) { // 已评价
            commentView.setVisibility(View.VISIBLE);
            arriveOnTimeView = findView(headView, R.id.tvIsTIme);
            totalCommentView = findView(headView, R.id.tvTotalComment);
            commentContentView = findView(headView, R.id.etCommentContent);
            serviceSpeedBar = findView(headView, R.id.serviceSpeed);
            // The bars only display the stored scores and cannot be changed by the user.
            serviceSpeedBar.setIsIndicator(true);
            attitudeBar = findView(headView, R.id.attitude);
            attitudeBar.setIsIndicator(true);
            qualityBar = findView(headView, R.id.quality);
            qualityBar.setIsIndicator(true);

            PaymentApi.queryRepairCommentDetail(repairBean.getRepairNo(), this);

        } else {
            commentView.setVisibility(View.GONE);
        }


        // Button visibility by status: 01, 02 and 03 show it; 04 shows it only while isEvaluate is
        // "0"; any other status hides it. The click handler below repeats the same status
        // branches, so the two must be changed together.
        if ("02".equals(repairBean.getRepairStatus()) || "03".equals(repairBean.getRepairStatus()))//已接收、处理中
        {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText("");
        } else if ("04".equals(repairBean.getRepairStatus()))//已完成
        {
            cancelButton.setVisibility(View.VISIBLE);

            // Any isEvaluate value other than "0" hides the button, including values other than
            // "1".
            if ("0".equals(repairBean.getIsEvaluate())) {
                cancelButton.setText("");
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        } else if ("01".equals(repairBean.getRepairStatus()))//待处理
        {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText("");
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if ("".equals(repairBean.getRepairType())) {
            amountView.setVisibility(View.GONE);
            personDetailView.setVisibility(View.GONE);
            rlRepairView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For 02 and 03 a cancel-reason dialog collects a reason and sends it with the
                // finish request. The screen closes only when that request succeeds.
                if ("02".equals(repairBean.getRepairStatus()) || "03".equals(repairBean.getRepairStatus()))//已接收、处理中
                {
                    final CancelReasonDialog dialog = new CancelReasonDialog(getActivity());
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FormValidator.validateEditTexts(getActivity(), new EditText[]{})) {
                                ((BaseActivity) getActivity()).hideSoftInput();
                                // The keyboard is hidden before the request goes out. The reason
                                // comes from the dialog, not from an EditText of this fragment.
                                PaymentApi.repairFixFinished(repairBean.getRepairNo(), dialog.getReason(), FixDetialFragment.this);
                            } else {
                                dialog.show();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.show();
                } else if ("04".equals(repairBean.getRepairStatus()))//已完成
                {
                    if ("0".equals(repairBean.getIsEvaluate())) {
                        Intent intent = new Intent(getActivity(), FixCommentActivity.class);
                        intent.putExtra("repairBean", repairBean);
                        // The request is started from the host activity, so the result arrives in
                        // the activity's onActivityResult, not in this fragment.
                        getActivity().startActivityForResult(intent, 12);
                    }
                } else if ("01".equals(repairBean.getRepairStatus()))//待处理
                {
                    Intent intent = new Intent(getActivity(), FixCancleActivity.class);
                    intent.putExtra("repairBean", repairBean);
                    // This also uses the host activity, with a different request code, so the
                    // activity can tell the two results apart.
                    getActivity().startActivityForResult(intent, 10);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // This must stay last: it overrides the status-based visibility set above whenever the
        // screen is read-only.
        if (maskName) { //只读情况，屏蔽按钮
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以回复
     * 客服回复
     * 状态为待处理、已接单、处理中
     */
    private boolean canReply() {
        // Replies require both that the user is our business (isOurBiz) and a status of 01, 02 or
        // 03. The same check decides whether commentLayout is shown when no replies exist.
        return UserInfo.getInstance().isOurBiz() &&
                ("01".equals(repairBean.getRepairStatus())
                        || "02".equals(repairBean.getRepairStatus())
                        || "03".equals(repairBean.getRepairStatus()));
    }

    private void setPersonnelVisible(View personDetailView, View rlRepairView) {

        // Either field being invalid hides both the detail block and the repair row together.
        if (StringUtils.isInvalidText(repairBean.getPersonnelName()) ||
                StringUtils.isInvalidText(repairBean.getPersonnelMobile()) ) {
            personDetailView.setVisibility(View.GONE);
            rlRepairView.setVisibility(View.GONE);
        } else {
            personDetailView.setVisibility(View.VISIBLE);
            rlRepairView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each status code maps to a colour. Codes 02 and 04 share one colour, 03 and 06 share
     * another, and 01, 05 and any unknown code fall back to the common text colour.
     */
    private void setStatusColor(YWTextView tvStatus) {
        if ("01".equals(repairBean.getRepairStatus()))//待处理
        {
            tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));
        } else if ("02".equals(repairBean.getRepairStatus()))
        {
            tvStatus.setTextColor(getResources().getColor(R.color.red_monty_text_color));
        } else if ("03".equals(repairBean.getRepairStatus()))//处理中
        {
            tvStatus.setTextColor(getResources().getColor(R.color.fix_color_status));
        } else if ("04".equals(repairBean.getRepairStatus()))//已完成
        {
            tvStatus.setTextColor(getResources().getColor(R.color.red_monty_text_color));
        } else if ("05".equals(repairBean.getRepairStatus()))//已取消
        {
            tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));
        } else if ("06".equals(repairBean.getRepairStatus()))
        {
            tvStatus.setTextColor(getResources().getColor(R.color.fix_color_status));
        } else
        {
            tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));
        }
    }


    /**
     * Grid adapter over a list of image URLs. Each cell inflates fix_image_item_grid and loads its
     * URL through Universal Image Loader.
     */
    public class FixGridAdapter extends YWBaseAdapter {
        class ImageViewHolder extends BaseViewHolder {
            ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);
            }
        }

        public FixGridAdapter(Context context, List<String> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.fix_image_item_grid, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return newHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object itemData) {
            loadImage(position, holder, (String) itemData);
        }

        public ImageViewHolder newHolder(View view) {
            ImageViewHolder holder = new ImageViewHolder(view);
            // The image view is looked up once, when the holder is created, so rebinding a reused
            // cell only changes the displayed URL.
            holder.imageView = (ImageView) findViewById(view, R.id.SimpleDraweeView);
            return holder;
        }

        public void loadImage(int pos, BaseViewHolder holder, String url) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
        }
    }

    protected class CommentPageAdapter extends YWBaseAdapter {

        /**
         * The three fields are assigned by the generated ViewBinding class's constructor from the
         * row view, and set back to null by its unbind.
         */
        class CommentViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_name)
            YWTextView tvName;
            @BindView(R.id.tv_time)
            YWTextView tvTime;
            @BindView(R.id.tv_content)
            YWTextView tvContent;

            public CommentViewHolder(View view) {
                super(view);
            }
        }

        public CommentPageAdapter(Context context, List<ReplyBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return newHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object itemData) {
            bindComment(position, holder, (ReplyBean) itemData);
        }

        /**
         * Unlike FixGridAdapter.newHolder, no views are looked up here. The text fields are filled
         * only through the generated binding.
         */
        public CommentViewHolder newHolder(View view) {
            CommentViewHolder holder = new CommentViewHolder(view);
            return holder;
        }

        public void bindComment(int pos, BaseViewHolder holder, ReplyBean reply) {
            CommentViewHolder vh = (CommentViewHolder) holder;
            vh.tvName.setText(reply.getReplyName());
            // The reply time is shown after conversion to a date-time string.
            vh.tvTime.setText(DateUtils.convertToDateTime(reply.getReplyTime()));
            vh.tvContent.setText(reply.getReplyInfo());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fix_detial_layout;
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // The body is read once for every branch and may be null. Only the reply-page branch
        // checks for null.
        Map<String, Object> responseBody = responseData.getResponseBody();
        if ("DMSRepairQueryCommentDetail".equals(request.getServiceCode())) {
            FixComment comment = new FixComment();
            // Response keys are copied into a fresh FixComment, and its fields are then resolved
            // through dictionaries and parsed ratings.
            BeanUtil.populateBean(responseBody, comment);
            // These views exist only when bindDetailViews saw isEvaluate equal to "1", which is
            // also the only place this request is sent.
            arriveOnTimeView.setText(DictInfo.getInstance().getName("arrive_on_time", comment.getIsArrivalOnTime()));
            totalCommentView.setText(DictInfo.getInstance().getName("evaluation_lv", comment.getCommentDegree()));
            if (StringUtils.isInvalidText(comment.getCommentRemark())) {
                commentContentView.setVisibility(View.GONE);
            } else {
                commentContentView.setVisibility(View.VISIBLE);
                commentContentView.setText(comment.getCommentRemark());
            }

            // Each score arrives as text and is parsed to a float for its bar.
            serviceSpeedBar.setRating(StringUtils.toFloat(comment.getServiceSpeed()));
            attitudeBar.setRating(StringUtils.toFloat(comment.getAttitude()));
            qualityBar.setRating(StringUtils.toFloat(comment.getQuality()));
        } else if ("DMSRepairFixFinished".equals(request.getServiceCode())) {
            // The server's returnDesc header is shown as a toast. The activity then returns
            // RESULT_OK with a deal_result_code extra and finishes.
            String returnDesc = getObjectParam(responseData.getResponseHeader(), "returnDesc");
            ToastUtil.getInstance().toastInCenter(returnDesc);
            Intent intent = new Intent();
            intent.putExtra("deal_result_code", 11);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if ("DMSReplyRepairOrder".equals(request.getServiceCode())) { // 评论回复
            ((BizBaseActivity) getActivity()).showResponseToast(responseData);
            // After a reply is posted, the list reloads from page one so the new reply appears.
            loadReplies(true);
        } else if ("DMSQueryRepairReplyRecord".equals(request.getServiceCode())) {
            // A null body leaves pageNo, replyList and the refresh state untouched.
            if (responseBody == null) return;
            // Example: a refresh sets pageNo to 1, requests page 1 and restores pageNo to 0, so
            // this step makes it 1 and the list is cleared. A load-more from page 1 requests page
            // 2 and restores pageNo to 1, so this step makes it 2 and the page is appended.
            pageNo++;
            listView.onRefreshComplete();
            if (pageNo == 1) {
                replyList.clear();
            }

            List<Map<String, Object>> datalist = (List<Map<String, Object>>) responseBody.get("replyList");
            if (!StringUtils.isEmpty2(datalist)) {
                for (Map<String, Object> data : datalist) {
                    ReplyBean bean = new ReplyBean();
                    BeanUtil.populateBean(data, bean);
                    replyList.add(bean);
                }
            }

            // With no replies at all, both pull gestures are turned off, and the reply section is
            // shown only if the user can still reply.
            if (replyList.isEmpty()) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (canReply()) {
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
                // The adapter is handed replyList again after every page so it redraws the merged
                // list.
                commentAdapter.changeData(replyList);

                // The isLastPage flag from the body chooses which of the two list calls runs.
                if (StringUtils.parseBoolean(getObjectParam(responseBody, "isLastPage"))) {
                    listView.o();
                } else {
                    listView.n();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // This runs for every failed request, not only reply pages. pageNo keeps the last
        // successful page, so retrying a load-more asks for the same page again.
        listView.setOnLoadMoreFailure();
        if (replyList.isEmpty()) {
            // Pull gestures are turned off only when nothing has been loaded, so a list that
            // already has replies stays interactive.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void onBusinessError(String errorCode, String message, ApiRequest request, YWResponseData responseData) {
        super.onBusinessError(errorCode, message, request, responseData);
        // Business errors are handled the same way as transport failures, for every service code.
        listView.setOnLoadMoreFailure();
        if (replyList.isEmpty()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * pageNo is raised only for the outgoing request and then lowered again; the success handler
     * performs the real advance. Example: after a failed refresh pageNo is 0, so a later load-more
     * requests page 1 and, on success, clears the list just like a refresh.
     */
    private void loadReplies(boolean refresh) {
        if (refresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }
        PaymentApi.queryRepairReplyRecord(this,repairBean.getRepairNo(),pageNo + "");
        pageNo -= 1;
    }
}
