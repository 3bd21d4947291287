/*
 * Handles the reply to a vote toggle and updates the tapped row in place.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.util.AppUtils;

import org.json.JSONObject;

/**
 * Reads the toggle outcome from the raw JSON response. onGetDataSuccess(T) is intentionally empty.
 */
class VoteToggleHandler extends QGHttpHandler<StatusBean> {

	/**
	 * Holds the vote, holder, position and adapter that the reply updates.
	 */
	final VoteClickListener listener;

	VoteToggleHandler(VoteClickListener listener, Context context, boolean showProgress,
			boolean showErrorTip) {
		super(context, showProgress, showErrorTip);
		this.listener = listener;
	}

	@Override
	public void onGetDataSuccess(StatusBean result) {
	}

	@Override
	public void onGetDataSuccess(String response) {

		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");

			if (status == 1) {  
				if (listener.vote.getVoted() == 0) {
					listener.holder.voteButton
							.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.voted));
					// The count changes only in mode 3. The list entry at position and the
					// listener's vote are both set, and they may be the same object. Example: 7
					// votes becomes 8, voted becomes 1, and the text shows 8.
					if (listener.adapter.voteMode == 3) {
						int votes = listener.vote.getVotes();
						votes++;
						listener.adapter.votes.get(listener.position).setVoted(1);
						listener.adapter.votes.get(listener.position).setVotes(votes);
						listener.vote.setVoted(1);
						listener.vote.setVotes(votes);
						listener.holder.votesText.setText("" + votes);
					}
				} else {
					listener.holder.voteButton
							.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.vote));
					if (listener.adapter.voteMode == 3) {
						int votes = listener.vote.getVotes();
						// Undo path: 8 votes becomes 7 and voted goes back to 0.
						votes--;
						listener.adapter.votes.get(listener.position).setVoted(0);
						listener.adapter.votes.get(listener.position).setVotes(votes);
						listener.vote.setVoted(0);
						listener.vote.setVotes(votes);
						listener.holder.votesText.setText("" + votes);
					}
				}
			} else {
				String message = json.getString("message");
				AppUtils.showToast(listener.adapter.activity, message);
			}
		} catch (Exception e) {
			AppUtils.showToast(listener.adapter.activity, "投票失败，请稍候再试");
		}
	}

	/**
	 * Network failure and timeout each show their own fixed toast and leave the row unchanged.
	 */
	@Override
	public void onNetWorkFailure() {
		AppUtils.showToast(listener.adapter.activity, "网络连接失败，请检查您的网络设置");
	}

	@Override
	public void onNetWorkTimeOut() {
		AppUtils.showToast(listener.adapter.activity, "网络连接超时，请重试");
	}
}
