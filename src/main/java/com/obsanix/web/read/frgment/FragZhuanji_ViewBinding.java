/*
 * Binds the views of a FragZhuanji layout to the fragment's fields and sends clicks on four more
 * views to its onClick, then undoes both on unbind. The constructor looks up each view by resource
 * id under the given source view and assigns it straight into the target's fields. The four
 * click-only views are also kept in private fields, so unbind can detach their listeners later.
 * Binding happens once in the constructor, and unbind may follow only once; a second call throws.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.GridViewForScrollView;

public class FragZhuanji_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null means the bindings are already cleared, which is
   * how a repeated unbind is detected.
   */
  private FragZhuanji target;

  /**
   * These references exist only so unbind can remove the click listeners. The fragment has no
   * fields of its own for these four views.
   */
  private View llN1View;
  private View llN2View;
  private View llN3View;
  private View llN4View;

  /**
   * The source must already contain every id below. A missing id or a view of the wrong type makes
   * the lookup throw, and fields assigned before that point stay set.
   */
  @UiThread
  public FragZhuanji_ViewBinding(final FragZhuanji target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the error message when the view is missing or has the wrong
    // type.
    target.zjGridview = Utils.findRequiredViewAsType(source, R.id.zjGridview, "field 'zjGridview'", GridViewForScrollView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.iv_icon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'iv_icon1'", ImageView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.gridview1 = Utils.findRequiredViewAsType(source, R.id.gridview1, "field 'gridview1'", GridViewForScrollView.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.iv_icon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'iv_icon2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.gridview2 = Utils.findRequiredViewAsType(source, R.id.gridview2, "field 'gridview2'", GridViewForScrollView.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.iv_icon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'iv_icon3'", ImageView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.gridview3 = Utils.findRequiredViewAsType(source, R.id.gridview3, "field 'gridview3'", GridViewForScrollView.class);
    target.ll_4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll_4'", LinearLayout.class);
    target.iv_icon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'iv_icon4'", ImageView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.gridview4 = Utils.findRequiredViewAsType(source, R.id.gridview4, "field 'gridview4'", GridViewForScrollView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Only a listener is attached here, so the view is not cast to any type.
    view = Utils.findRequiredView(source, R.id.llN_1, "method 'onClick'");
    llN1View = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one onClick, so the fragment must tell them apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_2, "method 'onClick'");
    llN2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_3, "method 'onClick'");
    llN3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_4, "method 'onClick'");
    llN4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners below stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragZhuanji target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as released before any field is touched.
    this.target = null;

    // After this point, code in FragZhuanji that reads these fields gets null. It must not use
    // them once its view is torn down.
    target.zjGridview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.scrollView = null;
    target.ll_1 = null;
    target.iv_icon1 = null;
    target.tv_title1 = null;
    target.gridview1 = null;
    target.ll_2 = null;
    target.iv_icon2 = null;
    target.tv_title2 = null;
    target.gridview2 = null;
    target.ll_3 = null;
    target.iv_icon3 = null;
    target.tv_title3 = null;
    target.gridview3 = null;
    target.ll_4 = null;
    target.iv_icon4 = null;
    target.tv_title4 = null;
    target.gridview4 = null;
    target.tv_title = null;

    // The listener is removed before the reference is dropped. Otherwise the view would keep an
    // anonymous listener that still points at the fragment.
    llN1View.setOnClickListener(null);
    llN1View = null;
    llN2View.setOnClickListener(null);
    llN2View = null;
    llN3View.setOnClickListener(null);
    llN3View = null;
    llN4View.setOnClickListener(null);
    llN4View = null;
  }
}
