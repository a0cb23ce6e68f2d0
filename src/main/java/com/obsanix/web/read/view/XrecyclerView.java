package com.obsanix.web.read.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A vertical RecyclerView inside a pull-to-refresh layout. Pulling down asks the listener to
 * refresh; scrolling to the end of the list shows a progress row and asks it for more.
 */
public class XrecyclerView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private xAdapter<?> mAdapter;
    private xAdapterListener mListener;
    private RecyclerView.ItemDecoration mDecoration;
    /**
     * True from the start of a load-more until stopLoadingMore or stopRefreshing. Until then no
     * further load-more starts.
     */
    private boolean mLoadingMore;

    public XrecyclerView(Context context) {
        this(context, null);
    }

    public XrecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView is the layout's content child, and the pull gesture acts on it.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // setOnRefreshListener replaces this for screens that handle the pull themselves.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.startRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list comes to rest at its end, and no load is already running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && !mLoadingMore && !isRefreshing() && mListener != null && mAdapter != null) {
                    // The flag is set before the callback, so a listener that calls
                    // stopLoadingMore at once still leaves it cleared. A list shorter than the
                    // view also cannot scroll down, so any drag there that comes to rest asks for
                    // more.
                    mLoadingMore = true;
                    mAdapter.setFooterShown(true);
                    mListener.startLoadMore();
                }
            }
        });
    }

    public void setAdapter(xAdapter<?> adapter) {
        // The adapter must not be null.
        mAdapter = adapter;
        // The new adapter's footer follows the current load state, so a load still running keeps
        // its progress row.
        mAdapter.setFooterShown(mLoadingMore);
        mRecyclerView.setAdapter(adapter);
    }

    public void setListener(xAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Draws the given drawable between rows; a second call replaces the first divider.
     */
    public void setItemDecoration(int drawableRes) {
        // Only the divider added here is removed. Decorations added elsewhere stay.
        if (mDecoration != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        mDecoration = decoration;
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Ends a refresh, and a load-more too: screens stop a load that found nothing on page 1 this
     * way.
     */
    public void stopRefreshing() {
        // setRefreshing(false) does not call the refresh listener.
        setRefreshing(false);
        stopLoadingMore();
    }

    public void stopLoadingMore() {
        // Can be called when nothing is loading. The footer only redraws if it was shown.
        mLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setFooterShown(false);
        }
    }

    /**
     * startRefresh is called on pull and startLoadMore at the end of the list. Each must end with
     * stopRefreshing or stopLoadingMore, or no later load-more starts.
     */
    public interface xAdapterListener {
        void startRefresh();

        void startLoadMore();
    }

    /**
     * Adapter for XrecyclerView: subclasses give their rows through the x methods, and one
     * progress row is added after them while more is loading.
     */
    public static abstract class xAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every row gets view type 0, and the footer gets -1.
         */
        private static final int TYPE_FOOTER = -1;
        private boolean mFooterShown;

        protected abstract int getxItemCount();

        protected abstract VH onCreatexViewHolder(ViewGroup parent, int viewType);

        protected abstract void onBindxViewHolder(VH holder, int position);

        void setFooterShown(boolean shown) {
            if (mFooterShown != shown) {
                mFooterShown = shown;
                // notifyDataSetChanged rebinds every row, not just the footer.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // The footer comes last: with 20 rows and a load running, the count is 21 and position
            // 20 is the progress row.
            return getxItemCount() + (mFooterShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < getxItemCount() ? 0 : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                ProgressBar bar = new ProgressBar(parent.getContext());
                bar.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass, because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(bar) {
                };
            }
            return onCreatexViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer position gets no binding, since the progress bar needs none.
            if (position < getxItemCount()) {
                // Every position below getxItemCount has type 0, so its holder came from
                // onCreatexViewHolder and the cast holds.
                onBindxViewHolder((VH) holder, position);
            }
        }
    }
}
