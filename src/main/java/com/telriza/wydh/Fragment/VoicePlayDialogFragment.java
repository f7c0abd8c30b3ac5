/*
 * Plays one audio file in a modal dialog with a play/pause button, a seek bar and elapsed and
 * total time labels. A single lazily created MediaPlayer is shared by the toggle button, the seek
 * bar listener, the lifecycle callbacks and a self-reposting Runnable that refreshes the progress
 * once a second. Playback starts on the first onResume, pauses on onPause and resumes on the next
 * onResume. The player is released when the track completes and when the fragment is destroyed.
 * setFilePath must be called before the dialog is created, because initView reads the path for the
 * title.
 */
package com.telriza.wydh.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.tools.SystemUtil;
import com.telriza.wydh.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VoicePlayDialogFragment extends DialogFragment {
    private TextView tv_title;
    private FloatingActionButton btn_PauseAndStart;
    private ImageView iv_close;
    private SeekBar seekBar;
    private TextView tv_progress;
    private TextView tv_maxProgress;

    private boolean isPlaying = false;//正在播放
    private String filePath;
    private MediaPlayer mediaPlayer;
    /**
     * Track length in milliseconds, read once after prepare and used as the seek bar maximum, so
     * every seek bar progress value is a position in milliseconds.
     */
    private int maxProgress;
    /**
     * Handler() binds to the looper of the thread that creates the fragment; runnable is posted
     * here to refresh the progress.
     */
    private Handler handler = new Handler();
    private boolean playOnResume = true;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.frag_play_voice,null);
        initView(view);
        builder.setView(view);
        Dialog dialog = builder.create();
        SystemUtil.hideKey(dialog.getWindow());
        // Touching outside, cancelling and the back key are all disabled, so the dialog only
        // closes through iv_close; that dismiss leads to onDestroy, which releases the player.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
    private void initView(View view){
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        btn_PauseAndStart = (FloatingActionButton)view.findViewById(R.id.btn_PauseAndStart);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        seekBar = (SeekBar)view.findViewById(R.id.seekBar);
        tv_progress = (TextView)view.findViewById(R.id.tv_progress);
        tv_maxProgress = (TextView)view.findViewById(R.id.tv_maxProgress);
        tv_title.setText(FileUtil.getFileName(filePath));
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts playback from 0. Each later resume undoes the pause done in
        // onPause, only when onPause actually paused playback.
        if (playOnResume) {
            playOnResume = false;
            stopAndStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a playing track, so playOnResume is set only when there is something to
        // resume.
        if (isPlaying) {
            stopAndStart();
            playOnResume = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and drops any pending runnable, so no progress update touches the
        // views after destruction.
        stopPlay();
    }

    private void initListener(){
        btn_PauseAndStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAndStart();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // Stops the once-a-second refresh so it does not move the thumb back while the
                    // user drags it.
                    handler.removeCallbacks(runnable); // 当拖动时将循环去掉
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();// 拖动完成后获得Seekbar的进度。
                // With a live player, seeking keeps its playing or paused state and the refresh
                // loop restarts; when paused, the loop just rereads the same position.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    // 更改文本框时间
                    tv_progress.setText(getConvertTime(progress));
                    updateProgress();
                }else {
                    isPlaying = true;
                    btn_PauseAndStart.setImageResource(R.mipmap.ic_media_pause);
                    startPlay(progress);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
        });
    }

    /**
     * Toggles between pause and play and swaps the icon; isPlaying is flipped only at the end, so
     * both branches read the old state. A paused player resumes from getCurrentPosition, and a
     * released one restarts from 0.
     */
    private void stopAndStart(){
        if (isPlaying) { // 当正在播放则暂停播放，切换图标
            btn_PauseAndStart.setImageResource(R.mipmap.ic_media_play);
            pausePlay();
        } else { // 当停止播放则启动播放，切换图标
            btn_PauseAndStart.setImageResource(R.mipmap.ic_media_pause);
            if (mediaPlayer == null) {
                startPlay(0);
            } else {
                startPlay(mediaPlayer.getCurrentPosition());
            }
        }
        isPlaying = !isPlaying; // 取反,用于判断是否正在播放
    }

    /**
     * 开始播放
     *
     */
    private void startPlay(int position) {

        // Returns before any player exists when the path is empty or
        // FileUtil.isInvalidFileWithPath returns false, so nothing plays and no refresh is
        // scheduled.
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        if(!FileUtil.isInvalidFileWithPath(filePath)){
            return;
        }
        // 创建音频播放器
        if (mediaPlayer == null) {
            // prepare() is synchronous, so getDuration below already returns the real length.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();

                // 设置播放完成事件监听
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Completion releases the player, so the next press of the toggle builds a
                        // new one and starts from 0.
                        stopPlay();
                    }
                });
                // 设置进度条最大值
                maxProgress = mediaPlayer.getDuration(); // 获得音频长度
                seekBar.setMax(maxProgress);
                // 更改文本框文字
                tv_maxProgress.setText(getConvertTime(maxProgress));
            } catch (IOException e) {
                // On a failed setDataSource or prepare, the half-built player is released and
                // cleared, so a later call tries again from scratch.
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        }
        mediaPlayer.seekTo(position);
        mediaPlayer.start();
        updateProgress(); // 更新进度

    }

    /**
     * 暂停播放
     */
    private void pausePlay() {
        if(mediaPlayer == null)
            return;
        // Removing the callback first stops the refresh loop while paused; startPlay reposts it on
        // resume.
        handler.removeCallbacks(runnable);
        mediaPlayer.pause();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        isPlaying = false;
        btn_PauseAndStart.setImageResource(R.mipmap.ic_media_play);
        // Moves the thumb to the end to show the track has finished before the player is stopped,
        // reset and released.
        seekBar.setProgress(maxProgress);
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        handler.removeCallbacks(runnable);
        mediaPlayer = null;
    }

    /**
     * 循环进度条
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the player has been released.
            if (mediaPlayer == null) {
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(currentPosition); // 设置进度条当前值
            tv_progress.setText(getConvertTime(currentPosition));// 更改文本框时间
            // Reposts itself, so a single post keeps a one-second loop alive until removeCallbacks
            // or a null player stops it.
            updateProgress(); // 循环更新进度
        }
    };

    /**
     * 更新进度
     */
    private void updateProgress() {
        handler.postDelayed(runnable, 1000); // 循环更新
    }

    /**
     * 毫秒转时间
     *
     * @param milliseconds -- 音频播放时长(毫秒)
     * @return 格式化后的分秒
     */
    private String getConvertTime(int milliseconds) {
        // Example: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, formatted as "02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
                - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 设置文件路径
     * @param filePath
     */
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
}
