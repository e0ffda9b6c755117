/*
 * Shows a list of Ticket coupons in a list view, one ticket_item row per ticket. createItemView
 * inflates a row, createViewHolder returns the holder built by buildViewHolder, and bindItemView
 * hands the item to bindTicketView through bindTicket. bindTicketView writes the validity dates,
 * name, lower limit, use type and amount, picks the row background, and wires the tap that opens
 * or closes the usage notice. The detailMode flag set at construction decides the background: in
 * detail mode it depends only on whether a usage description exists, otherwise it also depends on
 * the ticket's use status.
 */
package net.jalmenix.payment.main.pay.ticket;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.data.DictInfo;

public class TicketAdapter extends YWBaseAdapter {

    /**
     * Callback for code that needs to know when a row's notice is opened; it is not called when a
     * row is collapsed.
     */
    public interface ExpandListener {

        void onExpand();
    }

    /**
     * Package-private with no setter here, so it stays null, and expansion goes unreported, unless
     * code in this package assigns it.
     */
    ExpandListener expandListener;

    private boolean detailMode = false;

    /**
     * The list must hold Ticket objects, since bindItemView casts each item; checkMode is stored
     * as detailMode and stays fixed for the adapter's life.
     */
    public TicketAdapter(Context context, List<Ticket> list, boolean checkMode) {

        super(context, list);
        this.detailMode = checkMode;
    }

    @Override
    public void bindItemView(int position, BaseViewHolder holder, Object obj) {

        bindTicket(position, holder, (Ticket) obj);
    }

    @Override
    public View createItemView(Context context, int position) {

        // Inflating with a null parent means the inflater does not apply the root layout
        // parameters of ticket_item.
        View convertView = LayoutInflater.from(context).inflate(R.layout.ticket_item, null);
        return convertView;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {

        return buildViewHolder(view);
    }

    /**
     * bindTicket casts its holder to TicketViewHolder, so createViewHolder must keep returning the
     * holder built here.
     */
    public TicketViewHolder buildViewHolder(View view) {

        TicketViewHolder holder = new TicketViewHolder(view);
        holder.timeView = (YWTextView) holder.findViewById(R.id.tv_time);
        holder.nameView = (YWTextView) holder.findViewById(R.id.tv_ticketName);
        holder.lowerLimitView = (YWTextView) holder.findViewById(R.id.tv_useLowerLimit);
        holder.useTypeView = (YWTextView) holder.findViewById(R.id.tv_use_type);
        holder.amountView = (YWTextView) holder.findViewById(R.id.tv_amt);
        holder.noticeView = (YWTextView) holder.findViewById(R.id.tvDetailNotice);
        holder.companyView = (YWTextView) holder.findViewById(R.id.tvCompany);
        holder.explainView = holder.findViewById(R.id.rlExplain);
        holder.detailView = (RelativeLayout) holder.findViewById(R.id.rlDetailView);
        holder.dropView = (SimpleDraweeView) holder.findViewById(R.id.sdv_drop);


        return holder;
    }

    public void bindTicket(int position, BaseViewHolder holder, Ticket ticket) {

        TicketViewHolder ticketvh = (TicketViewHolder) holder;
        bindTicketView(ticket, ticketvh);
    }


    /***
     * 更新优惠券数据
     */
    public void bindTicketView(Ticket ticket, final TicketViewHolder viewHolder) {

        String time = ticket.getEffectTime();
        String loseTime = ticket.getLoseTime();
        // Dates are expected as yyyyMMdd and shown as yyyy.MM.dd, effect date first, joined by a
        // dash.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            String efftime = outputFormat.format(inputFormat.parse(time));
            String losetime = outputFormat.format(inputFormat.parse(loseTime));
            viewHolder.timeView.setText("" + efftime + "-" + losetime);
        } catch (ParseException e) {
            viewHolder.timeView.setText("" + time + "-" + loseTime);
        }
        // Each bind starts the row collapsed with the down arrow, whatever state an earlier bind
        // or tap left on the reused holder.
        viewHolder.dropView.setBackgroundResource(R.drawable.dropdown);
        viewHolder.noticeView.setVisibility(View.GONE);
        final String status = ticket.getUseStatus();
        // Detail mode: rows with no usable description get the plain background and no expand
        // control; rows with one get the explain background and the description as notice text.
        if (detailMode) {
            if (StringUtils.isInvalidText(ticket.getTicketUsedDesc())) {
                viewHolder.detailView.setVisibility(View.GONE);
                viewHolder.explainView.setBackgroundResource(R.drawable.coupon_bg);
                viewHolder.noticeView.setText("");
            } else {
                viewHolder.detailView.setVisibility(View.VISIBLE);
                viewHolder.explainView.setBackgroundResource(R.drawable.coupon_explain);
                viewHolder.noticeView.setText(ticket.getTicketUsedDesc());
            }
        } else {
            // List mode: the background is first cleared to transparent, then chosen by use
            // status, where "1" picks the used image and any other value the overdue image; a
            // usage description switches to the detail variants and shows the expand control.
            if (StringUtils.isInvalidText(ticket.getTicketUsedDesc())) {
                viewHolder.detailView.setVisibility(View.GONE);
                viewHolder.noticeView.setText("");
                viewHolder.explainView.setBackgroundResource(R.color.transparent);
                if ("1".equals(status)) {
                    viewHolder.explainView.setBackgroundResource(R.drawable.coupon_used);
                } else {
                    viewHolder.explainView.setBackgroundResource(R.drawable.coupon_overdue);
                }
            } else {
                viewHolder.detailView.setVisibility(View.VISIBLE);
                viewHolder.explainView.setBackgroundResource(R.color.transparent);
                if ("1".equals(status)) {
                    viewHolder.explainView.setBackgroundResource(R.drawable.coupon_used_detail);
                } else {
                    viewHolder.explainView.setBackgroundResource(R.drawable.coupon_overdue_detail);
                }
                viewHolder.noticeView.setText(ticket.getTicketUsedDesc());
            }
        }

        String name = ticket.getTicketName();
        viewHolder.nameView.setText(name);
        String lowerLimit = ticket.getUseLowerLimit();
        // An invalid lower limit clears the field, so text from a previously bound ticket does not
        // linger.
        if (StringUtils.isInvalidText(lowerLimit)) {
            viewHolder.lowerLimitView.setText("");
        } else {
            viewHolder.lowerLimitView.setText(lowerLimit);
        }
        // Use-type codes are shown as names looked up through DictInfo under the useType key;
        // invalid codes clear the field.
        String type = ticket.getUseType();
        if ("".equals(type)) {
            viewHolder.useTypeView.setText(DictInfo.getInstance().getName("useType", type));
        } else {
            if (StringUtils.isInvalidText(type)) {
                viewHolder.useTypeView.setText("");
            } else {
                viewHolder.useTypeView.setText(DictInfo.getInstance().getName("useType", type));
            }
        }
        String amount = ticket.getTicketAmt();
        // Every path through this block clears companyView; an invalid amount also clears
        // amountView and leaves its text size as it was.
        if (StringUtils.isInvalidText(amount)) {
            viewHolder.amountView.setText("");
            viewHolder.companyView.setText("");
        } else {
            if (amount.contains("")) {
                String value = amount.replace("", "");
                viewHolder.amountView.setText(value);
                viewHolder.companyView.setText("");
                setAmountTextSize(viewHolder, value);
            } else if (amount.contains("")) {
                String value = amount.replace("", "");
                viewHolder.amountView.setText(value);
                viewHolder.companyView.setText("");
                setAmountTextSize(viewHolder, value);
            } else {
                viewHolder.amountView.setText(amount);
                viewHolder.companyView.setText("");
                setAmountTextSize(viewHolder, amount);
            }
        }

        // Setting the listener on each bind replaces the previous one, so the closure always
        // toggles this holder's views; the open state is read from the notice visibility rather
        // than stored.
        viewHolder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (viewHolder.noticeView.getVisibility() == View.GONE) {
                    viewHolder.dropView.setBackgroundResource(R.drawable.dropup);
                    viewHolder.noticeView.setVisibility(View.VISIBLE);
                    // Only openings are reported; closing a notice calls nothing.
                    if (expandListener != null) {
                        expandListener.onExpand();
                    }
                } else {
                    viewHolder.dropView.setBackgroundResource(R.drawable.dropdown);
                    viewHolder.noticeView.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Uses a smaller text size for amounts of five or more characters.
     */
    private void setAmountTextSize(TicketViewHolder viewHolder, String amount) {

        // Invalid text leaves the current text size in place.
        if (StringUtils.isInvalidText(amount)) {
            return;
        }
        // For example "100.5" has five characters and gets the smaller x40 dimension, while "50"
        // gets x60; both are resource pixel offsets applied in raw pixels.
        if (amount.length() >= 5) {
            viewHolder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.x40));
        } else {
            viewHolder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.x60));
        }
    }

}
