/*
 * Records a voice clip in a modal dialog and hands the result back through EventBus. The record
 * button starts RecodingService with a new file path and a running chronometer; a second press
 * stops the service and swaps the button for save, listen and reset options. Listening runs the
 * file through VoicePlayService, and reset deletes the file and records again. Closing deletes the
 * file, while saving fills the VoiceEntity passed to setEntity and posts it. Back and outside
 * touches are blocked, so the dialog only closes through save or close.
 */
package com.telriza.wydh.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.kit.tools.SystemUtil;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;
import com.telriza.wydh.Service.RecodingService;
import com.telriza.wydh.Service.VoicePlayService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VoiceRecodDialogFragment extends DialogFragment{
    private Chronometer chr_time;
    private FloatingActionButton fab_recod;
    private LinearLayout ll_voiceOption;
    private FloatingActionButton btn_voiceSave;
    private FloatingActionButton btn_voiceListen;
    private FloatingActionButton btn_voiceReset;
    private ImageView iv_close;

    /**
     * Set true when a recording starts and cleared only by reRecod, so it stays true after the
     * stop branch of recod has run.
     */
    private boolean isRecoding = false;
    /**
     * Full path of the current recording; fileName below holds only its bare name, and
     * createFolder sets both.
     */
    private String filePath;
    private String fileName;
    private VoiceEntity entity;
    /**
     * Must be called before save, which writes into this entity and posts it.
     */
    public void setEntity(VoiceEntity entity){
        this.entity = entity;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.frag_recode_voice,null);
        initView(view);
        builder.setView(view);
        Dialog dialog = builder.create();
        SystemUtil.hideKey(dialog.getWindow());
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
        chr_time = (Chronometer)view.findViewById(R.id.chr_time);
        fab_recod = (FloatingActionButton)view.findViewById(R.id.fab_recod);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        ll_voiceOption = (LinearLayout)view.findViewById(R.id.ll_voiceOption);
        btn_voiceSave = (FloatingActionButton) view.findViewById(R.id.btn_voiceSave);
        btn_voiceListen = (FloatingActionButton) view.findViewById(R.id.btn_voiceListen);
        btn_voiceReset = (FloatingActionButton)view.findViewById(R.id.btn_voiceReset);
        initListener();
    }

    private void initListener(){
        fab_recod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks the RECORD_AUDIO permission; when it is missing, a toast asks the
                // user to grant it in the system settings.
                if(PermissionUtil.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)){
                    recod();
                }else {
                    Toast.makeText(getActivity(),"您没有允许录音权限，请在系统设置中允许录音",Toast.LENGTH_LONG).show();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        btn_voiceReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reRecod();
            }
        });
        btn_voiceSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        btn_voiceListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVoice();
            }
        });
    }

    private void recod(){
        Intent intent = new Intent(getActivity(), RecodingService.class);
        if(!isRecoding){
            filePath = createFolder();
            // The service receives the full path, not the bare name, under the "fileName" key.
            intent.putExtra("fileName",filePath);
            fab_recod.setImageResource(R.mipmap.ic_media_stop);
            // Resetting the base to now makes the chronometer count from 00:00 for each new
            // recording.
            chr_time.setBase(SystemClock.elapsedRealtime());
            chr_time.start();
            isRecoding = !isRecoding;
            getActivity().startService(intent);
        }else {
            // Second press: stops the timer and the service, then hides the record button and
            // shows save, listen and reset.
            chr_time.stop();
            fab_recod.setVisibility(View.GONE);
            ll_voiceOption.setVisibility(View.VISIBLE);
            getActivity().stopService(intent);
        }
    }

    private void close(){
        // Stops the service only after a recording has begun; deleting the file then discards
        // whatever was recorded.
        if(isRecoding){
            getActivity().stopService(new Intent(getActivity(), RecodingService.class));
        }
        FileUtil.deleteFileWithPath(filePath);
        dismiss();
    }

    private void playVoice(){
        Intent intent = new Intent(getActivity(), VoicePlayService.class);
        intent.putExtra(VoicePlayService.FILE_PATH,filePath);
        intent.putExtra(VoicePlayService.ACTION,VoicePlayService.START);
        // Stopping first releases the player of an earlier listen, so each listen starts anew.
        getActivity().stopService(intent);
        getActivity().startService(intent);
    }

    private void save(){
        // Example: a file named "VO123.mp4" gives the entity the name "VO123.mp4", its full path,
        // and phid "VO123". The entity is then posted with code 131.
        entity.setName(fileName);
        entity.setPath(filePath);
        entity.setNull(false);
        entity.setPhid(fileName.replace(".mp4",""));
        EventBus.getDefault().post(new MessageEvent(131,entity));
        dismiss();
    }

    private void reRecod(){
        FileUtil.deleteFileWithPath(filePath);
        fab_recod.setVisibility(View.VISIBLE);
        ll_voiceOption.setVisibility(View.GONE);
        // Clearing the flag makes recod take its start branch, which creates a new file with a new
        // name.
        isRecoding = false;
        recod();
    }

    private String createFolder(){
        String path = Config.voicePath;
        // Sets the fileName field to the bare name; the local fileName below shadows it and holds
        // the full path that is returned.
        fileName = "VO"+System.currentTimeMillis()+".mp4";
        String fileName = path+"/"+ this.fileName;

        File file = new File(path);
        if(!file.exists()){
            // mkdirs also creates any missing parent directories of Config.voicePath.
            file.mkdirs();
        }
        return fileName;
    }
}
