/*
 * Binds SearchKeyAct's keyword field, history list and clear button from a root view, and sends
 * clicks on the clear button, return icon and search button to the activity's single onClick. Each
 * id must exist with the listed type or construction fails. The three click views are stored
 * separately because two of them have no field on the activity, and unbind needs all three to
 * detach their listeners.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class SearchKeyAct_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already released.
   */
  private SearchKeyAct target;

  private View btnDeleteView;

  private View ivReturnView;

  private View btnSearchView;

  @UiThread
  public SearchKeyAct_ViewBinding(SearchKeyAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchKeyAct_ViewBinding(final SearchKeyAct target, View source) {
    this.target = target;

    View view;
    target.editKey = Utils.findRequiredViewAsType(source, R.id.editKey, "field 'editKey'", EditText.class);
    // Looked up once untyped, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
    btnDeleteView = view;
    // Like the other two listeners, this passes the view itself, so onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // Bound only for its click, because no field on the activity holds this view.
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once; it clears the activity's three fields, then detaches the three listeners
   * through the saved views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchKeyAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editKey = null;
    target.btn_delete = null;
    target.listview = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
