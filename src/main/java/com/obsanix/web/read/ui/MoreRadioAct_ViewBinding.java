/*
 * Links MoreRadioAct's four view fields to views in the layout by id and clears them again on
 * unbind.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class MoreRadioAct_ViewBinding implements Unbinder {
  private MoreRadioAct target;

  @UiThread
  public MoreRadioAct_ViewBinding(MoreRadioAct target) {
    // With no source view given, it searches the activity's decor view, which holds the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreRadioAct_ViewBinding(MoreRadioAct target, View source) {
    this.target = target;

    // Each lookup requires that a view with this id and type exists in the layout; the quoted
    // field name is used to report which field failed.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreRadioAct target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.toolbar = null;
  }
}
