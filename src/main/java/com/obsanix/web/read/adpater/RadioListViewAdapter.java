/*
 * Feeds a ListView with one row per Radio from the supplied list, and reuses row views through a
 * ViewHolder kept in each view's tag. For each row, getView fills in the station name, the current
 * program, a listener count and the cover. It then asks the shared player manager for the sound
 * now playing and decides whether this row is the one playing. A matching row gets an animated
 * indicator. The adapter holds a single AnimationDrawable and the position it was started for, so
 * each rebind that matches moves the running animation to that row and stops the previous one.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

public class RadioListViewAdapter extends BaseAdapter {
    Context mContext;
    List<Radio> mRadios;
    XmPlayerManager mPlayerServiceManager;
    /**
     * The indicator animation that is running now, or null before any row has matched. It is
     * stopped and reset to its first frame before another row takes over.
     */
    AnimationDrawable mAnimationDrawable;
    /**
     * mFirstVoicePlayItem is the position whose row holds mAnimationDrawable, and it is only
     * meaningful while that drawable is non-null.
     */
    int   mSecondVoicePlayItem ,mFirstVoicePlayItem;
    DecimalFormat df;

    public RadioListViewAdapter(Context ctx, List<Radio> radios, XmPlayerManager xmPlayerManager ) {
        this.mRadios = radios;
        this.mContext =ctx;
        this.mPlayerServiceManager=xmPlayerManager;
        // For example, 12345 listeners become 1.2345 and print as 1.2, while 20000 gives 2.0 and
        // prints as 2, because '#' drops a trailing zero.
        df = new DecimalFormat("#.#");  //保留一位小数
    }

    @Override
    public int getCount() {
        return mRadios.size();
    }

    @Override
    public Object getItem(int position) {
        return mRadios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its radio if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle. Passing the parent with
            // attach set to false applies the parent's layout params without adding the view to
            // it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.track_content, parent, false);
            holder = new ViewHolder();
            holder.content=(ViewGroup) convertView;
            holder.title = (TextView) convertView.findViewById(R.id.trackname);
            holder.intro = (TextView) convertView.findViewById(R.id.intro);
            holder.cover = (ImageView) convertView.findViewById(R.id.imageview);
            holder.iv_bofang = (ImageView) convertView.findViewById(R.id.iv_bofang);
            holder.tv_peopele = (TextView) convertView.findViewById(R.id.tv_peopele);

            // The holder stored in the tag lets later calls skip the findViewById lookups when
            // this view is recycled.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Radio radio = mRadios.get(position);
        holder.title.setText(radio.getRadioName());
        holder.intro.setText("正在播放: "+radio.getProgramName());

        int num= radio.getRadioPlayCount();
        // Only counts above 10000 switch to 万 units, so exactly 10000 still prints in full.
        if (num>10000){
            holder.tv_peopele.setText("收听人数: "+df.format(num/10000.0)+"万");
        }else {
            holder.tv_peopele.setText("收听人数: "+num);
        }

        //加载封面
        x.image().bind(holder.cover, radio.getCoverUrlSmall());

        // The result depends on the current sound. title is this row's value to compare, and
        // kRadioProgramName is the playing item's value. A current sound that is null or of
        // another type leaves title empty, which hides the indicator.
        PlayableModel currSound=mPlayerServiceManager.getCurrSound();
        String scheduleRadioName= "";
        String kRadioProgramName="" ;
        String title="" ;
        String itemRadioName="";
        // For a track, the row matches only when its radio name equals the track title.
        if (currSound instanceof Track){
            kRadioProgramName = ((Track) currSound).getTrackTitle();
            title=radio.getRadioName();
            itemRadioName="";
            scheduleRadioName="";
        } else if (currSound instanceof Schedule) {
            kRadioProgramName = ((Schedule) currSound).getRelatedProgram().getProgramName();
            scheduleRadioName=((Schedule) currSound).getRadioName();
            itemRadioName=radio.getRadioName();
            title=radio.getProgramName();
            if (title.isEmpty()) {
                title=radio.getRadioName();
            }
        } else if (currSound instanceof Radio){
            kRadioProgramName =  ((Radio) currSound).getRadioName();
            title=radio.getRadioName();
            itemRadioName="";
            scheduleRadioName="";
        }else {
            scheduleRadioName="";
            kRadioProgramName="" ;
            title="" ;
            itemRadioName="";
        }

        if (title.isEmpty()){
            holder.iv_bofang.setVisibility(View.GONE);
        }else if (title.equals(kRadioProgramName)){
            holder.iv_bofang.setVisibility(View.VISIBLE);

            mSecondVoicePlayItem = -1;
            //播放动画移到当前条目
            if (mAnimationDrawable != null ) {
                // The running drawable is replaced if it was started for another position, or if
                // this recycled ImageView no longer shows it. Otherwise it keeps running
                // untouched, so repeated binds of the same row do not restart it.
                if (mFirstVoicePlayItem != position || holder.iv_bofang.getDrawable() != mAnimationDrawable) {
                    mAnimationDrawable.stop();
                    mAnimationDrawable.selectDrawable(0);//展现静态首页
                    mAnimationDrawable = null;

                    mFirstVoicePlayItem = position;
                    // setImageResource builds a fresh drawable, and the cast below requires
                    // lottery_animlist to be an animation-list resource.
                    holder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                    mAnimationDrawable = (AnimationDrawable) holder.iv_bofang.getDrawable();
                    mAnimationDrawable.start();
                }
            } else {
                mFirstVoicePlayItem = position;
                holder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                mAnimationDrawable = (AnimationDrawable) holder.iv_bofang.getDrawable();
                mAnimationDrawable.start();
            }

        }else if (scheduleRadioName!=null && itemRadioName!=null && scheduleRadioName.length()>=1 && itemRadioName.length()>=1 && scheduleRadioName.equals(itemRadioName)){
            holder.iv_bofang.setVisibility(View.VISIBLE);
            mSecondVoicePlayItem = -1;
            //播放动画移到当前条目
            if (mAnimationDrawable != null ) {
                if (mFirstVoicePlayItem != position || holder.iv_bofang.getDrawable() != mAnimationDrawable) {
                    mAnimationDrawable.stop();
                    mAnimationDrawable.selectDrawable(0);//展现静态首页
                    mAnimationDrawable = null;

                    mFirstVoicePlayItem = position;
                    holder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                    mAnimationDrawable = (AnimationDrawable) holder.iv_bofang.getDrawable();
                    mAnimationDrawable.start();
                }
            } else {
                mFirstVoicePlayItem = position;
                holder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                mAnimationDrawable = (AnimationDrawable) holder.iv_bofang.getDrawable();
                mAnimationDrawable.start();
            }
        } else {
            //隐藏
            holder.iv_bofang.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's views so that a recycled row is refilled without new lookups.
     */
    public class ViewHolder {
        public ViewGroup content;
        public TextView title;
        public TextView intro;
        public ImageView cover;
        public TextView status;
        public CheckBox checkBox;
        public Button downloadStatue;
        public Button pause;
        public ImageView iv_bofang;
        public TextView tv_peopele;
    }
}
