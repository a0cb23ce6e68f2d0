/*
 * Binds RadioCategoryAct's toolbar from a root view and clears it again on unbind; the
 * widget_toolbar id must exist as a Toolbar or construction fails.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class RadioCategoryAct_ViewBinding implements Unbinder {
  private RadioCategoryAct target;

  /**
   * Looks views up from the window's decor view, which holds the layout only after the content
   * view has been set.
   */
  @UiThread
  public RadioCategoryAct_ViewBinding(RadioCategoryAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioCategoryAct_ViewBinding(RadioCategoryAct target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Allowed once; the null target check makes a repeat call throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    RadioCategoryAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
