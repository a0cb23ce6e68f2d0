/*
 * Fills the three view fields of a ReadAdapter.ViewHolder from its row layout and clears them
 * again in unbind; ButterKnife.bind in the holder's constructor creates it.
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

public class ReadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadAdapter.ViewHolder target;

  @UiThread
  public ReadAdapter$ViewHolder_ViewBinding(ReadAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_time = null;
    target.iv_add = null;
  }
}
