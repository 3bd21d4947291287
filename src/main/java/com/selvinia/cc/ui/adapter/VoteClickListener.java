/*
 * Sends a vote toggle request for one row's work, identified by the device uuid, the work's tid,
 * the author's ccid and the oid as text. The reply goes to a VoteToggleHandler with no progress
 * dialog and error tips on, which reads this listener's vote, holder and position to update the
 * row.
 */
package com.selvinia.cc.ui.adapter;

import android.view.View;

import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.util.XwgUtils;

class VoteClickListener implements View.OnClickListener {

	final CompainWorkVote vote;
	final VoteAdapter.ViewHolder holder;
	final int position;
	final VoteAdapter adapter;

	VoteClickListener(VoteAdapter adapter, CompainWorkVote vote, VoteAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.vote = vote;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		XwgApiClient.getInstance().toggleVote(adapter.activity, XwgUtils.getUuid(adapter.activity), vote.getTid(),
				vote.getCcid(), vote.getOid() + "", new VoteToggleHandler(this, adapter.activity, false, true));
	}

}
