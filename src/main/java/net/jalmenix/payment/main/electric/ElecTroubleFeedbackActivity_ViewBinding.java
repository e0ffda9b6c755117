/*
 * Connects the feedback screen's layout to the activity. Each required view is looked up by id,
 * cast to the declared field type and stored on the activity. Five clickable views get listeners
 * that call the matching activity method, and they are also kept in this object's own fields so
 * unbind can detach those listeners after nulling the activity's fields. A missing or wrongly
 * typed view fails in the constructor, and a second call to unbind throws.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecTroubleFeedbackActivity_ViewBinding implements Unbinder {
  private ElecTroubleFeedbackActivity target;

  /**
   * These fields exist only so unbind can remove the click listeners; the activity is never given
   * them.
   */
  private View sdvAddPhotoView;

  private View btnDelPhotoView;

  private View telMobileView;

  private View refuseView;

  private View commitView;

  public ElecTroubleFeedbackActivity_ViewBinding(ElecTroubleFeedbackActivity target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view because it serves both the cast into the
    // activity field and the listener registration.
    View view;
    target.etPileNum = Utils.findRequiredViewAsType(source, R.id.et_pile_num, "field 'etPileNum'", YWEditText.class);
    target.etPortNUm = Utils.findRequiredViewAsType(source, R.id.et_port_num, "field 'etPortNUm'", YWEditText.class);
    target.llAddPhoto = Utils.findRequiredView(source, R.id.ll_add_photo, "field 'llAddPhoto'");
    view = Utils.findRequiredView(source, R.id.sdv_add_photo, "field 'sdvAddPhoto' and method 'addPhoto'");
    target.sdvAddPhoto = Utils.castView(view, R.id.sdv_add_photo, "field 'sdvAddPhoto'", SimpleDraweeView.class);
    sdvAddPhotoView = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that come in quick succession,
    // so a double tap does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_photo, "field 'btnDelPhoto' and method 'btnDeletePhoto'");
    target.btnDelPhoto = Utils.castView(view, R.id.btn_del_photo, "field 'btnDelPhoto'", YWButton.class);
    btnDelPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDeletePhoto();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.etTroubleContent = Utils.findRequiredViewAsType(source, R.id.et_trouble_content, "field 'etTroubleContent'", YWEditText.class);
    target.llTroubleContent = Utils.findRequiredView(source, R.id.ll_trouble_content, "field 'llTroubleContent'");
    view = Utils.findRequiredView(source, R.id.tel_moblie, "field 'tel_moblie' and method 'callMoblie'");
    target.tel_moblie = Utils.castView(view, R.id.tel_moblie, "field 'tel_moblie'", YWTextView.class);
    telMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callMoblie();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse, "field 'refuse' and method 'refuse'");
    target.refuse = Utils.castView(view, R.id.refuse, "field 'refuse'", YWTextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    target.eleMobileView = Utils.findRequiredView(source, R.id.eleMobileView, "field 'eleMobileView'");
    // The commit button has no field on the activity, so only its listener is bound, and the view
    // is held here just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'btnCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCommit();
      }
    });
  }

  @Override
  public void unbind() {
    ElecTroubleFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw instead of touching fields
    // that are already null.
    this.target = null;

    target.etPileNum = null;
    target.etPortNUm = null;
    target.llAddPhoto = null;
    target.sdvAddPhoto = null;
    target.btnDelPhoto = null;
    target.listView = null;
    target.etTroubleContent = null;
    target.llTroubleContent = null;
    target.tel_moblie = null;
    target.refuse = null;
    target.eleMobileView = null;

    // Detaching the listeners stops the views from holding the activity through the click
    // callbacks, which capture the target.
    sdvAddPhotoView.setOnClickListener(null);
    sdvAddPhotoView = null;
    btnDelPhotoView.setOnClickListener(null);
    btnDelPhotoView = null;
    telMobileView.setOnClickListener(null);
    telMobileView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
