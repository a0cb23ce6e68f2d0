/*
 * Connects InputActivity to its layout. It stores the title label and the txtResult edit box in
 * the activity, and sets debounced listeners on the return icon, btn_copy, btn_zhantie and iv_read
 * that all forward to InputActivity.onClick. Each listener's view is kept in a field so unbind can
 * detach it. unbind also nulls the two activity fields and throws on a second call.
 */
package com.obsanix.web.read.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View view2131230868;

  private View view2131230772;

  private View view2131230779;

  private View view2131230867;

  public InputActivity_ViewBinding(InputActivity target) {
    // Looks views up under the decor view, so this must run after the activity's content is set.
    this(target, target.getWindow().getDecorView());
  }

  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhantie, "method 'onClick'");
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_read, "method 'onClick'");
    view2131230867 = view;
    // The debounced listener ignores a tap that arrives before the previous one has been
    // processed, which keeps a quick double tap from starting BrowserActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.txtResult = null;

    // Detaching the listeners releases the target they captured, so the activity can be collected.
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
  }
}
