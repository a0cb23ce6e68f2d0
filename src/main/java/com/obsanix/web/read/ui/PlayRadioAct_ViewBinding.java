/*
 * Binds the player screen's views from a root view into PlayRadioAct's fields, wires two click
 * targets to its onClick, and undoes all of it in unbind. The constructor does every lookup at
 * once, so each listed id must exist in the layout with the expected type or construction fails.
 * The two click views are kept in their own fields because unbind needs them after the activity's
 * fields are cleared, and ll_dtime has no field on the activity at all. unbind may run only once
 * per binding instance.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.MusicView;

public class PlayRadioAct_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private PlayRadioAct target;

  /**
   * Held so unbind can detach the click listener from ll_huiting.
   */
  private View llHuitingView;

  /**
   * Only reference to the ll_dtime view, because the activity has no matching field for it.
   */
  private View llDtimeView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public PlayRadioAct_ViewBinding(PlayRadioAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayRadioAct_ViewBinding(final PlayRadioAct target, View source) {
    this.target = target;

    View view;
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextView'", TextView.class);
    target.mLTime = Utils.findRequiredViewAsType(source, R.id.ltime, "field 'mLTime'", TextView.class);
    target.mRTime = Utils.findRequiredViewAsType(source, R.id.rtime, "field 'mRTime'", TextView.class);
    target.mBtnPreSound = Utils.findRequiredViewAsType(source, R.id.pre_sound, "field 'mBtnPreSound'", ImageButton.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.play_or_pause, "field 'mBtnPlay'", ImageButton.class);
    target.mBtnNextSound = Utils.findRequiredViewAsType(source, R.id.next_sound, "field 'mBtnNextSound'", ImageButton.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mSoundCover = Utils.findRequiredViewAsType(source, R.id.sound_cover, "field 'mSoundCover'", MusicView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.buffering_progress, "field 'mProgress'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up untyped first so the same view can be cast into the field and also given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_huiting, "field 'll_huiting' and method 'onClick'");
    target.ll_huiting = Utils.castView(view, R.id.ll_huiting, "field 'll_huiting'", LinearLayout.class);
    llHuitingView = view;
    // Forwards the clicked view to the activity's onClick, which is shared with ll_dtime and so
    // must tell the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_jm = Utils.findRequiredViewAsType(source, R.id.tv_jm, "field 'tv_jm'", TextView.class);
    target.iv_htAlist = Utils.findRequiredViewAsType(source, R.id.iv_htAlist, "field 'iv_htAlist'", ImageView.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_dtime, "method 'onClick'");
    llDtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws; the listeners are removed through the saved views after the activity's
   * fields are nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayRadioAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.mTextView = null;
    target.mLTime = null;
    target.mRTime = null;
    target.mBtnPreSound = null;
    target.mBtnPlay = null;
    target.mBtnNextSound = null;
    target.mSeekBar = null;
    target.mSoundCover = null;
    target.mProgress = null;
    target.toolbar = null;
    target.ll_huiting = null;
    target.tv_jm = null;
    target.iv_htAlist = null;
    target.rl_ad = null;

    llHuitingView.setOnClickListener(null);
    llHuitingView = null;
    llDtimeView.setOnClickListener(null);
    llDtimeView = null;
  }
}
