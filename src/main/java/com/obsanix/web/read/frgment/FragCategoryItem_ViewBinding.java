/*
 * Looks up the three views in source by id and stores them in the matching FragCategoryItem
 * fields; findRequiredViewAsType fails with the given field name when a view is missing or has
 * another type.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.XrecyclerView;

public class FragCategoryItem_ViewBinding implements Unbinder {
  private FragCategoryItem target;

  @UiThread
  public FragCategoryItem_ViewBinding(FragCategoryItem target, View source) {
    this.target = target;

    target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", XrecyclerView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragCategoryItem target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after unbind.
    target.xreyclerview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
  }
}
