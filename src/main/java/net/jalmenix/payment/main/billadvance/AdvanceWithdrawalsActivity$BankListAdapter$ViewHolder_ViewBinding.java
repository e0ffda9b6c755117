/*
 * Attaches the bank card row holder used by AdvanceWithdrawalsActivity's card list to its layout.
 * The constructor finds the bank name text, the card number text and the check box in the row and
 * stores them in the holder, and unbind clears them again.
 */
package net.jalmenix.payment.main.billadvance;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class AdvanceWithdrawalsActivity$BankListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AdvanceWithdrawalsActivity.BankListAdapter.ViewHolder target;

    public AdvanceWithdrawalsActivity$BankListAdapter$ViewHolder_ViewBinding(
            AdvanceWithdrawalsActivity.BankListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", YWTextView.class);
        target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", YWTextView.class);
        target.cbCheckCard = Utils.findRequiredViewAsType(source, R.id.cb_check_card, "field 'cbCheckCard'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AdvanceWithdrawalsActivity.BankListAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws, since the first call nulls the target before it clears the
        // view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBankName = null;
        target.tvCardNum = null;
        target.cbCheckCard = null;
    }
}
