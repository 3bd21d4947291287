/*
 * Binds album entries (VideoFileBean) to list rows showing the title, creator, organization name,
 * file size in megabytes, creation date and thumbnail. The data methods add, prepend, replace or
 * remove entries matched by album_id and leave refreshing to the caller. getView reuses rows
 * through a ViewHolder and fills each field from the bean at that position.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoFileBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoFileAdapter extends BaseAdapter
{
	/**
	 * This is the same object that was passed to setDataList, and every data method works on it
	 * directly.
	 */
	List<VideoFileBean> listVidewo;
	
	// 默认加载图片
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
	
	Context context;
	
	DisplayImageOptions options;
	
	class ViewHolder
	{
		ImageView image,arrow;
		TextView tvName, tvCount, tvCreateName, tvCreateTime,tvOrgname,tvPname;
		LinearLayout layout_name;
		View line;
	}
	
	public VideoFileAdapter(Context context)
	{
		super();
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public void setDataList(List<VideoFileBean> listVidewo)
	{
		this.listVidewo = listVidewo;
	}
	
	public void addDataList(List<VideoFileBean> list)
	{
		if (this.listVidewo == null)
		{
			this.listVidewo = new ArrayList<VideoFileBean>();
		}
		
		this.listVidewo.addAll(list);
	}
	
	/**
	 * Only a non-empty list is cleared and set to null; an empty list stays in place. getCount is
	 * 0 either way.
	 */
	public void clearDataList()
	{
		if (this.listVidewo != null && this.listVidewo.size() > 0)
		{
			this.listVidewo.clear();
			this.listVidewo = null;
		}
	}
	
	/**
	 * Prepends so the new album appears first; no refresh is triggered here.
	 */
	public void addAblum(VideoFileBean bean)
	{
		if (this.listVidewo == null)
		{
			this.listVidewo = new ArrayList<VideoFileBean>();
		}
		this.listVidewo.add(0, bean);
	}
	
	/**
	 * Removes only the first entry with a matching, non-empty album_id. Returning right away keeps
	 * the index loop from running over the shifted list.
	 */
	public void deleteAblum(VideoFileBean bean)
	{
		if (this.listVidewo != null && this.listVidewo.size() > 0)
		{
			for (int i = 0; i < this.listVidewo.size(); i++)
			{
				VideoFileBean video = this.listVidewo.get(i);
				if (video != null && !(StringUtil.isEmpty(video.getAlbum_id())))
				{
					if (video.getAlbum_id().equals(bean.getAlbum_id()))
					{
						this.listVidewo.remove(video);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the first entry with the same album_id in place, keeping its position; entries with
	 * an empty id never match.
	 */
	public void updateAblum(VideoFileBean bean)
	{
		if (this.listVidewo != null && this.listVidewo.size() > 0)
		{
			for (int i = 0; i < this.listVidewo.size(); i++)
			{
				VideoFileBean blum = this.listVidewo.get(i);
				if (blum != null && !(StringUtil.isEmpty(blum.getAlbum_id())))
				{
					if (blum.getAlbum_id().equals(bean.getAlbum_id()))
					{
						this.listVidewo.set(i, bean);
						return;
					}
				}
			}
		}
	}
	
	@Override
	public int getCount()
	{
		return (listVidewo != null && listVidewo.size() > 0) ? listVidewo.size() : 0;
	}
	
	@Override
	public Object getItem(int position)
	{
		return (listVidewo != null && listVidewo.size() > 0) ? listVidewo.get(position) : null;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_files_list, null);
			holder = new ViewHolder();
			holder.layout_name=(LinearLayout) convertView.findViewById(R.id.layout_name);
			holder.tvPname=(TextView) convertView.findViewById(R.id.tvPname);
			holder.tvOrgname=(TextView) convertView.findViewById(R.id.tvOrgname);
			holder.line=convertView.findViewById(R.id.line);
			
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
			holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (listVidewo != null && listVidewo.size() > 0)
		{
			VideoFileBean bean = listVidewo.get(position);
			if (bean != null)
			{
				holder.layout_name.setVisibility(View.GONE);
				holder.tvName.setText(bean.getTitle());
				
				
				if(!StringUtil.isEmpty(bean.getRealname()))
				{
					// The created-by label is shown only when realname is non-empty and is hidden
					// otherwise, so a recycled row drops the previous creator.
					holder.tvCreateName.setText("由" + bean.getRealname() + "创建");
					holder.tvCreateName.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.tvCreateName.setVisibility(View.GONE);
				}
				holder.tvOrgname.setText(bean.getOrgname());
				try
				{
					DecimalFormat df = new DecimalFormat("#.##");
					// The float cast comes before the division so fractions survive. Dividing by
					// 1,048,576 and formatting with at most two decimals turns 1,572,864 into 1.5M
					// and 5,242,880 into 5M.
					float fl =(float) bean.getFilesize() / (1024 * 1024);
					holder.tvCount.setText("视频大小:"+df.format(fl)+"M");
				}
				catch (Exception e){}
				if (bean.getCreat_at() > 0)
				{
					// creat_at is treated as seconds. The L suffix keeps the multiplication in
					// long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without
					// overflowing int.
					long time = bean.getCreat_at() * 1000L;
					holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(time));
				}
				else
				{
					// Cleared so a recycled row does not keep an older date.
					holder.tvCreateTime.setText("");
				}
				if (!StringUtil.isEmpty(bean.getThumb()))
				{
					// Derives the image URL from the thumb through ImageUtil, passing a width of
					// 240 and a height of 140.
					String url = ImageUtil.getQiniuUrlByWH(bean.getThumb(), 240, 140);
					ImageLoader.getInstance().displayImage(url, holder.image, options);
				}
				else
				{
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.image,
							defaultOptions);
				}
			}
		}
		return convertView;
	}
}
