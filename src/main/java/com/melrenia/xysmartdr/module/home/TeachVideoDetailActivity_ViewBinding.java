/*
 * Connects TeachVideoDetailActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each view by id under the given root, casts it to the field's
 * type and stores it on the activity. For the seven clickable views it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked and keeps the view so the listener can
 * be removed later. unbind reverses both steps and may run only once.
 */
package com.melrenia.xysmartdr.module.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melrenia.xysmartdr.R;

/**
 * Holds the activity only between binding and unbind; a null target marks the binding as cleared.
 */
public class TeachVideoDetailActivity_ViewBinding implements Unbinder {
  private TeachVideoDetailActivity target;

  /**
   * The clickable views are kept apart from the activity's fields so unbind can detach their
   * listeners after the fields are nulled.
   */
  private View retreatIvView;
  private View playBtnIvView;
  private View speedIvView;
  private View fullIvView;
  private View videoLayoutView;
  private View backIvView;
  private View playEndTvView;

  @UiThread
  public TeachVideoDetailActivity_ViewBinding(TeachVideoDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachVideoDetailActivity_ViewBinding(final TeachVideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when an id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
    target.videoLoadingLlt = Utils.findRequiredViewAsType(source, R.id.video_loading_llt, "field 'videoLoadingLlt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.retreat_iv, "field 'retreatIv' and method 'onViewClicked'");
    target.retreatIv = Utils.castView(view, R.id.retreat_iv, "field 'retreatIv'", ImageView.class);
    retreatIvView = view;
    // The debouncing listener ignores a repeat click that comes in too quickly after the previous
    // one, then calls onViewClicked, whose switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playBtn_iv, "field 'playBtnIv' and method 'onViewClicked'");
    target.playBtnIv = Utils.castView(view, R.id.playBtn_iv, "field 'playBtnIv'", ImageView.class);
    playBtnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_iv, "field 'speedIv' and method 'onViewClicked'");
    target.speedIv = Utils.castView(view, R.id.speed_iv, "field 'speedIv'", ImageView.class);
    speedIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_iv, "field 'fullIv' and method 'onViewClicked'");
    target.fullIv = Utils.castView(view, R.id.full_iv, "field 'fullIv'", ImageView.class);
    fullIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.currentPositionTv = Utils.findRequiredViewAsType(source, R.id.currentPosition_tv, "field 'currentPositionTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SeekBar.class);
    target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.totalDuration_tv, "field 'totalDurationTv'", TextView.class);
    target.seekBarControlFl = Utils.findRequiredViewAsType(source, R.id.seekBarControl_fl, "field 'seekBarControlFl'", LinearLayout.class);
    target.seekBarControlRlt = Utils.findRequiredViewAsType(source, R.id.seekBarControl_rlt, "field 'seekBarControlRlt'", RelativeLayout.class);
    // The video area is bound both as a field and as a click target, which is how taps on the
    // picture toggle the controller bars.
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onViewClicked'");
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playEndTv, "field 'playEndTv' and method 'onViewClicked'");
    target.playEndTv = Utils.castView(view, R.id.playEndTv, "field 'playEndTv'", TextView.class);
    playEndTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.playEndFil = Utils.findRequiredViewAsType(source, R.id.playEndFil, "field 'playEndFil'", FrameLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachVideoDetailActivity target = this.target;
    // A second unbind fails fast instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a later call hit the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.videoView = null;
    target.videoLoadingLlt = null;
    target.retreatIv = null;
    target.playBtnIv = null;
    target.speedIv = null;
    target.fullIv = null;
    target.currentPositionTv = null;
    target.progressBar = null;
    target.totalDurationTv = null;
    target.seekBarControlFl = null;
    target.seekBarControlRlt = null;
    target.videoLayout = null;
    target.backIv = null;
    target.titleTv = null;
    target.playEndTv = null;
    target.playEndFil = null;
    target.titleLayout = null;

    // Removing the listeners ends the views' references back to the activity through the anonymous
    // listeners.
    retreatIvView.setOnClickListener(null);
    retreatIvView = null;
    playBtnIvView.setOnClickListener(null);
    playBtnIvView = null;
    speedIvView.setOnClickListener(null);
    speedIvView = null;
    fullIvView.setOnClickListener(null);
    fullIvView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    playEndTvView.setOnClickListener(null);
    playEndTvView = null;
  }
}
