/*
 * Shows one recorded voice clip as a tappable row with its duration, a play/pause icon and a
 * delete button. Tapping the row toggles playback through the shared MediaPlayerManager and then
 * forwards the clip to RecordViewClickListener. Delete stops the shared player and forwards as
 * well. curState holds this row's own play state, and the row registers itself as the completion
 * listener so the icon resets when the clip ends. Clicks are ignored until setRecordFile has
 * supplied a clip with a path and a positive duration.
 */
package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RecordFileBean;
import com.selvinia.cc.ui.listener.RecordViewClickListener;
import com.selvinia.cc.util.MediaPlayerManager;
import com.selvinia.cc.util.Utils;

public class RecordView extends RelativeLayout implements MediaPlayer.OnCompletionListener {

    private final static String TAG = "RecordView";
    private final static int STATE_PREPARE = 0;//就绪状态
    private final static int STATE_PLAY = 1;//播放状态

    /**
     * Switches between STATE_PREPARE and STATE_PLAY. It decides whether the next tap starts or
     * stops playback.
     */
    private int curState = STATE_PREPARE;
    private LinearLayout ll;
    private ImageView del, icon;
    private TextView tv;
    private RecordViewClickListener mListener;
    private RecordFileBean bean;
    private Context mContext;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.recordview, this);
        ll = (LinearLayout) findViewById(R.id.recordview_ll);
        del = (ImageView) findViewById(R.id.recordview_delete);
        tv = (TextView) findViewById(R.id.recordview_tv);
        icon = (ImageView) findViewById(R.id.recordview_iv);
        setListener();
    }

    public void setRecordFile(RecordFileBean bean) {
        this.bean = bean;
        // The clip is attached as a tag to both clickable views so that click handlers elsewhere
        // can read it back from the view.
        ll.setTag(bean);
        del.setTag(bean);
        String tiemByDuration = getTiemByDuration(bean.getDuration());
        tv.setText(tiemByDuration);
    }

    /**
     * Splits a count into minutes and zero-padded seconds. For example 75 becomes 1'15'' and 5
     * becomes 0'05''.
     */
    private String getTiemByDuration(int time) {
        int minute = time / 60;
        int second = time % 60;
        String strSecond;
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = "" + second;
        }
        return minute + "" + "'"  + "" + strSecond + "" + "''";
    }

    public void setRecordViewListener(RecordViewClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Tints the row background by load state. State 1 removes the filter and 2 desaturates it to
     * grey. 0 and 3 replace the filter with a grey multiply, and any other state leaves the
     * background untouched.
     */
    public void refreshRecordFileLoadState(RecordFileBean bean) {
        this.bean = bean;
        switch (bean.getState()) {
            case 1:
                //恢复原色
                ll.getBackground().clearColorFilter();
                break;
            case 2:
                //显示为灰色
                ll.getBackground().clearColorFilter();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ll.getBackground().setColorFilter(new ColorMatrixColorFilter(cm));
                break;
            case 0:
            case 3:
                //背景为灰框
                ll.getBackground().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                break;
            default:
                break;
        }
    }

    private void setListener() {
        ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the tap if there is no clip, the duration is not positive, the path is
                // empty or no listener is set. Playback is toggled before the listener hears about
                // it.
                if (null == bean || bean.getDuration() <= 0 || TextUtils.isEmpty(bean.getPath()) || mListener == null) {
                    return;
                }
                playOrStop(bean);
                mListener.recordVoiceClick(bean);
            }
        });
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == bean || bean.getDuration() <= 0 || TextUtils.isEmpty(bean.getPath()) || mListener == null) {
                    return;
                }
                // Stops whatever the shared player is playing before the delete is forwarded.
                MediaPlayerManager.getInstance().stopPlay();
                mListener.recordDelClick(bean);
            }
        });
    }

    /**
     * Toggles on this row's own state. Any other state value does nothing.
     */
    private void playOrStop(RecordFileBean bean) {
        switch (curState) {
            case STATE_PREPARE:
                startPlay(bean);
                break;
            case STATE_PLAY:
                stopPlay();
                break;
            default:
                break;
        }
    }

    /**
     * Public, so a container can reset this row and its icon when another clip takes over the
     * shared player.
     */
    public void stopPlay() {
        curState = STATE_PREPARE;//状态变成就绪
        icon.setImageResource(R.drawable.voice_toplay);
        MediaPlayerManager.getInstance().stopPlay();
    }

    private void startPlay(RecordFileBean bean) {
        curState = STATE_PLAY;
        icon.setImageResource(R.drawable.voice_topause);
        // The row registers itself before starting, so the shared player reports completion to the
        // row that most recently began playing.
        MediaPlayerManager.getInstance().setOnCompletionListener(this);
        try {
            MediaPlayerManager.getInstance().startPlay(bean.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            curState = STATE_PREPARE;//状态变成就绪
            icon.setImageResource(R.drawable.voice_toplay);
            Utils.showToast(mContext, "播放失败");
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        curState = STATE_PREPARE;//状态变成就绪
        icon.setImageResource(R.drawable.voice_toplay);
    }


}
