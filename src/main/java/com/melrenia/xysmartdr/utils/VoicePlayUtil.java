package com.melrenia.xysmartdr.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.melrenia.xysmartdr.basic.MainApplication;

/**
 * Plays a short sound from the assets folder. A missing asset or a player error is only logged.
 */
public enum VoicePlayUtil {
    INSTANCE;

    private MediaPlayer player;

    public void start(String assetName) {
        try {
            release();
            AssetFileDescriptor fd = MainApplication.getAppContext().getAssets().openFd(assetName);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setOnCompletionListener(mp -> release());
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.e("VoicePlayUtil", "cannot play " + assetName + ": " + e.getMessage());
            release();
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }
}
