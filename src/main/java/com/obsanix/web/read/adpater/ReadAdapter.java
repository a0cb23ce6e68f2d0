/*
 * Shows ReadData entries as rows with a title and a formatted time, and starts ReadService with a
 * row's data when its add icon is tapped. Row taps and long presses are passed by position to an
 * optional OnItemClickListener. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then notifies the adapter.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.database.ReadData;
import com.obsanix.web.read.service.ReadService;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ReadData> mList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private File file;
    /**
     * Shared by every row; formats the millisecond time computed in onBindViewHolder.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    DecimalFormat df = new DecimalFormat("#.00");//保留两位小数

    public ReadAdapter(Context mContext, List<ReadData> list) {
        this.mContext = mContext;
        this.mList = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fraglisten_adpater, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ReadData bean = mList.get(position);
        if (bean == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_name.setText(bean.getTitle());
        // getTime holds seconds as a decimal string; multiplying by 1000 and truncating gives
        // milliseconds, e.g. "12.5" becomes 12500. A null or non-numeric time throws while
        // binding.
        viewHolder.tv_time.setText(sdf.format((long) (Double.parseDouble(bean.getTime()) * 1000)));

        viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speed and pitch are read at tap time, so values saved through App.setSpeed and
                // App.setPitch apply to the next item added.
                float speed = App.getSpeed(mContext);
                float pitch = App.getPitch(mContext);
                Intent intent = new Intent(mContext, ReadService.class);
                intent.setAction(ReadService.ACTION_ADD);
                intent.putExtra("speed", speed);
                intent.putExtra("pitch", pitch);
                intent.putExtra("curstr", "");
                Bundle extras = new Bundle();
                //把要朗读的ReadData对象传给朗读服务
                extras.putSerializable("READDATA", bean);
                intent.putExtras(extras);
                // From Android O a background app must use startForegroundService, and the service
                // then has to call startForeground soon after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(intent);
                } else {
                    mContext.startService(intent);
                }
            }
        });


        // position is the one captured at bind time, so it reflects the list as of this row's last
        // bind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Without a listener, returning false leaves the long press unconsumed.
                if (mItemClickListener == null) {
                    return false;
                }

                mItemClickListener.onItemLongClick(position);
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * ButterKnife.bind fills these fields through ReadAdapter$ViewHolder_ViewBinding, so each must
     * keep its annotation and stay non-private.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_add)
        ImageView iv_add;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The click handlers read this field when tapped, so a listener set after rows are bound still
     * gets events; passing null turns them off.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // mList must not be null; its current size decides how many rows exist.
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

}
