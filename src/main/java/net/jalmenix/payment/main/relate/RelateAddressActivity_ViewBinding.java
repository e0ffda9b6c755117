/*
 * ButterKnife binding for RelateAddressActivity. The constructor looks up listview and btnAdd in
 * the source view, failing if either is absent or has the wrong type, and sends btnAdd clicks to
 * commit() through a debouncing listener. unbind() clears those fields and removes the listener.
 */
package net.jalmenix.payment.main.relate;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class RelateAddressActivity_ViewBinding implements Unbinder {
  private RelateAddressActivity target;

  private View btnAddView;

  public RelateAddressActivity_ViewBinding(final RelateAddressActivity target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'commit'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", YWButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    RelateAddressActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.btnAdd = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
