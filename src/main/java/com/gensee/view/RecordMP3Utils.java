/*
 * Keeps at most one MediaPlayer alive through a lazily created single instance. Each play call
 * releases the previous player, prepares a new one asynchronously and starts it once prepared; the
 * player is released again on completion or on a setup error. All player access is synchronized on
 * the instance.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared player for recordings (a local file path or a URL).
 */
public class RecordMP3Utils {
    private static RecordMP3Utils instance;
    private MediaPlayer player;

    private RecordMP3Utils() {
    }

    public static synchronized RecordMP3Utils createMp3Utils() {
        if (instance == null) {
            instance = new RecordMP3Utils();
        }
        return instance;
    }

    /**
     * This returns false while the player is still preparing, because playback only starts in
     * onPrepared.
     */
    public synchronized boolean isLocalityPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void playerLocalityMp3(String path) {
        stopLocalityMp3();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The identity check stops a completion from a player that a newer play call has
                // already replaced from releasing the newer one.
                synchronized (RecordMP3Utils.this) {
                    if (mp == player) {
                        stopLocalityMp3();
                    }
                }
            }
        });
        try {
            player.setDataSource(path);
            // a URL may take a while, so the player starts once prepared
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Covers a bad path as well as the runtime errors that setDataSource and prepareAsync
            // throw, so no half-built player is left behind.
            e.printStackTrace();
            stopLocalityMp3();
        }
    }

    public synchronized void stopLocalityMp3() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }
}
