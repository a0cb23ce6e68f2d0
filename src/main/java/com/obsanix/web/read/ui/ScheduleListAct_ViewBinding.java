/*
 * Binds ScheduleListAct's tab layout, pager, loading indicator, content container, toolbar and
 * load-failure text from a root view, and sends clicks on the failure text to the activity's
 * onClick. Every id must exist in the layout with the listed type or the constructor fails. unbind
 * reverses the field assignments, detaches the listener through a saved view reference, and may
 * run only once.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class ScheduleListAct_ViewBinding implements Unbinder {
  private ScheduleListAct target;

  /**
   * Kept so unbind can remove the click listener after the activity's field is nulled.
   */
  private View gankLoadFailedView;

  @UiThread
  public ScheduleListAct_ViewBinding(ScheduleListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleListAct_ViewBinding(final ScheduleListAct target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // Fetched untyped so one lookup serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed' and method 'onClick'");
    target.mTvLoadFailed = Utils.castView(view, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    gankLoadFailedView = view;
    // Passes the clicked view on; onClick checks its id before retrying the load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * A second call throws because the first call nulled target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScheduleListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.ll_content = null;
    target.toolbar = null;

    gankLoadFailedView.setOnClickListener(null);
    gankLoadFailedView = null;
  }
}
