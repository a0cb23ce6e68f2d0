/*
 * Connects the three @BindView fields of FragAlbumHistoryCollect to views found by id in the given
 * root view. unbind sets the fields to null again, so the fragment stops holding those views.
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

public class FragAlbumHistoryCollect_ViewBinding implements Unbinder {
  private FragAlbumHistoryCollect target;

  @UiThread
  public FragAlbumHistoryCollect_ViewBinding(FragAlbumHistoryCollect target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", XrecyclerView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAlbumHistoryCollect target = this.target;
    // unbind may run only once. A second call fails here because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xreyclerview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
  }
}
