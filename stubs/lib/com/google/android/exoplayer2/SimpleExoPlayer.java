// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the served versions lack the API the app
// calls, and a player is a renderer, so this keeps the called members with no decoding.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that keeps playback state without decoding: prepare goes BUFFERING, then READY on
 * the next main-loop turn; the position runs with the clock while READY and playWhenReady. The
 * media's length is not read, so getDuration() is C.TIME_UNSET and playback never ends by itself.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePositionMs;
    private long runningSince = -1;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacksAndMessages(null);
        this.mediaSource = mediaSource;
        basePositionMs = resetPosition ? 0 : getCurrentPosition();
        runningSince = -1;
        setState(STATE_BUFFERING);
        handler.post(() -> setState(STATE_READY));
    }

    private void setState(int newState) {
        basePositionMs = getCurrentPosition();
        state = newState;
        runningSince = state == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        basePositionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        basePositionMs = Math.max(0, positionMs);
        if (runningSince >= 0) runningSince = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return basePositionMs + (runningSince >= 0 ? SystemClock.elapsedRealtime() - runningSince : 0);
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_IDLE) setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        runningSince = -1;
        state = STATE_IDLE;
        mediaSource = null;
    }
}
