/*
 * Connects the fields of RecyclerRadioAdapter.ViewHolder, including the playing indicator
 * iv_bofang, to views found by id in a row, and releases them again in unbind.
 */
package com.obsanix.web.read.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class RecyclerRadioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerRadioAdapter.ViewHolder target;

  @UiThread
  public RecyclerRadioAdapter$ViewHolder_ViewBinding(RecyclerRadioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is required: if the id is missing or the view has another type, the lookup throws,
    // and the quoted field name appears in the error.
    target.cover = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.trackname, "field 'title'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.iv_bofang = Utils.findRequiredViewAsType(source, R.id.iv_bofang, "field 'iv_bofang'", ImageView.class);
    target.tv_peopele = Utils.findRequiredViewAsType(source, R.id.tv_peopele, "field 'tv_peopele'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerRadioAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.intro = null;
    target.iv_bofang = null;
    target.tv_peopele = null;
  }
}
