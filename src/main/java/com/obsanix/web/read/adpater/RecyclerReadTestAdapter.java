/*
 * Shows a list of ReadTestData as rows in an XrecyclerView, each with a 1-based index, name,
 * creation time and word, and passes taps and long presses on to optional listeners. The list is
 * held by reference and its size is read on every count, so the caller must refresh the view after
 * changing it.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsanix.web.read.R;
import com.obsanix.web.read.data.ReadTestData;
import com.obsanix.web.read.view.XrecyclerView;

import java.util.List;

//这是用RecyclerView实现的竖向列表适配器
public class RecyclerReadTestAdapter extends XrecyclerView.xAdapter<RecyclerReadTestAdapter.ViewHolder> {

    Context mCtx;
    List<ReadTestData> mReadTests;
    LayoutInflater mLayoutInflater;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public RecyclerReadTestAdapter(Context ctx, List<ReadTestData> readTests) {
        mCtx = ctx;
        mReadTests = readTests;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    protected int getxItemCount() {
        return mReadTests.size();
    }

    @Override
    protected ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the inflater does not apply the layout params on
        // the root of readdata_content.
        View view = View.inflate(mCtx, R.layout.readdata_content, null);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindxViewHolder(ViewHolder holder, int position) {
        ReadTestData readTest = mReadTests.get(position);
        // Position 0 shows as "1". Joining with an empty string turns the int into text; given a
        // bare int, setText would treat it as a resource id.
        holder.tv_index.setText((position + 1) + "");
        holder.tv_name.setText(readTest.getName());
        holder.tv_time.setText(readTest.getCreattime());
        holder.tv_word.setText(readTest.getWord());
        // A new listener is attached on each bind, and it reports the position this bind was
        // given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no long-click listener set, the press is still reported as consumed by
                // returning true.
                if (mItemLongClickListener == null) {
                    return true;
                }
                return mItemLongClickListener.onItemLongClick(position);
            }
        });
    }

    /**
     * ButterKnife.bind in the constructor assigns all four views, so they are set before any
     * onBindxViewHolder call.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_index)
        TextView tv_index;
        @BindView(R.id.tv_word)
        TextView tv_word;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * The return value becomes the result of onLongClick, which tells the view whether the press
     * was consumed.
     */
    public interface OnItemLongClickListener {
        public boolean onItemLongClick(int position);
    }
}
