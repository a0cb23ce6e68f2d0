/*
 * Binds the list, failure text and spinner of a FragReadTestItem to its fields from the inflated
 * root, and clears them on unbind. Each lookup names its field in the error text, so a layout
 * lacking one of these ids fails at binding time rather than on first use.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.XrecyclerView;

public class FragReadTestItem_ViewBinding implements Unbinder {
    private FragReadTestItem target;

    @UiThread
    public FragReadTestItem_ViewBinding(FragReadTestItem target, View source) {
        this.target = target;

        target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", XrecyclerView.class);
        target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
        target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragReadTestItem target = this.target;
        // Guards against a second unbind, which would find the target already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xreyclerview = null;
        target.mTvLoadFailed = null;
        target.gank_loading = null;
    }
}
