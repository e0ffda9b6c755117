/*
 * Binds the grid cell holder's city text view by id when constructed and clears it again on
 * unbind.
 */
package net.jalmenix.payment.main.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ChooseCityActivity$GridCityAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private ChooseCityActivity.GridCityAdapter.GridViewHolder target;

  public ChooseCityActivity$GridCityAdapter$GridViewHolder_ViewBinding(ChooseCityActivity.GridCityAdapter.GridViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id, so a missing tv_city
    // fails when the holder is created rather than later.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", YWTextView.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity.GridCityAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
  }
}
