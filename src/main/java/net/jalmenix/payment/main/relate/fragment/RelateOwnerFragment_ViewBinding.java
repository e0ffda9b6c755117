/*
 * Fills the fragment's view fields from the inflated layout and routes three views to idTypeClick,
 * addressChoose and commitClick through debouncing click listeners. unbind reverses both steps.
 */
package net.jalmenix.payment.main.relate.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class RelateOwnerFragment_ViewBinding implements Unbinder {
  private RelateOwnerFragment target;

  private View rlIdTypeView;

  private View llChangeAddressView;

  private View btnCommitView;

  public RelateOwnerFragment_ViewBinding(final RelateOwnerFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when the id is not
    // found in source.
    target.fullName = Utils.findRequiredViewAsType(source, R.id.fullName, "field 'fullName'", YWEditText.class);
    target.idType = Utils.findRequiredViewAsType(source, R.id.idType, "field 'idType'", YWTextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", YWEditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", YWEditText.class);
    // rlIdType is both a fragment field and a click target, so it is also kept in rlIdTypeView for
    // unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_id_type, "field 'rlIdType' and method 'idTypeClick'");
    target.rlIdType = view;
    rlIdTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idTypeClick();
      }
    });
    target.tvHouseAddress = Utils.findRequiredViewAsType(source, R.id.tv_house_address, "field 'tvHouseAddress'", YWTextView.class);
    target.tvTypeView = Utils.findRequiredView(source, R.id.tvTypeView, "field 'tvTypeView'");
    view = Utils.findRequiredView(source, R.id.ll_change_address, "field 'llChangeAddress' and method 'addressChoose'");
    target.llChangeAddress = view;
    llChangeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressChoose();
      }
    });
    target.tvAddressView = Utils.findRequiredView(source, R.id.tvAddressView, "field 'tvAddressView'");
    // btnCommit has no fragment field; only btnCommitView holds it so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'commitClick'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
  }

  @Override
  public void unbind() {
    RelateOwnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind call throw.
    this.target = null;

    // The fragment's view fields are nulled before the listeners are detached, so after unbind the
    // fragment holds no references to these views.
    target.fullName = null;
    target.idType = null;
    target.idNumber = null;
    target.mobile = null;
    target.rlIdType = null;
    target.tvHouseAddress = null;
    target.tvTypeView = null;
    target.llChangeAddress = null;
    target.tvAddressView = null;

    rlIdTypeView.setOnClickListener(null);
    rlIdTypeView = null;
    llChangeAddressView.setOnClickListener(null);
    llChangeAddressView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;


  }
}
