/*
 * Plays or pauses an audio file on command. Each start intent carries a file path and an action:
 * START plays the file and PAUSE pauses playback. A single MediaPlayer is kept across commands
 * until the service is destroyed. A ProgressListener, if one is set, is passed the duration from
 * the player's prepared callback.
 */
package com.telriza.wydh.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.io.IOException;

public class VoicePlayService extends Service {

    public interface ProgressListener {
        void init(long totalTime);

        void updateProgress(long offset);
    }

    public static final String ACTION = "action";
    public static final int START = 1, PAUSE = 0;

    public static final String FILE_PATH = "filePath";

    private MediaPlayer mediaPlayer;

    private ProgressListener progressListener;
    private int action;
    private String filePath;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return START_STICKY;
        }
        filePath = intent.getStringExtra(FILE_PATH);
        // A missing action extra defaults to PAUSE. Any value other than 1 or 0 is ignored.
        action = intent.getIntExtra(ACTION, VoicePlayService.PAUSE);
        if (action == VoicePlayService.START) {
            startPlay();
        } else if (action == VoicePlayService.PAUSE) {
            pausePlay();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * Returns without playing when the path is empty or when FileUtil.isInvalidFileWithPath
     * reports false for it. The player is created on first use and reused for later commands.
     */
    private void startPlay() {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        if (!FileUtil.isInvalidFileWithPath(filePath)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (null != progressListener) {
                        progressListener.init(mediaPlayer.getDuration());
                    }
                    mediaPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void pausePlay() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
    }

    /**
     * Stop, reset and release free the player's resources. Setting the field to null lets a later
     * startPlay build a new player and turns pausePlay into a no-op.
     */
    private void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
