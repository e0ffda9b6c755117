/*
 * Caches the child views of one ticket_item row so binding code can write to them without repeated
 * lookups; TicketAdapter and TicketItemView fill these package-private fields right after
 * construction, before any bind.
 */
package net.jalmenix.payment.main.pay.ticket;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWTextView;

public class TicketViewHolder extends YWBaseAdapter.BaseViewHolder {

    YWTextView timeView;//有效期
    YWTextView nameView;//名称
    YWTextView lowerLimitView;//使用下限
    YWTextView useTypeView;//使用类型
    YWTextView amountView;//券金额
    YWTextView noticeView;
    View explainView;
    RelativeLayout detailView;
    YWTextView companyView;
    SimpleDraweeView dropView;


    public TicketViewHolder(View view) {

        super(view);
    }
}
