/*
 * Binds all seven view fields of FragReadTest from its inflated root by id and expected type, and
 * nulls them all on unbind. After that the fragment must not touch those fields until it is bound
 * again.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;

public class FragReadTest_ViewBinding implements Unbinder {
    private FragReadTest target;

    @UiThread
    public FragReadTest_ViewBinding(FragReadTest target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so the
        // layout must contain all seven views.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
        target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragReadTest target = this.target;
        // Unbinding twice is an error, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.tabLayout = null;
        target.viewpager = null;
        target.tv_title = null;
        target.mTvLoadFailed = null;
        target.gank_loading = null;
        target.ll_content = null;
        target.ll_error = null;
    }
}
