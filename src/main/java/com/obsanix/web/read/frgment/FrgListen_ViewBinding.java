/*
 * Finds FrgListen's list, refresh layout and empty-state views in the inflated layout and assigns
 * them to its fields, then clears them on unbind. Every lookup is required, so a missing id or a
 * wrong view type fails at bind time.
 */
package com.obsanix.web.read.frgment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class FrgListen_ViewBinding implements Unbinder {
  private FrgListen target;

  public FrgListen_ViewBinding(FrgListen target, View source) {
    this.target = target;

    target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", RecyclerView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshView, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FrgListen target = this.target;
    // unbind works once; a second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xreyclerview = null;
    target.swipeRefreshView = null;
    target.ll_nodata = null;
  }
}
