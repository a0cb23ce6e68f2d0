/*
 * Binds AdviceActivity's views. It looks up the two input fields, the tv_wordxz label, the title
 * and the submit button and stores them in the activity. It gives the submit button and the return
 * icon debounced listeners that call the activity's onClick. unbind clears those fields and
 * listeners and throws if it is called a second time.
 */
package com.obsanix.web.read.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  private View view2131230777;

  private View view2131230868;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    target.tv_wordxz = Utils.findRequiredViewAsType(source, R.id.tv_wordxz, "field 'tv_wordxz'", TextView.class);
    // btn_submit is needed both as a field and as a click target, so it is found once as a plain
    // View and then cast to Button; the cast throws if the layout uses another widget type there.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.et_contact = null;
    target.tv_wordxz = null;
    target.btn_submit = null;
    target.tv_title = null;

    // Detaching the listeners drops the activity reference they captured, so the activity can be
    // collected after unbind.
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
  }
}
