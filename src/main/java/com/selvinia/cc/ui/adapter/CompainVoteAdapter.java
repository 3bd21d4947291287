/*
 * Shows the works entered in a campaign as ranked rows with an avatar, name, org, counts and a
 * vote or recommend button, and sends vote and recommend toggles to the server. getView binds each
 * CompainWorkVote, choosing the count columns by type and the button icon by the user's role. It
 * also wires three click handlers: share opens ShareLoveDelete through shareData, the button calls
 * compainVote for learners or toggleRecommend for teachers, and the row opens
 * CompainWorkDetailActivity for a result. The async handlers update the item's flags and counts
 * and redraw the row's views only if the row still shows that item.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.compaign.CompainWorkDetailActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

import org.json.JSONObject;

public class CompainVoteAdapter extends BaseAdapter {

	/**
	 * An Activity rather than a plain Context because row clicks call startActivityForResult on
	 * it.
	 */
	Activity context;
	CompaignBean compaign;
	List<CompainWorkVote> list;
	/**
	 * Selects which counts a row shows in getView: 3 and 7 show votes and recommends, and 4 shows
	 * views. Any other value leaves those texts as the layout or a recycled row had them.
	 */
	int type;
	
	public CompainVoteAdapter(Activity context, List<CompainWorkVote> list, CompaignBean compaign, int type) {
		this.context = context;
		this.list = list;
		this.compaign = compaign;
		this.type = type;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must notify the
	 * adapter itself.
	 */
	public void setDataList(List<CompainWorkVote> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_compain_vote, null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.rank = (TextView) view.findViewById(R.id.rank);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.orgname = (TextView) view.findViewById(R.id.orgname);
			holder.votes = (TextView) view.findViewById(R.id.votes);
			holder.share = (ImageView) view.findViewById(R.id.share);
			holder.vote = (ImageView) view.findViewById(R.id.vote);
			holder.recommends = (TextView) view.findViewById(R.id.recommends);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final CompainWorkVote vote = list.get(position);
		// The vote button's tag records which item the row currently shows. The async callbacks
		// compare it with the item they were started for, since by then a recycled row may show
		// another item.
		holder.vote.setTag(vote);
		if (vote != null) {
			
			
			holder.rank.setText("" + vote.getRank());
			holder.name.setText(vote.getRealname());
			holder.orgname.setText(vote.getOrgName());
			
			switch (type) {
			case 3:
				// Counts of 99 or more display as "99", so 150 votes show as 99.
				if(vote.getVotes() >= 99){
					holder.votes.setText("99");
				}else{
					holder.votes.setText("" + vote.getVotes());	
				}
				if(vote.getRecommends() >= 99){
					holder.recommends.setText("99");
				}else{
					holder.recommends.setText("" + vote.getRecommends());
				}
				holder.recommends.setVisibility(View.VISIBLE);
				break;
			case 4:
				// The views count is shifted 40 pixels right and its compound drawables are
				// removed, so no icon sits beside it.
				holder.votes.setPadding(40, 0, 0, 0);
				holder.votes.setText("" + vote.getViews());
				holder.votes.setCompoundDrawables(null, null, null, null);
				break;
			case 7:
				if(vote.getVotes() >= 99){
					holder.votes.setText("99");
				}else{
					holder.votes.setText("" + vote.getVotes());	
				}
				if(vote.getRecommends() >= 99){
					holder.recommends.setText("99");
				}else{
					holder.recommends.setText("" + vote.getRecommends());
				}
				holder.recommends.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		// The avatar URL is derived from the author's CCID at size 128. The default head icon
		// shows while loading, for an empty URI and on failure, and corners are rounded by 10.
		ImageLoader.getInstance().displayImage(ImageUtil.getQiniuHeadUrl(vote.getCcid(), 128),
				holder.image,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_icon)
						.showImageForEmptyUri(R.drawable.head_default_icon)
						.showImageOnFail(R.drawable.head_default_icon)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))
						.build());
		
		// Learners see whether they voted for the work and teachers whether they recommended it.
		// The same button serves both roles, and its click handler splits on the same role check.
		if (!XwgUtils.isTeacher(context)) {
			if (vote.getVoted() == 1) {
				holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.voted));
			} else {
				holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.vote));
			}
		} else {
			if (vote.getRecommended() == 1) {
				holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.task_recommend));
			} else {
				holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.task_norecommend));
			}
		}

		holder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareData(vote);
			}
		});
		holder.vote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!XwgUtils.isTeacher(context)) {
					compainVote(vote, position, holder);
				} else {
					toggleRecommend(vote, position, holder);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 10000 routes the result to the hosting Activity's onActivityResult.
				// The intent carries the campaign and a CompainWork built from this item.
				context.startActivityForResult(new Intent(context, CompainWorkDetailActivity.class)
				.putExtra("key_compaignbean", compaign)
				.putExtra("compain_work", new CompainWork(vote)), 10000);

			}
		});
		return view;
		
	}
	
	/**
	 * Builds the share target from the work's tid, oid and author CCID, with the URL from XwgUtils
	 * and the title from the campaign. The description goes through Html.fromHtml so any markup or
	 * entities in the name end up as plain text.
	 */
	private void shareData(CompainWorkVote vote) {
		ShareLoveDeleteBean loveDeleteBean = new ShareLoveDeleteBean();
		loveDeleteBean.type = QXTTYPE.COMPAIN_WORK;
		loveDeleteBean.rid = vote.getTid();
		loveDeleteBean.oid = "" + vote.getOid();
		loveDeleteBean.ccid = vote.getCcid();
		ShareMessageBean shareMessageBean = new ShareMessageBean();
		String shareUrl = XwgUtils.getCompainWorkShareUrl(loveDeleteBean);
		shareMessageBean.url = shareUrl;
		shareMessageBean.title = compaign.getTitle();
		shareMessageBean.description = Html.fromHtml("【希望谷】"+vote.getRealname()+"作品集").toString();
		loveDeleteBean.shareMessageBean = shareMessageBean;
		ShareLoveDelete.activityStart(context, loveDeleteBean);
	}
	

	private void compainVote(final CompainWorkVote vote, final int position, final ViewHolder holder) {
		// The handler's typed success callback is left empty; the String overload below parses the
		// raw response instead.
		QGHttpRequest.getInstance().compainVote(context, XwgUtils.getUserUUID(context), vote.getTid(), vote.getCcid(), ""+vote.getOid(), new QGHttpHandler<StatusBean>(context,false,true) {

			@Override
			public void onGetDataSuccess(StatusBean response) {
			}
			
			@Override
			public void onGetDataSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int result = json.getInt("status");
					// Status 1 means the server accepted the toggle. The flag and count are then
					// flipped locally without refetching: voted 0 with 5 votes becomes voted 1
					// with 6, and the reverse takes 6 back to 5.
					if(result == 1){
						boolean shown = holder.vote.getTag() == vote;
						if(vote.getVoted() == 0){
							if (shown) holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.voted));
							int votes = vote.getVotes() + 1;
							// Updates both the list entry and the captured item; they are the same
							// object unless setDataList swapped the list in between.
							list.get(position).setVoted(1);
							list.get(position).setVotes(votes);
							vote.setVoted(1);
							vote.setVotes(votes);
							if (shown) holder.votes.setText(votes >= 99 ? "99" : "" + votes);
						}else{
							if (shown) holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.vote));
							int votes = vote.getVotes() - 1;
							list.get(position).setVoted(0);
							list.get(position).setVotes(votes);
							vote.setVoted(0);
							vote.setVotes(votes);
							if (shown) holder.votes.setText(votes >= 99 ? "99" : "" + votes);
						}
					}else{
						// Any other status shows the server's message field. A missing field or
						// malformed JSON falls to the catch below and shows a generic failure
						// toast.
						String msg = json.getString("message");
						Utils.showToast(context, msg);
					}
				} catch (Exception e) {
					Utils.showToast(context, "投票失败，请稍候再试");
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(context, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(context, "网络连接超时，请重试");
			}
		});
	}

	private void toggleRecommend(final CompainWorkVote vote, final int position, final ViewHolder holder) {
		// Sends the work's current recommended flag along with its tid, author CCID and oid.
		QGHttpRequest.getInstance().toggleRecommend(context, XwgUtils.getUserUUID(context),
				vote.getTid(), vote.getCcid(), "" + vote.getOid(), vote.getRecommended(), new QGHttpHandler<StatusBean>(context,false,true) {

					@Override
					public void onGetDataSuccess(StatusBean response) {
					}
					
					@Override
					public void onGetDataSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int result = json.getInt("status");
							// On status 1 the recommended flag and the recommends count flip
							// together, so 0 with 3 recommends becomes 1 with 4. The new count is
							// shown without the 99 cap used in getView.
							if(result == 1){
								boolean shown = holder.vote.getTag() == vote;
								if(vote.getRecommended() == 0){
									if (shown) holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.task_recommend));
									int votes = vote.getRecommends() + 1;
									list.get(position).setRecommended(1);
									list.get(position).setRecommends(votes);
									vote.setRecommended(1);
									vote.setRecommends(votes);
									if (shown) holder.recommends.setText("" + votes);
								}else{
									if (shown) holder.vote.setImageDrawable(context.getResources().getDrawable(R.drawable.task_norecommend));
									int votes = vote.getRecommends() - 1;
									list.get(position).setRecommended(0);
									list.get(position).setRecommends(votes);
									vote.setRecommended(0);
									vote.setRecommends(votes);
									if (shown) holder.recommends.setText("" + votes);
								}
							}else{
								String msg = json.getString("message");
								Utils.showToast(context, msg);
							}
						} catch (Exception e) {
							// The failure text depends on the role: a vote message for learners
							// and a recommend message for teachers.
							if (!XwgUtils.isTeacher(context)) {
								Utils.showToast(context, "投票失败，请稍候再试");
							} else {
								Utils.showToast(context, "推荐失败，请稍候再试");
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(context, "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(context, "网络连接超时，请重试");
					}
				});
	}
	
	/**
	 * Caches one row's views. It is stored as the row's tag and captured by that bind's click
	 * handlers and server callbacks.
	 */
	class ViewHolder {
		ImageView image;
		TextView rank, name, orgname, votes, recommends;
		ImageView share, vote;
	}

}
