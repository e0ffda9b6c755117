/*
 * Binds the letter-group row holder's letter label and nested city grid by id when constructed,
 * and nulls both on unbind.
 */
package net.jalmenix.payment.main.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.GridViewInScrollView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ChooseCityActivity$ListCityAdapter$ListCityViewHolder_ViewBinding implements Unbinder {
  private ChooseCityActivity.ListCityAdapter.ListCityViewHolder target;

  public ChooseCityActivity$ListCityAdapter$ListCityViewHolder_ViewBinding(ChooseCityActivity.ListCityAdapter.ListCityViewHolder target,
      View source) {
    this.target = target;

    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", YWTextView.class);
    // The grid must be a GridViewInScrollView; a view of another class under grid_city makes the
    // lookup throw.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_city, "field 'gridView'", GridViewInScrollView.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity.ListCityAdapter.ListCityViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetter = null;
    target.gridView = null;
  }
}
