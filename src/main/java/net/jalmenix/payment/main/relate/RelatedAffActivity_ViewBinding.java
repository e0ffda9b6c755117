/*
 * Connects the activity's btnCommit view to addMemberClick through a debouncing click listener,
 * and removes that listener in unbind.
 */
package net.jalmenix.payment.main.relate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class RelatedAffActivity_ViewBinding implements Unbinder {
  private RelatedAffActivity target;

  private View btnCommitView;

  public RelatedAffActivity_ViewBinding(final RelatedAffActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'addMemberClick'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMemberClick();
      }
    });
  }

  @Override
  public void unbind() {
    RelatedAffActivity target = this.target;
    // Clearing target before the view cleanup makes a second unbind call throw instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;


  }
}
