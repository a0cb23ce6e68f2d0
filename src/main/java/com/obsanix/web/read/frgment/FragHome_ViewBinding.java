/*
 * Wires FragHome's layout to its fields and click handler. The constructor looks up each view by
 * id in source. It stores five of them in FragHome fields and gives nine of them a debouncing
 * click listener that passes the tap to target.onClick. The clicked views are also kept in private
 * fields so unbind can remove their listeners. unbind clears those references together with the
 * FragHome fields and can succeed only once.
 */
package com.obsanix.web.read.frgment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.MyGridView;

public class FragHome_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that as a sign that the bindings were already cleared.
   */
  private FragHome target;

  private View view2131230831;

  private View view2131230832;

  private View view2131230892;

  private View view2131230888;

  private View view2131230895;

  private View view2131230882;

  private View view2131230869;

  private View view2131230862;

  private View view2131230773;

  public FragHome_ViewBinding(final FragHome target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, for the error reported
    // when the view is not in the layout.
    view = Utils.findRequiredView(source, R.id.et_goodsname, "field 'et_goodsname' and method 'onClick'");
    target.et_goodsname = Utils.castView(view, R.id.et_goodsname, "field 'et_goodsname'", EditText.class);
    // Kept only so unbind can remove the listener set below.
    view2131230831 = view;
    // The debouncing listener filters out rapid repeat clicks before passing the tap to
    // FragHome.onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input, "field 'et_input' and method 'onClick'");
    target.et_input = Utils.castView(view, R.id.et_input, "field 'et_input'", EditText.class);
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three views need only a field, not a click listener, so no extra reference is kept for
    // unbind.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.gv_gzh = Utils.findRequiredViewAsType(source, R.id.gv_gzh, "field 'gv_gzh'", MyGridView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    // This and the next five views need only a click listener, so they are not assigned to any
    // FragHome field.
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onClick'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sg, "method 'onClick'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zh, "method 'onClick'");
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jrtt, "method 'onClick'");
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wzsr, "method 'onClick'");
    view2131230869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bdwj, "method 'onClick'");
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_input shares its case in FragHome.onClick with et_input, so both open the same screen.
    view = Utils.findRequiredView(source, R.id.btn_input, "method 'onClick'");
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FragHome target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the bound fields so the fragment no longer holds these views after unbinding.
    target.et_goodsname = null;
    target.et_input = null;
    target.tv_title = null;
    target.gv_gzh = null;
    target.ll_web = null;

    // Removes each stored listener so the views no longer hold listeners that refer back to the
    // fragment.
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
  }
}
