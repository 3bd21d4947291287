/*
 * Shows contacts with a score level spinner and a comment box, and writes each edit straight back
 * into the matching Contactinfo in contacts. The level choices come from the levels string array
 * resource, and a score is stored as the chosen string. Each getView rebinds the listeners and
 * stores the row position in the spinner and edit text tags, so edits on a recycled view reach the
 * row it shows now. When a second list is given, a contact there with the same ccid supplies the
 * shown score and comment, with the text watcher detached and the spinner callback guarded while
 * they are set.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class ScoreEditAdapter extends BaseAdapter {

	Context context;

	public List<Contactinfo> contacts;
	/**
	 * Optional; matched to contacts by ccid only, so its own order does not matter.
	 */
	public List<Contactinfo> secondaryContacts;

	DisplayImageOptions imageLoader;

	/**
	 * Spinner entries in order: a spinner position indexes this array, and con.score holds the
	 * string levels[i] itself.
	 */
	String[] levels;

	public ScoreEditAdapter(Context context, DisplayImageOptions imageLoader) {
		super();
		levels = context.getResources().getStringArray(R.array.levels);
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public synchronized void setContacts(List<Contactinfo> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	/**
	 * Both lists are kept by reference, so later edits go into the objects held in contacts.
	 */
	public synchronized void setContactsWithSecondary(List<Contactinfo> contacts, List<Contactinfo> secondaryContacts) {
		this.contacts = contacts;
		this.secondaryContacts = secondaryContacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts != null && contacts.size() > 0 ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public Contactinfo getContact(int position) {
		return contacts != null && contacts.size() > 0 ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int pendingIndex = 0;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScoreViewHolder holder;
		if (convertView == null) {
			holder = new ScoreViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_score_level, null);
			holder.letterView = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvStudentName);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.headImage);
			holder.scoreSpinner = (Spinner) convertView.findViewById(R.id.spinner);
			holder.commentEdit = (EditText) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
			// The tags hold the row position that the listeners read when they fire, so an edit on
			// a reused view goes to the row bound now rather than the one the view was first made
			// for.
			holder.scoreSpinner.setTag(position);
			holder.commentEdit.setTag(position);
		}
		try {
			if (contacts != null && contacts.size() > 0) {
				final Contactinfo contactinfo = contacts.get(position);
				if (contactinfo != null) {
					// Listeners are bound before the score and comment are set, so the watcher
					// sees the setText in bindScore; it saves only non-empty text, which here is
					// the contact's own comment.
					bindListeners(holder, position, contacts.get(position));
					holder.nameView.setText(contactinfo.getName());
					if (contactinfo.getType() == MessageConstants.CONTACTINFO_TYPE_TEACHER) {
						holder.nameView.setTextColor(Color.parseColor("#4bc221"));
					} else {
						holder.nameView.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					if (position > 0) {
						String lastCatalog = getPinyinInitial(position - 1);
						String catalog = getPinyinInitial(position);
						if (catalog.equals(lastCatalog)) {
							holder.letterView.setVisibility(View.GONE);
						} else {
							holder.letterView.setVisibility(View.VISIBLE);
							holder.letterView.setText(getPinyinInitial(position));
						}
					} else {
						holder.letterView.setVisibility(View.VISIBLE);
						holder.letterView.setText(getPinyinInitial(position));
					}
					bindScore(contactinfo, holder);
					bindSameContact(contactinfo, holder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Selects the spinner entry equal to the stored score; a score missing from levels leaves the
	 * selection unchanged. An empty score selects entry 0 without animation, and an empty comment
	 * clears the box.
	 */
	private void bindScore(Contactinfo con, ScoreViewHolder holder) {
		if (!StringUtil.isEmpty(con.score)) {
			if (levels != null && levels.length > 0) {
				for (int i = 0; i < levels.length; i++) {
					if (con.score.equals(levels[i])) {
						holder.scoreSpinner.setSelection(i);
						break;
					}
				}
			}
		} else {
			holder.scoreSpinner.setSelection(0, false);
		}
		if (!StringUtil.isEmpty(con.comment)) {
			holder.commentEdit.setText(con.comment);
		} else {
			holder.commentEdit.setText("");
		}
	}

	/**
	 * The watcher is detached while the secondary comment is set, so that text is not saved into
	 * the primary contact, then attached again. secondarySelection records the spinner position
	 * just set, so the selection callback for it is skipped. With several matches the last one
	 * wins.
	 */
	private void bindSameContact(Contactinfo con, ScoreViewHolder holder) {
		if (secondaryContacts != null && secondaryContacts.size() > 0) {
			for (Contactinfo c : secondaryContacts) {
				if (c != null && !StringUtil.isEmpty(c.getCcid()) && c.getCcid().equals(con.getCcid())) {
					holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
					bindScore(c, holder);
					holder.commentEdit.addTextChangedListener(holder.commentWatcher);
					holder.secondarySelection = holder.scoreSpinner.getSelectedItemPosition();
				}
			}
		}

	}

	/**
	 * Runs on every bind: it resets secondarySelection and replaces both listeners, removing the
	 * old watcher first so an EditText never holds two of them.
	 */
	private void bindListeners(final ScoreViewHolder holder, int position, final Contactinfo contact) {
		holder.secondarySelection = -1;
		holder.scoreSpinner.setTag(position);
		holder.scoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (contact != null) {
					// A callback at the position stored by bindSameContact is ignored and the
					// score stays unchanged. Any other choice clears the guard and stores
					// levels[position] in the contact that the tag points to.
					if (position == holder.secondarySelection) {
						return;
					}
					holder.secondarySelection = -1;
					int index = ((Integer) holder.scoreSpinner.getTag()).intValue();
					Contactinfo con = contacts.get(index);
					if (levels != null && levels.length > 0) {
						con.score = levels[position];
					}
					contacts.set(index, con);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holder.commentEdit.setTag(position);
		holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
		holder.commentWatcher = new CommentWatcher(holder) {

			@Override
			public void onCommentChanged(Editable s, ScoreViewHolder holder) {
				// Empty text is not saved, so clearing the box leaves the earlier comment in the
				// contact.
				String comment = holder.commentEdit.getText().toString();
				if (!StringUtil.isEmpty(comment)) {
					int index = ((Integer) holder.commentEdit.getTag()).intValue();
					Contactinfo c = contacts.get(index);
					c.comment = comment;
					contacts.set(index, c);
				}
			}
		};
		holder.commentEdit.addTextChangedListener(holder.commentWatcher);
	}

	/**
	 * Keeps the holder it was made for and passes it on after each change; only afterTextChanged
	 * does any work.
	 */
	static abstract class CommentWatcher implements TextWatcher {
		private ScoreViewHolder holder;

		public CommentWatcher(ScoreViewHolder holder) {
			super();
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			onCommentChanged(s, holder);
		}

		public abstract void onCommentChanged(Editable s, ScoreViewHolder holder);

	}

	/**
	 * Empty string when the contact or its pinyin is missing, so the header comparison in getView
	 * never sees null.
	 */
	public String getPinyinInitial(int position) {
		Contactinfo contactinfo = getContact(position);
		return contactinfo != null && !StringUtil.isEmpty(contactinfo.getPinyin()) ? contactinfo.getPinyin()
				.substring(0, 1) : "";
	}

	/**
	 * section is compared as a char code with the first pinyin character. A contact with null or
	 * empty pinyin is skipped. The result is -1 when nothing matches.
	 */
	public int getPositionForSection(int section) {
		try {
			if (contacts != null && contacts.size() > 0) {
				for (int i = 0; i < getCount(); i++) {
					if (!StringUtil.isEmpty(contacts.get(i).getPinyin()) && contacts.get(i).getPinyin().charAt(0) == section)
						return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * commentWatcher is kept so the next bind can remove it; secondarySelection is -1 when no
	 * secondary score is being shown.
	 */
	static class ScoreViewHolder {
		TextView letterView, nameView;
		Spinner scoreSpinner;
		EditText commentEdit;
		ImageView avatarView;
		TextWatcher commentWatcher;
		int secondarySelection = -1;
	}
}
