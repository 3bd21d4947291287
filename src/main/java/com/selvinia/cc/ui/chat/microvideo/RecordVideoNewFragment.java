/*
 * Shows a press-and-hold video recorder: pressing the button starts the progress bar and the
 * record view, and sliding off the button marks the take as cancelled. Releasing the button either
 * hands the recorded file to the host activity or drops it. The host activity is stored as the
 * listener when the views are created. Every release stops the recorder and reopens the camera for
 * the next take.
 */
package com.selvinia.cc.ui.chat.microvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lqr.videorecordview.LQRVideoRecordView;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.chat.ChatBaseActivity;
import com.selvinia.cc.ui.listener.MicrovideoFragmentListener;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 录制微视频  新版本
 *
 */
public class RecordVideoNewFragment extends Fragment implements LQRVideoRecordView.OnRecordStausChangeListener {

    private LQRVideoRecordView mVrvVideo;   //录制view
    private Button mBtnVideo;   //视频按钮
    private TextView mTvTipOne;   //提示一
    private TextView mTvTipTwo;   //提示二
    private TextView tv_anytouchview;   //点击返回
    private RecordProgress mRp;     //进度条
    /**
     * Set to the host activity in initListener; onRecrodFinish does nothing while it is null.
     */
    private MicrovideoFragmentListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_video_new, container, false);
        mVrvVideo = view.findViewById(R.id.vrvVideo);
        mBtnVideo = view.findViewById(R.id.btnVideo);
        mTvTipOne = view.findViewById(R.id.tvTipOne);
        mTvTipTwo = view.findViewById(R.id.tvTipTwo);
        mRp = view.findViewById(R.id.rp);
        mRp.setRecordTime(10);//设置最长录制10秒
        tv_anytouchview = view.findViewById(R.id.tv_anytouchview);
        initListener();
        return view;
    }

    private void initListener() {
        // The host must be a ChatBaseActivity, because any other host makes this cast throw while
        // the view is being created.
        listener = (ChatBaseActivity) getActivity();
        mBtnVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRp.start();
                        mRp.setProgressColor(Color.parseColor("#1AAD19"));
                        mTvTipOne.setVisibility(View.VISIBLE);
                        mTvTipTwo.setVisibility(View.GONE);
                        // Passes this fragment as the status listener, so the record view can call
                        // back into the overridden methods below.
                        mVrvVideo.record(RecordVideoNewFragment.this);      //录制
                        break;
                    case MotionEvent.ACTION_MOVE:
                          if (isCancel(v, event)) {       //移出按钮取消，显示为红色
                              mTvTipOne.setVisibility(View.GONE);
                              mTvTipTwo.setVisibility(View.VISIBLE);
                              mRp.setProgressColor(Color.parseColor("#FF1493"));
                          } else {
                              mTvTipOne.setVisibility(View.VISIBLE);
                              mTvTipTwo.setVisibility(View.GONE);
                              mRp.setProgressColor(Color.parseColor("#1AAD19"));
                          }
                        break;
                    case MotionEvent.ACTION_UP:
                        mRp.stop();
                        mTvTipOne.setVisibility(View.GONE);
                        mTvTipTwo.setVisibility(View.GONE);
                        // Only a take whose record-view count is above 3 is kept. A shorter take
                        // that was not cancelled shows a toast and deletes its file; for example,
                        // a count of 2 falls into the else branch.
                        if (mVrvVideo.getTimeCount() > 3) {
                            if (!isCancel(v, event)) {
                                onRecrodFinish();
                            }
                        } else {
                            if (!isCancel(v, event)) {
                                Toast.makeText(getContext(), "视频时长太短", Toast.LENGTH_SHORT).show();
                                if(mVrvVideo.getVecordFile() != null){
                                    mVrvVideo.getVecordFile().delete();
                                }
                            }
                        }
                        // Runs after every release, whether the take was kept or not, so the
                        // camera is ready for the next press.
                        resetVideoRecord();
                        break;
                }
                // Consuming every event keeps the following move and up events coming to this
                // listener instead of the button's own handling.
                return true;
            }
        });

        tv_anytouchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager returns null once the fragment is detached, and in that case
                // the pop is skipped.
                if(getFragmentManager() != null) {
                    try{
                       getFragmentManager().popBackStack();
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     * 判断是否取消
     */
    private boolean isCancel(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A touch counts as cancel when the finger is left or right of the button, or more than 40
        // pixels above its top; a finger below the button never cancels. For example, a button at
        // x 100 with width 200 cancels at raw x 350 but not at 250.
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecording(int second, int progress) {
    }

    @Override
    public void onRecrodFinish() {
        try {
            if (listener == null) return;

            // Reports only when a record file with a non-empty path exists; the recorder is
            // stopped before the path and the duration go to the host.
            if ((mVrvVideo != null && mVrvVideo.getVecordFile() != null && !StringUtil.isEmpty(mVrvVideo.getVecordFile().toString()))) {
                mVrvVideo.stop();
                // The first argument is false and the third is an empty string; the last argument
                // is the record view's time count.
                listener.onMicrovideoFragmentBack(false,mVrvVideo.getVecordFile().toString(),"",mVrvVideo.getTimeCount());
                if(getFragmentManager() == null) return;

                try{getFragmentManager().popBackStack();}catch (Exception e){}
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void resetVideoRecord() {
        mVrvVideo.stop();
        mVrvVideo.openCamera();
    }
}
