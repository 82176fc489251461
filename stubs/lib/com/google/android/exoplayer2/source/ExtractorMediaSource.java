// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the served versions lack the API the app
// calls, and a player is a renderer, so this keeps the called members with no decoding.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Media at a URI, read through a DataSource. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
