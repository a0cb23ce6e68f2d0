/*
 * Binds the views of a RadiosFragment layout to the fragment's fields and sends clicks on ten
 * views to its single onClick, then undoes all of it on unbind. The constructor looks each view up
 * by resource id under the source view. Two views, the play/pause button and the collect icon, are
 * both stored as fields and wired for clicks. All ten clickable views are also held in private
 * fields, so unbind can detach their listeners. Unbind may run only once after construction; a
 * second call throws.
 */
package com.obsanix.web.read.frgment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.web.read.R;
import com.obsanix.web.read.view.ListViewForScrollView;
import com.obsanix.web.read.view.MusicView;

public class RadiosFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private RadiosFragment target;

  /**
   * Kept only so unbind can remove each click listener. Each field is paired with one id wired in
   * the constructor.
   */
  private View playOrPauseView;
  private View cellectView;
  private View countryRadioView;
  private View shengRadioView;
  private View netRadioView;
  private View jiluMoreView;
  private View hotMoreView;
  private View collectMoreView;
  private View controlBarView;
  private View searchView;

  /**
   * Every id below must exist under source with the expected type, or the lookup throws partway.
   * Some field names differ from their ids: hotListview goes into mListView, act_solution_4_sv
   * into scrollView, message into mTextView and tv_title into textView.
   */
  @UiThread
  public RadiosFragment_ViewBinding(final RadiosFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.hotListview, "field 'mListView'", ListViewForScrollView.class);
    target.histoyListview = Utils.findRequiredViewAsType(source, R.id.histoyListview, "field 'histoyListview'", ListViewForScrollView.class);
    target.collectListview = Utils.findRequiredViewAsType(source, R.id.collectListview, "field 'collectListview'", ListViewForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.act_solution_4_sv, "field 'scrollView'", ScrollView.class);
    target.ll_jilu = Utils.findRequiredViewAsType(source, R.id.ll_jilu, "field 'll_jilu'", LinearLayout.class);
    target.ll_hot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'll_hot'", LinearLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextView'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // One lookup serves both uses. findRequiredView fetches the view once, castView checks it is
    // an ImageView for mBtnPlay, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.play_or_pause, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.play_or_pause, "field 'mBtnPlay'", ImageView.class);
    playOrPauseView = view;
    // Clicks are debounced, so a quick second tap is dropped until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same onClick, so the fragment must branch on p0's
        // id.
        target.onClick(p0);
      }
    });
    // Same pattern as play_or_pause: the view fills iv_cellect and also receives clicks.
    view = Utils.findRequiredView(source, R.id.iv_cellect, "field 'iv_cellect' and method 'onClick'");
    target.iv_cellect = Utils.castView(view, R.id.iv_cellect, "field 'iv_cellect'", ImageView.class);
    cellectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSoundCover = Utils.findRequiredViewAsType(source, R.id.sound_cover, "field 'mSoundCover'", MusicView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.buffering_progress, "field 'mProgress'", ProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textView'", TextView.class);
    // From here on, each view is wired only for clicks and has no fragment field. It is found
    // without a cast.
    view = Utils.findRequiredView(source, R.id.ll_countryRadio, "method 'onClick'");
    countryRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shengRadio, "method 'onClick'");
    shengRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_netRadio, "method 'onClick'");
    netRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jilu_more, "method 'onClick'");
    jiluMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_more, "method 'onClick'");
    hotMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect_more, "method 'onClick'");
    collectMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_bar, "method 'onClick'");
    controlBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Overrides must call super, or the views and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    RadiosFragment target = this.target;
    // A second unbind fails here instead of hitting null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment stop holding views once its view hierarchy is gone. Any
    // later access in RadiosFragment sees null.
    target.mListView = null;
    target.histoyListview = null;
    target.collectListview = null;
    target.scrollView = null;
    target.ll_jilu = null;
    target.ll_hot = null;
    target.ll_collect = null;
    target.mTextView = null;
    target.mTime = null;
    // mBtnPlay and iv_cellect are cleared here as fields. Their listeners are removed below
    // through playOrPauseView and cellectView.
    target.mBtnPlay = null;
    target.iv_cellect = null;
    target.mSoundCover = null;
    target.mProgress = null;
    target.textView = null;

    // Each listener is detached before its reference is dropped. Otherwise the view keeps an
    // anonymous listener that still reaches the fragment.
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    cellectView.setOnClickListener(null);
    cellectView = null;
    countryRadioView.setOnClickListener(null);
    countryRadioView = null;
    shengRadioView.setOnClickListener(null);
    shengRadioView = null;
    netRadioView.setOnClickListener(null);
    netRadioView = null;
    jiluMoreView.setOnClickListener(null);
    jiluMoreView = null;
    hotMoreView.setOnClickListener(null);
    hotMoreView = null;
    collectMoreView.setOnClickListener(null);
    collectMoreView = null;
    controlBarView.setOnClickListener(null);
    controlBarView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
