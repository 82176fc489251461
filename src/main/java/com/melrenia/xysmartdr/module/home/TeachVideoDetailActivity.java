/*
 * Plays one teaching video full screen with ExoPlayer and a custom controller overlay. onCreate
 * reads the bean passed by startActivity and hands its address to initPlayer, which builds the
 * player once, prepares the media source and starts playback. Player state callbacks drive the
 * loading view, the total-duration label and a one-second RxJava timer that refreshes the seek bar
 * and position label. Taps go through onViewClicked, and most of them call
 * showVideoControllerLayout, which shows the title and control bars and posts a five-second hide
 * on the shared handler. The isPlaying and isPlayComplete flags carry the user's play or pause
 * choice across lifecycle pauses and the end of the video.
 */
package com.melrenia.xysmartdr.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.module.home.bean.TeachingVideoListBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own player listener, so onPlayerStateChanged receives every state change of mPlayer
 * once initPlayer registers it.
 */
public class TeachVideoDetailActivity extends BaseActivity implements com.google.android.exoplayer2.Player.EventListener {


    @BindView(R.id.video_view)
    PlayerView videoView;
    @BindView(R.id.video_loading_llt)
    LinearLayout videoLoadingLlt;
    @BindView(R.id.retreat_iv)
    ImageView retreatIv;
    @BindView(R.id.playBtn_iv)
    ImageView playBtnIv;
    @BindView(R.id.speed_iv)
    ImageView speedIv;
    @BindView(R.id.full_iv)
    ImageView fullIv;
    @BindView(R.id.currentPosition_tv)
    TextView currentPositionTv;
    @BindView(R.id.progressBar)
    SeekBar progressBar;
    @BindView(R.id.totalDuration_tv)
    TextView totalDurationTv;
    @BindView(R.id.seekBarControl_fl)
    LinearLayout seekBarControlFl;
    @BindView(R.id.seekBarControl_rlt)
    RelativeLayout seekBarControlRlt;
    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.playEndTv)
    TextView playEndTv;
    @BindView(R.id.playEndFil)
    FrameLayout playEndFil;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    private SimpleExoPlayer mPlayer;//播放器
    private int mPlayVideoPosition;//播放进度
    private String mUrl;//播放地址
    /**
     * Built once in initPlayer and reused for each media source, so it must exist before any
     * source is created.
     */
    private DataSource.Factory dataSourceFactory;
    private MediaSource videoSource;
    /**
     * The user's chosen play state, not the player's: it starts true to match the auto-play in
     * initPlayer, is cleared when playback ends, and decides whether onResume restarts playback.
     */
    private boolean isPlaying = true;
    /**
     * Handle of the progress timer; non-null means a timer is running, which stops
     * startUpdateProgressUi from starting a second one.
     */
    Disposable mDisposable;//定时器
    /**
     * Set when the player reaches the end so the next play tap seeks back to zero before resuming.
     */
    private boolean isPlayComplete = false;


    /**
     * Only the delayed controller hide is posted to this handler, which is why clearing all of its
     * callbacks is used to cancel that hide.
     */
    private Handler handler = new Handler();//handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_video_detail);
        // ButterKnife.bind must follow setContentView, because it looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);

        // The extra key must match the one written by startActivity; the bean's video path is then
        // appended to MainApplication.cdnUrl to form the stream address.
        TeachingVideoListBean videoListBean = (TeachingVideoListBean) getIntent().getSerializableExtra("videoBean");
        titleTv.setText(videoListBean.getTitle() + "");

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化播放器
        initPlayer(MainApplication.cdnUrl + videoListBean.getVideo());
    }

    /**
     * Puts the bean into the intent as a serializable extra under the same key that onCreate
     * reads.
     */
    public static void startActivity(Context actvivity, TeachingVideoListBean bean) {
        Intent intent = new Intent(actvivity, TeachVideoDetailActivity.class);
        intent.putExtra("videoBean", bean);
        actvivity.startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int origOrientation = getResources().getConfiguration().orientation;
        int newOrientation = getResources().getConfiguration().orientation;
        int keyboardHidden = newConfig.hardKeyboardHidden;

        if (keyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
            // 键盘是关闭的
            boolean isLandScape = true;
        } else if (keyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            //键盘是打开的
            boolean isLandScape = false;
        }
    }

    /**
     * 视频的单击事件
     */
    @OnClick({R.id.retreat_iv, R.id.playBtn_iv, R.id.playEndTv, R.id.speed_iv, R.id.backIv, R.id.full_iv, R.id.video_layout})
    public void onViewClicked(View view) {
        // Tapping the video toggles the bars; the seek and play buttons return early until the
        // player exists, and each action restarts the five-second hide so the bars stay up while
        // the user works them.
        switch (view.getId()) {
            case R.id.video_layout:
                //视频
                if (seekBarControlRlt.getVisibility() == View.VISIBLE) {
                    showControllerBar(View.GONE);
                } else {
                    //显示
                    showVideoControllerLayout();
                }
                break;
            case R.id.retreat_iv:
                //退一步
                if (mPlayer == null) return;
                showVideoControllerLayout();
                // Steps back 3000 ms; seekToOffset keeps the result at or above zero.
                seekToOffset(mPlayer, -3000);
                break;
            case R.id.playBtn_iv:
            // The text on the end-of-video overlay shares the play button's branch, so it restarts
            // playback through clickPlay.
            case R.id.playEndTv:
                //播放或停止
                if (mPlayer == null) return;
                showVideoControllerLayout();
                clickPlay();
                break;
            case R.id.speed_iv:
                //进一部
                if (mPlayer == null) return;
                showVideoControllerLayout();
                // Steps forward 5000 ms, capped at the duration when that is known.
                seekToOffset(mPlayer, 5000);
                break;
            case R.id.full_iv:
                showVideoControllerLayout();
                // Any requested orientation other than landscape, including the unspecified
                // default, counts as portrait, so the first tap switches to landscape and the next
                // one back to portrait.
                boolean isPortrait = getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                //屏幕横屏或竖屏
                setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.backIv:
                //返回并退后全屏
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下一步或上一步
     */
    private void seekToOffset(Player player, long offsetMs) {
        // Example: at 58000 ms of a 60000 ms video, +5000 gives 63000, clamped to 60000; at 2000
        // ms, -3000 gives -1000, raised to 0.
        long positionMs = player.getCurrentPosition() + offsetMs;
        long durationMs = player.getDuration();
        // C.TIME_UNSET means the duration is not known yet, so only the lower bound of zero
        // applies.
        if (durationMs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, durationMs);
        }
        positionMs = Math.max(positionMs, 0);
        // Seeks within the current window index, so the single loaded source keeps playing at the
        // new position.
        player.seekTo(player.getCurrentWindowIndex(), positionMs);
    }

    /**
     * 暂停或播放
     */
    private void clickPlay() {
        // The choice is toggled first and the end overlay is hidden on both paths.
        isPlaying = !isPlaying;
        playEndFil.setVisibility(View.GONE);
        if (isPlaying) {
            // After playback ended the player stays at its end position, so it is moved to zero
            // before resuming.
            if (isPlayComplete) {
                //播放完成1，播放记录0需移到开始播放
                mPlayer.seekTo(0);
            }
            videoResume();
            playBtnIv.setImageResource(R.mipmap.pause);
            //结束播放状态为false
            isPlayComplete = false;
        } else {
            // Pausing leaves isPlayComplete alone, so a pause followed by play continues from the
            // same position.
            videoPause();
            playBtnIv.setImageResource(R.mipmap.play);
        }
    }

    /**
     * 初始化播放器配置
     */
    private void initPlayer(String url) {
        // The player, track selector and data source factory are created only on the first call;
        // later calls reuse them and only swap the source.
        if (mPlayer == null) {
            //1. 创建一个默认的 TrackSelector
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            //3. 创建播放器
            mPlayer = ExoPlayerFactory.newSimpleInstance(TeachVideoDetailActivity.this, trackSelector);

            //绑定播放器
            videoView.setPlayer(mPlayer);

            //适配宽高
            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

            String userAgent = "wedding";
            DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
            // Util.getUserAgent builds the request user-agent from the given label and the app's
            // details; each ExtractorMediaSource in this class reads through this factory.
            dataSourceFactory = new DefaultDataSourceFactory(TeachVideoDetailActivity.this, com.google.android.exoplayer2.util.Util.getUserAgent(this, userAgent), bandwidthMeter1);
            //添加监听
            mPlayer.addListener(this);
            //5. 准备视频源并播放
            mPlayer.setPlayWhenReady(true);

        }
        // A new source is built only when the address changes; prepare below is called with
        // resetPosition and resetState true, so playback starts from the beginning either way.
        if (!url.equals(mUrl)) {
            Uri videoUri = Uri.parse(url);
            // This is the MediaSource representing the media to be played.
            videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            mUrl = url;
            mPlayVideoPosition = 0;
        }
        //准备调用视频资源
        mPlayer.prepare(videoSource, true, true);
        showVideoControllerLayout();
        //进度条拖动的监听
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending auto-hide so the bars stay while the user drags.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the five-second hide once the drag ends.
                showVideoControllerLayout();
                if (mPlayer == null) return;
                //计算拖动结束后的进度
                long duration = mPlayer.getDuration();
                // The bar runs 0 to 100: a 125000 ms video released at progress 40 gives 125000 /
                // 100 * 40 = 50000 ms.
                duration = duration / 100L * seekBar.getProgress();
                mPlayer.seekTo(duration);
            }
        });
    }

    /**
     * 重新加载视频
     */
    private void replaceVideoPlay() {
        //准备调用视频资源
        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mUrl));
        mPlayer.prepare(videoSource, true, true);
        showVideoControllerLayout();
    }

    /**
     * 延迟一段时间关闭播放器控制器
     */
    private void showVideoControllerLayout() {
        // Shorthand for showing the bars with the automatic hide enabled.
        showVideoControllerLayout(true);
    }

    /**
     * 延迟一段时间关闭播放器控制器
     */
    private void showVideoControllerLayout(boolean isHidden) {
        // Clearing every pending message first means repeated calls never stack hides; only the
        // latest five-second timer survives.
        handler.removeCallbacksAndMessages(null);
        // With isHidden false the bars stay until another call hides them, as at the end of the
        // video.
        showControllerBar(View.VISIBLE);
        //是否需要隐藏
        if (isHidden) {
            //延迟五秒
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //隐藏
                    showControllerBar(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * 显示或隐藏控制器条
     */
    private void showControllerBar(int status) {
        // The title bar and the control bar change together here.
        seekBarControlRlt.setVisibility(status);
        titleLayout.setVisibility(status);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 关闭播放器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so it cannot touch views after the activity is gone; the player is
        // then stopped and released and must not be used afterwards.
        handler.removeCallbacksAndMessages(null);
        //直接关闭播放器
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        // onPause never clears isPlaying, so a video that was playing resumes here, while a user
        // pause or a finished video stays paused.
        super.onResume();
        // Resumes playback on return to the foreground only if it was playing before.
        if (isPlaying) {
            videoResume();
        }
    }

    /**
     * 恢复
     */
    private void videoResume() {
        // Does nothing when no player exists yet.
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
            showVideoControllerLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
    }

    /**
     * 暂停
     */
    private void videoPause() {
        if (mPlayer != null) {
            // Cancels the pending hide so the control bar stays visible while paused; the title
            // bar keeps whatever visibility it had.
            mPlayer.setPlayWhenReady(false);
            handler.removeCallbacksAndMessages(null);
            seekBarControlRlt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启定时器
     */
    private void startUpdateProgressUi() {
        // Prevents a second timer, since STATE_READY can be reached repeatedly, for example after
        // buffering.
        if (mDisposable != null) return;
        //每间隔1秒如队列
        Observable.interval(1, TimeUnit.SECONDS)
                //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored on subscription, which is what the null check above
                        // and stopUpdateProgressUi rely on.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs on the main thread because of observeOn, so the views can be
                        // updated directly.
                        updateVideoProgressInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 停止定时器
     */
    private void stopUpdateProgressUi() {
        // Resetting the field to null lets a later STATE_READY start a fresh timer.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 显示总播放时间
     */
    private void showTotalDuration() {
        long totalDuration = mPlayer.getDuration();
        SimpleDateFormat date = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // In GMT the millisecond count formats as minutes and seconds, e.g. 125000 ms shows 02:05;
        // a device zone with a partial-hour offset would shift the minutes.
        date.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String playTime = date.format(totalDuration);
        totalDurationTv.setText(playTime);
    }

    /**
     * 更新视频的时间显示
     */
    private void updateVideoProgressInfo() {
        long currentPosition = mPlayer.getCurrentPosition();
        long totalDuration = mPlayer.getDuration();
        logE("currentPosition=" + currentPosition);
        // Percentage for the 0 to 100 bar: 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
        int progress = (int) (currentPosition * 100L / totalDuration);
        progressBar.setProgress(progress);

        int bufferedPercentage = mPlayer.getBufferedPercentage();
        // The buffered percentage uses the same 0 to 100 scale, shown as the secondary track.
        progressBar.setSecondaryProgress(bufferedPercentage);

        SimpleDateFormat date = new SimpleDateFormat("mm:ss", Locale.getDefault());
        date.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Adding 500 ms rounds to the nearest second: 29600 ms shows 00:30 instead of 00:29.
        String playTime = date.format(currentPosition + 500L);
        currentPositionTv.setText(playTime);
    }


    /**
     * 监听播放状态
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the loading view, ready shows the duration and starts the timer, idle
        // stops the timer, and ended shows the end overlay.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                //缓存状态
                videoLoadingLlt.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                //准备状态
                videoLoadingLlt.setVisibility(View.GONE);
                // The duration is read here, once the player is ready and the duration is known.
                showTotalDuration();
                //开启定时器更新进度
                startUpdateProgressUi();
                break;
            // Stopping the timer also resets mDisposable, so a later READY starts it again.
            case Player.STATE_IDLE:
                //停止状态
                //停止定时器
                stopUpdateProgressUi();
                break;
            case Player.STATE_ENDED:
                //播放完成状态
                isPlaying = false;
                isPlayComplete = true;
                playBtnIv.setImageResource(R.mipmap.play);
                //显示控制器
                showVideoControllerLayout(false);
                playEndFil.setVisibility(View.VISIBLE);
                videoLoadingLlt.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
