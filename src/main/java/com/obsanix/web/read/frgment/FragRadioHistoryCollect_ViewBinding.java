/*
 * Binds three views of a FragRadioHistoryCollect to its fields from an inflated root view, and
 * clears them again on unbind. The constructor finds each view by id and expected type. unbind
 * nulls the fields and the stored target, so it can run only once per binding.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class FragRadioHistoryCollect_ViewBinding implements Unbinder {
    private FragRadioHistoryCollect target;

    @UiThread
    public FragRadioHistoryCollect_ViewBinding(FragRadioHistoryCollect target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.failed_tv, "field 'mTvLoadFailed'", TextView.class);
        target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragRadioHistoryCollect target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.mTvLoadFailed = null;
        target.gank_loading = null;
    }
}
