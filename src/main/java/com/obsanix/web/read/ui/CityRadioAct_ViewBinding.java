/*
 * Binds CityRadioAct's view fields by looking up each id under a root view, failing with the
 * quoted field description when a required view is missing or of the wrong type. Clicks on the
 * load-failed text are routed to the activity's onClick through a debouncing listener. unbind
 * clears every bound field and that listener, and can run only once.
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

public class CityRadioAct_ViewBinding implements Unbinder {
  private CityRadioAct target;

  private View loadFailedView;

  @UiThread
  public CityRadioAct_ViewBinding(CityRadioAct target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityRadioAct_ViewBinding(final CityRadioAct target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed' and method 'onClick'");
    target.mTvLoadFailed = Utils.castView(view, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    // Kept so unbind can detach the click listener.
    loadFailedView = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, so a
    // quick double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityRadioAct target = this.target;
    // Nulling target first makes a second unbind fail here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.ll_content = null;
    target.toolbar = null;

    loadFailedView.setOnClickListener(null);
    loadFailedView = null;
  }
}
