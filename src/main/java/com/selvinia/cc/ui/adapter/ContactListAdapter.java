/*
 * Backs a contact list that either opens a contact's detail screen on tap or, in select mode, lets
 * the user pick contacts by ccid. In select mode, setData builds listChecked, one state per row
 * parallel to listContact, from the members string and listSelect. Taps, select-all and the
 * handler's refresh then keep listChecked, listSelect, the SelectHeadAdapter strip and the count
 * on the right view in step. The short constructor leaves select mode off until initAdapterData
 * runs, and members should be set before setData so that existing members come out as locked rows.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListAdapter extends BaseAdapter {
	Context context;
	DisplayImageOptions options;
	List<Contactinfo> listContact;
	public boolean isSelectContact;
    public boolean isSingleSelect;
	/**
	 * Ccids currently chosen; it feeds the selected-head strip and the count on the right view,
	 * and setIsSelectAll may replace it with a new list object.
	 */
	public List<String> listSelect = new ArrayList<String>();
	public List<String> listSelectName = new ArrayList<String>();
	MyHorizontalListView select_head;
	SelectHeadAdapter selectAdapter;
	TextView right;
	/**
	 * One state per row of listContact, by position: 0 unchecked, 1 chosen, -1 already a member
	 * and locked. Only setData rebuilds it, in select mode with a non-empty list.
	 */
	List<Integer> listChecked;
	/**
	 * Rows marked -1 by the last setData; when it equals the row count, showCountView hides the
	 * next and select-all views.
	 */
	int memberCount = 0;
	public boolean isSelectAll;
	TextView btnSelectAll;
	/**
	 * Initial selection passed at setup, held as the same list object the caller passed;
	 * setIsSelectAll rebuilds listSelect from it.
	 */
	List<String>listSelectLast;
	String tag = "";
	String members;
	Mygroup group;
	public ContactListAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}
	/**
	 * Same setup as the long constructor, for adapters made with the short one; call it before
	 * setData so that listChecked gets built. Ids in list are merged into listSelect without
	 * duplicates, and a null or empty list leaves the strip untouched.
	 */
	public void initAdapterData(String tag,
			boolean isSelectContact,
			MyHorizontalListView select_head,
			TextView right,List<String> list,
			TextView btnSelectAll,Mygroup group){
		this.isSelectContact = isSelectContact;
		this.group = group;
		this.tag = tag;
		if(isSelectContact){
			this.select_head = select_head;
			this.btnSelectAll = btnSelectAll;
			if(selectAdapter == null){
				selectAdapter = new SelectHeadAdapter(context, options);
			}
			 select_head.setAdapter(selectAdapter);
			 this.right = right;
			 if(list != null && list.size() > 0){
				 listSelectLast = list;
				 for (String stu : list) {
					if(!listSelect.contains(stu)){
						listSelect.add(stu);
					}
				}
				 selectAdapter.setData(list);
				 selectAdapter.notifyDataSetChanged();
			 }
		}
		showCountView();
	}
	
	/**
	 * members (a JSON member array or one ccid) is matched by whole ccid in setData and
	 * setIsSelectAll, so it must be set before setData for member rows to get state -1.
	 */
	public void setMembes(String members){
		this.members = members;
	}

	/**
	 * members must be non-null here; callers test it with StringUtil.isEmpty first. Example:
	 * members ["a1","b2"] and ccid a1 match through the quoted form "a1".
	 */
	private boolean isMember(String ccid){
		return members.equals(ccid) || members.contains(JSONObject.quote(ccid));
	}
	
	/**
	 * Needs group to be non-null; showCountView and the deselect path of setIsSelectAll read these
	 * members afterward.
	 */
	public void resetGroupMembersForHonor(String members){
		group.setMembers(members);
	}
	
	public void setSingleSelect(boolean isSingle){
		this.isSingleSelect = isSingle;
	}
	/**
	 * Runs the same steps as initAdapterData; select_head must be non-null when isSelectContact is
	 * true.
	 */
	public ContactListAdapter(Context context,String tag,DisplayImageOptions options,
			boolean isSelectContact,
			MyHorizontalListView select_head,
			TextView right,List<String> list,
			TextView btnSelectAll,Mygroup group) {
		this.context = context;
		this.options = options;
		this.isSelectContact = isSelectContact;
		this.group = group;
		this.tag = tag;
		if(isSelectContact){
			this.select_head = select_head;
			this.btnSelectAll = btnSelectAll;
			if(selectAdapter == null){
				selectAdapter = new SelectHeadAdapter(context, options);
			}
			select_head.setAdapter(selectAdapter);
			this.right = right;
			 if(list != null && list.size() > 0){
				 listSelectLast = list;
				 for (String stu : list) {
					 if(!listSelect.contains(stu)){
						 listSelect.add(stu);
					 }
				 }
				 selectAdapter.setData(list);
				 selectAdapter.notifyDataSetChanged();
			 }
		}
		showCountView();
	}

	/**
	 * Handles message 10000 posted by setData on the Looper of the thread that built the adapter,
	 * so the view work below runs there even if setData is called from another thread. When
	 * select-all is active it is reapplied to the new rows; otherwise the strip and count are
	 * refreshed from listSelect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
			   DebugUtils.error("===isSelectAll=="+isSelectAll);
			   if(isSelectAll){
				   setIsSelectAll(true);
			   }else{
				   
				   if(selectAdapter!=null){
						selectAdapter.setData(listSelect);
						selectAdapter.notifyDataSetChanged();	   
					}
					showCountView();
			   }
			}
		};
	};
    /**
     * Sets the rows and, in select mode with a non-empty list, rebuilds listChecked and
     * memberCount. Example: members ["m"], listSelect ["b"] and rows m, b, c give [-1, 1, 0] and
     * memberCount 1. Otherwise the previous listChecked is kept. Synchronized, like
     * setIsSelectAll, so the two never run at once.
     */
    public  synchronized void setData(List<Contactinfo> list) {
    		this.listContact = list;
		if (isSelectContact && list != null && list.size() > 0) {
			listChecked = new ArrayList<Integer>();
			memberCount = 0;
			if (listSelect == null) {
				listSelect = new ArrayList<String>();
			}
			for (Contactinfo stu : list) {
				if(!StringUtil.isEmpty(members)&&isMember(stu.getCcid())){
					listChecked.add(-1);
					memberCount++;
					continue;
				}
				if (stu != null && listSelect != null && listSelect.size() > 0) {
					if (listSelect.contains(stu.getCcid())) {
						listChecked.add(1);
					} else {
						listChecked.add(0);
					}
				} else {
					listChecked.add(0);
				}
			}
		}
		// Posted even outside select mode; the handler then refreshes only the strip, if one
		// exists, and the count.
		handler.sendEmptyMessage(10000);
	}
    
    /**
     * Checks or unchecks every row and, when a select-all button was given, rebuilds listSelect
     * and the button label; it does nothing when listChecked is null or empty.
     */
    public  synchronized void setIsSelectAll(boolean isSelectAll){
    	this.isSelectAll = isSelectAll;
    	if(listChecked != null && listChecked.size() > 0){
    		for (int i = 0; i < listChecked.size(); i++) {
    			if(isSelectAll){
    				// Locked member rows stay -1 on select; deselect sets every row to 0, and
    				// member rows are marked -1 again further down.
    				listChecked.set(i, listChecked.get(i) == -1 ? -1 : 1);
    			}else{
    				listChecked.set(i, 0);
    			}
			}
    		if(btnSelectAll!=null){
    			listSelect = new ArrayList<String>();
    			if(listSelectLast!= null && listSelectLast.size() > 0){
    				// listSelect starts as a copy of listSelectLast, so ids added below leave the
    				// list passed in at setup as it was.
    				listSelect = new ArrayList<String>(listSelectLast);
    			}
    			// Select-all adds each non-member ccid after the setup ids, skipping duplicates,
    			// and sets the button label to cancel.
    			if(isSelectAll){
    				if(listContact != null && listContact.size() > 0){
    					for (Contactinfo stu : listContact) {
    						if(!listSelect.contains(stu)){
    							if(StringUtil.isEmpty(members)){
        							if(!listSelect.contains(stu.getCcid())){
        								listSelect.add(stu.getCcid());
        							}
    							}else if(!StringUtil.isEmpty(members) && !isMember(stu.getCcid())){
        							if(!listSelect.contains(stu.getCcid())){
        								listSelect.add(stu.getCcid());
        							}
    							}
    						}
    					}
    				}
    				if(btnSelectAll != null){
        				btnSelectAll.setText("取消");
        			}
    			}else{

    				// Deselect keeps only setup ids that are not in the group's member array.
    				// Example: setup ["a","b"] with group members ["a"] leaves listSelect ["b"];
    				// with no group or no group members, listSelect stays empty.
    				listSelect = new ArrayList<String>();
    				if(group != null && !StringUtil.isEmpty(group.getMembers())){
    					if(listSelectLast!= null && listSelectLast.size() > 0){
    						for (String	an : listSelectLast) {
    							 if(group.getMembers().contains(JSONObject.quote(an))){
    								 listSelect.remove(an);
    							 }else{
    								 listSelect.add(an);
    							 }
    						}
    					 }
    				}
    				if(listContact != null && listContact.size() > 0){
    					for(int i = 0; i<listContact.size(); i++){
    						
    						Contactinfo info = listContact.get(i);
    						if(info != null && !StringUtil.isEmpty(info.getCcid())){
    							if(!StringUtil.isEmpty(members)&&isMember(info.getCcid())){
        							listChecked.set(i, -1);
        						}
    						}
    					}
    				}
    				// In single-select mode the label is left as it was.
    				if(!isSingleSelect && btnSelectAll != null){
        					btnSelectAll.setText("全选");
    			    	
        			}
    			}
    			if(selectAdapter!=null){
					selectAdapter.setData(listSelect);
					selectAdapter.notifyDataSetChanged();	   
				}
    		}
    		notifyDataSetChanged();
    		showCountView();
    	}
    }

	@Override
	public int getCount() {
		return (listContact != null && listContact.size() > 0) ? listContact.size() : 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		return (listContact != null && listContact.size() > 0) ? listContact.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Inflates contact_list_item once per recycled view and caches its children in a ViewHolder
	 * tag; every bind then sets name, colour, head image, section letter, check state and both
	 * click listeners.
	 */
	@Override
	public View getView(final  int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			holder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
			holder.tvStudentName = (TextView) view.findViewById(R.id.tvStudentName);
			holder.headImage = (ImageView) view.findViewById(R.id.headImage);
			holder.ckSelect = (CheckBox) view.findViewById(R.id.ckSelect);
			if(isSelectContact){
				holder.ckSelect.setVisibility(View.VISIBLE);
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Any exception while binding is printed and the view is returned as far as it was bound.
		try {
			if (listContact != null && listContact.size() > 0) {
				final Contactinfo info = listContact.get(position);
				if (info != null) {
					holder.tvStudentName.setText(info.getName());
					// Teacher contacts are drawn in blue, all others in the dark text colour.
					if(info.getType()==MessageConstants.CONTACTINFO_TYPE_TEACHER){
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.blue));
					}else{
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(info.getCcid(), 128), holder.headImage, options);
					// A letter header shows only when the row's first pinyin letter differs from
					// the row above, which relies on rows sorted by pinyin. Example: bai, chen,
					// cui show b and c, with no header on cui.
					if (position > 0) {
						if(getNameFirstWord(position-1).equals(getNameFirstWord(position))){
							holder.tvLetter.setVisibility(View.GONE);
						}else{
							holder.tvLetter.setVisibility(View.VISIBLE);
							holder.tvLetter.setText(getNameFirstWord(position));
						}
					}else{
						holder.tvLetter.setVisibility(View.VISIBLE);
						holder.tvLetter.setText(getNameFirstWord(position));
					}				
					showCheckStatusView(holder,position);
					// Listeners are set on every bind so a recycled row acts on its current
					// position and contact.
					view.setOnClickListener(new View.OnClickListener() {		
						public void onClick(View v) {
							if(isSelectContact) {
								selectContact(position);
							}else{
								// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not
								// an Activity.
								context.startActivity(new Intent(context, ContactDetailMessageActivity.class).putExtra("contact", info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
					});
					holder.ckSelect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							selectContact(position);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	// 0 默认状态 ；1--标识选中；-1 --已选 这种选定用灰色
	private void showCheckStatusView(ViewHolder holder,int positon) {
		// Only rows inside listChecked are touched; a position past its end leaves the checkbox as
		// it was.
		if (isSelectContact) {
			if (listChecked != null && listChecked.size() > 0) {
				if( positon < listChecked.size()){
					switch (listChecked.get(positon)) {
					case -1:// 不可选
						holder.ckSelect.setChecked(true);
						holder.ckSelect.setEnabled(false);
						break;
					case 1:
						holder.ckSelect.setChecked(true);
						holder.ckSelect.setEnabled(true);
						break;
					case 0:
						holder.ckSelect.setChecked(false);
						holder.ckSelect.setEnabled(true);
						break;
					}				
				}
			}
		}
	}

	static class ViewHolder {
		 TextView tvLetter;
		 TextView tvStudentName;
		 ImageView headImage;
		 CheckBox ckSelect;
	}

	/**
	 * Toggles a row between 0 and 1 and mirrors it in listSelect; locked -1 rows are ignored.
	 * Needs listChecked from setData, and the single-select path uses selectAdapter, which exists
	 * only after a setup with isSelectContact true.
	 */
	protected void selectContact(int position) {
		 if(isSingleSelect){
			 if(listChecked.get(position) != -1){
					if (listSelect == null) {
						listSelect = new ArrayList<String>();
					}
					if (listSelectName == null) {
						listSelectName = new ArrayList<String>();
					}
					Contactinfo info = getItem(position);
					int ischeck = listChecked.get(position);
					switch (ischeck) {
					case 0:
						ischeck = 1;
						break;
					case 1:
						ischeck = 0;
						break;
					}
					listChecked.set(position, ischeck);
					if (info != null && listSelect != null) {
						// Single select clears both lists and sets every row to 0, then keeps only
						// this row. Example: states [1, 0, 0] and a tap on row 2 give [0, 0, 1]
						// with listSelect holding only row 2's ccid; tapping row 2 again leaves
						// nothing chosen.
						listSelect.clear();
						listSelectName.clear();
						if(listChecked!=null && listChecked.size() > 0){
							for (int i = 0; i < listChecked.size(); i++) {
								listChecked.set(i, 0);
							}
						}
						if (ischeck == 1) {
							listSelect.add(info.getCcid());
							listSelectName.add(info.getName());
						} else {
							listSelect.clear();
						}
						listChecked.set(position, ischeck);
						selectAdapter.setData(listSelect);
						selectAdapter.notifyDataSetChanged();
						showCountView();
						notifyDataSetChanged();
					}
				}
		 }else{
			 // Multi-select acts only in select mode; a tap adds the row's ccid once or removes
			 // it.
			 if(isSelectContact){
					if(listChecked.get(position) != -1){
						if (listSelect == null) {
							listSelect = new ArrayList<String>();
						}
						Contactinfo info = getItem(position);
						int ischeck = listChecked.get(position);
						switch (ischeck) {
						case 0:
							ischeck = 1;
							break;
						case 1:
							ischeck = 0;
							break;
						}
						listChecked.set(position, ischeck);
						if (info != null && listSelect != null) {
							if (ischeck == 1) {
								if(!listSelect.contains(info.getCcid())){
									listSelect.add(info.getCcid());
								}
							} else {
								if(listSelect.contains(info.getCcid())){
									listSelect.remove(info.getCcid());
								}
							}
							selectAdapter.setData(listSelect);
							selectAdapter.notifyDataSetChanged();
							showCountView();
							notifyDataSetChanged();
						}
					}
				}
		 }
		 
	}

	/**
	 * Updates the right view and select-all button from the current state; it does nothing without
	 * a right view or outside select mode.
	 */
	private void showCountView() {
		if(right!=null && isSelectContact){
			// When every row is a locked member there is nothing to pick, so both views are
			// hidden.
			if(listContact!= null && listContact.size() == memberCount){
				right.setVisibility(View.GONE);
				if(btnSelectAll != null){
					btnSelectAll.setVisibility(View.GONE);
				}
			}else{
				right.setVisibility(View.VISIBLE);
				if(btnSelectAll != null){
					btnSelectAll.setVisibility(View.VISIBLE);
				}
				String next = context.getString(R.string.str_next);
				if(listSelect!=null && listSelect.size() > 0){
					right.setEnabled(true);
					if(listContact != null && listContact.size() > 0){
						int cc = 0;
						// cc counts rows that are chosen or locked.
						for (int nn : listChecked) {
							if(nn == 1 || nn == -1)
								cc++;
						}
						if(group != null && !StringUtil.isEmpty(group.getMembers())){
							try {
								JSONArray arr = new JSONArray(group.getMembers());
								DebugUtils.error("===isSelectAll333=="+cc+"===member===="+arr.length());
								// Applies only when the group has exactly one more member than the
								// list has rows. Example: 5 members and 4 rows with cc 4 set
								// isSelectAll true; cc 3 sets it false.
								if(listContact.size()+1 == arr.length()){
									if(cc+1 == arr.length()){
										isSelectAll = true;
									}else{
										isSelectAll = false;
									}
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						if(isSelectAll){
							if(btnSelectAll != null){
			    				btnSelectAll.setText("取消");
			    			}
						}else{
							isSelectAll = false;
							if(!isSingleSelect && btnSelectAll != null){
			    				btnSelectAll.setText("全选");
			    			}
						}
					}
					// The label is the next string followed by the chosen count, so 3 chosen ccids
					// give next(3).
					right.setText(next+"("+(listSelect.size())+")");
				}else{
					isSelectAll = false;
					if(!isSingleSelect && btnSelectAll != null){
	    				btnSelectAll.setText("全选");
	    			}
					right.setText(next);
				}
				
			}
		}
	}
	/**
	 * First character of the pinyin, or an empty string when the row or its pinyin is missing;
	 * getView compares these to place section headers.
	 */
	public String getNameFirstWord(int position){
		Contactinfo s = getItem(position);
		if(s != null && !StringUtil.isEmpty(s.getPinyin())){
			return s.getPinyin().substring(0, 1);
		}
		return "";
	}
	/**
	 * Returns the first row whose pinyin starts with the given char code, or -1 when none does or
	 * the list is null or empty.
	 */
	public int getPositionForSection(int section) {
		try {
			if(listContact!=null && listContact.size() > 0){
				for (int i = 0; i < getCount(); i++) {  
					String sortStr = listContact.get(i).getPinyin();  
					// section is compared to the char code of the first pinyin character,
					// case-sensitive. Example: section 65 matches a row starting with "A" but not
					// "a". A row with null or empty pinyin is skipped.
					if (!StringUtil.isEmpty(sortStr) && (int)sortStr.charAt(0) == section) {   
						return i;  
					}  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return -1;  
	}
 
}
