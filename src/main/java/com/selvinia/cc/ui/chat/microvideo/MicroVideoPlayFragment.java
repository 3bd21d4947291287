/*
 * Plays one video, either a local file or a URL, on a SurfaceView and loops it once prepared. The
 * fragment arguments pick the source. A class video with a VideoBean takes its media path from the
 * bean and turns on pause mode, where taps toggle a play/pause button. In every other case a tap
 * pops the fragment off the back stack. The player follows the surface: surfaceCreated builds a
 * player if needed and starts async preparation, surfaceDestroyed releases it, and onDetach
 * releases whatever remains. onPrepared sets isDownLoadComplete, which gates every playback
 * control.
 */
package com.selvinia.cc.ui.chat.microvideo;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ChatBaseActivity;
import com.selvinia.cc.ui.chat.player.ChatMediaAllAcitivity;
import com.selvinia.cc.ui.observer.ClassVideoDataObserver;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MicroVideoPlayFragment extends Fragment implements View.OnTouchListener, View.OnClickListener,
																MediaPlayer.OnPreparedListener,SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
																ClassVideoDataObserver{
	
	
	private boolean isLocalVideo = true;
	private boolean isClassVideo = false;
	private String videoPath = "";
	private SurfaceView surfaceView = null;
	/**
	 * Created with the fragment, released and set to null when the surface or fragment goes away,
	 * and rebuilt in surfaceCreated; only the rebuilt player gets the completion listener.
	 */
	private MediaPlayer microvideoPlayer = new MediaPlayer();
	private FrameLayout layoutMicrovideoPlayer = null;
	private ProgressBar pbPlayLoading = null;
	private TextView tvTipPlayLoading = null;
	/**
	 * Set true in onPrepared; until then taps neither show the button nor toggle playback.
	 */
	private boolean  isDownLoadComplete = false;
	private boolean isShowing = false;
	/**
	 * True only for a class video whose arguments carry a VideoBean; it switches taps from leaving
	 * the page to controlling playback.
	 */
	private boolean isNeedShowPause = false;
	private boolean isPlaying = false;
	VideoBean videoBean;
	ImageView ivPlayOrPause,iv_microvideo_all,iv_microvideo_delete;
	TextView tvTouchExit;
	EmojiconTextView tvDesc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before findViews and setListeners, which read isNeedShowPause and videoBean.
		getDataFromAcitivity();
		View view = inflater.inflate(R.layout.fragment_microvideoplay, container, false);
		view.setOnTouchListener(this);
		findViews(view);
		setListeners();
		
		return view;
	}

	private void setListeners() {
		// Outside pause mode the surface and button get no click listener, and the root's onTouch
		// turns touches into clicks.
		if(isNeedShowPause){
			surfaceView.setOnClickListener(this);
			ivPlayOrPause.setOnClickListener(this);
		}
	}

	private void findViews(View view) {
		layoutMicrovideoPlayer = (FrameLayout) view.findViewById(R.id.layout_microvideo_player);
		layoutMicrovideoPlayer.setOnClickListener(this);
		surfaceView = (SurfaceView) view.findViewById(R.id.vv_microvideo_player);
		surfaceView.getHolder().addCallback(this);
		pbPlayLoading = (ProgressBar) view.findViewById(R.id.vv_microvideo_player_loading);
		tvTipPlayLoading = (TextView) view.findViewById(R.id.vv_microvideo_player_tip);
		iv_microvideo_all = (ImageView) view.findViewById(R.id.iv_microvideo_all);
		iv_microvideo_all.setOnClickListener(this);
		tvDesc = (EmojiconTextView) view.findViewById(R.id.tvDesc);
		iv_microvideo_delete = (ImageView) view.findViewById(R.id.iv_microvideo_delete);
		
		if(videoBean!=null){
			// The delete icon is shown and listened to only when the bean's access equals 2.
			if(videoBean.getAccess()==2){
				iv_microvideo_delete.setVisibility(View.VISIBLE);
				iv_microvideo_delete.setOnClickListener(this);
			}
			if(!StringUtil.isEmpty(videoBean.getDesc())){
				 tvDesc.setText(videoBean.getDesc());
			}
		}
		
		ivPlayOrPause =  (ImageView) view.findViewById(R.id.microvideoplay_iv);
		tvTouchExit =  (TextView) view.findViewById(R.id.microvideo_touchtoexit);
		// In pause mode the touch-to-exit hint is hidden, since taps control playback instead of
		// closing.
		if(isNeedShowPause){
			tvTouchExit.setVisibility(View.GONE);
		}
		
	}

	private void getDataFromAcitivity() {
		// Missing argument keys give false for the flags and null for the path.
		isLocalVideo = getArguments().getBoolean("localvideo");
		videoPath = getArguments().getString("videopath");
		isClassVideo = getArguments().getBoolean("class_video");
		if(isClassVideo){
			// A class video without a bean keeps the "videopath" argument and stays out of pause
			// mode.
			videoBean = (VideoBean) getArguments().get("videoBean");
			if(videoBean!=null){
				videoPath = videoBean.getMedia();
				isNeedShowPause = true;
			}
		}
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}
	
	
	@Override
	public void onDetach() {
		// The player is stopped if it is playing, then released in any state.
		if(microvideoPlayer!=null){
			if(microvideoPlayer.isPlaying()){
				microvideoPlayer.stop();
			}
			microvideoPlayer.reset();
			microvideoPlayer.release();
			microvideoPlayer = null;
		}
		super.onDetach();
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onResume() {
		// Hides the host title only for non-class videos; backPage shows it again.
		if(getActivity()!=null&&getActivity() instanceof BaseActivity&&!isClassVideo){
			((BaseActivity)getActivity()).hideTitle();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugUtils.error("shipin onStart run --");
	}

	@Override
	public void onStop() {
	
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false in pause mode lets the surface and button click listeners receive
		// touches; otherwise every touch is consumed and turned into a click on the touched view.
		if(isNeedShowPause){
			return false;
		}
		v.performClick();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The container and the surface behave alike: outside pause mode they leave the page, and
		// in pause mode they toggle the button once the video is prepared.
		if(id==R.id.layout_microvideo_player){
			if(!isNeedShowPause){
				DebugUtils.error("shipin has quanbu run here ");
				backPage();
			}else{
				DebugUtils.error("shipin onclllllick has run ");
				if(isDownLoadComplete){
					if(isShowing){
						hideButton();
					}else{
						showButton();
					}
				}
			}
		}else if(id==R.id.vv_microvideo_player){
			if(!isNeedShowPause){
				DebugUtils.error("shipin has bufen run here ");
				backPage();
			}else{
				DebugUtils.error("shipin onclick has run ");
				if(isDownLoadComplete){
					if(isShowing){
						hideButton();
					}else{
						showButton();
					}
				}
			}
		}else if(id==R.id.microvideoplay_iv){
			// The player's real state decides the action, so a paused video resumes and a playing
			// one pauses.
			if(isDownLoadComplete){
				if(checkIsPlaying()){
					readToPause();
				}else{
					readToPlay();
				}
			}
		}else if(id==R.id.iv_microvideo_all){
			// Opens the all-media screen with the host's sid; any other host activity does
			// nothing.
			if (getActivity() instanceof ChatBaseActivity) {
				startActivity(new Intent(getActivity(), ChatMediaAllAcitivity.class).putExtra("sid", ((ChatBaseActivity) getActivity()).sid));
			} else if (getActivity() instanceof ChatMediaAllAcitivity) {
				startActivity(new Intent(getActivity(), ChatMediaAllAcitivity.class).putExtra("sid", ((ChatMediaAllAcitivity) getActivity()).sid));
			}
		}else if(id==R.id.iv_microvideo_delete){
			
		}
	}

	private void readToPlay() {
		if(microvideoPlayer!=null){
			microvideoPlayer.start();
			ivPlayOrPause.setImageResource(R.drawable.video_topause);
			isPlaying = true;
		}
	}

	private void readToPause() {
		// No null check here because this is reached only after checkIsPlaying returned true,
		// which requires a live player.
		ivPlayOrPause.setImageResource(R.drawable.video_toplay);
		microvideoPlayer.pause();
		isPlaying = false;
	}

	
	private void showButton() {
		isShowing = true;
		ivPlayOrPause.setVisibility(View.VISIBLE);
		// While playing the button shows the pause image, and otherwise the play image.
		if(checkIsPlaying()){
			ivPlayOrPause.setImageResource(R.drawable.video_topause);
		}else{
			ivPlayOrPause.setImageResource(R.drawable.video_toplay);
		}
	}

	private void hideButton() {
		isShowing = false;
		ivPlayOrPause.setVisibility(View.GONE);
	}

	/**
	 * Resyncs the isPlaying field from the player; a released (null) player counts as not playing.
	 */
	private boolean checkIsPlaying(){
		if(microvideoPlayer!=null&&microvideoPlayer.isPlaying()){
			isPlaying = true;
			return true;
		}else{
			isPlaying = false;
			return false;
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		DebugUtils.error("shipin onPrepared run ");
		// Starts at once and loops, then hides the loading UI and unlocks the controls.
		mp.start();
		mp.setLooping(true);
		pbPlayLoading.setVisibility(View.GONE);
		tvTipPlayLoading.setVisibility(View.GONE);
		isDownLoadComplete = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The player is null after surfaceDestroyed released it, so a new surface needs a new
		// player before preparing again from the start.
		if(microvideoPlayer==null){
			microvideoPlayer = new MediaPlayer();
			microvideoPlayer.setOnCompletionListener(this);
		}
		initMediaPlayer();
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stop is only valid while playing; reset and release free the decoder even when paused or
		// still preparing.
		if(microvideoPlayer!=null){
			if(microvideoPlayer.isPlaying()){
				microvideoPlayer.stop();
			}
			microvideoPlayer.reset();
			microvideoPlayer.release();
			microvideoPlayer = null;
		}
	}

	private void initMediaPlayer() {
		// The loading indicator stays visible until onPrepared hides it, so it remains if
		// preparation never completes.
		tvTipPlayLoading.setVisibility(View.VISIBLE);
		pbPlayLoading.setVisibility(View.VISIBLE);
		try{
        	microvideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);/*设置媒体类型为多媒体*/

			if(isLocalVideo){
				tvTipPlayLoading.setText("正在加载本地视频...");
				try {
					// A missing file sets no data source, so prepareAsync fails in the outer catch
					// and the loading state stays on screen.
					if(new File(videoPath).exists()){
						FileInputStream fis=new FileInputStream(videoPath);/*构造字节输入流*/
						
						// The finally closes the stream as soon as setDataSource returns or
						// throws.
						try {
				    		microvideoPlayer.setDataSource(fis.getFD());
						} finally {
							fis.close();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				tvTipPlayLoading.setText("正在加载网络视频...");
				try {
			    	/*设置数据源*/
					microvideoPlayer.setDataSource(videoPath);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    	/*准备播放*/
        	microvideoPlayer.prepareAsync();
	    	/*让SurfaceHolder与Player指向同一SurfaceView*/
	    	microvideoPlayer.setDisplay(surfaceView.getHolder());
	    	// The prepared and size listeners are attached only after preparation has been
	    	// requested.
	    	microvideoPlayer.setOnPreparedListener(this);
	    	microvideoPlayer.setOnVideoSizeChangedListener(this);
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		 try {
			 DebugUtils.error("shipin onVideoSizeChanged --");
			 DisplayMetrics dm = new DisplayMetrics();
             getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			 ViewGroup.LayoutParams linearParams =surfaceView.getLayoutParams(); //取控件当前的布局参数
	            // The height is scaled to the screen width. Example: a 1080-pixel-wide screen and
	            // a 640x480 video give 1080 * 480 / 640 = 810. A zero width or a detached activity
	            // throws, and the catch then uses the raw video size.
	            linearParams.height = dm.widthPixels * height / width;// 按屏幕宽度等比设置控件的高
	            surfaceView.setLayoutParams(linearParams);

		} catch (Exception e) {
			DebugUtils.error("shipin onVideoSizeChanged exception --");
			ViewGroup.LayoutParams linearParams =surfaceView.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = width;
            linearParams.height = height;
            surfaceView.setLayoutParams(linearParams);
		 }
	}



	protected void backPage(){
		// Pops the fragment, then restores the host's title state: the class-video title and
		// right_mark for class videos, and showTitle otherwise, undoing the hide in onResume.
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
		if(getActivity()!=null){
			if(this.isClassVideo){
				((BaseActivity)getActivity()).changeLeftContent("班级视频 ");
				((BaseActivity)getActivity()).right_mark.setVisibility(View.VISIBLE);
			}else{
				((BaseActivity)getActivity()).showTitle();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugUtils.error("shipin onCompletion");
	}

	@Override
	public void updateVideo(VideoBean video) {
		videoBean = video;
	}

	@Override
	public void notifyVideo(VideoBean video) {
		
	}

}
