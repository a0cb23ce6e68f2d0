/*
 * Supplies XrecyclerView with one row per Album in the track_content layout. Binding fills in the
 * title, the intro, a play count followed by the album's update date, and the cover loaded through
 * xUtils. It then installs click and long-click handlers that pass the bound position to listeners
 * set from outside. ButterKnife fills each ViewHolder's views when the holder is built.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

public class RecyclerAlbumAdapter extends XrecyclerView.xAdapter<RecyclerAlbumAdapter.ViewHolder> {
    List<Album> mAlbums;
    Context mCtx;
    LayoutInflater mLayoutInflater;
    XmPlayerManager mPlayerServiceManager;
    AnimationDrawable mAnimationDrawable;
    int mSecondVoicePlayItem, mFirstVoicePlayItem;
    DecimalFormat df;
    SimpleDateFormat formatter;

    public RecyclerAlbumAdapter(Context ctx, List<Album> albums, XmPlayerManager xmPlayerManager) {
        this.mCtx = ctx;
        this.mAlbums = albums;
        mPlayerServiceManager = xmPlayerManager;
        mLayoutInflater = LayoutInflater.from(ctx);

        // Dates print as yyyy-MM-dd after the play count.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // "#" formats with no decimals, and playCount / 10000 is already long division, so 15999 shows
        // as 1万.
        df = new DecimalFormat("#");
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    /**
     * The returned value decides whether the long press counts as handled.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(int pos);
    }

    private OnItemLongClickListener mItemLongClickListener;

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    @Override
    protected int getxItemCount() {
        return mAlbums.size();
    }

    @Override
    protected RecyclerAlbumAdapter.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root view's layout_ attributes are not turned into layout
        // params.
        View view = View.inflate(mCtx, R.layout.track_content, null);
        return new RecyclerAlbumAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindxViewHolder(final ViewHolder holder, final int position) {

        /*************************刷新UI*******************************/
        Album album = mAlbums.get(position);
        holder.title.setText(album.getAlbumTitle());
        holder.intro.setText(album.getAlbumIntro());

        long playCount = album.getPlayCount();
        // For example, 25000 plays print as 2万. Exactly 10000 prints in full, and a negative count
        // is shown as 0.
        if (playCount > 10000) {
            holder.tv_peopele.setText("播放: " + df.format(playCount / 10000) + "万   " + formatter.format(album.getUpdatedAt()));
        } else if (playCount < 0) {
            holder.tv_peopele.setText("播放: " + 0 + "   " + formatter.format(album.getUpdatedAt()));
        } else {
            holder.tv_peopele.setText("播放: " + playCount + "   " + formatter.format(album.getUpdatedAt()));
        }

        //加载封面
        x.image().bind(holder.cover, album.getCoverUrlSmall());

        mPlayerServiceManager.getCurrSound();

        //监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Even with no listener, the long press is reported as handled, so no click
                // follows it.
                if (mItemLongClickListener == null) {
                    return true;
                }
                return mItemLongClickListener.onItemLongClick(position);

            }
        });


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trackname)
        TextView title;
        @BindView(R.id.intro)
        TextView intro;
        @BindView(R.id.imageview)
        ImageView cover;
        @BindView(R.id.tv_peopele)
        TextView tv_peopele;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields by id, so every id below must be present
            // in the inflated layout or binding fails.
            ButterKnife.bind(this, view);
        }

    }

}
