// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the served versions lack the API the app
// calls, and a player is a renderer, so this keeps the called members with no decoding.
package com.google.android.exoplayer2.source;

/** The track groups of the media (none are read here). */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
