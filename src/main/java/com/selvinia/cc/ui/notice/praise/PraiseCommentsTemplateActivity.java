/*
 * Lists the comment templates of one classification item so the user can pick one, then returns
 * the pick to the caller under request code 10010. findViews creates the adapter and attaches it
 * to the list. initData reads the item and the previously chosen comment from the Intent and
 * passes both to the adapter, which keeps track of the selection. The right-mark button returns
 * the adapter's current commentBean under "praise_comments_template".
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseTemplateClassifyItemBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;

public class PraiseCommentsTemplateActivity extends BaseActivity {
	
	private PraiseCommentsTemplateAdapter adapter;
	
	private ListView list_view;
	
	private TextView no_data;
	
	private PraiseTemplateClassifyItemBean itemBean;
	
	private PraiseCommentBean commentBean;
	
	/**
	 * With no extras, initData finds a null item and shows only the no-data message.
	 */
	public static void actionStart(Activity activity) {
		activity.startActivityForResult(new Intent(activity, PraiseCommentsTemplateActivity.class),10010);
	}
	
	public static void actionStart(Activity activity,PraiseTemplateClassifyItemBean itemBean,PraiseCommentBean commentBean) {
		// The extra keys must match those read in initData. Both overloads use request code 10010,
		// so a caller cannot tell them apart by code.
		activity.startActivityForResult(new Intent(activity, PraiseCommentsTemplateActivity.class).putExtra("praise_comments_template", commentBean).putExtra("praise_template", itemBean),10010);
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_praise_comments_template, null);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void findViews() {
		list_view = (ListView) findViewById(R.id.list_view);
		no_data = (TextView) findViewById(R.id.no_data);
		adapter = new PraiseCommentsTemplateAdapter(PraiseCommentsTemplateActivity.this);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_praise_choose_comments_title));
		itemBean = (PraiseTemplateClassifyItemBean) getIntent().getSerializableExtra("praise_template");
		commentBean = (PraiseCommentBean) getIntent().getSerializableExtra("praise_comments_template");
		// The OK mark is added only when the item has at least one comment; otherwise the no-data
		// text is shown instead.
		if(itemBean != null && itemBean.getItem_comments() !=null && itemBean.getItem_comments().size()>0){
			changeRightMark(getString(R.string.str_ok));
			adapter.setDatalist(itemBean.getItem_comments(),commentBean);
			adapter.notifyDataSetChanged();
		}else{
			no_data.setText(getString(R.string.str_parise_comments_no_data));
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// adapter.commentBean is null when nothing is selected, including after the user unticks
		// the current choice, and then only a prompt toast appears.
		if(adapter.commentBean!=null){
			PraiseCommentBean praiseCommentBean = adapter.commentBean;
			Intent data = new Intent();
			data.putExtra("praise_comments_template", praiseCommentBean);
			setResult(Activity.RESULT_OK, data);
			finish();
		}else{
			Utils.showToast(getApplicationContext(), getString(R.string.str_praise_select_comment_template_tips));
		}
	}
	
}
