/*
 * Shows a letter-indexed contact list for editing numeric scores and returns the edited list to
 * the calling activity. findViews sets up the views and image options that initData(Bundle) needs
 * to build the adapter. The list overloads of initData copy contacts and call showView, which also
 * creates the adapter if it is still missing. getContactEditScore sends the adapter's list back.
 */
package com.selvinia.cc.ui.notice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.EditScoreNumberAdapter;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class EditScoreNumbFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener {
	TextView tvLetter;
	SideBar sideBar;
	ListView listview_contact;
	View footer_view;
	TextView tvContactSize;
	DisplayImageOptions options;
	/**
	 * 获取数据来源
	 */

	EditScoreNumberAdapter adapter;
	Mygroup group;
	List<Contactinfo> listContact;
	List<Contactinfo> listContactEdit;

	/**
	 * Depends on findViews having set listview_contact and options; also reads the "group" extra
	 * from the host intent.
	 */
	private void initViewData(){
		group = (Mygroup) getActivity().getIntent().getSerializableExtra("group");

		adapter = new EditScoreNumberAdapter(getActivity(),options);
		listview_contact.setAdapter(adapter);
	}
	
	/**
	 * A null or empty listContact is skipped, and exceptions are printed and swallowed.
	 */
	protected void showView() {
		try {
			if (listContact != null && listContact.size() > 0) {
					// Building the adapter here lets contacts arrive before initData(Bundle) has
					// run, as long as the views already exist.
					if(adapter == null){
						adapter = new EditScoreNumberAdapter(getActivity(),options);
					}

				adapter.setData(listContact,listContactEdit);
					listview_contact.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first character of the upper-cased letter is used, so s must be non-empty.
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
		listview_contact.setSelection(position);
	}



	/**
	 * Loads matching Contactinfo rows from LitePal into listContact without showing them.
	 */
	public void getAllContact() {
		listContact = LitePal.where("ccid!=?", "").find(Contactinfo.class);
	}


	@Override
	public void initData(Bundle savedInstanceState) {
		initViewData();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_edit_score, null);
	}

	@Override
	public void findViews() {
		tvLetter = (TextView) view.findViewById(R.id.tvLetter);
		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		sideBar.setTextView(tvLetter);
		sideBar.setOnTouchingLetterChangedListener(this);
		listview_contact = (ListView) view.findViewById(R.id.listview_contact);
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
		//通讯录加载完成后，通讯录上面显示 N位联系人
		footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_footer_view, null);
		tvContactSize = (TextView) footer_view.findViewById(R.id.tvContactSize);
		listview_contact.addFooterView(footer_view);
	}

	@Override
	public void setListener() {
		listview_contact.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	/**
	 * Because of the copy, a null argument throws before showView runs.
	 */
	public void initData(List<Contactinfo> listContactTeacher) {
		listContact = new ArrayList<>();
		listContact.addAll(listContactTeacher);
		showView();
	}

	public void initData(List<Contactinfo> listContactTeacher, List<Contactinfo> listContactParentEdit) {
		listContact = new ArrayList<>();
		listContact.addAll(listContactTeacher);

		// The edit list is shared with the caller rather than copied.
		listContactEdit = listContactParentEdit;

		showView();
	}

	/**
	 * Acts only when the adapter holds at least one contact; otherwise nothing happens. It saves
	 * the list to the application's number-edit field, returns it with exam_type 0 under RESULT_OK
	 * (the level fragment sends 1), and finishes the activity.
	 */
	public void getContactEditScore(){
		if(adapter != null &&  adapter.listContact != null && adapter.listContact.size()>0){

			XwgcApplication.getInstance().listContactNumberEdit=adapter.listContact;

			getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("listContactEditScore", (Serializable) adapter.listContact).putExtra("exam_type",0));
			getActivity().finish();

		}
	}


}
