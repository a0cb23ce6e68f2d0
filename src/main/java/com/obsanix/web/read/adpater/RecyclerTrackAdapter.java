/*
 * Shows a list of Track objects as rows in an XrecyclerView. Each row has a title, intro, cover
 * image and a line with play count, duration and update date. An indicator image appears on the
 * row that matches what the player manager is playing now. Matching compares text from the current
 * sound with the row's track on every bind, so a row only changes when it is rebound. Taps are
 * passed on by position to an optional listener.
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

import com.bumptech.glide.Glide;
import com.obsanix.web.read.R;
import com.obsanix.web.read.util.ToolUtil;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

public class RecyclerTrackAdapter extends XrecyclerView.xAdapter<RecyclerTrackAdapter.ViewHolder> {

    Context mCtx;
    List<Track> mTracks;
    LayoutInflater mLayoutInflater;
    int mFirstVoicePlayItem;
    int mSecondVoicePlayItem;
    AnimationDrawable mAnimationDrawable;
    private OnItemClickListener mItemClickListener;
    XmPlayerManager mPlayerServiceManager;
    SimpleDateFormat formatter;
    DecimalFormat df;

    public RecyclerTrackAdapter(Context ctx, List<Track> tracks, XmPlayerManager playerManager) {
        mCtx = ctx;
        mTracks = tracks;
        mPlayerServiceManager = playerManager;
        mLayoutInflater = LayoutInflater.from(ctx);
        // Both formatters are built once and reused on every bind: "yyyy-MM-dd" shows the update
        // time as a date, and "#" prints a number with no fraction digits.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        df = new DecimalFormat("#");
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected int getxItemCount() {
        return mTracks.size();
    }

    @Override
    protected ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mCtx, R.layout.track_content1, null);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindxViewHolder(ViewHolder holder, int position) {
        Track track = mTracks.get(position);
        mTracks.get(position).getAlbum();

        holder.title.setText(track.getTrackTitle());
        holder.intro.setText(track.getTrackIntro());

        // There are three cases for the count: above 10000 it is shown in units of ten thousand,
        // below 0 as 0, otherwise as it is. Example: 25000 plays gives 25000 / 10000 = 2 by
        // integer division. Exactly 10000 falls to the last case and shows as 10000.
        int plays = track.getPlayCount();

        if (plays > 10000) {
            holder.tv_peopele.setText("播放: " + df.format(plays / 10000) + "万   " + ToolUtil.formatTime(track.getDuration() * 1000) + "   " + formatter.format(track.getUpdatedAt()));
        } else {
            if (plays < 0) {
                holder.tv_peopele.setText("播放: 0     " + ToolUtil.formatTime(track.getDuration() * 1000) + "   " + formatter.format(track.getUpdatedAt()));
            } else {
                holder.tv_peopele.setText("播放: " + plays + "     " + ToolUtil.formatTime(track.getDuration() * 1000) + "   " + formatter.format(track.getUpdatedAt()));
            }
        }
        // xUtils loads the small cover URL into the row's ImageView, which may be a recycled view.
        x.image().bind(holder.cover, track.getCoverUrlSmall());

        // All four strings start empty. When the current sound is null or of another type,
        // audiotitle stays empty and the indicator is hidden.
        String playtitle = "";
        String audioradioname = "";
        String playradioname = "";
        String audiotitle = "";
        PlayableModel model = mPlayerServiceManager.getCurrSound();
        if ((model instanceof Track)) {
            playtitle = ((Track) model).getTrackTitle();
            audiotitle = track.getTrackTitle();
        } else if ((model instanceof Schedule)) {
            Schedule schedule = (Schedule) model;
            playtitle = schedule.getRelatedProgram().getProgramName();
            playradioname = schedule.getRadioName();
            audioradioname = track.getRadioName();
            audiotitle = track.getTrackTitle();
            if (audiotitle == null || audiotitle.isEmpty()) {
                audiotitle = track.getRadioName();
            }
        } else if ((model instanceof Radio)) {
            Radio fm = (Radio) model;
            playtitle = fm.getRadioName();
            audiotitle = track.getTrackTitle();
        }
        // The order matters. A missing title hides the indicator first, then an exact title match
        // shows it, then two equal non-empty radio names show it, and anything else hides it.
        // Every branch sets visibility, so a recycled row never keeps the state of its last item.
        if ((audiotitle == null) || (audiotitle.isEmpty())) {
            holder.iv_bofang.setVisibility(View.GONE);
        } else if (audiotitle.equals(playtitle)) {
            holder.iv_bofang.setVisibility(View.VISIBLE);
            Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_bofang);
        } else if ((playradioname != null) && (audioradioname != null) && (!playradioname.isEmpty()) && (!audioradioname.isEmpty()) && (playradioname.equals(audioradioname))) {
            holder.iv_bofang.setVisibility(View.VISIBLE);
            Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_bofang);
        } else {
            holder.iv_bofang.setVisibility(View.GONE);
        }

        // The listener reports the position given to this bind; with no listener set, taps do
        // nothing.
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview)
        ImageView cover;
        @BindView(R.id.trackname)
        TextView title;
        @BindView(R.id.intro)
        TextView intro;
        @BindView(R.id.iv_bofang)
        ImageView iv_bofang;
        @BindView(R.id.tv_peopele)
        TextView tv_peopele;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
