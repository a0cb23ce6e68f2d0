/*
 * Binds one row per LLHistoryData entry: the page name and its save time as a formatted date. The
 * adapter keeps the caller's list by reference, so rows follow that list once the caller notifies
 * a change. Taps and long presses are passed on by row position to the listener set through
 * setItemClickListener.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.database.LLHistoryData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of browsing history and favourites: the page name and the time it was saved.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as given, not copied; its size is the row count.
     */
    private List<LLHistoryData> mList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Formats milliseconds in the device's default locale and time zone; a stored "1500000000.5"
     * becomes 1500000000500 ms before formatting.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public HistoryAdapter(Context mContext, List<LLHistoryData> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LLHistoryData bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(bean.getName());
        // BrowserActivity stores the time as seconds in text.
        viewHolder.tv_time.setText(sdf.format((long) (Double.parseDouble(bean.getTime()) * 1000)));

        // With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        // Returns true, which consumes the press, only when a listener handled it; otherwise false
        // leaves the long press unhandled.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemClickListener == null) {
                    return false;
                }
                mItemClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Looks up the two text views once per inflated row, so each later bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;

        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Both receive the adapter position of the pressed row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
