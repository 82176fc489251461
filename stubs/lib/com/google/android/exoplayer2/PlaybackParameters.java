// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the served versions lack the API the app
// calls, and a player is a renderer, so this keeps the called members with no decoding.
package com.google.android.exoplayer2;

/** Playback speed and pitch. */
public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
