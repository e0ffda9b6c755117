/*
 * Shows one Ticket as a standalone row, using the same ticket_item layout and the same rules as
 * the list adapter in detail mode. Each constructor inflates the layout into this view and caches
 * its children in a TicketViewHolder. Callers must call setTicket before bindData, which reads the
 * stored ticket; bindData fills the dates, name, lower limit, use type and amount, and wires the
 * tap that opens and closes the usage notice. Unlike the adapter, it ignores use status and
 * reports expansion to no listener.
 */
package net.jalmenix.payment.main.pay.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.data.DictInfo;

public class TicketItemView extends LinearLayout {

    private Context context;
    TicketViewHolder holder;
    /**
     * Must be set through setTicket before bindData runs, since bindData reads it without a null
     * check.
     */
    Ticket ticket;

    public TicketItemView(Context context) {

        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Only stores the ticket; the views change on the next bindData call.
     */
    public void setTicket(Ticket ticket) {

        this.ticket = ticket;
    }

    public TicketItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TicketItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Passing this as the root attaches the inflated layout as a child of this LinearLayout,
        // and the returned convertView is this view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.ticket_item, this);
        TicketViewHolder holder = new TicketViewHolder(convertView);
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
        // The local holder is filled first and only then published to the field that bindData
        // uses.
        this.holder = holder;
    }

    public void bindData() {

        String time = ticket.getEffectTime();
        String loseTime = ticket.getLoseTime();
        // Effect and lose dates are read as yyyyMMdd and shown as yyyy.MM.dd joined by a dash;
        // when either fails to parse, the raw strings are shown instead.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            String efftime = outputFormat.format(inputFormat.parse(time));
            String losetime = outputFormat.format(inputFormat.parse(loseTime));
            holder.timeView.setText("" + efftime + "-" + losetime);
        } catch (ParseException e) {
            holder.timeView.setText("" + time + "-" + loseTime);
        }

        // Rebinding resets the notice to hidden with the down arrow, so calling bindData again
        // collapses a notice that was open.
        holder.dropView.setBackgroundResource(R.drawable.dropdown);
        holder.noticeView.setVisibility(View.GONE);
        // With no usable description the expand control is hidden and the plain background is
        // used; otherwise the explain background is shown and the notice holds the description.
        if (StringUtils.isInvalidText(ticket.getTicketUsedDesc())) {
            holder.detailView.setVisibility(View.GONE);
            holder.explainView.setBackgroundResource(R.drawable.coupon_bg);
            holder.noticeView.setText("");

        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.explainView.setBackgroundResource(R.drawable.coupon_explain);
            holder.noticeView.setText(ticket.getTicketUsedDesc());
        }

        String name = ticket.getTicketName();
        holder.nameView.setText(name);
        String lowerLimit = ticket.getUseLowerLimit();
        // An invalid lower limit is shown as empty text.
        if (StringUtils.isInvalidText(lowerLimit)) {
            holder.lowerLimitView.setText("");
        } else {
            holder.lowerLimitView.setText(lowerLimit);
        }
        // Codes are turned into display names through DictInfo under the useType key; invalid
        // codes leave the field empty.
        String type = ticket.getUseType();
        if (type.equals("")) {
            holder.useTypeView.setText(DictInfo.getInstance().getName("useType", type));
        } else {
            if (StringUtils.isInvalidText(type)) {
                holder.useTypeView.setText("");
            } else {
                holder.useTypeView.setText(DictInfo.getInstance().getName("useType", type));
            }
        }
        String amount = ticket.getTicketAmt();
        // companyView ends up empty on every path; the amount text size changes only when the
        // amount is valid.
        if (StringUtils.isInvalidText(amount)) {
            holder.amountView.setText("");
            holder.companyView.setText("");
        } else {
            if (amount.contains("")) {
                String value = amount.replace("", "");
                holder.amountView.setText(value);
                holder.companyView.setText("");
                setAmountTextSize(holder, value);
            } else if (amount.contains("")) {
                String value = amount.replace("", "");
                holder.amountView.setText(value);
                holder.companyView.setText("");
                setAmountTextSize(holder, value);
            } else {
                holder.amountView.setText(amount);
                holder.companyView.setText("");
                setAmountTextSize(holder, amount);
            }
        }

        // Each bindData call replaces the previous listener; open or shut is read from the notice
        // visibility at tap time.
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.noticeView.getVisibility() == View.GONE) {
                    holder.dropView.setBackgroundResource(R.drawable.dropup);
                    holder.noticeView.setVisibility(View.VISIBLE);
                } else {
                    holder.dropView.setBackgroundResource(R.drawable.dropdown);
                    holder.noticeView.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Uses a smaller text size for amounts of five or more characters.
     */
    private void setAmountTextSize(TicketViewHolder viewHolder, String amount) {

        if (StringUtils.isInvalidText(amount)) {
            return;
        }
        // For example "88" keeps the larger x60 size, while "1000.00" drops to x40; the pixel
        // offsets are applied as raw pixels.
        if (amount.length() >= 5) {
            viewHolder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.x40));
        } else {
            viewHolder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.x60));
        }
    }
}
