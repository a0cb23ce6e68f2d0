/*
 * Connects the fields of RecyclerAlbumAdapter.ViewHolder to views found by id in a row, and
 * releases them again in unbind.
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

public class RecyclerAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerAlbumAdapter.ViewHolder target;

  @UiThread
  public RecyclerAlbumAdapter$ViewHolder_ViewBinding(RecyclerAlbumAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, it throws, and
    // the quoted field name appears in the error.
    target.cover = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.trackname, "field 'title'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.tv_peopele = Utils.findRequiredViewAsType(source, R.id.tv_peopele, "field 'tv_peopele'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerAlbumAdapter.ViewHolder target = this.target;
    // unbind works only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.intro = null;
    target.tv_peopele = null;
  }
}
