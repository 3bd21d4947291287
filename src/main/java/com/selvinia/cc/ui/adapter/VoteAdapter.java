/*
 * Lists campaign work entries, each showing rank, name, organisation, a count, an avatar, and vote
 * and share buttons. Tapping the vote button hands the row's vote, holder and position to a
 * VoteClickListener, whose reply handler updates the button, the count and the entry in this
 * adapter's list. Tapping share builds a share payload for the work and opens the share screen.
 * Tapping the row opens the work's detail screen with the campaign attached, for a result with
 * request code 10000.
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.ui.compaign.CompainWorkDetailActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class VoteAdapter extends BaseAdapter {
	
	/**
	 * Also read by VoteClickListener and VoteToggleHandler, for resources, toasts and the request
	 * context.
	 */
	Activity activity;
	
	List<CompainWorkVote> votes;
	/**
	 * VoteToggleHandler changes the shown vote count after a successful toggle only when this is
	 * 3.
	 */
	int voteMode;
	CompaignBean campaign;

	public VoteAdapter(Activity activity, List<CompainWorkVote> votes, CompaignBean campaign, int voteMode) {
		this.activity = activity;
		this.votes = votes;
		this.campaign= campaign;
		this.voteMode= voteMode;
	}

	/**
	 * Does not notify the view; the caller must refresh it.
	 */
	public void setVotes(List<CompainWorkVote> votes) {
		this.votes = votes;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return votes != null && votes.size() > 0 ? votes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return votes != null && votes.size() > 0 ? votes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder= new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_compain_vote, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image);
			holder.rankText = (TextView) convertView.findViewById(R.id.rank);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.orgText = (TextView) convertView.findViewById(R.id.orgname);
			holder.votesText = (TextView) convertView.findViewById(R.id.votes);
			holder.shareButton = (ImageView) convertView.findViewById(R.id.share);
			holder.voteButton = (ImageView) convertView.findViewById(R.id.vote);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Read straight from the list, so position must be in range; a null entry leaves the
		// recycled row's old text and listeners in place.
		final CompainWorkVote vote = votes.get(position);
		
		if (vote != null) {

			holder.rankText.setText(""+vote.getRank());
			holder.nameText.setText(vote.getRealname());
			holder.orgText.setText(vote.getOrgName());
			
			// Shows the vote count when it is positive, else the view count when that is positive,
			// else nothing. Example: 0 votes and 12 views shows 12.
			if(vote.getVotes() > 0)
				holder.votesText.setText(""+vote.getVotes());
			else if(vote.getViews() > 0)
				holder.votesText.setText(""+vote.getViews());
			else
				holder.votesText.setText("");
			 
			// Options are built anew on each bind: the default head icon stands in while loading,
			// for an empty uri and on failure, and corners are rounded with radius 10.
			ImageLoader.getInstance().displayImage(ImageUtil.contactThumbnailUrl(vote.getCcid(), 128), holder.avatar, 
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_icon)
					.showImageForEmptyUri(R.drawable.head_default_icon)
					.showImageOnFail(R.drawable.head_default_icon)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build());
			
			// 1 means the user has voted; any other value shows the unvoted icon.
			if(vote.getVoted() == 1){
				holder.voteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.voted));
			}else{
				holder.voteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.vote));
			}
			
			holder.shareButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareVote(vote);
				}

			});
			
			// The listener keeps this row's holder and position, so the reply handler can redraw
			// the button and count without a full refresh.
			holder.voteButton.setOnClickListener(new VoteClickListener(this,vote, holder,position));
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.startActivityForResult(new Intent(activity, CompainWorkDetailActivity.class)
					.putExtra("key_compaignbean", campaign)
					.putExtra("compain_work", new CompainWork(vote))
					, 10000);
				}
			});
			
		}
				
		return convertView;
	}
	
	/**
	 * Fills the share bean with the work type, the vote's tid, oid as text and ccid, and builds
	 * the share url from them. The title comes from the campaign and the description is a fixed
	 * prefix plus the author's name, passed through Html.fromHtml so any markup becomes plain
	 * text. The share screen then opens.
	 */
	private void shareVote(CompainWorkVote vote){
		ShareLoveDeleteBean b = new ShareLoveDeleteBean();
		b.type = QXTTYPE.COMPAIN_WORK;
		b.rid = vote.getTid();
		b.oid = vote.getOid()+"";
		b.ccid = vote.getCcid();
		ShareMessageBean shareMessageBean = new ShareMessageBean();
		shareMessageBean.url = XwgUtils.buildShareUrlHd(b);
		shareMessageBean.title = campaign.getTitle(); 
		String temp = "【全校通】"+vote.getRealname()+"作品集"; 
		if (!StringUtil.isEmpty(temp)) {
			shareMessageBean.description = Html.fromHtml(temp).toString();     
			b.shareMessageBean = shareMessageBean;
			ShareLoveDelete.activityStart(activity, b);
		}
	}
	
	class ViewHolder {
		ImageView avatar;
		TextView rankText;
		TextView nameText;
		TextView orgText;
		TextView votesText;
		ImageView shareButton;
		ImageView voteButton;
	}

}
