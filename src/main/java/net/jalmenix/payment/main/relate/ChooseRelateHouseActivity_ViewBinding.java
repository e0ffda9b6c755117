/*
 * Binds the list and the submit button into the activity's fields by id, and sends debounced
 * clicks on the button to commit. Unbind clears those fields and removes the click listener.
 */
package net.jalmenix.payment.main.relate;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class ChooseRelateHouseActivity_ViewBinding implements Unbinder {
  private ChooseRelateHouseActivity target;

  private View commitView;

  public ChooseRelateHouseActivity_ViewBinding(final ChooseRelateHouseActivity target,
      View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'commit'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", YWButton.class);
    // The button is kept here so that unbind can remove its listener.
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseRelateHouseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.btnAdd = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
