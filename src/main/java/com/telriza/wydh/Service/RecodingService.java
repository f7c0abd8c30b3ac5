/*
 * Records microphone audio to the path passed in the fileName extra. Recording begins when a start
 * command arrives and ends when the service is destroyed. The recorder writes mono AAC in an
 * MPEG-4 container at 44.1 kHz and 192 kbps.
 */
package com.telriza.wydh.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telriza.kit.tools.FileUtil;

import java.io.IOException;

public class RecodingService extends Service {

    public static final String FILE_NAME = "fileName";
    private String fileName;
    private MediaRecorder mediaRecorder;


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system recreating this sticky service. No file name is
        // available then, so nothing is recorded.
        if (intent == null) {
            return START_STICKY;
        }
        fileName = intent.getStringExtra(FILE_NAME);
        System.out.println("--------->>"+fileName);
        startRecoding();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Recording stops only here, so the output file is finished only once the service has been
        // stopped.
        super.onDestroy();
        stopRecoding();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private void startRecoding(){
        //1.创建对象
        mediaRecorder = new MediaRecorder();
        //2.设置录音的音频源,麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //3. 设置录制的音频格式，3gp，mp4等，这里使用mp4
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //4.设置录制的音频保存的地址
        mediaRecorder.setOutputFile(fileName);
        //5.设置音频文件的编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //5.1 设置音频的通道数
        mediaRecorder.setAudioChannels(1);
        //5.2 设置音频的采样频率,44.1khz，这是最常用的音频采样频率
        mediaRecorder.setAudioSamplingRate(44100);
        //5.3 设置音频的编码才时率
        mediaRecorder.setAudioEncodingBitRate(192000);
        //6.准备录制
        try {
            mediaRecorder.prepare();
            //7.开始录制
            mediaRecorder.start();

        } catch (IOException e) {
            // If prepare throws an IOException, the recorder is released and cleared. stopRecoding
            // then returns early instead of calling stop on a recorder that never started.
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }

    }
    /**
     * 停止录音
     */
    private void stopRecoding(){
        if(mediaRecorder == null){
            return;
        }
        //9.停止
        mediaRecorder.stop();
        //10.释放资源
        mediaRecorder.release();
        mediaRecorder = null;

    }

    private void deleteFile(){
        FileUtil.deleteFileWithPath(fileName);
        mediaRecorder = null;
    }

}
