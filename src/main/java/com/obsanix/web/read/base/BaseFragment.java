package com.obsanix.web.read.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Subclasses give the layout, then initData and initListener run in that order. This happens on
 * every view creation, so both run again when the view is recreated.
 */
public abstract class BaseFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Bound before initData, so subclasses can use their bound views there. As in BaseActivity
        // the views stay bound, so an answer that comes after the page is gone still finds them.
        ButterKnife.bind(this, view);
        initData(view);
        initListener();
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void initData(View view);

    protected abstract void initListener();
}
