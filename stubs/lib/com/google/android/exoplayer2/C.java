// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the served versions lack the API the app
// calls, and a player is a renderer, so this keeps the called members with no decoding.
package com.google.android.exoplayer2;

public final class C {
    private C() {
    }

    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
