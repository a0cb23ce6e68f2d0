/*
 * Calls onLoadMore when the list comes to rest with its last item fully visible and the latest
 * scroll step moved toward the end; subclasses supply onLoadMore. onScrolled records the direction
 * that onScrollStateChanged checks once idle.
 */
package com.obsanix.web.read.adpater;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 当向上滑动时加载更多
 */
public abstract class EndLessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward=false;//上滑



    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The list must use a LinearLayoutManager or a subclass; any other manager makes this cast
        // throw.
        LinearLayoutManager manager=(LinearLayoutManager)recyclerView.getLayoutManager();

        // 当不滚动时
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            //获取最后一个完全显示的itempositaion
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();

            // 判断是否滚动到底部并且是向上滑动
            if(lastItemPosition == (itemCount-1) && isSlidingUpward){
                //加载更多功能的代码
                onLoadMore();
            }
        }
    }



    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Overwritten on every scroll step, so only the last step's direction counts.
        isSlidingUpward = dy > 0;
    }
    public abstract void  onLoadMore();
}
