/*
 * Wraps another RecyclerView adapter and adds one footer row after its rows to show the state set
 * through setLoadState. Positions below the wrapped count pass through to the wrapped adapter
 * unchanged. The position equal to that count is the footer, which the wrapper inflates and binds
 * itself.
 */
package com.obsanix.web.read.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsanix.web.read.R;

/**
 * Shows the wrapped adapter's rows followed by one footer row that tells the load-more state.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * LOADING shows the spinner with the loading text, LOADING_END shows the end text without the
     * spinner, and LOADING_COMPLETE hides the footer.
     */
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * The wrapped adapter must not use -1 as a view type, or its rows would be built as footers.
     */
    private static final int TYPE_FOOTER = -1;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Starts as LOADING_COMPLETE, so the footer stays invisible until a load begins.
     */
    private int mLoadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        mAdapter = adapter;
    }

    /**
     * Also refreshes the rows, since callers set LOADING_COMPLETE after adding the next page.
     */
    public void setLoadState(int loadState) {
        mLoadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped rows, positions 0 to 4 belong to them and position 5 is the footer.
        if (position == mAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
            return new FootViewHolder(view);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Told apart by holder class, since only the footer branch of onCreateViewHolder makes
        // FootViewHolder instances.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footer = (FootViewHolder) holder;
            // The row keeps its height when idle, so the list's end can still be scrolled to.
            footer.itemView.setVisibility(mLoadState == LOADING_COMPLETE ? View.INVISIBLE : View.VISIBLE);
            footer.pb_loading.setVisibility(mLoadState == LOADING ? View.VISIBLE : View.GONE);
            footer.tv_loading.setText(mLoadState == LOADING_END ? R.string.load_more_end : R.string.load_more_loading);
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the wrapped count, so an empty wrapped list still shows the footer
        // alone.
        return mAdapter.getItemCount() + 1;
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_loading;
        TextView tv_loading;

        FootViewHolder(View view) {
            super(view);
            pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        }
    }
}
