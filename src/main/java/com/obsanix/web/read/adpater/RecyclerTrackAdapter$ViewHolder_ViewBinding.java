/*
 * Fills the five view fields of a RecyclerTrackAdapter.ViewHolder from ids in a row view, and
 * nulls them on unbind. Some ids differ from the field names: cover comes from imageview and title
 * from trackname. A second unbind call throws, because the first one sets target to null before
 * clearing the fields.
 */
package com.obsanix.web.read.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class RecyclerTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerTrackAdapter.ViewHolder target;

  @UiThread
  public RecyclerTrackAdapter$ViewHolder_ViewBinding(RecyclerTrackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.trackname, "field 'title'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.iv_bofang = Utils.findRequiredViewAsType(source, R.id.iv_bofang, "field 'iv_bofang'", ImageView.class);
    target.tv_peopele = Utils.findRequiredViewAsType(source, R.id.tv_peopele, "field 'tv_peopele'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerTrackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.intro = null;
    target.iv_bofang = null;
    target.tv_peopele = null;
  }
}
