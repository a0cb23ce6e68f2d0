/*
 * Binds the fragment's list, failure text and spinner fields to views found by id in the given
 * root, and sets them back to null on unbind.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class FragScheduleList_ViewBinding implements Unbinder {
  private FragScheduleList target;

  @UiThread
  public FragScheduleList_ViewBinding(FragScheduleList target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is absent or the view is of
    // another type.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragScheduleList target = this.target;
    // The target is cleared before the fields, so a second unbind call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
  }
}
