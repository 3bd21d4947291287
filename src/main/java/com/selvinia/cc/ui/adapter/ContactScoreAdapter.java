/*
 * Shows a list of contacts in which each row has a section letter, a name and two editable fields
 * for a score and a comment, and writes edits back into the contacts list. setContacts replaces
 * the list and, optionally, relatedContacts, then refreshes. getView binds text watchers first and
 * fills the inputs afterwards, so the fill itself passes through the watchers into the row's
 * contact. Values from a related contact with the same ccid are applied last. Each watcher finds
 * its row through the position stored in its EditText's tag.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.Contactinfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class ContactScoreAdapter extends BaseAdapter {

	Context context;

	public List<Contactinfo> contacts;
	/**
	 * Entries whose ccid matches a row's contact supply that row's shown score and comment in
	 * updateSameCcid.
	 */
	public List<Contactinfo> relatedContacts;

	DisplayImageOptions imageLoader;

	public Object getItem(int arg0) {
		return this.getContact(arg0);
	}

	public ContactScoreAdapter(Context context,
			DisplayImageOptions imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public synchronized void setContacts(List<Contactinfo> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	public synchronized void setContacts(List<Contactinfo> contacts,List<Contactinfo> relatedContacts) {
		this.contacts = contacts;
		this.relatedContacts = relatedContacts;
		this.notifyDataSetChanged();
	}

	int lastIndex = 0;

	/**
	 * Returns 0 for a null or empty list, so the adapter can be shown before setContacts runs.
	 */
	public int getCount() {
		if (contacts != null && contacts.size() > 0) {
			return contacts.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns null for a null or empty list; an index out of range still makes List.get throw.
	 */
	public Contactinfo getContact(int position) {
		if (contacts != null && contacts.size() > 0)
			return contacts.get(position);
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_edit_score_number, null);
			holder.letter = (TextView) convertView
					.findViewById(R.id.tvLetter);
			holder.name = (TextView) convertView
					.findViewById(R.id.tvStudentName);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.headImage);
			holder.scoreInput = (EditText)convertView
					.findViewById(R.id.score);
			holder.commentInput = (EditText)convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
			holder.scoreInput.setTag(position);
			holder.commentInput.setTag(position);
		}
		try {
		if (contacts != null && contacts.size() > 0) {
				Contactinfo c = contacts.get(position);
				if (c != null) {
					// Because this runs before bindInputs, the text set there fires the new
					// watchers and is stored back into the contact.
					bindWatchers(holder,position,contacts.get(position));
					holder.name.setText(c.getName());
					
					// Both branches set a colour because a recycled view keeps the colour of the
					// row it showed before.
					if(c.getType() == MessageConstants.CONTACTINFO_TYPE_TEACHER){
						holder.name.setTextColor(Color.parseColor("#4bc221"));
					}else{
						holder.name.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					// The letter shows only where the pinyin initial changes: for initials L, L, W
					// the header appears on rows 0 and 2 and is gone on row 1.
					if (position > 0) {
						if (getInitial(position - 1).equals(getInitial(position)))
							holder.letter.setVisibility(View.GONE);
						else {
							holder.letter.setVisibility(View.VISIBLE);
							holder.letter.setText(getInitial(position));
						}
					} else {
						holder.letter.setVisibility(View.VISIBLE);
						holder.letter.setText(getInitial(position));
					}
					 bindInputs(c,holder);
					 // Runs after bindInputs so a related contact's values replace the row's own,
					 // and through the watchers they are also stored into this row's contact.
					 updateSameCcid(c, holder);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the view is returned with whatever was bound so far.
			e.printStackTrace();
		}
		return convertView;
	}

	private void bindInputs(Contactinfo c ,ContactViewHolder holder) {
		// A score of 0 or below shows as a blank field, and the score watcher then stores 0 for
		// it, so -3 becomes 0.
		if(c.c_score > 0){
			holder.scoreInput.setText(c.c_score+"");
		}else{
			holder.scoreInput.setText("");
		}
		if(!StringUtil.isEmpty(c.comment)){
			holder.commentInput.setText(c.comment);
		}else{
			holder.commentInput.setText("");
		}
	}
	/**
	 * Scans all related contacts; when several share the ccid, the last one's values are left in
	 * the inputs.
	 */
	private void updateSameCcid(Contactinfo c, ContactViewHolder holder) {
		if(relatedContacts != null && relatedContacts.size() > 0){
			for(Contactinfo con : relatedContacts){
				if(con != null && !StringUtil.isEmpty(con.getCcid())){
					if(con.getCcid().equals(c.getCcid())){
						bindInputs(con,holder);
					}
				}
			}
		}
	}

	private void bindWatchers(ContactViewHolder holder,final int position ,final Contactinfo contactinfo) {
		holder.scoreInput.setTag(position);
		// Removing the previous watcher keeps a recycled EditText at one watcher per field;
		// otherwise every earlier watcher would also fire on each edit.
		if(holder.scoreWatcher != null){
			holder.scoreInput.removeTextChangedListener(holder.scoreWatcher);
		}
		holder.scoreInput.addTextChangedListener(holder.scoreWatcher = new ScoreTextWatcher(holder){
			@Override
			public void update(Editable s, ContactViewHolder holder) {
				if(contactinfo != null){
					String score = holder.scoreInput.getText().toString();
					// Empty text stores a score of 0. Text that is not a number
					// makes parseInt throw NumberFormatException.
					if(!StringUtil.isEmpty(score)){
							// The row comes from the tag set above rather than the captured
							// position, and the cast needs the tag to be an Integer.
							int positionItem = (Integer) holder.scoreInput.getTag();
							Contactinfo c = contacts.get(positionItem);
							c.c_score = Integer.parseInt(score);
							contacts.set(positionItem, c);
						
					}else{
						int positionItem = (Integer) holder.scoreInput.getTag();
						Contactinfo c = contacts.get(positionItem);
						c.c_score = 0;
						contacts.set(positionItem, c);
					}
				}
			}
		});
		holder.commentInput.setTag(position);
		if(holder.commentWatcher != null){
			holder.commentInput.removeTextChangedListener(holder.commentWatcher);
		}
		holder.commentInput.addTextChangedListener(holder.commentWatcher = new ScoreTextWatcher(holder){
			@Override
			public void update(Editable s, ContactViewHolder holder) {
				String comment = holder.commentInput.getText().toString();
				// Both branches store the text as it is, so clearing the field stores an empty
				// comment.
				if(!StringUtil.isEmpty(comment)){
						int positionItem = (Integer) holder.commentInput.getTag();
						Contactinfo c = contacts.get(positionItem);
						c.comment = comment;
						contacts.set(positionItem, c);
				}else{
						int positionItem = (Integer) holder.commentInput.getTag();
						Contactinfo c = contacts.get(positionItem);
						c.comment = comment;
						contacts.set(positionItem, c);
				}
			}
		});
	}
	/**
	 * Returns the first pinyin character, or an empty string when there is no contact or no
	 * pinyin, so adjacent rows without pinyin share one header.
	 */
	public String getInitial(int position) {
		Contactinfo c = getContact(position);
		if (c != null&&!StringUtil.isEmpty(c.getPinyin())){
			return c.getPinyin().substring(0, 1);
		}
		return "";
	}

	/**
	 * Returns the first row whose pinyin starts with the character whose code is section. A row
	 * with null or empty pinyin is skipped. Returns -1 when no row matches.
	 */
	public int findPosition(int section) {
		try {
			if (contacts != null && contacts.size() > 0) {
				for (int i = 0; i < getCount(); i++) {
					if (!StringUtil.isEmpty(contacts.get(i).getPinyin()) && contacts.get(i).getPinyin().charAt(0) == section) {
						return i;
					}
				}
			}
		} catch (Exception e) {
			// An exception while scanning is printed and the method falls back to -1, the same as
			// no match.
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Holds the row's views and its two current watchers; kept as the row view's tag so recycled
	 * views skip findViewById.
	 */
	static class ContactViewHolder {
		TextView letter;
		TextView name;
		ImageView headImage;
		EditText scoreInput;
		EditText commentInput;
		TextWatcher scoreWatcher;
		TextWatcher commentWatcher;
	}
	// Hands each finished text change to update() together with the row's holder.
	abstract class ScoreTextWatcher implements TextWatcher{
		/**
		 * Fixed at construction, so update always receives this holder.
		 */
		private ContactViewHolder holder;
		public ScoreTextWatcher(ContactViewHolder holder){
			this.holder = holder;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			update(s,holder);
		}
		public abstract void update(Editable s,ContactViewHolder holder) ;
	}
}
