/*
 * Fills the four TextView fields of a RecyclerReadTestAdapter.ViewHolder by looking up ids in the
 * row view, and nulls them again on unbind. The lookups all happen in the constructor. unbind
 * works once per instance, because it clears the stored target before the fields.
 */
package com.obsanix.web.read.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class RecyclerReadTestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerReadTestAdapter.ViewHolder target;

  @UiThread
  public RecyclerReadTestAdapter$ViewHolder_ViewBinding(RecyclerReadTestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the layout lacks the id or the view is not a TextView; the
    // quoted text names the field in that error.
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.tv_word = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tv_word'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerReadTestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_index = null;
    target.tv_word = null;
    target.tv_name = null;
    target.tv_time = null;
  }
}
