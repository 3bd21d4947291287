/*
 * Runs a hold-to-record short video screen inside a fragment, plus a grid for picking earlier
 * recordings from local storage. Holding the record button for 600 ms starts MediaRecorderNative
 * and a 15-second countdown whose ticks drive the progress bar. Releasing inside the button
 * discards a short clip or starts encoding, and releasing outside discards the clip. When encoding
 * completes or a stored video is picked, its path and duration go to the host activity's
 * MicrovideoFragmentListener and the fragment pops itself off the back stack. The recorder is
 * built in onResume and released in onPause, and old files and empty folders under the local video
 * path are pruned each time the view is created.
 */
package com.selvinia.cc.ui.chat.microvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.CameraListener;
import com.selvinia.cc.ui.listener.MicrovideoFragmentListener;
import com.selvinia.cc.ui.widget.AYProgressBar;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class MicroVideoFragment extends Fragment implements android.view.View.OnTouchListener,MediaRecorderBase.OnErrorListener,MediaRecorderBase.OnEncodeListener,
        android.view.View.OnClickListener,CameraListener{
    /**
     * 本地微拍文件绝对路径
     */
    private String localMicroVideoPath = null;
    /**微拍视频名称**/
    private String microVideoKey = null;
    /**
     * True from a successful startRecord until stopRecorder runs. While set, the grid button does
     * nothing and the delayed start task does not start a second recording.
     */
    private boolean isRecording = false;
    /**
     * Set just before startEncoding and cleared on encode completion or error. While true, new
     * presses on the record button are swallowed.
     */
    private boolean isEncoding = false;
    /**
     * Both flags are reset on each press and read by the delayed start task. Either one being true
     * stops that task from starting a recording.
     */
    private boolean isViewTouchRelease = false;
    private boolean isViewTouchMoveout = false;
    /**
     * Number of presses whose delayed start task has not yet run. Only the task that brings it to
     * zero or below may start recording.
     */
    private int viewTouchCount = 0;

    /**
     * Time of the first tap in a possible double tap on the preview. Zero means no tap has been
     * seen yet.
     */
    private long doubleClickedFirst = 0;
    private int clickedCount = 0;

    /**
     * Elapsed recording time in milliseconds, written only by the countdown's ticks and read by
     * stopRecorder.
     */
    private long recorderTime = 0;
    /**
     * Bounds of the record button in its parent's coordinates, captured on press. Later finger
     * positions are converted to the same coordinates before being tested against it.
     */
    private Rect recorderRect = null;

    /**退出时保存的路径**/
    private String recorderFilePath = null;

    private TextView tvAnyTouchView = null;
    private FrameLayout mainLayout = null;
    private LinearLayout gridViewLayout = null;
    private AYProgressBar pbRecorderTimerBar = null;
    private ImageView ivMicrovideobrown = null;
    private TextView tvLongRecorder = null;
    private TextView tvTipDoubleclickZoom = null;
    private TextView tvTipCancel = null;
    private TextView tvTipReleaseCancel = null;
    private ProgressBar pbEncodingWait = null;
    private TextView tvTipEncoding = null;
    private GridView gvLocalVideos = null;
    private TextView tvLocalVideosOK = null;
    private TextView tvLocalVideosEdit = null;
    private TextView tvLocalVideosCancel = null;
    private TextView tv_microvideos_status = null;
    private SurfaceView sfPreview = null;

    private MediaObject mMediaObject = null;
    private MediaObject.MediaPart mMediaPart = null;
    private MediaRecorderBase mMediaRecorder = null;
    /**
     * The literal length and tick interval equal recorderMaxTime and recorderCountDownInterval, so
     * the progress bar maximum and the elapsed time share one 15000 ms scale.
     */
    private MediaRecorderCountDown mediaRecorderCountDown = new MediaRecorderCountDown(15000, 10);

    private LocalMicroVideosApater localMicroVideosApater = null;

    /**
     * Set to the host activity in onCreateView. The activity must implement
     * MicrovideoFragmentListener, or the cast throws ClassCastException.
     */
    private MicrovideoFragmentListener listener = null;
    /**最大拍摄时间**/
    private final static int recorderMaxTime = 15000;
    /**进度条间隔时间**/
    private final static int recorderCountDownInterval = 10;
    /**转码所需最小拍摄时间**/
    private final static float videotimetooshort = 4.0f;
    /**微视有效保存时间**/
    private final static long fourteendaystime = 14 * 24 * 3600 * 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment arguments must carry "localmicrovideopath". It is used as the recorder
        // cache root, the folder scanned for the grid and the root that is pruned.
        this.localMicroVideoPath = getArguments().getString("localmicrovideopath");
        // The countdown reports its natural end back to this fragment through the CameraListener
        // callback onCameraRecorderWithFinished.
        this.mediaRecorderCountDown.newListener = this;
        listener = (MicrovideoFragmentListener)getActivity();

        View viewAddByLyq = inflater.inflate(R.layout.fragment_microvideo, container, false);
        viewAddByLyq.setOnTouchListener(this);
        this.tvAnyTouchView = (TextView)viewAddByLyq.findViewById(R.id.tv_anytouchview);
        this.tvAnyTouchView.setOnClickListener(this);

        this.mainLayout = (FrameLayout)viewAddByLyq.findViewById(R.id.mv_layout);
        this.gridViewLayout = (LinearLayout)viewAddByLyq.findViewById(R.id.layout_mv_gridview);
        this.gridViewLayout.setOnTouchListener(this);
        this.pbRecorderTimerBar = (AYProgressBar)viewAddByLyq.findViewById(R.id.mv_progress_recordertime);
        this.pbRecorderTimerBar.setMaxValue(recorderMaxTime);
        this.ivMicrovideobrown = (ImageView)viewAddByLyq.findViewById(R.id.iv_microvideo_brown);
        this.ivMicrovideobrown.setOnClickListener(this);
        this.tvLongRecorder = (TextView)viewAddByLyq.findViewById(R.id.mv_longpress_recorder);
        this.tvLongRecorder.setOnTouchListener(this);
        this.tvTipDoubleclickZoom = (TextView)viewAddByLyq.findViewById(R.id.mv_tip_doubleclick_zoom);
        this.tvTipCancel = (TextView)viewAddByLyq.findViewById(R.id.mv_tip_cancel);
        this.tvTipReleaseCancel = (TextView)viewAddByLyq.findViewById(R.id.mv_tip_release);
        this.pbEncodingWait = (ProgressBar)viewAddByLyq.findViewById(R.id.mv_recorder_encoding);
        this.tvTipEncoding = (TextView)viewAddByLyq.findViewById(R.id.mv_tip_recorder_encoding);
        this.gvLocalVideos = (GridView)viewAddByLyq.findViewById(R.id.gv_microvideos);
        this.tvLocalVideosOK = (TextView)viewAddByLyq.findViewById(R.id.tv_microvideos_ok);
        this.tvLocalVideosOK.setOnClickListener(this);
        this.tvLocalVideosEdit = (TextView)viewAddByLyq.findViewById(R.id.tv_microvideos_edit);

        this.tv_microvideos_status = viewAddByLyq.findViewById(R.id.tv_microvideos_status);
        this.tv_microvideos_status.setOnClickListener(this);

        this.tvLocalVideosEdit.setOnClickListener(this);
        this.tvLocalVideosCancel = (TextView)viewAddByLyq.findViewById(R.id.tv_microvideos_cancel);
        this.tvLocalVideosCancel.setOnClickListener(this);
        this.sfPreview = (SurfaceView)viewAddByLyq.findViewById(R.id.mv_camera_preview);
        this.sfPreview.setOnTouchListener(this);

        // initMicroVideoKey must run before onResume calls initMediaRecorder, which uses the key
        // to name the output folder. dynamicCalculationViewSize needs the views found above.
        initVCamera();
        initMicroVideoKey();
        dynamicCalculationViewSize();
        /**
         * 清除过期或无效的路径文件
         */
        deleteAllEmptyDirAndOverTimeFiles(new File(this.localMicroVideoPath));

        return viewAddByLyq;
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.freeFilterParser();
        // Passing false cancels the countdown so it cannot fire onFinish later. Releasing and
        // nulling the recorder makes the next onResume build a new one.
        this.stopRecorder(false);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter parser is freed and then initialised again, so each resume starts from a
        // fresh parser. This matches the free in onPause.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        initMediaRecorder();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try{
            // The listener always consumes the event by returning true, so performClick is called
            // here to keep the view's click handling.
            v.performClick();
            if(v.getId() == R.id.mv_camera_preview){
                /**
                 * 双击切换缩放
                 */
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap more than 300 ms after the recorded first tap resets the count. With
                    // taps at 0 and 200 ms, the second sees count 2 and delay 200, so zoom
                    // toggles. A tap at 500 ms restarts the sequence as a new first tap.
                    long delay = System.currentTimeMillis()-this.doubleClickedFirst;
                    if(doubleClickedFirst!=0 && delay > 300){
                        this.clickedCount =0;
                    }

                    this.clickedCount++;
                    if(this.clickedCount == 1) {
                        this.doubleClickedFirst=System.currentTimeMillis();
                    }else if(this.clickedCount ==2){
                        delay = System.currentTimeMillis()-this.doubleClickedFirst;
                        if(delay <= 300){
                            // Any later taps within the same 300 ms window push the count past 2
                            // and do nothing until a reset.
                            this.mMediaRecorder.controlCameraZoom();
                        }
                    }

                }
            }else if (v.getId() == R.id.mv_longpress_recorder) {
                int nX=0,nY=0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press during encoding is ignored entirely, so no timer is posted and
                        // no bounds are captured.
                        if(this.isEncoding == true){
                            return true;
                        }
                        this.recorderRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        this.viewTouchCount++;
                        this.isViewTouchRelease = false;
                        this.isViewTouchMoveout = false;

                        // The start is delayed 600 ms so that only a held press records. For
                        // example, press at 0, release at 200 and press again at 400. The first
                        // task runs at 600 and drops the count from 2 to 1, so it does nothing,
                        // and the second task starts recording at 1000 if the finger is still down
                        // and inside.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                viewTouchCount--;
                                if(isViewTouchRelease == false && isViewTouchMoveout == false && viewTouchCount <= 0){
                                    viewTouchCount = 0;
                                    if(isRecording == false){
                                        tvTipDoubleclickZoom.setVisibility(View.INVISIBLE);
                                        startRecorder();
                                    }
                                }
                            }
                        }, 600);

                        break;
                    case MotionEvent.ACTION_UP:
                        if(this.isRecording == true){
                            this.tvTipCancel.setVisibility(View.INVISIBLE);
                            tvTipReleaseCancel.setVisibility(View.INVISIBLE);
                            if(this.recorderRect !=null){
                                float recordertime = this.stopRecorder(false);
                                // Adding the view's position to the touch offset turns the finger
                                // position into parent coordinates, which matches recorderRect.
                                nX=Math.round(v.getX()+event.getX());
                                nY=Math.round(v.getY()+event.getY());
                                if(recorderRect.contains(nX, nY)== true){
                                    // Inside the button the outcome depends on the seconds
                                    // returned by stopRecorder. At 3.2 s the part is removed and a
                                    // too-short toast is shown. At 4.0 s or more, encoding starts.
                                    // At 0.5 s or less neither branch runs.
                                    if(this.mediaRecorderCountDown != null && this.mediaRecorderCountDown.isRunning == true){
                                        if(recordertime > 0.5f && recordertime < videotimetooshort){
                                            if(this.mMediaPart != null){
                                                this.mMediaObject.removePart(this.mMediaPart, true);
                                            }
                                            Toast.makeText(this.getActivity(), "录制时间太短", Toast.LENGTH_SHORT).show();
                                        }else if(recordertime >= videotimetooshort){
                                            this.isEncoding=true;
                                            this.mMediaRecorder.startEncoding();
                                        }
                                    }
                                }else{
                                    // Releasing outside the button cancels the recording by
                                    // removing the part just recorded.
                                    if(this.mMediaPart != null){
                                        this.mMediaObject.removePart(this.mMediaPart, true);
                                    }
                                }
                            }
                        }else{
                            // A release before the 600 ms task runs marks the press as released,
                            // so that task will not start recording.
                            this.isViewTouchRelease = true;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(this.isRecording == true){
                            // During recording, the tips show whether releasing here would keep
                            // the clip (inside) or cancel it (outside).
                            nX=Math.round(v.getX()+event.getX());
                            nY=Math.round(v.getY()+event.getY());
                            if(this.recorderRect.contains(nX, nY) == true){
                                this.tvTipCancel.setVisibility(View.VISIBLE);
                                tvTipReleaseCancel.setVisibility(View.INVISIBLE);
                            }else{
                                this.tvTipCancel.setVisibility(View.INVISIBLE);
                                tvTipReleaseCancel.setVisibility(View.VISIBLE);
                            }
                        }else{
                            nX=Math.round(v.getX()+event.getX());
                            nY=Math.round(v.getY()+event.getY());
                            // Before recording starts, leaving the button marks the press as moved
                            // out, which also stops the pending start.
                            if(this.recorderRect.contains(nX, nY) == false){
                                this.isViewTouchMoveout =true;
                            }
                        }

                        break;
                }
            }
        }catch (NoSuchMethodError nsme){
            nsme.printStackTrace();
        }


        // Every touch on the watched views is reported as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tap area sized to fill the space below the preview closes this fragment.
        if(v.getId() == R.id.tv_anytouchview){
            if(this.getFragmentManager() != null){
                try{
                    this.getFragmentManager().popBackStack();
                }catch(Exception e){}
            }
        }else if(v.getId() == R.id.iv_microvideo_brown){
            // The local video grid cannot be opened while recording.
            if(this.isRecording == true){
                return;
            }
            if(this.localMicroVideosApater != null){
                this.localMicroVideosApater=null;
            }
            this.localMicroVideosApater = null;
            // A new adapter rescans the disk each time the grid opens, so newly saved or deleted
            // videos are shown.
            this.localMicroVideosApater = new LocalMicroVideosApater(this.getActivity());
            this.gvLocalVideos.setAdapter(this.localMicroVideosApater);

            this.tvLocalVideosEdit.setVisibility(View.VISIBLE);
            this.tvLocalVideosCancel.setVisibility(View.INVISIBLE);
            this.tvLocalVideosOK.setVisibility(View.INVISIBLE);
            this.tv_microvideos_status.setVisibility(View.VISIBLE);
            this.gridViewLayout.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.tv_microvideos_ok){
            this.gridViewLayout.setVisibility(View.GONE);
        }
        else if(v.getId() == R.id.tv_microvideos_status){
            this.gridViewLayout.setVisibility(View.GONE);
        }
        else if(v.getId() == R.id.tv_microvideos_edit){
            // setEditing toggles the mode, so pressing edit turns editing on. Pressing cancel
            // (below) flips it back off, and selections are cleared both times.
            if(this.localMicroVideosApater != null && this.localMicroVideosApater.getCount() == 0){
                return;
            }
            this.localMicroVideosApater.setEditing();
            this.localMicroVideosApater.unselectAll();
            this.localMicroVideosApater.notifyDataSetChanged();

            this.tvLocalVideosEdit.setVisibility(View.INVISIBLE);
            this.tvLocalVideosCancel.setVisibility(View.VISIBLE);
            this.tvLocalVideosOK.setVisibility(View.VISIBLE);
            this.tv_microvideos_status.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.tv_microvideos_cancel){
            this.localMicroVideosApater.setEditing();
            this.localMicroVideosApater.unselectAll();
            this.localMicroVideosApater.notifyDataSetChanged();

            this.tvLocalVideosEdit.setVisibility(View.VISIBLE);
            this.tvLocalVideosCancel.setVisibility(View.INVISIBLE);
            this.tvLocalVideosOK.setVisibility(View.INVISIBLE);
            this.tv_microvideos_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEncodeStart() {
        // The encoding indicators are shown only if encoding is flagged at this point.
        if(this.isEncoding == true){
            this.pbEncodingWait.setVisibility(View.VISIBLE);
            this.tvTipEncoding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEncodeProgress(int progress) {

    }
    @Override
    public void onEncodeComplete() {
        try{
            // The output path is stored in a field so that the posted task can report it to the
            // listener.
            this.recorderFilePath=this.mMediaObject.getOutputTempVideoPath();
            // The duration reported is that of the last part started by startRecorder.
            final int durationTime = this.mMediaPart.duration;
            this.pbEncodingWait.setVisibility(View.INVISIBLE);
            this.tvTipEncoding.setVisibility(View.INVISIBLE);
            // The posted task runs after this callback returns, on the looper of the thread that
            // created the Handler. It clears the encoding state, removes the part, notifies the
            // listener and closes the fragment.
            new Handler().post(new Runnable()
            {
                public void run()
                {
                    isEncoding = false;
                    /**
                     * 注：退出时删除该次多录制文件
                     */
                    if(mMediaPart != null){
                        mMediaObject.removePart(mMediaPart, true);
                    }
                    listener.onMicrovideoFragmentBack(false, recorderFilePath,"",durationTime);
                    if(getFragmentManager() != null){
                        try{
                            getFragmentManager().popBackStack();
                        }catch(Exception e){}
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onEncodeError() {
        // Clearing the flag lets the record button accept presses again after a failed encode.
        this.isEncoding = false;
        this.pbEncodingWait.setVisibility(View.INVISIBLE);
        this.tvTipEncoding.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoError(int what, int extra) {
        try{
            // Camera open failures are shown as a permissions hint, and the fragment closes.
            // Exceptions from the toast or the pop are swallowed.
            Toast.makeText(this.getActivity(), "摄像头打开失败，请查看是否禁止了摄像头权限！", Toast.LENGTH_LONG).show();
            if(this.getFragmentManager() != null){
                this.getFragmentManager().popBackStack();
            }
        }catch(Exception e){

        }


    }
    @Override
    public void onAudioError(int what, String message) {
        try{
            // Handled the same way as a video error: a permission hint, then the fragment closes.
            Toast.makeText(this.getActivity(), "录音设备打开失败，请查看是否禁止了录音权限！", Toast.LENGTH_LONG).show();
            if(this.getFragmentManager() != null){
                this.getFragmentManager().popBackStack();
            }
        }catch(Exception e){

        }


    }

    /**
     * 动态设置拍摄大小
     */
    private void dynamicCalculationViewSize(){
        int screenWidth = DeviceUtils.getScreenWidth(this.getActivity());
        int screenHeight = DeviceUtils.getScreenHeight(this.getActivity());
        // The preview gets a 3:4 width to height ratio. For example, a 1080 px wide screen gives a
        // 1440 px tall preview, grid layout and main layout.
        int videoHeight = screenWidth * 4 / 3;
        ViewGroup.LayoutParams parameters = this.mainLayout.getLayoutParams();
        parameters.width = screenWidth;
        parameters.height = videoHeight;
        this.mainLayout.setLayoutParams(parameters);

        parameters = this.sfPreview.getLayoutParams();
        parameters.width = screenWidth;
        parameters.height = videoHeight;
        this.sfPreview.setLayoutParams(parameters);

        parameters = this.gridViewLayout.getLayoutParams();
        parameters.width = screenWidth;
        parameters.height = videoHeight;
        this.gridViewLayout.setLayoutParams(parameters);

        parameters = this.tvAnyTouchView.getLayoutParams();
        // The tap area fills the rest of the screen. For example, a 1920 px screen leaves 1920 −
        // 1440 = 480 px.
        parameters.height = screenHeight - videoHeight;
        this.tvAnyTouchView.setLayoutParams(parameters);
    }

    private void initMicroVideoKey(){
        // Produces a twelve-digit key from the current time. Later keys sort after earlier ones,
        // which the grid's descending sort uses to list newer folders first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date now = new Date();
        this.microVideoKey = formatter.format(now);
    }
    /**
     * 初始化MediaRecorderBase和编码库
     */
    private void initVCamera() {
        // The cache path must be set before initialize is called. It is the same folder that the
        // grid scans and the pruning walks.
        VCamera.setVideoCachePath(localMicroVideoPath);
        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(this.getActivity());
    }
    /**
     * 初始化拍摄
     */
    @SuppressWarnings("ResourceType")
    private void initMediaRecorder() {
        try{
            // Builds the recorder only when none exists. Setup failures are reported through
            // onVideoError, which closes the fragment.
            if (mMediaRecorder == null) {
                // Only one recorder exists at a time. onPause releases and nulls it, and this
                // branch rebuilds it on resume.
                mMediaRecorder = new MediaRecorderNative();

                mMediaRecorder.setOnErrorListener(this);
                mMediaRecorder.setOnEncodeListener(this);

                // Recordings go to a folder named by the key under the cache path. The key is
                // fixed per view creation, so a rebuilt recorder reuses the same folder.
                mMediaObject = mMediaRecorder.setOutputDirectory(microVideoKey,
                        VCamera.getVideoCachePath() + microVideoKey);
                mMediaObject.setMaxDuration(recorderMaxTime); //设置录制最大值
                mMediaRecorder.setSurfaceHolder(this.sfPreview.getHolder());
                // After a successful focus, the camera's one-shot preview callback is cleared.
                mMediaRecorder.autoFocus(new Camera.AutoFocusCallback(){
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if(success){
                            camera.setOneShotPreviewCallback(null);
                        }
                    }
                });
                mMediaRecorder.prepare();
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any setup exception is reported as a video error, so the user sees the permission
            // hint and the fragment closes.
            onVideoError(0, 0);
        }


    }

    /**
     * 启动拍摄
     */
    private void startRecorder() {

        if (this.mMediaRecorder != null) {
            try{
                // The returned part is kept for later removal on cancel or short clips, and for
                // the duration reported after encoding.
                mMediaPart = mMediaRecorder.startRecord();
                this.recorderTime = 0;
                // isRunning is set before start. The release handler only acts on the clip while
                // this is true, and only onFinish clears it.
                this.mediaRecorderCountDown.isRunning = true;
                this.mediaRecorderCountDown.start();
                this.isRecording = true;
            }catch (Exception e){
                e.printStackTrace();
                // If startRecord throws, no recording state is set, though the countdown may not
                // have started either, since start comes after startRecord.
                this.isRecording = false;
            }

        }
    }
    /**
     * 停止拍摄
     */
    private float stopRecorder(boolean isOverTime){
        this.pbRecorderTimerBar.setPresentValue(0);
        // On a natural finish the timer has already ended, so it is only cancelled for early
        // stops.
        if(isOverTime == false){
            mediaRecorderCountDown.cancel();
        }
        // Converts the last tick's elapsed milliseconds to seconds. For example, 11000 ms
        // remaining gives 15000 − 11000 = 4000 ms, which is 4.0 s.
        float recordertime = this.recorderTime/1000f;
        if(this.mMediaRecorder != null){
            mMediaRecorder.stopRecord();
        }
        this.isRecording = false;
        return recordertime;
    }

    @Override
    public void onCameraInitFinished(boolean initState) {

    }


    @Override
    public void onCameraRecorderWithFinished() {
        // Reached when the 15 s countdown runs out. Encoding starts regardless of where the finger
        // is, and isRecording is already false when the finger lifts.
        this.stopRecorder(true);
        this.isEncoding = true;
        mMediaRecorder.startEncoding();
    }

    /**
     * 获取视频播放时间
     * @param videoPath
     * @return
     * @throws IOException
     */
    private int getVideoDurationTime(String videoPath) throws IOException{
        // METADATA_KEY_DURATION is read as a string of milliseconds and parsed to int.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        int duration = Integer.parseInt(retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        retriever.release();
        return duration;
    }
    /**
     * 删除无效或过期的路径
     * @param file
     */
    private void deleteAllEmptyDirAndOverTimeFiles(File file){
        if(file.isFile()){
        /** 注：太久的微拍删除 **/
            Date fileLastModifyTime = new Date(file.lastModified());
            Date nowTime = new Date();
            long different = nowTime.getTime() - fileLastModifyTime.getTime();
            // Files whose last modification is more than 14 days old are deleted, and newer files
            // are kept.
            if(different > this.fourteendaystime){
                file.delete();
            }
            return;
        }else if(file.isDirectory()){
            File[] childrens = file.listFiles();
            // Empty or unreadable directories are deleted.
            if(childrens == null || childrens.length == 0){
                file.delete();
            }else{
                // Non-empty directories are only recursed into and not deleted afterwards. A
                // folder emptied during this pass is removed on a later call.
                for (File child : childrens)
                    deleteAllEmptyDirAndOverTimeFiles(child);
            }
        }
    }
    /**
     * Deletes a file, or a directory after recursively deleting its contents. The adapter uses it
     * to remove a whole recording folder.
     */
    private void deleteAllFiles(File file){
        if(file.isFile()){
            file.delete();
            return;
        }else if(file.isDirectory()){
            File[] childrens = file.listFiles();
            if(childrens == null || childrens.length == 0){
                file.delete();
            }else{
                for (File child : childrens)
                    deleteAllFiles(child);

                file.delete();
            }
        }
    }
    /**
     * 统计时间
     */
    private class MediaRecorderCountDown extends CountDownTimer{
        /**判断录制线程是否启动**/
        public boolean isRunning = false;

        /**
         * Receives the finish callback. It is set to the fragment in onCreateView.
         */
        public CameraListener newListener = null;
        public MediaRecorderCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing isRunning before notifying marks that the countdown ended on its own rather
            // than being cancelled.
            isRunning = false;
            if(this.newListener!=null){
                this.newListener.onCameraRecorderWithFinished();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvTipCancel.setVisibility(View.VISIBLE);
            // Each tick turns remaining time into elapsed time. For example, 12500 ms remaining
            // gives 2500 ms recorded, which is drawn on the bar.
            recorderTime = recorderMaxTime-millisUntilFinished;
            pbRecorderTimerBar.setPresentValue(recorderTime);
        }

    }


    /**
     * Handles a click on one grid cell's thumbnail or selection mark, and remembers the position
     * it was bound to.
     */
    private class GridViewAdapterComponentListener implements View.OnClickListener{
        private int position = -1;

        public GridViewAdapterComponentListener(int _position){
            this.position = _position;
        }
        @Override
        public void onClick(View v){

            // While the cancel button is visible, which is edit mode, a click deletes that item's
            // whole folder and refreshes the grid.
            if(localMicroVideosApater != null && tvLocalVideosCancel.getVisibility() == View.VISIBLE ){
                localMicroVideosApater.deleteLocalFiles(position);
                localMicroVideosApater.notifyDataSetChanged();
            }else if (localMicroVideosApater.isEditing() == false){
                if(localMicroVideosApater.invalidFile(position) == false){
                    String localMicrovideo = localMicroVideosApater.ItemLocalMicrovideoPath(position);
                    int durationTime;
                    try {
                        // Reading the duration needs a readable video file, and an IOException is
                        // rethrown unchecked.
                        durationTime = getVideoDurationTime(localMicrovideo);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    listener.onMicrovideoFragmentBack(false, localMicrovideo, "", durationTime);
                    try {
                        getFragmentManager().popBackStack();
                    }catch(Exception e){}

                }else{
                    Toast.makeText(getActivity(), "无效或已损坏的文件", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Lists .mp4 files found one folder below the local video path, newest first. It tracks
     * per-position selection and validity and draws rounded thumbnails.
     */
    private class LocalMicroVideosApater extends BaseAdapter{

        private Context superContext = null;

        private ArrayList<String> localMicroVideoFiles = null;
        private boolean isEditing = false;
        /**
         * Selection and validity are keyed by list position. Missing keys read as false.
         */
        private SparseBooleanArray isSelected = new SparseBooleanArray();
        private SparseBooleanArray isInvalidFile = new SparseBooleanArray();
        private boolean isSelectAll = false;
        /**
         * The list must be built first, because unselectAll and initFileStatus size their maps
         * from it.
         */
        public LocalMicroVideosApater(Context context){
            this.superContext = context;
            this.searchAllLocalMicroVideos();
            this.unselectAll();
            this.initFileStatus();
        }

        private class ViewHolder{
            public ImageView cbMicrovideoItem = null;
            public ImageView ivMicrovideoThumbnails = null;
        }
        /**
         * 切换编辑状态
         */
        public void setEditing(){
            // Flips the mode each call, so the edit and cancel buttons must alternate to stay in
            // step.
            this.isEditing = !this.isEditing;
        }
        public boolean isEditing(){
            return this.isEditing;
        }
        /**
         * 判断是否全选
         * @return
         */
        public boolean isSelectAll(){
            return this.isSelectAll;
        }
        /**
         * 当前选中个数
         * @return
         */
        public int selectCount(){
            // Counts keys 0 to size − 1. This matches the positions put by unselectAll and
            // selectAll.
            int selectCount = 0;
            if(this.isSelected == null || this.isSelected.size() == 0){
                return selectCount;
            }
            for(int cnt=0;cnt < this.isSelected.size();cnt++){
                if(this.isSelected.get(cnt) == true){
                    selectCount++;
                }
            }

            return selectCount;
        }
        /**
         * 获取当前本地路径
         * @param _position
         * @return
         */
        public String ItemLocalMicrovideoPath(int _position){
            // Throws IndexOutOfBoundsException for a position outside the current list.
            return this.localMicroVideoFiles.get(_position);
        }

        /**
         * 删除选中的
         */
        public void deleteSelectLocalFiles(){
            if(this.localMicroVideoFiles != null){
                ArrayList<Integer> positionSelected = new ArrayList<Integer>();
                // Positions are collected first, then walked from the highest down. Each file's
                // parent folder is deleted and the path is removed from the list by value.
                for(int canter=0;canter < this.isSelected.size();canter++){
                    if(this.isSelected.get(canter) == true){
                        positionSelected.add(canter);
                    }
                }

                for(int canter=positionSelected.size()-1;canter >= 0;canter--){
                    String selectFile = this.localMicroVideoFiles.get(positionSelected.get(canter));
                    File deleteFile = new File(selectFile);
                    deleteAllFiles(deleteFile.getParentFile());
                    this.localMicroVideoFiles.remove(selectFile);
                }
            }
        }
        /**
         * 删除单个本地文件
         * @param deletePosition
         */
        public void deleteLocalFiles(int deletePosition){
            if(this.localMicroVideoFiles != null && this.localMicroVideoFiles.size() > 0){
                // Deletes the entire folder holding the chosen file, not just the file, then drops
                // its path from the list.
                String selectFile = this.localMicroVideoFiles.get(deletePosition);
                File deleteFile = new File(selectFile);
                deleteAllFiles(deleteFile.getParentFile());
                this.localMicroVideoFiles.remove(selectFile);
            }
        }
        /**
         * 全部没有选中
         */
        public void unselectAll(){
            this.isSelectAll = false;
            // Clears and refills with false for every current position, so stale keys from a
            // longer earlier list are removed.
            this.isSelected.clear();
            if(this.localMicroVideoFiles != null ){
                for(int cnt=0;cnt < this.localMicroVideoFiles.size();cnt++){
                    this.isSelected.put(cnt, false);
                }
            }

        }
        /**
         * 全部选中
         */
        public void selectAll(){

            // Marks each current position selected, and sets the all-selected flag only when a
            // list exists.
            if(this.localMicroVideoFiles != null ){
                for(int cnt=0;cnt < this.localMicroVideoFiles.size();cnt++){
                    this.isSelected.put(cnt, true);
                }
                this.isSelectAll = true;
            }

        }
        /**
         * 当前位置选中
         */
        public void changeSelectStatus(int _position,boolean selectStatus){
            this.isSelected.put(_position, selectStatus);
        }

        public boolean invalidFile(int _position){
            // Reads false until getView has tried to load that item's thumbnail, so unseen items
            // count as valid.
            return this.isInvalidFile.get(_position);
        }

        /**
         * 初始化所有文件状态为有效
         */
        private void initFileStatus(){
            // Starts every position as valid. getView later corrects each one.
            if(this.localMicroVideoFiles != null && this.localMicroVideoFiles.size() > 0){
                for(int cnt=0;cnt < this.localMicroVideoFiles.size();cnt++){
                    this.isInvalidFile.put(cnt, false);
                }
            }
        }
        /**
         * 查找文件
         */
        private void searchAllLocalMicroVideos() {
            // The list is always non-null after this call, and empty if the folder is missing.
            this.localMicroVideoFiles = new ArrayList<String>();
            File mrpPathFile = new File(localMicroVideoPath);
            File[] files = null;
            if (mrpPathFile.exists()) {
                files = mrpPathFile.listFiles();
            }

            Mp4FileFilter mp4filer = new Mp4FileFilter();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Only files directly inside each first-level subfolder and ending in .mp4
                        // are collected. Loose files at the top level are skipped.
                        File[] fs = file.listFiles(mp4filer);
                        for (File f : fs) {
                            this.localMicroVideoFiles.add(f.getAbsolutePath());

                        }
                    }
                }
            }

            // Negating the string comparison sorts paths in descending order. Since folders are
            // named by time keys, newer recordings come first.
            Collections.sort(localMicroVideoFiles, new Comparator<String>() {
                public int compare(String file1, String file2) {
                    return 0 - file1.compareTo(file2);
                }
            });
        }

        private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
            // The copy is ARGB_8888 so that the corners can be transparent.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),

                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;

            final Paint paint = new Paint();

            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap

                    .getHeight());

            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(color);

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps the video frame's pixels only where the rounded rectangle was drawn, so
            // the corners outside the rounded rectangle stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;

        }

        private Bitmap getMicrovideoThumbnails(String localMicrovideo) throws IOException {

            MediaMetadataRetriever retriever = null;
            Bitmap bitmap = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(localMicrovideo);
                // getFrameAtTime takes microseconds, so 1000 asks for the sync frame closest to 1
                // ms. Any failure is logged, and the method returns null.
                bitmap = retriever.getFrameAtTime(1000
                        , MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (retriever != null)
                    retriever.release();
            }

            return bitmap;
        }

        @Override
        public int getCount() {
            // An adapter without a list reports zero items.
            return (this.localMicroVideoFiles==null?0:this.localMicroVideoFiles.size());
        }
        @Override
        public Object getItem(int position) {
            // Items are identified by position only, and paths are fetched through
            // ItemLocalMicrovideoPath.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder superViewHolder = null;
            // Rows are recycled through the holder stored in the view tag, so the views are looked
            // up only once per inflated row.
            if(convertView ==null){
                superViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.superContext).inflate(R.layout.localmicrovideo_gv_item, parent, false);
                superViewHolder.cbMicrovideoItem = (ImageView)convertView.findViewById(R.id.cb_mv_item_selected);
                superViewHolder.ivMicrovideoThumbnails = (ImageView)convertView.findViewById(R.id.iv_mv_thumbnails);
                convertView.setTag(superViewHolder);
            }else{
                superViewHolder = (ViewHolder)convertView.getTag();
            }

            // New listeners are attached on every bind, because a recycled row may now show a
            // different position.
            superViewHolder.cbMicrovideoItem.setOnClickListener(new GridViewAdapterComponentListener(position));
            superViewHolder.ivMicrovideoThumbnails.setOnClickListener(new GridViewAdapterComponentListener(position));

            String microVideoPath = this.localMicroVideoFiles.get(position);
            Bitmap miniImage = null;
            try {
                miniImage = this.getMicrovideoThumbnails(microVideoPath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // A thumbnail that loads marks the position valid and is shown with 10 px rounded
            // corners. A failed load shows the placeholder and marks the position invalid.
            if(miniImage !=null){
                superViewHolder.ivMicrovideoThumbnails.setImageBitmap(this.getRoundedCornerBitmap(miniImage, 10));
                this.isInvalidFile.put(position, false);
            }else{
                superViewHolder.ivMicrovideoThumbnails.setImageResource(R.drawable.pictures_no);
                this.isInvalidFile.put(position, true);
            }

            // The selection mark is visible only in edit mode.
            if(this.isEditing == true){
                superViewHolder.cbMicrovideoItem.setVisibility(View.VISIBLE);
            }else{
                superViewHolder.cbMicrovideoItem.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    private class Mp4FileFilter implements FilenameFilter{
        private static final String ext = ".mp4";
        @Override
        public boolean accept(File dir, String filename) {
            // The match is case-sensitive on the name's ending, so a file ending in ".MP4" is not
            // listed.
            return filename.endsWith(ext);
        }

    }
}
