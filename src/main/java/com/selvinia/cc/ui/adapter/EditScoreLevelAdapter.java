/*
 * Shows one row per contact, each with a section letter, name, level spinner and comment box, and
 * writes edits back into listContact. Rows are sorted by pinyin, so a letter header appears only
 * where the first pinyin character changes. listContactEdit holds earlier values matched by ccid,
 * and these override what listContact shows. Each spinner and comment box carries its row position
 * as a tag, and listeners read that tag when they fire, so recycled views write to the row they
 * show now. getPositionForSection finds the first row for a letter.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class EditScoreLevelAdapter extends BaseAdapter {
	/**
	 * Only read: entries whose ccid matches a row replace that row's displayed score and comment.
	 */
	public List<Contactinfo> listContactEdit;
	/**
	 * The rows shown; the spinner listener and comment watcher change score and comment in these
	 * entries.
	 */
	public List<Contactinfo> listContact;
	int index = 0;
	DisplayImageOptions options;
	Context context;
	/**
	 * Spinner index i stands for levels[i], both when a score is stored and when one is shown.
	 */
	String[] levels ;
	public EditScoreLevelAdapter(Context context, DisplayImageOptions options) {
		levels = context.getResources().getStringArray(R.array.levels);
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return null == listContact ? 0 : listContact.size() > 0 ? listContact
				.size() : 0;
	}

	/**
	 * The one-argument form leaves any listContactEdit from an earlier call in place.
	 */
	public synchronized void setData(List<Contactinfo> listContact) {
		this.listContact = listContact;
		notifyDataSetChanged();
	}
	
	public synchronized void setData(List<Contactinfo> listContact,List<Contactinfo> listContactEdit) {
		this.listContact = listContact;
		this.listContactEdit = listContactEdit;
		notifyDataSetChanged();
	}

	@Override
	public Contactinfo getItem(int i) {
		Contactinfo contactinfo = null;
		if (null != listContact && listContact.size() > 0) {
			contactinfo = listContact.get(i);
		}
		return contactinfo;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_edit_score_level, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.tvStudentName = (TextView) convertView
					.findViewById(R.id.tvStudentName);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.headImage);
			holder.spinner = (Spinner) convertView
					.findViewById(R.id.spinner);
			holder.comment = (EditText) convertView
					.findViewById(R.id.comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Tags are set again in setLevelListener; both places give the recycled views the new
			// row's position.
			holder.spinner.setTag(position);
			holder.comment.setTag(position);
		}
		// Any exception while binding is printed, and the row is returned partly bound.
		try {

			if(null != listContact && listContact.size() > 0) {
				final Contactinfo contactinfo = listContact.get(position);
				if (contactinfo != null) {
					// Listeners are attached before the values are shown. The setText calls below
					// therefore run the comment watcher, which copies the displayed
					// comment into listContact.
					setLevelListener(holder,position,listContact.get(position));
					String contactName = contactinfo.getName();
					holder.tvStudentName.setText(contactName);
					int type = contactinfo.getType();
					if (type == 2) {
						holder.tvStudentName.setTextColor(Color.parseColor("#119cd7"));
					} else {
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					// The header shows only when this row's first pinyin character differs from
					// the row above. For example, "li" after "lan" hides the header, and row 0
					// always shows it.
					if (position > 0) {
						String lastChar = getNameFirstWord(position - 1);
						String currentChar = getNameFirstWord(position);
						if (lastChar.equals(currentChar)) {
							holder.tvLetter.setVisibility(View.GONE);
						} else {
							holder.tvLetter.setVisibility(View.VISIBLE);
							holder.tvLetter
									.setText(getNameFirstWord(position));
						}
					}else{
						holder.tvLetter.setVisibility(View.VISIBLE);
						holder.tvLetter
								.setText(getNameFirstWord(position));
					}
					showScoreCommentView(contactinfo,holder);
					// Runs after showScoreCommentView, so a matching edit entry overrides the
					// values just shown.
					showContactEditData(contactinfo,holder);//填过后回显的数据
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void showScoreCommentView(Contactinfo contactinfo,ViewHolder holder) {
		// The score must equal a level string exactly. If nothing matches, the first level is
		// selected.
		if(!StringUtil.isEmpty(contactinfo.score)){
			int selection = 0;
			if(levels != null && levels.length > 0){
				for(int i=0;i<levels.length;i++){
					if(contactinfo.score.equals(levels[i])){
						selection = i;
						break;
					}
				}
			}
			holder.spinner.setSelection(selection);
		}else{
			// An empty score resets the spinner to the first level without animation.
			holder.spinner.setSelection(0,false);
		}

		if(!StringUtil.isEmpty(contactinfo.comment)){
			holder.comment.setText(contactinfo.comment);
		}else{
			holder.comment.setText("");
		}
	}

	private void showContactEditData(Contactinfo contactinfo,ViewHolder holder) {
		if(listContactEdit != null && listContactEdit.size() > 0){
			// The loop does not stop at a match, so when several edit entries share a ccid the
			// last one's values end up shown.
			for(Contactinfo contactinfoEdit : listContactEdit){
				if(contactinfoEdit !=null && !StringUtil.isEmpty(contactinfoEdit.getCcid()) && contactinfoEdit.getCcid().equals(contactinfo.getCcid())){
					showScoreCommentView(contactinfoEdit,holder);
				}
			}
		}
	}

	private void setLevelListener(final ViewHolder holder,int position, final Contactinfo contactInfo) {
		holder.spinner.setTag(position);
		holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(contactInfo != null) {
					// The row index is read from the tag when the listener fires, not taken from
					// the position captured at bind time.
					int i = (int) holder.spinner.getTag();
					Contactinfo contactinfoEdit = listContact.get(i);
					if (levels != null && levels.length > 0) {
						// The selected spinner position indexes levels directly, so the spinner's
						// entries must be in the same order as the levels array.
						contactinfoEdit.score = levels[position];
					}
					listContact.set(i, contactinfoEdit);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		holder.comment.setTag(position);
		// Removing the old watcher first keeps each recycled EditText to one watcher; otherwise
		// every earlier bind would also write its text into listContact.
		holder.comment.removeTextChangedListener(holder.commentWatcher);
		holder.commentWatcher = new MyTextWatcher(holder) {
			@Override
			public void afterTextChanged(Editable s, ViewHolder holder) {
				String comment = holder.comment.getText().toString();
				// An empty comment is written too, so clearing the box clears the stored comment.
				int i = (int) holder.comment.getTag();
				Contactinfo contactinfoEdit = listContact.get(i);
				contactinfoEdit.comment = comment;
				listContact.set(i,contactinfoEdit);
			}
		};
		holder.comment.addTextChangedListener(holder.commentWatcher);

	}

	public String getNameFirstWord(int i) {
		Contactinfo c = getItem(i);
		if (null != c && !StringUtil.isEmpty(c.getPinyin())) {
			// Returns the first pinyin character unchanged in case; an empty result counts as a
			// group of its own when headers are compared.
			return c.getPinyin().substring(0, 1);
		} else {
			return "";
		}
	}

	/**
	 * Returns the first row whose pinyin starts with the section character, or -1. Rows with a
	 * missing pinyin are skipped; an exception stops the scan and returns the result found so far.
	 */
	public int getPositionForSection(int section) {
		int index = -1;
		try {
			if (null != listContact && listContact.size() > 0) {
				for (int i = 0; i < getCount(); i++) {
					String first = getNameFirstWord(i);
					// The section is compared as a character code, so 'B' (66) matches pinyin
					// starting with "B" but not with "b".
					if (!first.isEmpty() && first.charAt(0) == section) {
						index = i; 
						break;
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvStudentName;
		ImageView headImage;
		Spinner spinner;
		EditText comment;
		MyTextWatcher commentWatcher;
	}

	/**
	 * Keeps the holder given at construction and passes it to the two-argument afterTextChanged;
	 * the other callbacks do nothing.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			super();
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s,mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);
	}
}
