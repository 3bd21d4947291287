/*
 * Binds a list of VideoBean items to tiles that show each bean's thumbnail, falling back to a
 * built-in drawable when the thumb is empty. The data methods replace, append to, prepend to or
 * clear the list. Only deleteVideo refreshes the view itself. Tapping a tile passes its bean to
 * the MicrovideoPlayListener.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter
{
	int thumbSizeLarge = 350;
	
	int thumbSizeMedium = 250;
	
	int thumbSizeSmall = 150;
	
	int gv_maxWidth = 0;
	
	// 默认加载图片
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
	
	MicrovideoPlayListener mvpListener;
	
	Context context;
	
	/**
	 * Held by reference: setDataList stores the caller's list, so appends, removals and clears act
	 * on that same object.
	 */
	List<VideoBean> list;
	
	DisplayImageOptions options;
	
	class ViewHolder
	{
		ImageView image;
		ImageView iv_microvideo_play;
	}
	
	public VideoAdapter(Context context, MicrovideoPlayListener mvpListener)
	{
        super();
        this.context = context;
        this.mvpListener = mvpListener;
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }
	
	public void setDataList(List<VideoBean> list)
	{
		this.list = list;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do it.
	 */
	public void addDataList(List<VideoBean> list)
	{
		if (this.list == null)
		{
			this.list = new ArrayList<VideoBean>();
		}
		
		this.list.addAll(list);
	}
	
	/**
	 * Removes only the first item whose video_id equals the bean's, then refreshes the view. Items
	 * with a null or empty id are skipped.
	 */
	public void deleteVideo(VideoBean bean)
	{
		if(list !=null && list.size() >0)
		{
			for(VideoBean item : list)
			{
				if(item !=null && !(StringUtil.isEmpty(item.getVideo_id())))
				{
					if(item.getVideo_id().equals(bean.getVideo_id()))
					{
						list.remove(item);
						notifyDataSetChanged();
						// Leaving the for-each loop right after the removal keeps the iterator
						// from advancing over the changed list.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Inserts the new items ahead of the existing ones, keeping their order; like addDataList, it
	 * does not refresh the view.
	 */
	public void addDataListPosition(List<VideoBean> list)
	{
		if (this.list == null)
		{
			this.list = new ArrayList<VideoBean>();
		}
		
		this.list.addAll(0, list);
	}
	
	/**
	 * Empties the list object before dropping it, which also empties a list passed to setDataList;
	 * getCount then reports 0.
	 */
	public void clearDataList()
	{
		if (this.list != null)
		{
			this.list.clear();
			this.list = null;
		}
	}
	
	@Override
	public int getCount()
	{
		return (list == null || list.size() == 0) ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.iv_microvideo_play = (ImageView) convertView.findViewById(R.id.iv_microvideo_play);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// There is no null check on list here because getView is reached only for positions below
		// getCount, which is 0 when list is null.
		final VideoBean bean = list.get(position);
		
		if (bean != null)
		{
			if (!StringUtil.isEmpty(bean.getThumb()))
			{
				ImageLoader.getInstance().displayImage(bean.getThumb(), holder.image, options);
			}
			else
			{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.image,
						defaultOptions);
			}
			
			// Set on every bind because a recycled row must play the bean it now shows.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mvpListener != null)
					{
						mvpListener.onMicrovideoPlayshow(false, bean);
					}
				}
			});
		}
		return convertView;
	}
}
