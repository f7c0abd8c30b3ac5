/*
 * Bottom dialog offering camera sources. With type TYPE_PHOTO it shows the system camera, app
 * camera and system photo rows; with any other type it shows the system and app video rows. Each
 * row tap reports one of the APPCAMEAR to SYSVIDEO codes to the onChoiceClickListener and then
 * closes the dialog, while the close icon only closes it.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telriza.kit.R;

/**
 * 相机选择Dialog
 */
public class DialogCameraChoice extends BaseDialog implements View.OnClickListener {

    /**
     * These select which group of rows init shows. They are separate from the choice codes below,
     * though both sets start at 0.
     */
    public static final int TYPE_PHOTO = 0;//相机
    public static final int TYPE_VIDEO = 1;//摄像

    private Context context;
    private ImageView iv_close;

    private LinearLayout llSystemCamera;
    private LinearLayout llAppCamera;

    private LinearLayout llSystemPhoto;

    private LinearLayout llSystemVideo;
    private LinearLayout llAppVideo;

    private int type = TYPE_PHOTO;
    private onChoiceClickListener choiceClickListener;

    /**
     * Codes passed to onChoiceClickListener.onClick, one per row; the values 0 to 4 are distinct
     * so a caller can switch on them.
     */
    public final static int APPCAMEAR = 0;
    public final static int SYSCAMEAR = 1;
    public final static int SYSPHOTOS = 2;

    public final static int APPVIDEO = 3;
    public final static int SYSVIDEO = 4;

    protected DialogCameraChoice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor sets the listener. onClick calls the listener without a null check, so
     * it must be non-null when any row is tapped.
     */
    public DialogCameraChoice(Context context, int type, onChoiceClickListener listener) {
        super(context);
        this.type = type;
        this.choiceClickListener = listener;
    }

    protected DialogCameraChoice(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_choice);
        // Touching outside the window does not close it, so the user must pick a row or tap the
        // close icon.
        setCanceledOnTouchOutside(false);
        init();

    }

    private void init() {
        iv_close = (ImageView) findViewById(R.id.iv_close);

        llSystemCamera = (LinearLayout) findViewById(R.id.llSystemCamera);
        llAppCamera = (LinearLayout) findViewById(R.id.llAppCamera);
        llSystemPhoto = (LinearLayout) findViewById(R.id.llSystemPhoto);
        llSystemVideo = (LinearLayout) findViewById(R.id.llSystemVideo);
        llAppVideo = (LinearLayout) findViewById(R.id.llAppVideo);

        iv_close.setOnClickListener(this);
        llSystemCamera.setOnClickListener(this);
        llAppCamera.setOnClickListener(this);
        llSystemPhoto.setOnClickListener(this);
        llSystemVideo.setOnClickListener(this);
        llAppVideo.setOnClickListener(this);

        // Any type value other than TYPE_PHOTO, not only TYPE_VIDEO, selects the video rows.
        if (type == TYPE_PHOTO) {
            llSystemCamera.setVisibility(View.VISIBLE);
            llAppCamera.setVisibility(View.VISIBLE);
            llSystemPhoto.setVisibility(View.VISIBLE);
            llSystemVideo.setVisibility(View.GONE);
            llAppVideo.setVisibility(View.GONE);
        } else {
            llSystemCamera.setVisibility(View.GONE);
            llAppCamera.setVisibility(View.GONE);
            llSystemPhoto.setVisibility(View.GONE);
            llSystemVideo.setVisibility(View.VISIBLE);
            llAppVideo.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llAppCamera) {
            choiceClickListener.onClick(APPCAMEAR);
        } else if (id == R.id.llSystemCamera) {
            choiceClickListener.onClick(SYSCAMEAR);
        } else if (id == R.id.llSystemPhoto) {
            choiceClickListener.onClick(SYSPHOTOS);
        } else if (id == R.id.llAppVideo) {
            choiceClickListener.onClick(APPVIDEO);
        } else if (id == R.id.llSystemVideo) {
            choiceClickListener.onClick(SYSVIDEO);
        }
        // Runs after every click, including iv_close, which matches no branch above and so only
        // dismisses.
        dismiss();
    }

    public interface onChoiceClickListener {
        void onClick(int type);
    }
}
