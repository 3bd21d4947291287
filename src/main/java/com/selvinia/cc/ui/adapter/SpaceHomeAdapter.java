/*
 * Renders each campaign work as a feed row with author details, counts, a vote toggle and a grid
 * of one to nine attachment thumbnails. getView fills a cached ViewHolder, and bindAttachGrid
 * shows one of nine grid containers and sizes its cells from the screen width read in the
 * constructor. loadAttachImage and buildThumbUrl then request thumbnails at those sizes. Taps call
 * recordView first, then open the detail screen or go through openAttach, which sends images to a
 * viewer and videos to a player, and downloads any other file. Download results come back through
 * the DownloadListener callbacks. cellSize and largeCellSize are shared fields rewritten on every
 * grid bind.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.compaign.CompainWorkDetailActivity;
import com.selvinia.cc.ui.manager.WorkDispatcher;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.NetworkUtil;
import com.selvinia.cc.util.ResourceDownloader;
import com.selvinia.cc.util.ResourceDownloader.DownloadListener;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements DownloadListener so that a download started by downloadAttach reports back to
 * onSuccess, onError and onProgress on this same adapter, which owns the loading dialog shown
 * while it runs.
 */
public class SpaceHomeAdapter extends BaseAdapter implements DownloadListener { 
	/**
	 * The campaign these works belong to; it is passed to the detail screen and its title becomes
	 * the share title.
	 */
	CompaignBean compaign;
	/**
	 * Backing list held by reference: the vote handler mutates its elements in place, so the
	 * caller's list sees those changes too.
	 */
	List<CompainWork> works;
	Activity activity;
    /**
     * Shared by every attachment thumbnail; the same album_loading drawable covers loading, empty
     * URI and failure, with memory and disk caching enabled.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.album_loading)
    .showImageForEmptyUri(R.drawable.album_loading)
    .showImageOnFail(R.drawable.album_loading)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .build();
	
	/**
	 * Field initializers run before this body, so spacingDp is already 1 when spacing is converted
	 * to pixels here; screenWidth is read once and never refreshed afterwards.
	 */
	public SpaceHomeAdapter(Activity activity,List<CompainWork> works,CompaignBean compaign) {
		this.activity = activity;
		this.works = works;
		this.compaign = compaign;
		spacing = AppUtils.dpToPx(this.activity, spacingDp);
		
		readScreenWidth(activity);
	}
	
	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must do
	 * that for the list to redraw.
	 */
	public void setWorks(List<CompainWork> works) {
		this.works = works;
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, which is what keeps getView from ever indexing
		// a null list.
		return (works != null && works.size() > 0) ? works.size() : 0;
	}
	
	@Override
	public Object getItem(int arg0) {
		return getWork(arg0);
	}
	
	public CompainWork getWork(int position){
		// Returns null for a null or empty list; a non-empty list with an out-of-range position
		// throws from List.get.
		return works != null && works.size() >0 ? works.get(position) : null ;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so ids are not stable across list changes.
		return arg0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			// Inflated with a null parent, which is why the InflateParams lint warning is
			// suppressed; the children still get layout params from their own parents in the
			// layout, which setViewSize relies on.
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.item_space_home, null);
			vh = new ViewHolder();
			vh.avatar = (ImageView) convertView.findViewById(R.id.riv_icon);
			vh.spaceTypeIcon = (ImageView)convertView.findViewById(R.id.space_type);
			
			vh.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			vh.orgNameText = (TextView) convertView.findViewById(R.id.orgname);
			vh.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			
			vh.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			vh.startTimeText = (TextView) convertView.findViewById(R.id.start_time);
			vh.endTimeText = (TextView) convertView.findViewById(R.id.end_time);
			vh.addressText = (TextView)convertView.findViewById(R.id.tv_address);
			
			vh.videoSurface = (ImageView) convertView.findViewById(R.id.video_surfaceview);
			vh.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_view);
			
			vh.blogLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog);
			vh.blogIcon = (ImageView)convertView.findViewById(R.id.blog_icon);
			vh.blogContent = (TextView)convertView.findViewById(R.id.blog_content);
			
			vh.forwardButton = convertView.findViewById(R.id.home_forward);
			vh.praiseButton = convertView.findViewById(R.id.home_praise);
			vh.praiseText = (TextView) convertView.findViewById(R.id.praiseCount);
			vh.voteCountText = (TextView) convertView.findViewById(R.id.vote_count);
			vh.viewsText = (TextView) convertView.findViewById(R.id.views);
			vh.heartIcon = (ImageView) convertView.findViewById(R.id.heart);
			vh.commentTotalText = (TextView)convertView.findViewById(R.id.comment_total);
			vh.differenceView = convertView.findViewById(R.id.dif_view);
			
			vh.difOne = convertView.findViewById(R.id.dif_one);
			vh.difTwo = convertView.findViewById(R.id.dif_two);
			vh.difThree = convertView.findViewById(R.id.dif_three);
			vh.difFour = convertView.findViewById(R.id.dif_four);
			vh.difFive = convertView.findViewById(R.id.dif_five);
			vh.difSix = convertView.findViewById(R.id.dif_six);
			vh.difSeven= convertView.findViewById(R.id.dif_seven);
			vh.difEight = convertView.findViewById(R.id.dif_eight);
			vh.difNine = convertView.findViewById(R.id.dif_nine);

			// 一张图片
			vh.oneImage = (ImageView) convertView.findViewById(R.id.iv_one_only); 
			vh.onePlay = (ImageView) convertView.findViewById(R.id.play_one); 

			// 二张
			vh.twoImage1 = (ImageView) convertView.findViewById(R.id.iv_two_one); 
			vh.twoImage2 = (ImageView) convertView.findViewById(R.id.iv_two_two); 
			vh.twoPlay1 = (ImageView) convertView.findViewById(R.id.play_two_one); 
			vh.twoPlay2 = (ImageView) convertView.findViewById(R.id.play_two_two); 
			
			// 三张
			vh.threeImage1 = (ImageView) convertView.findViewById(R.id.iv_three_one); 
			vh.threeImage2 = (ImageView) convertView.findViewById(R.id.iv_three_two); 
			vh.threeImage3 = (ImageView) convertView.findViewById(R.id.iv_three_three);
			vh.threePlay1 = (ImageView) convertView.findViewById(R.id.play_three_one); 
			vh.threePlay2 = (ImageView) convertView.findViewById(R.id.play_three_two); 
			vh.threePlay3 = (ImageView) convertView.findViewById(R.id.play_three_three);
			
			// 四张
			vh.fourImage1 = (ImageView) convertView.findViewById(R.id.iv_four_one);
			vh.fourImage2 = (ImageView) convertView.findViewById(R.id.iv_four_two);
			vh.fourImage3 = (ImageView) convertView.findViewById(R.id.iv_four_three);
			vh.fourImage4 = (ImageView) convertView.findViewById(R.id.iv_four_four);
			vh.fourPlay1 = (ImageView) convertView.findViewById(R.id.play_four_one);
			vh.fourPlay2 = (ImageView) convertView.findViewById(R.id.play_four_two);
			vh.fourPlay3 = (ImageView) convertView.findViewById(R.id.play_four_three);
			vh.fourPlay4 = (ImageView) convertView.findViewById(R.id.play_four_four);

			// 五张
			vh.fiveImage1 = (ImageView) convertView.findViewById(R.id.iv_five_one);
			vh.fiveImage2 = (ImageView) convertView.findViewById(R.id.iv_five_two);
			vh.fiveImage3 = (ImageView) convertView.findViewById(R.id.iv_five_three);
			vh.fiveImage4 = (ImageView) convertView.findViewById(R.id.iv_five_four);
			vh.fiveImage5 = (ImageView) convertView.findViewById(R.id.iv_five_five);
			vh.fivePlay1 = (ImageView) convertView.findViewById(R.id.play_five_one);
			vh.fivePlay2 = (ImageView) convertView.findViewById(R.id.play_five_two);
			vh.fivePlay3 = (ImageView) convertView.findViewById(R.id.play_five_three);
			vh.fivePlay4 = (ImageView) convertView.findViewById(R.id.play_five_four);
			vh.fivePlay5 = (ImageView) convertView.findViewById(R.id.play_five_five);

			
			// 六张
			vh.sixImage1 = (ImageView) convertView.findViewById(R.id.iv_six_one);
			vh.sixImage2 = (ImageView) convertView.findViewById(R.id.iv_six_two);
			vh.sixImage3 = (ImageView) convertView.findViewById(R.id.iv_six_three);
			vh.sixImage4 = (ImageView) convertView.findViewById(R.id.iv_six_four);
			vh.sixImage5 = (ImageView) convertView.findViewById(R.id.iv_six_five);
			vh.sixImage6 = (ImageView) convertView.findViewById(R.id.iv_six_six);
			vh.sixPlay1 = (ImageView) convertView.findViewById(R.id.play_six_one);
			vh.sixPlay2 = (ImageView) convertView.findViewById(R.id.play_six_two);
			vh.sixPlay3 = (ImageView) convertView.findViewById(R.id.play_six_three);
			vh.sixPlay4 = (ImageView) convertView.findViewById(R.id.play_six_four);
			vh.sixPlay5 = (ImageView) convertView.findViewById(R.id.play_six_five);
			vh.sixPlay6 = (ImageView) convertView.findViewById(R.id.play_six_six);
			
			// 七张
			vh.sevenImage1 = (ImageView) convertView.findViewById(R.id.iv_seven_one);
			vh.sevenImage2 = (ImageView) convertView.findViewById(R.id.iv_seven_two);
			vh.sevenImage3 = (ImageView) convertView.findViewById(R.id.iv_seven_three);
			vh.sevenImage4 = (ImageView) convertView.findViewById(R.id.iv_seven_four);
			vh.sevenImage5 = (ImageView) convertView.findViewById(R.id.iv_seven_five);
			vh.sevenImage6 = (ImageView) convertView.findViewById(R.id.iv_seven_six);
			vh.sevenImage7 = (ImageView) convertView.findViewById(R.id.iv_seven_seven);
			vh.sevenPlay1 = (ImageView) convertView.findViewById(R.id.play_seven_one);
			vh.sevenPlay2 = (ImageView) convertView.findViewById(R.id.play_seven_two);
			vh.sevenPlay3 = (ImageView) convertView.findViewById(R.id.play_seven_three);
			vh.sevenPlay4 = (ImageView) convertView.findViewById(R.id.play_seven_four);
			vh.sevenPlay5 = (ImageView) convertView.findViewById(R.id.play_seven_five);
			vh.sevenPlay6 = (ImageView) convertView.findViewById(R.id.play_seven_six);
			vh.sevenPlay7 = (ImageView) convertView.findViewById(R.id.play_seven_seven);
			// 八张
			vh.eightImage1 = (ImageView) convertView.findViewById(R.id.iv_eight_one);
			vh.eightImage2 = (ImageView) convertView.findViewById(R.id.iv_eight_two);
			vh.eightImage3 = (ImageView) convertView.findViewById(R.id.iv_eight_three);
			vh.eightImage4 = (ImageView) convertView.findViewById(R.id.iv_eight_four);
			vh.eightImage5 = (ImageView) convertView.findViewById(R.id.iv_eight_five);
			vh.eightImage6 = (ImageView) convertView.findViewById(R.id.iv_eight_six);
			vh.eightImage7 = (ImageView) convertView.findViewById(R.id.iv_eight_seven);
			vh.eightImage8 = (ImageView) convertView.findViewById(R.id.iv_eight_eight);
			vh.eightPlay1 = (ImageView) convertView.findViewById(R.id.play_eight_one);
			vh.eightPlay2 = (ImageView) convertView.findViewById(R.id.play_eight_two);
			vh.eightPlay3 = (ImageView) convertView.findViewById(R.id.play_eight_three);
			vh.eightPlay4 = (ImageView) convertView.findViewById(R.id.play_eight_four);
			vh.eightPlay5 = (ImageView) convertView.findViewById(R.id.play_eight_five);
			vh.eightPlay6 = (ImageView) convertView.findViewById(R.id.play_eight_six);
			vh.eightPlay7 = (ImageView) convertView.findViewById(R.id.play_eight_seven);
			vh.eightPlay8 = (ImageView) convertView.findViewById(R.id.play_eight_eight);
			// 九张
			vh.nineImage1 = (ImageView) convertView.findViewById(R.id.iv_nine_one);
			vh.nineImage2 = (ImageView) convertView.findViewById(R.id.iv_nine_two);
			vh.nineImage3 = (ImageView) convertView.findViewById(R.id.iv_nine_three);
			vh.nineImage4 = (ImageView) convertView.findViewById(R.id.iv_nine_four);
			vh.nineImage5 = (ImageView) convertView.findViewById(R.id.iv_nine_five);
			vh.nineImage6 = (ImageView) convertView.findViewById(R.id.iv_nine_six);
			vh.nineImage7 = (ImageView) convertView.findViewById(R.id.iv_nine_seven);
			vh.nineImage8 = (ImageView) convertView.findViewById(R.id.iv_nine_eight);
			vh.nineImage9 = (ImageView) convertView.findViewById(R.id.iv_nine_nine);
			vh.ninePlay1 = (ImageView) convertView.findViewById(R.id.play_nine_one);
			vh.ninePlay2 = (ImageView) convertView.findViewById(R.id.play_nine_two);
			vh.ninePlay3 = (ImageView) convertView.findViewById(R.id.play_nine_three);
			vh.ninePlay4 = (ImageView) convertView.findViewById(R.id.play_nine_four);
			vh.ninePlay5 = (ImageView) convertView.findViewById(R.id.play_nine_five);
			vh.ninePlay6 = (ImageView) convertView.findViewById(R.id.play_nine_six);
			vh.ninePlay7 = (ImageView) convertView.findViewById(R.id.play_nine_seven);
			vh.ninePlay8 = (ImageView) convertView.findViewById(R.id.play_nine_eight);
			vh.ninePlay9 = (ImageView) convertView.findViewById(R.id.play_nine_nine);

			// The holder is stored as the tag so later calls for a recycled view skip all these
			// lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Safe to index directly because getCount returns zero when the list is null or empty, so
		// getView is not called then.
		final CompainWork work= works.get(position);
		
		// The avatar URL is derived from the author's ccid at size 128 and drawn with rounded
		// corners of radius 10, falling back to the default head icon on load, empty URI or
		// failure.
		ImageLoader.getInstance().displayImage(ImageUtil.contactThumbnailUrl(work.getCcid(), 128),vh.avatar, 
				  new DisplayImageOptions.Builder()
				 .showImageOnLoading(R.drawable.head_default_icon)
				 .showImageForEmptyUri(R.drawable.head_default_icon)
				 .showImageOnFail(R.drawable.head_default_icon)
			    .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .considerExifParams(true)
				 .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
				 .build());
		vh.nameText.setText(work.getRealname());
		vh.timeText.setText(work.getCreated_at());
		vh.orgNameText.setText(work.getOrgName());
		// Concatenating with an empty string turns the vote count into text for setText.
		vh.voteCountText.setText(work.getVotes()+"");
				
		vh.titleText.setText(work.getTitle());
		bindCounts(vh, work);
		// The tag records which work this row currently shows; the vote callback compares against
		// it to tell whether the row was recycled while the request ran.
		vh.heartIcon.setTag(work);
			
		// The video and blog sections are never used by this adapter, so they are hidden on every
		// bind in case a layout default shows them.
		vh.videoSurface.setVisibility(View.GONE);
		vh.videoLayout.setVisibility(View.GONE);
		
		vh.blogLayout.setVisibility(View.GONE);

		vh.differenceView.setVisibility(View.VISIBLE);

		// Anonymous listeners can only capture final locals, hence this copy of the holder.
		final ViewHolder finalHolder = vh;		
		
		// A null attachment list binds as count zero, which hides all nine grid containers.
		List<CompainWorkAttach> work_attach=work.getAttaches();
		if(work_attach!=null){
			bindAttachGrid(vh, work_attach.size(), work_attach);
		}else{
			bindAttachGrid(vh, 0, null);
		}
	    // A voted value of 1 shows the voted heart and label; any other value shows the unvoted
	    // state.
	    if(work.getVoted()==1){
	    	vh.praiseText.setText("已投");
	    	vh.heartIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.voted));
	    }else{
	    	vh.praiseText.setText("投票");
	    	vh.heartIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.vote));
	    	
	    }
		
		vh.forwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareWork(work);
			}
		});
		
		//查看作品详情
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordView(work);
				activity.startActivityForResult(new Intent(activity,CompainWorkDetailActivity.class).putExtra("key_compaignbean", compaign).putExtra("compain_work", work), EGG_REQUEST_CODE);
			}
		});
		
		vh.praiseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Users without vote permission (show_vote not 1) get a toast and no request is
				// sent.
				if (work.getShow_vote()!=1) {
						AppUtils.showToast(activity,"您没有投票权限");
					return;
				}
				// The heart is disabled until the response or a network failure re-enables it, so
				// the vote cannot be toggled again while a request is pending.
				finalHolder.heartIcon.setEnabled(false);
				// The server toggles the vote, so the same call both casts and withdraws it. The
				// result is read in onGetDataSuccess(String), and onGetDataSuccess(T) is left empty.
				XwgApiClient.getInstance().toggleVote(activity, XwgUtils.getUuid(activity),work.getTid(),work.getCcid(),work.getOid(), new QGHttpHandler<StatusBean>(activity,true, true) {
					@Override
					public void onGetDataSuccess(StatusBean response) {
					}
					@Override
					public void onGetDataSuccess(String responseData) {
						try {
							// Reads the model again by the captured position at response time; the
							// list object is the live one, so it reflects any edits made since the
							// tap.
							CompainWork mBlog = works.get(position);
							finalHolder.heartIcon.setEnabled(true);
							// Compares by identity: if the row view now shows a different work,
							// only the model is updated and the visible views are left alone.
							boolean sameRow = finalHolder.heartIcon.getTag() == work;
							JSONObject tempObject = new JSONObject(responseData);
							int status = tempObject.getInt("status");
							if (status ==1) {
								// Worked example with 5 votes and voted 0: mBlog and
								// works.get(position) are the same object, so both setter pairs
								// write voted 1 and votes 6.
								int count = Integer.valueOf(mBlog.getVotes());
							    if(mBlog.getVoted()==0){
							    	if (sameRow) {
							    		finalHolder.heartIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.voted));
							    	}
							    	works.get(position).setVoted(1);
							    	mBlog.setVoted(1);
							    	mBlog.setVotes(count + 1);
							    	works.get(position).setVotes(++count);
							    	if (sameRow) {
							    	finalHolder.voteCountText.setText(""+mBlog.getVotes());							    
							    	finalHolder.praiseText.setText("已投");
							    	}
							    	AppUtils.showToast(activity, "投票成功");
							    }else{
							    	// The withdraw path mirrors the cast path: with 6 votes and
							    	// voted 1, the work ends up with voted 0 and votes 5.
							    	if (sameRow) {
							    		finalHolder.heartIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.vote));
							    	}
							    	works.get(position).setVoted(0);
							    	mBlog.setVoted(0);
							    	mBlog.setVotes(count - 1);
							    	works.get(position).setVotes(--count);
							    	if (sameRow) {
							    	finalHolder.voteCountText.setText(""+mBlog.getVotes());
							    	finalHolder.praiseText.setText("投票");
							    	}
							    	 AppUtils.showToast(activity, "取消投票成功");
							    }
								// Writes the same object back, then persists it through
								// WorkDispatcher so the local copy matches the server's new vote
								// state.
								works.set(position, mBlog);
								WorkDispatcher.getInstance().saveWork(mBlog);
							}else {
								// Any status other than 1 shows the server's own message field as
								// a toast, and the model is left unchanged.
								String message = tempObject.getString("message");
								AppUtils.showToast(activity, message);
							}
						} catch (Exception e) {
							AppUtils.showToast(activity, "投票失败，请稍候再试");
						}
					}
					@Override
					public void onNetWorkFailure() {
						AppUtils.showToast(activity, "网络连接失败，请检查您的网络设置");
						finalHolder.heartIcon.setEnabled(true);
					}
					@Override
					public void onNetWorkTimeOut() {
						AppUtils.showToast(activity, "网络连接超时，请重试");
						finalHolder.heartIcon.setEnabled(true);
					}
				});
				
			}
		});
	
	
		// Giving the avatar a click listener, even an empty one, makes it clickable, so avatar
		// taps are handled here and do not open the detail screen through the row listener.
		vh.avatar.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
			}
		});
				
		// Cell listeners are rebound on every call because each one captures the work currently
		// shown in this row.
		bindClickListeners(vh, work);
		return convertView;
	}
	
	/**
	 * Request code used when the detail screen is opened from a row tap.
	 */
	private int EGG_REQUEST_CODE = 10000;
	
	/**
	 * Hides the type icon when the type is null or empty; otherwise shows it and loads an image
	 * into it.
	 */
	private void bindSpaceType(String type,ViewHolder vh){
		if(TextUtils.isEmpty(type)){
			vh.spaceTypeIcon.setVisibility(View.GONE);
		}else{
			vh.spaceTypeIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("drawable://", vh.spaceTypeIcon);
		}
	}
	
	private String getTitleText(CompainWork work) {
		return "";
	}
	

	private String getSubtitleText(CompainWork work) {
		return "";
	}
	
	private String getFooterText(CompainWork work) {
		return "";
	}
	
	
	/**
	 * Gap between grid cells in dp; spacing holds the same gap in pixels, computed in the
	 * constructor.
	 */
	private int spacingDp = 1;
	private int spacing;
	/**
	 * Screen width in pixels, which every cell size is derived from.
	 */
	private int screenWidth;
	/**
	 * cellSize and largeCellSize are rewritten by each bindAttachGrid call and read by
	 * buildThumbUrl immediately afterwards for the same row.
	 */
	private int cellSize;
	private int largeCellSize;

	/**
	 * 绑定图片网格
	 * 
	 * @param vh
	 * @param count
	 * @param attaches
	 */
	private void bindAttachGrid(ViewHolder vh, int count,
			List<CompainWorkAttach> attaches) {

	
		// All nine containers are hidden first so a recycled row never keeps the previous work's
		// layout; counts of zero or above nine then leave every grid hidden.
		vh.difOne.setVisibility(View.GONE);
		vh.difTwo.setVisibility(View.GONE);
		vh.difThree.setVisibility(View.GONE);
		vh.difFour.setVisibility(View.GONE);
		vh.difFive.setVisibility(View.GONE);
		vh.difSix.setVisibility(View.GONE);
		vh.difSeven.setVisibility(View.GONE);
		vh.difEight.setVisibility(View.GONE);
		vh.difNine.setVisibility(View.GONE);

		switch (count) {
		// 1
		case 1:
			// A single attachment takes the full screen width as a square cell.
			cellSize = screenWidth;

			vh.difOne.setVisibility(View.VISIBLE);
			setViewSize(vh.oneImage, cellSize, cellSize);
			loadAttachImage(attaches.get(0), vh.oneImage, 1, 1,vh.onePlay);
			break;
		// 2 gird
		case 2:
			// Two columns share the width minus one gap; e.g. a width of 1080 px and a 3 px
			// spacing give (1080 - 3) / 2 = 538 px wide cells that are 1080 px tall.
			cellSize = (screenWidth - spacing) / 2;
			largeCellSize = screenWidth;

			vh.difTwo.setVisibility(View.VISIBLE);
			setViewSize(vh.twoImage1, cellSize, largeCellSize);
			setViewSize(vh.twoImage2, cellSize, largeCellSize);
			// The loop maps the i-th attachment to the i-th cell through i + 1; since count comes
			// from the list size, every cell of the chosen layout gets an attachment.
			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.twoImage1, 2, 1,vh.twoPlay1);
					break;
				case 2:
					loadAttachImage(item, vh.twoImage2, 2, 2,vh.twoPlay2);
					break;
				}
			}
			break;
		// 3 gird
		case 3:
			cellSize = (screenWidth - spacing) / 2;
			largeCellSize = screenWidth;

			vh.difThree.setVisibility(View.VISIBLE);
			// The first cell is tall (one column wide, full width high) and the other two are
			// square.
			setViewSize(vh.threeImage1, cellSize, largeCellSize);
			setViewSize(vh.threeImage2, cellSize, cellSize);
			setViewSize(vh.threeImage3, cellSize, cellSize);
			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.threeImage1, 3, 1,vh.threePlay1);
					break;
				case 2:
					loadAttachImage(item, vh.threeImage2, 3, 2,vh.threePlay2);
					break;
				case 3:
					loadAttachImage(item, vh.threeImage3, 3, 3,vh.threePlay3);
					break;	
				}
			}
			break;
		// 4 grid
		case 4:
			// A 2x2 grid of squares; largeCellSize is not updated here and keeps whatever an
			// earlier bind set, which type 4 thumbnails never read.
			cellSize = (screenWidth - spacing) / 2;
		
			 
			vh.difFour.setVisibility(View.VISIBLE);
			setViewSize(vh.fourImage1, cellSize, cellSize);
			setViewSize(vh.fourImage2, cellSize, cellSize);
			setViewSize(vh.fourImage3, cellSize, cellSize);
			setViewSize(vh.fourImage4, cellSize, cellSize);

			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.fourImage1, 4, 1,vh.fourPlay1);
					break;
				case 2:
					loadAttachImage(item, vh.fourImage2, 4, 2,vh.fourPlay2);
					break;
				case 3:
					loadAttachImage(item, vh.fourImage3, 4, 3,vh.fourPlay3);
					break;
				case 4:
					loadAttachImage(item, vh.fourImage4, 4, 4,vh.fourPlay4);
					break;
				}
			}
			break;
		// 5 grid
		case 5:
			// Three columns share the width minus two gaps; with 1080 px and a 3 px spacing, cells
			// are (1080 - 6) / 3 = 358 px and a double cell is 358 * 2 + 3 = 719 px.
			cellSize = (screenWidth - spacing * 2) / 3;
			largeCellSize = cellSize * 2 + spacing;
			
			vh.difFive.setVisibility(View.VISIBLE);
			// The first cell is a double square spanning two columns and two rows, the second is
			// tall, and the last three are single squares.
			setViewSize(vh.fiveImage1, largeCellSize, largeCellSize);
			setViewSize(vh.fiveImage2, cellSize, largeCellSize);
			setViewSize(vh.fiveImage3, cellSize, cellSize);
			setViewSize(vh.fiveImage4, cellSize, cellSize);
			setViewSize(vh.fiveImage5, cellSize, cellSize);
			
			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.fiveImage1, 5, 1,vh.fivePlay1);
					break;
				case 2:
					loadAttachImage(item, vh.fiveImage2, 5, 2,vh.fivePlay2);
					break;
				case 3:
					loadAttachImage(item, vh.fiveImage3, 5, 3,vh.fivePlay3);
					break;
				case 4:
					loadAttachImage(item, vh.fiveImage4, 5, 4,vh.fivePlay4);
					break;
				case 5:
					loadAttachImage(item, vh.fiveImage5, 5, 5,vh.fivePlay5);
					break;
				}
			}
			break;
		// 6 grid
		case 6:
			cellSize = (screenWidth - spacing * 2) / 3;
			largeCellSize = cellSize * 2 + spacing;
			
			vh.difSix.setVisibility(View.VISIBLE);

			// The first three cells are one column wide and double height; the last three are
			// squares.
			setViewSize(vh.sixImage1, cellSize, largeCellSize);
			setViewSize(vh.sixImage2, cellSize, largeCellSize);
			setViewSize(vh.sixImage3, cellSize, largeCellSize);
			setViewSize(vh.sixImage4, cellSize, cellSize);
			setViewSize(vh.sixImage5, cellSize, cellSize);
			setViewSize(vh.sixImage6, cellSize, cellSize);

			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.sixImage1, 6, 1,vh.sixPlay1);
					break;
				case 2:
					loadAttachImage(item, vh.sixImage2, 6, 2,vh.sixPlay2);
					break;
				case 3:
					loadAttachImage(item, vh.sixImage3, 6, 3,vh.sixPlay3);
					break;
				case 4:
					loadAttachImage(item, vh.sixImage4, 6, 4,vh.sixPlay4);
					break;
				case 5:
					loadAttachImage(item, vh.sixImage5, 6, 5,vh.sixPlay5);
					break;
				case 6:
					loadAttachImage(item, vh.sixImage6, 6, 6,vh.sixPlay6);
					break;
				}
			}
			break;
		case 7:
			cellSize = (screenWidth - spacing * 2) / 3;
			largeCellSize = cellSize * 2 + spacing;
			 
			vh.difSeven.setVisibility(View.VISIBLE);
			// The first two cells are tall and the remaining five are squares.
			setViewSize(vh.sevenImage1, cellSize, largeCellSize);
			setViewSize(vh.sevenImage2, cellSize, largeCellSize);
			setViewSize(vh.sevenImage3, cellSize, cellSize);
			setViewSize(vh.sevenImage4, cellSize, cellSize);
			setViewSize(vh.sevenImage5, cellSize, cellSize);
			setViewSize(vh.sevenImage6, cellSize, cellSize);
			setViewSize(vh.sevenImage7, cellSize, cellSize);

			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.sevenImage1, 7, 1,vh.sevenPlay1);
					break;
				case 2:
					loadAttachImage(item, vh.sevenImage2, 7, 2,vh.sevenPlay2);
					break;
				case 3:
					loadAttachImage(item, vh.sevenImage3, 7, 3,vh.sevenPlay3);
					break;
				case 4:
					loadAttachImage(item, vh.sevenImage4, 7, 4,vh.sevenPlay4);
					break;
				case 5:
					loadAttachImage(item, vh.sevenImage5, 7, 5,vh.sevenPlay5);
					break;
				case 6:
					loadAttachImage(item, vh.sevenImage6, 7, 6,vh.sevenPlay6);
					break;
				case 7:
					loadAttachImage(item, vh.sevenImage7, 7, 7,vh.sevenPlay7);
					break;
				}
			}
			break;
		// 8 Grid
		case 8:
			cellSize = (screenWidth - spacing * 2) / 3;
			largeCellSize = cellSize * 2 + spacing;
			
			vh.difEight.setVisibility(View.VISIBLE);
			// Only the first cell is tall; the other seven are squares.
			setViewSize(vh.eightImage1, cellSize, largeCellSize);
			setViewSize(vh.eightImage2, cellSize, cellSize);
			setViewSize(vh.eightImage3, cellSize, cellSize);
			setViewSize(vh.eightImage4, cellSize, cellSize);
			setViewSize(vh.eightImage5, cellSize, cellSize);
			setViewSize(vh.eightImage6, cellSize, cellSize);
			setViewSize(vh.eightImage7, cellSize, cellSize);
			setViewSize(vh.eightImage8, cellSize, cellSize);

			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.eightImage1, 8, 1,vh.eightPlay1);
					break;
				case 2:
					loadAttachImage(item, vh.eightImage2, 8, 2,vh.eightPlay2);
					break;
				case 3:
					loadAttachImage(item, vh.eightImage3, 8, 3,vh.eightPlay3);
					break;
				case 4:
					loadAttachImage(item, vh.eightImage4, 8, 4,vh.eightPlay4);
					break;
				case 5:
					loadAttachImage(item, vh.eightImage5, 8, 5,vh.eightPlay5);
					break;
				case 6:
					loadAttachImage(item, vh.eightImage6, 8, 6,vh.eightPlay6);
					break;
				case 7:
					loadAttachImage(item, vh.eightImage7, 8, 7,vh.eightPlay7);
					break;
				case 8:
					loadAttachImage(item, vh.eightImage8, 8, 8,vh.eightPlay8);
					break;
				}
			}
			break;
		// 9 Grid
		case 9:
			// A 3x3 grid of equal squares, so largeCellSize is left untouched.
			cellSize = (screenWidth - spacing * 2) / 3;
		
			vh.difNine.setVisibility(View.VISIBLE);
			setViewSize(vh.nineImage1, cellSize, cellSize);
			setViewSize(vh.nineImage2, cellSize, cellSize);
			setViewSize(vh.nineImage3, cellSize, cellSize);
			setViewSize(vh.nineImage4, cellSize, cellSize);
			setViewSize(vh.nineImage5, cellSize, cellSize);
			setViewSize(vh.nineImage6, cellSize, cellSize);
			setViewSize(vh.nineImage7, cellSize, cellSize);
			setViewSize(vh.nineImage8, cellSize, cellSize);
			setViewSize(vh.nineImage9, cellSize, cellSize);

			for (int i = 0; i < attaches.size(); i++) {
				CompainWorkAttach item = attaches.get(i);
				switch (i + 1) {
				case 1:
					loadAttachImage(item, vh.nineImage1, 9, 1,vh.ninePlay1);
					break;
				case 2:
					loadAttachImage(item, vh.nineImage2, 9, 2,vh.ninePlay2);
					break;
				case 3:
					loadAttachImage(item, vh.nineImage3, 9, 3,vh.ninePlay3);
					break;
				case 4:
					loadAttachImage(item, vh.nineImage4, 9, 4,vh.ninePlay4);
					break;
				case 5:
					loadAttachImage(item, vh.nineImage5, 9, 5,vh.ninePlay5);
					break;
				case 6:
					loadAttachImage(item, vh.nineImage6, 9, 6,vh.ninePlay6);
					break;
				case 7:
					loadAttachImage(item, vh.nineImage7, 9, 7,vh.ninePlay7);
					break;
				case 8:
					loadAttachImage(item, vh.nineImage8, 9, 8,vh.ninePlay8);
					break;
				case 9:
					loadAttachImage(item, vh.nineImage9, 9, 9,vh.ninePlay9);
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * 读取屏幕宽度(px)
	 * @param context
	 */
	  public void readScreenWidth(Context context) {  
	        // The metrics object is filled in, but the width actually used comes from
	        // Display.getWidth, in pixels.
	        DisplayMetrics dm = new DisplayMetrics();  
	        WindowManager wm = (WindowManager) context  
	                .getSystemService(Context.WINDOW_SERVICE);  
	        Display display = wm.getDefaultDisplay();  
	        wm.getDefaultDisplay().getMetrics(dm);  
	        screenWidth = display.getWidth();  
	        Log.i("DynamicAdapter", "手机宽度" + screenWidth);    
	    }    
	  
	  /**
	   * type is the attachment count and index the 1-based cell; the width and height passed for
	   * each cell match what bindAttachGrid gave that cell. The second argument is 0 for counts 1
	   * and 2 and 1 for the rest; any type or index not listed returns the URL unchanged.
	   */
	  public String buildThumbUrl(String url, int type, int index) {
			switch (type) {
			case 1:
				url = ImageUtil.buildImageUrlParams(url, 0, cellSize, cellSize,false);
				break;
			case 2:
				url = ImageUtil.buildImageUrlParams(url, 0, cellSize, largeCellSize,false);
				break;
			case 3:
				switch (index) {
				case 1:
					// The first cell of the three-attachment layout is tall, so it requests
					// cellSize by largeCellSize, while the other two request squares.
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize, largeCellSize,false);
					break;
				case 2:
				case 3:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize, cellSize,false);
					break;
				}
				break;
			case 4:
				url = ImageUtil.buildImageUrlParams(url, 1, cellSize, cellSize,false);
				break;
			case 5:
				switch (index) {
				case 1:
					// In the five-attachment layout only the first cell requests the double
					// square, matching its size in bindAttachGrid.
					url = ImageUtil.buildImageUrlParams(url, 1, largeCellSize,
							largeCellSize,false);
					break;
				case 2:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							largeCellSize,false);
					break;
				case 3:
				case 4:
				case 5:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							cellSize,false);
					break;
				}
				break;
			case 6:
				switch (index) {
				case 1:
				case 2:
				case 3:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							largeCellSize,false);
					break;
				case 4:
				case 5:
				case 6:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							cellSize,false);
					break;
				}
				break;
			case 7:
				switch (index) {
				case 1:
				case 2:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							largeCellSize,false);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							cellSize,false);
					break;
				}
				break;
			case 8:
				switch (index) {
				case 1:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							largeCellSize,false);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					url = ImageUtil.buildImageUrlParams(url, 1, cellSize,
							cellSize,false);
					break;
				}
				break;
			case 9:
				url = ImageUtil.buildImageUrlParams(url, 1, cellSize, cellSize,false);
				break;
			}
			return url;
		}
	  
	  
	 
	private void setViewSize(ImageView image, int width, int height) {
		// Edits the view's existing layout params in place and then reassigns them so the new size
		// takes effect on the next layout.
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = width;
		lp.height = height;
		image.setLayoutParams(lp);
	}

	/**
	 * Every cell of all nine layouts is bound, including hidden ones, and each opens the
	 * attachment at its own 0-based position after recording a view; a cell only gets taps when
	 * its container is visible.
	 */
	private void bindClickListeners(ViewHolder vh, final CompainWork item) {
		vh.oneImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		
		vh.twoImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.twoImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});

		vh.threeImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.threeImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.threeImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});

		vh.fourImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.fourImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.fourImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.fourImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});

		vh.fiveImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.fiveImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.fiveImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.fiveImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});
		vh.fiveImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 4);
			}
		});

		vh.sixImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.sixImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.sixImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.sixImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});
		vh.sixImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 4);
			}
		});
		vh.sixImage6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 5);
			}
		});

		vh.sevenImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.sevenImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.sevenImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.sevenImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});
		vh.sevenImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 4);
			}
		});
		vh.sevenImage6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 5);
			}
		});
		vh.sevenImage7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 6);
			}
		});

		vh.eightImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.eightImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.eightImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.eightImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});
		vh.eightImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 4);
			}
		});
		vh.eightImage6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 5);
			}
		});
		vh.eightImage7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 6);
			}
		});
		vh.eightImage8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 7);
			}
		});

		vh.nineImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 0);
			}
		});
		vh.nineImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 1);
			}
		});
		vh.nineImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 2);
			}
		});
		vh.nineImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 3);
			}
		});
		vh.nineImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 4);
			}
		});
		vh.nineImage6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 5);
			}
		});
		vh.nineImage7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 6);
			}
		});
		vh.nineImage8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 7);
			}
		});
		vh.nineImage9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordView(item);
				openAttach(item.getAttaches(), 8);
			}
		});
	}

	/**
	 * 加载图片网格中的图片
	 * 
	 * @param attach
	 * @param iv
	 */
	private void loadAttachImage(CompainWorkAttach attach, ImageView iv, int type,
			int index,ImageView playImage) {
		// The overlay is hidden first so a recycled cell does not keep a play icon from an earlier
		// video attachment.
		playImage.setVisibility(View.GONE);
		// Images load their media URL; videos load the thumb URL and show the play overlay; any
		// other or empty file type loads the thumb URL without an overlay.
		if(!StringUtil.isEmpty(attach.getFiletype()) && attach.getFiletype().equals("image")){
			String url2 = buildThumbUrl(attach.getMedia(), type, index);
			ImageLoader.getInstance().displayImage(url2,iv ,imageOptions);
		}else if(!StringUtil.isEmpty(attach.getFiletype()) && attach.getFiletype().equals("video")){
			playImage.setVisibility(View.VISIBLE);
			String url2 = buildThumbUrl(attach.getThumb(), type, index);
			ImageLoader.getInstance().displayImage(url2,iv ,imageOptions);
		}else{
			String url2 = buildThumbUrl(attach.getThumb(), type, index);
			ImageLoader.getInstance().displayImage(url2,iv ,imageOptions);
		}
	}

	
	/**
	 * Checks in order: a cached copy is opened at once, no network shows a toast, and otherwise a
	 * download starts behind a loading dialog; the outcome arrives later in onSuccess or onError.
	 */
	private void downloadAttach(final CompainWorkAttach attach) {
	
		
		if (attach == null) {
			return;
		}

		if (XwgUtils.hasCachedFile(activity, attach.getMedia())) {
			XwgUtils.openCachedFileByName(activity, attach.getMedia());
			return;
		}
		if(!NetworkUtil.isNetworkConnected(activity)){
			AppUtils.showToast(activity, "网络连接失败，请检查您的网络设置");
			return;
		}
		loadingDialog= new LoadingDialog(activity);
		loadingDialog.loading("下载中，请稍候");
		// The key listener routes the back key to a confirmation prompt while the dialog is up.
		loadingDialog.mDialog.setOnKeyListener(keyListener);
		ResourceDownloader.getInstance().downloadFromUrl(activity, attach.getMedia(), this);
	
		
	}
	/**
	 * Releasing back shows the exit prompt and returns false; every other key event, including
	 * back press down, returns true and is consumed.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // 监听到返回按钮点击事件
                showExitDialog();       
                return false;
            }
            return true;
        }
   };
  
	private   LoadingDialog loadingDialog;
	
	/**
	 * Confirming finishes the hosting activity; dismissing the prompt keeps the loading dialog and
	 * the download going.
	 */
	private void showExitDialog() {
		new CommonDialog.Builder(activity).setContent("正在下载文件，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}).create().show();
	}
	
	
	
	 /**
	  * Created with the no-argument constructor, so it posts to the looper of the thread that
	  * builds the adapter, where the download callbacks run their UI work.
	  */
	 Handler handler = new Handler();
	@Override
	public void onSuccess(final String resourceId) {
		dismissLoadingDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (XwgUtils.hasCachedFile(activity, resourceId)) {
					XwgUtils.openCachedFileByName(activity, resourceId);
				}
			}
		});

	}
	private void dismissLoadingDialog(){
		// Null until the first download starts, so the dismiss call is skipped if no dialog was
		// ever created.
		if(loadingDialog!=null){
			loadingDialog.dismissDialog();
		}
	}
	@Override
	public void onError(String resourceId, int errorCode) {
		dismissLoadingDialog();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				AppUtils.showToast(activity, "下载失败，请重试");
			}
		});
		
	}

	@Override
	public void onProgress(String resourceId, int progress,String filePath) {
	
		
	}
	/**
	 * index must lie within the list; a null or empty list, or an attachment with no file type,
	 * opens nothing.
	 */
	public void openAttach(List<CompainWorkAttach> attaches, int index) {
		if(attaches!=null&& attaches.size()>0){
			CompainWorkAttach attach =attaches.get(index);
			if(StringUtil.isEmpty(attach.getFiletype())){
				return ;
			}
            if(attach.getFiletype().equals("image")){
            	//转到图片查看器
            	ArrayList<String> list= new ArrayList<String>();
            	// imageIndex stores the clicked image's 1-based rank among image attachments only;
            	// e.g. [video, image, image] with index 2 gives imageIndex 2 and position extra 1,
            	// the second image.
            	int   imageIndex=0;
            	 for (int i = 0; i < attaches.size(); i++) {
					CompainWorkAttach item= attaches.get(i);
					if("image".equals(item.getFiletype())){
						if(i == index){
							imageIndex=list.size()+1;
						}
						list.add(item.getMedia());
					}
				}
            	Intent intent=new Intent(activity,ViewImageActivity.class);
            	intent.putStringArrayListExtra("select_image", list);
            	intent.putExtra("position", imageIndex-1);
            	intent.putExtra("from", "notice");
              	activity.startActivity(intent);
            }else if(attach.getFiletype().equals("video")){
            	 Bundle bundle = new Bundle();
		            VideoBean vbean = new VideoBean();
		    				vbean.setMedia(attach.getMedia());
		            bundle.putSerializable(
        		    "videoBean", vbean);
        		    bundle.putBoolean("class_video", false);
        		
	    		if (NetworkUtil.isNetworkConnected(activity)) {
	    			bundle.putBoolean("localvideo", false);
	        		bundle.putString("videopath", vbean.getMedia());
	    		}else if(XwgUtils.hasCachedFile(activity, attach.getMedia())){
	    			XwgUtils.openCachedFileByName(activity, attach.getMedia());
	    			return;
	    		}
        		LogUtils.logErrorMessage("orionvideo \\ videopath : "
	    				+ vbean.getMedia());
	    		Intent	chatIntent = new Intent();
	    		chatIntent.setClass(activity, SimpleVideoPlayer.class);
	    		chatIntent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, vbean);
	    		activity.startActivity(chatIntent);
            }else{
            	downloadAttach(attach);	
            }
		}		
  	}

	/**
	 * Builds share data from the work's ids, a share URL, the campaign title, a description built
	 * from the author's name with any HTML stripped, and the first non-empty image URL as the
	 * thumbnail, then hands it to the share screen.
	 */
	private void shareWork(CompainWork work) {
		
		ShareLoveDeleteBean content = new ShareLoveDeleteBean();
		content.type = QXTTYPE.COMPAIN_WORK;
		content.rid = work.getTid();
		content.oid = work.getOid();
		content.ccid = work.getCcid();
		ShareMessageBean shareMessage = new ShareMessageBean();
		shareMessage.url = XwgUtils.buildShareUrlHd(content);		
		shareMessage.title = compaign.getTitle();
		String text = "【全校通】" + work.getRealname() +"作品集";
		if(!StringUtil.isEmpty(text)){
			text =Html.fromHtml(text).toString();
			shareMessage.description = text;
			if(work.attaches!=null&& work.attaches.size()>0){
				ArrayList<String> list= new ArrayList<String>();
				for (int i = 0; i < work.attaches.size(); i++) {
					CompainWorkAttach item= work.attaches.get(i);
					if("image".equals(item.getFiletype())){
						if(item.getMedia().equals(item.getMedia())){							
						}
						list.add(item.getMedia());
					}
				}
				// Only the first image is used; works without image attachments are shared without
				// a thumbnail URL.
				if(list!=null&&list.size()>0){
					if(!TextUtils.isEmpty(list.get(0))){
						shareMessage.thumbPicUrl = list.get(0);
					}
				}
			}
			content.shareMessageBean = shareMessage;
			ShareLoveDelete.activityStart(activity, content);
		}
	
	}



	/**
	 * Counts from 1 to 99 are shown as is, 100 or more become "99+" (e.g. 150 shows "99+"), and
	 * zero or negative values are shown unchanged.
	 */
	private void bindCounts(ViewHolder vh, CompainWork work) {
		if (work.getViews()>0&&work.getViews()<100) {
			vh.viewsText.setText(work.getViews()+"");
		}else if(work.getViews()>=100){
			vh.viewsText.setText("99+");
		}else{
			vh.viewsText.setText(work.getViews()+"");
		}
		
		if (work.getComments_total()>0&&work.getComments_total()<100) {
			vh.commentTotalText.setText(work.getComments_total()+"");
		}else if(work.getComments_total()>=100){
			vh.commentTotalText.setText("99+");
		}else{
			vh.commentTotalText.setText(work.getComments_total()+"");
		}

	}

		/**
		 * Reports a view to the server without waiting; every callback is empty, so success and
		 * failure leave the UI unchanged.
		 */
		private void recordView(CompainWork work) {
		XwgApiClient.getInstance().addCompaignView(activity, XwgUtils.getUuid(activity), work.getOid(),work.getTid(), work.getCcid(),
				new QGHttpHandler<StatusBean>(activity) {

					@Override
					public void onGetDataSuccess(StatusBean Response) {
					}

					@Override
					public void onNetWorkFailure() {
					}

					@Override
					public void onNetWorkTimeOut() {
					}

				});
	}
	
	/**
	 * Created once per inflated row and kept in its tag; for each of the nine grid layouts it
	 * holds one image field and one play-overlay field per cell.
	 */
	static class ViewHolder {

		ImageView avatar;
		ImageView spaceTypeIcon;
		TextView nameText;
		TextView timeText;
		
		TextView titleText;
		TextView startTimeText;
		TextView endTimeText;
		TextView addressText;
		
		RelativeLayout videoLayout;
		ImageView videoSurface;
		
		RelativeLayout blogLayout;
		ImageView blogIcon;
		TextView blogContent;
		
		TextView spareText;
		TextView orgNameText;

		View forwardButton;
		View praiseButton;
		TextView praiseText;
		/**
		 * Its tag holds the work this row currently shows, set in getView and read by the vote
		 * callback.
		 */
		ImageView heartIcon; 
		TextView voteCountText;
		TextView viewsText;
		TextView commentTotalText;
		
		View differenceView;
		View difOne;
		View difTwo;
		View difThree;
		View difFour;
		View difFive;
		View difSix;
		View difSeven;
		View difEight;
		View difNine;

		ImageView oneImage;
		ImageView onePlay;
		ImageView twoImage1;
		ImageView twoImage2;
		ImageView twoPlay1;
		ImageView twoPlay2;
		ImageView threeImage1;
		ImageView threeImage2;
		ImageView threeImage3;
		ImageView threePlay1;
		ImageView threePlay2;
		ImageView threePlay3;
		ImageView fourImage1;
		ImageView fourImage2;
		ImageView fourImage3;
		ImageView fourImage4;
		ImageView fourPlay1;
		ImageView fourPlay2;
		ImageView fourPlay3;
		ImageView fourPlay4;
		ImageView fiveImage1;
		ImageView fiveImage2;
		ImageView fiveImage3;
		ImageView fiveImage4;
		ImageView fiveImage5;
		ImageView fivePlay1;
		ImageView fivePlay2;
		ImageView fivePlay3;
		ImageView fivePlay4;
		ImageView fivePlay5;
		ImageView sixImage1;
		ImageView sixImage2;
		ImageView sixImage3;
		ImageView sixImage4;
		ImageView sixImage5;
		ImageView sixImage6;
		ImageView sixPlay1;
		ImageView sixPlay2;
		ImageView sixPlay3;
		ImageView sixPlay4;
		ImageView sixPlay5;
		ImageView sixPlay6;
		ImageView sevenPlay1;
		ImageView sevenPlay2;
		ImageView sevenPlay3;
		ImageView sevenPlay4;
		ImageView sevenPlay5;
		ImageView sevenPlay6;
		ImageView sevenImage1;
		ImageView sevenImage2;
		ImageView sevenImage3;
		ImageView sevenImage4;
		ImageView sevenImage5;
		ImageView sevenImage6;
		ImageView sevenImage7;
		ImageView eightImage1;
		ImageView eightImage2;
		ImageView eightImage3;
		ImageView eightImage4;
		ImageView eightImage5;
		ImageView eightImage6;
		ImageView eightImage7;
		ImageView eightImage8;
		ImageView nineImage1;
		ImageView nineImage2;
		ImageView nineImage3;
		ImageView nineImage4;
		ImageView nineImage5;
		ImageView nineImage6;
		ImageView nineImage7;
		ImageView nineImage8;
		ImageView nineImage9;
		ImageView sevenPlay7;
		ImageView eightPlay1;
		ImageView eightPlay2;
		ImageView eightPlay3;
		ImageView eightPlay4;
		ImageView eightPlay5;
		ImageView eightPlay6;
		ImageView eightPlay7;
		ImageView eightPlay8;
		ImageView ninePlay1;
		ImageView ninePlay2;
		ImageView ninePlay3;
		ImageView ninePlay4;
		ImageView ninePlay5;
		ImageView ninePlay6;
		ImageView ninePlay7;
		ImageView ninePlay8;
		ImageView ninePlay9;
	}


}
