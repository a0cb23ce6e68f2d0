/*
 * Connects SearchResultAct's four view fields to the views in its layout by id, and clears them
 * again. The one-argument constructor looks the views up under the window's decor view, and the
 * two-argument one under any given root. Each lookup throws when the id is missing or the view has
 * a different type. unbind sets the fields to null and can run only once.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.XrecyclerView;

public class SearchResultAct_ViewBinding implements Unbinder {
  private SearchResultAct target;

  @UiThread
  public SearchResultAct_ViewBinding(SearchResultAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultAct_ViewBinding(SearchResultAct target, View source) {
    this.target = target;

    target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", XrecyclerView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAct target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xreyclerview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.toolbar = null;
  }
}
