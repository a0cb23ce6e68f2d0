/*
 * Supplies XrecyclerView with one row per Radio in the track_content layout, and forwards taps
 * with the bound position to an optional listener. Binding fills in the station name, the current
 * program, a listener count and the cover. It then compares the row with the sound the shared
 * player manager reports as current. Matching follows the same rules as RadioListViewAdapter, but
 * a matched row shows a static play_radio image loaded with Glide instead of an animation. Binding
 * therefore changes no adapter fields.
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

public class RecyclerRadioAdapter extends XrecyclerView.xAdapter<RecyclerRadioAdapter.ViewHolder> {
    List<Radio> mRadios;
    Context mCtx;
    LayoutInflater mLayoutInflater;
    XmPlayerManager mPlayerServiceManager;
    AnimationDrawable mAnimationDrawable;
    int  mSecondVoicePlayItem ,mFirstVoicePlayItem;
    DecimalFormat df;
    SimpleDateFormat formatter ;

    public RecyclerRadioAdapter(Context ctx, List<Radio> radios, XmPlayerManager xmPlayerManager) {
        this.mCtx =ctx;
        this.mRadios = radios;
        mPlayerServiceManager=xmPlayerManager;
        mLayoutInflater=LayoutInflater.from(ctx);

        formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // For example, 12345 gives 1.2 and 20000 gives 2.0, since '#.0' keeps the decimal digit
        // even when it is zero.
        df = new DecimalFormat("#.0");  //保留1位小数
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }


    @Override
    protected int getxItemCount() {
        return mRadios.size();
    }

    @Override
    protected RecyclerRadioAdapter.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mCtx, R.layout.track_content, null);
        return new RecyclerRadioAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindxViewHolder( final ViewHolder holder, final int position) {

        /*************************刷新UI*******************************/
        Radio radio = mRadios.get(position);
        holder.title.setText(radio.getRadioName());
        holder.intro.setText("正在播放: "+radio.getProgramName());

        int num= radio.getRadioPlayCount();
        // Only counts above 10000 are divided, so exactly 10000 prints as 10000.
        if (num>10000){
            holder.tv_peopele.setText("收听人数: "+df.format(num/10000.0)+"万");
        }else {
            holder.tv_peopele.setText("收听人数: "+num);
        }

        //加载封面
        x.image().bind(holder.cover, radio.getCoverUrlSmall());

        // programName holds the playing item's value, and title holds this row's value to compare
        // with it. A current sound that is null or of another type leaves title empty, which hides
        // the indicator.
        PlayableModel currSound=mPlayerServiceManager.getCurrSound();
        String scheduleRadioName="";
        String programName="" ; // 节目相关的
        String title="";
        String itemRadioName="";

        // For a track, the row matches when its radio name equals the track title.
        if (currSound instanceof Track){
            programName= ((Track) currSound).getTrackTitle();
            title=radio.getRadioName();
            itemRadioName = "";
            scheduleRadioName="";

        } else if (currSound instanceof Schedule) {
            programName= ((Schedule) currSound).getRelatedProgram().getProgramName();
            scheduleRadioName=((Schedule) currSound).getRadioName();
            itemRadioName=radio.getRadioName();
            title=radio.getProgramName();
            if (title.isEmpty()) {
                title= radio.getRadioName();
            }
        } else if (currSound instanceof Radio){
            programName=  ((Radio) currSound).getRadioName();
            title= radio.getRadioName();
            itemRadioName=  "";
            scheduleRadioName="";
        }else {
            programName="";
            title="";
            itemRadioName="";
            scheduleRadioName="";
        }


        // The checks run in order. An empty title hides the indicator before any comparison, so
        // the fallback check is reached only when title is set and differs from programName.
        if (title.isEmpty()){
            holder.iv_bofang.setVisibility(View.GONE);
        }else if (title.equals(programName)){
            holder.iv_bofang.setVisibility(View.VISIBLE);
            // Glide replaces whatever image this recycled view held with the play_radio icon. Rows
            // that do not match are hidden, but their image is left in place.
            Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_bofang);
        } else if (itemRadioName!=null && scheduleRadioName!=null && itemRadioName.length()>=1 && scheduleRadioName.length()>=1 && itemRadioName.equals(scheduleRadioName)) {
            holder.iv_bofang.setVisibility(View.VISIBLE);
            Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_bofang);
        }else {
            //隐藏
            holder.iv_bofang.setVisibility(View.GONE);
        }


        // A new listener is set on each bind, and it reports the position captured at that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener == null) {
                    return;
                }
                mItemClickListener.onItemClick(position);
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
        @BindView(R.id.iv_bofang)
        ImageView iv_bofang;
        @BindView(R.id.tv_peopele)
        TextView tv_peopele;

        public ViewHolder(View view) {
            super(view);
            // Binds the annotated fields by id, so every id below must exist in the inflated row
            // or binding fails.
            ButterKnife.bind(this, view);
        }

    }

}
