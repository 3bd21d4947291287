/*
 * Shows a grid of VideoBean thumbnails and reports cell clicks. The list is changed through
 * setVideos, appendVideos, prependVideos, removeVideo and clearVideos; only removeVideo calls
 * notifyDataSetChanged itself, so after the other calls the caller must refresh the grid. getView
 * loads the bean's thumbnail through ImageLoader with rounded options, or a default drawable when
 * the bean has no thumbnail, and each click passes false and the bean to OnVideoListener.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.VideoBean;
import com.selvinia.cc.ui.callback.OnVideoListener;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

	List<VideoBean> videos;
	Context context;
	OnVideoListener clickListener;
	
	DisplayImageOptions thumbOptions;
	DisplayImageOptions placeholderOptions;

	int largeSize = 350;
	int mediumSize = 250;
	int smallSize = 150;

	/**
	 * Insertion index for prependVideos, so prepended beans go to the head in their given order.
	 */
	int defaultPosition = 0;
	
	public VideoGridAdapter(Context context,OnVideoListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		
		this.placeholderOptions = ImageUtil.buildOptionsNoCrop(R.drawable.loadimg_bg);
		this.thumbOptions = ImageUtil.buildRoundedOptions(R.drawable.loadimg_bg);
	}
	
	public void setVideos(List<VideoBean> videos){
		// Stores the caller's list itself rather than a copy, so the append, prepend, remove and
		// clear calls also change that list.
		this.videos = videos;	
	}
	
	public void appendVideos(List<VideoBean> videos){
		if(this.videos == null)
			this.videos = new ArrayList<VideoBean>();
		// A null argument makes addAll throw a NullPointerException.
		this.videos.addAll(videos);
	}
	
	public void removeVideo(VideoBean videoBean){
		// Removes only the first bean whose non-empty video_id matches; the break is needed
		// because changing the list inside a for-each would throw ConcurrentModificationException
		// on the next step.
		if(videos != null && videos.size() > 0){
			for(VideoBean vb : videos){
				if(vb != null && !StringUtil.isEmpty(vb.getVideo_id())
						&& vb.getVideo_id().equals(videoBean.getVideo_id())){
					int idx = videos.indexOf(vb);
					videos.remove(idx);
					
					notifyDataSetChanged();
					
					break;
				}
			}
		}
	}
	
	public void prependVideos(List<VideoBean> videos){
		if(this.videos == null)
			this.videos = new ArrayList<VideoBean>();
		this.videos.addAll(defaultPosition, videos);
	}
	
	public void clearVideos(){
		if(this.videos != null){
			videos.clear();
			// Clears the list in place, which empties a list passed to setVideos, then drops the
			// reference so getCount returns 0.
			videos = null;
		}
	}
	
	@Override
	public int getCount() {
		// Both a null and an empty list give a count of 0.
		return (videos == null || videos.size() == 0) ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return (videos != null && videos.size() > 0) ? videos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VideoHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.item_video, null);
			holder = new VideoHolder();

			holder.thumbView = (ImageView) convertView.findViewById(R.id.image);
			holder.playView = (ImageView) convertView.findViewById(R.id.iv_microvideo_play);
			
			convertView.setTag(holder);
		} else {
			holder = (VideoHolder) convertView.getTag();
		}
		
		// A null bean leaves a recycled cell with its previous thumbnail and click listener.
		final VideoBean video = videos.get(position);
		if(video != null){
			if(!StringUtil.isEmpty(video.getThumb())){
				ImageLoader.getInstance().displayImage(video.getThumb(), holder.thumbView, thumbOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.video_thumb_default, holder.thumbView, placeholderOptions);
			}
			
			// The listener is replaced on every bind so a recycled cell reports the bean of its
			// current position, captured through the final local.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickListener != null){
						clickListener.onVideoStatus(false, video);
					}
				}
			});
		}

		return convertView;
	}

	class VideoHolder {
		ImageView thumbView;
		ImageView playView;
	}
	
}
