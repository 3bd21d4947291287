/*
 * Backs a contact list that either opens a contact's detail screen on tap or, in group mode, works
 * as a multi-select picker for adding people to a group. In group mode three things stay in step:
 * checkStates holds one state per row of contacts, selectedIds holds the chosen ccids, and a
 * SelectHeadAdapter on the horizontal list shows those ids. Each change to one of them is pushed
 * to the others, and then updateButtons refreshes the next and select-all buttons. setContacts
 * marks member rows only if setExistingMembers has already stored a non-empty string, and it hands
 * the refresh to uiHandler, which either reapplies select-all or redraws the selection strip.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactSelectAdapter extends BaseAdapter {

	Context context;

	List<Contactinfo> contacts;

	DisplayImageOptions imageLoader;

	/**
	 * When false the checkboxes stay hidden and a row tap opens the contact detail screen; when
	 * true a row tap toggles selection.
	 */
	public boolean isGroupMode;

	// per contact: -1 already a member, 0 unchecked, 1 checked
	List<Integer> checkStates;

	MyHorizontalListView listView;

	/**
	 * Ccids chosen so far, in the order they were added. The field is public and setSelectAll
	 * replaces the list object, so callers should read the field again rather than keep an old
	 * reference.
	 */
	public List<String> selectedIds = new ArrayList<String>();

	TextView nextButton;

	/**
	 * The list passed in at setup, kept by reference; setSelectAll rebuilds selectedIds from it.
	 */
	List<String> initialSelectedIds;

	SelectHeadAdapter selectedAdapter;

	TextView selectAllButton;

	/**
	 * Set by setSelectAll and recomputed by updateButtons; uiHandler reads it to decide whether a
	 * newly loaded list is shown fully selected.
	 */
	public boolean isSelectAll;

	/**
	 * Raw string of ids already in the group (a JSON member array or one ccid). Membership is
	 * tested by whole ccid, not on a parsed list.
	 */
	String existingMemberIds;

	Mygroup group;

	/**
	 * Counts rows marked -1. setContacts adds to it and nothing in this class resets it.
	 * updateButtons hides both buttons when it equals the number of contacts.
	 */
	int existingCount = 0;
	String groupId = "";

	public ContactSelectAdapter(Context context, DisplayImageOptions imageLoader) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
	}

	/**
	 * Group-mode wiring: the selection strip adapter is attached to listView, and the given ids
	 * are merged into selectedIds without duplicates, while the strip is handed the caller's list
	 * itself. In plain mode listView, next and selectAll are ignored, and updateButtons does
	 * nothing because nextButton stays null.
	 */
	public ContactSelectAdapter(Context context, String groupId, DisplayImageOptions imageLoader, boolean isGroupMode,
			MyHorizontalListView listView, TextView next, List<String> selectedIds, TextView selectAll, Mygroup group) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
		this.isGroupMode = isGroupMode;
		this.group = group;
		this.groupId = groupId;
		if (isGroupMode) {
			this.listView = listView;
			this.selectAllButton = selectAll;
			if (selectedAdapter == null) {
				selectedAdapter = new SelectHeadAdapter(context, imageLoader);
			}
			listView.setAdapter(selectedAdapter);
			this.nextButton = next;
			if (selectedIds != null && selectedIds.size() > 0) {
				this.initialSelectedIds = selectedIds;
				for (String id : selectedIds) {
					if (!this.selectedIds.contains(id)) {
						this.selectedIds.add(id);
					}

				}
				selectedAdapter.setData(selectedIds);
				selectedAdapter.notifyDataSetChanged();
			}

		}
		updateButtons();
	}

	/**
	 * Same wiring as the group-mode constructor, for an adapter built with the two-argument
	 * constructor; an existing strip adapter is reused rather than made again.
	 */
	public void setup(String groupId, boolean isGroupMode, MyHorizontalListView listView, TextView next,
			List<String> selectedIds, TextView selectAll, Mygroup group) {
		this.isGroupMode = isGroupMode;
		this.group = group;
		this.groupId = groupId;
		if (isGroupMode) {
			this.listView = listView;
			this.selectAllButton = selectAll;
			if (selectedAdapter == null) {
				selectedAdapter = new SelectHeadAdapter(context, imageLoader);
			}
			listView.setAdapter(selectedAdapter);
			this.nextButton = next;
			if (selectedIds != null && selectedIds.size() > 0) {
				this.initialSelectedIds = selectedIds;
				for (String id : selectedIds) {
					if (!this.selectedIds.contains(id)) {
						this.selectedIds.add(id);
					}

				}
				selectedAdapter.setData(selectedIds);
				selectedAdapter.notifyDataSetChanged();
			}

		}
		updateButtons();
	}

	public void setExistingMembers(String members) {
		this.existingMemberIds = members;
	}

	/**
	 * A ccid counts as a member when it equals the whole string, or when its JSON-quoted form
	 * appears anywhere in it. Example: with members ["a1","b2"], b2 matches because "b2" with its
	 * quotes is present, while b does not, since a closing quote must follow. It throws on a null
	 * string, so callers test for empty first.
	 */
	private boolean isExistingMember(String ccid) {
		return existingMemberIds.equals(ccid) || existingMemberIds.contains(JSONObject.quote(ccid));
	}

	/**
	 * Writes through to the Mygroup given at setup, which updateButtons and the deselect path of
	 * setSelectAll read as a JSON array of quoted ids; group must not be null.
	 */
	public void setGroupMembers(String members) {
		group.setMembers(members);
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the adapter. setContacts can therefore be called from elsewhere while views are
	 * still changed on that thread. Message 10000 is the only one handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000: {
				LogUtils.logErrorMessage("===isSelectAll==" + isSelectAll);
				// A list loaded while select-all is on is selected again in full, so new rows are
				// not left unchecked.
				if (isSelectAll) {
					setSelectAll(true);
				} else {
					if (selectedAdapter != null) {
						selectedAdapter.setData(selectedIds);
						selectedAdapter.notifyDataSetChanged();
					}
					updateButtons();
				}
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Builds checkStates in the same order as contacts, so index i of both refers to the same row.
	 * Member rows get -1 and skip the selection test; other rows get 1 when their ccid is in
	 * selectedIds, else 0. Example: members ["a"], selected [c], contacts a, b, c give states -1,
	 * 0, 1. Outside group mode, or for an empty list, checkStates keeps its old value.
	 */
	public synchronized void setContacts(List<Contactinfo> contacts) {
		this.contacts = contacts;
		if (isGroupMode && contacts != null && contacts.size() > 0) {
			checkStates = new ArrayList<Integer>();
			if (this.selectedIds == null) {
				this.selectedIds = new ArrayList<String>();
			}
			for (Contactinfo c : contacts) {
				if (!StringUtil.isEmpty(existingMemberIds)) {
					if (isExistingMember(c.getCcid())) {
						checkStates.add(-1);
						existingCount++;
						continue;
					}
				}
				if (c != null && selectedIds != null && selectedIds.size() > 0) {
					if (selectedIds.contains(c.getCcid())) {
						checkStates.add(1);
					} else {
						checkStates.add(0);
					}
				} else {
					checkStates.add(0);
				}
			}
		}
		// The refresh runs later when the handler processes the message, not inside this call.
		uiHandler.sendEmptyMessage(10000);
	}

	/**
	 * On select every row but the -1 rows becomes 1. On deselect every state is overwritten,
	 * and -1 rows are set back to -1 further down.
	 */
	public synchronized void setSelectAll(boolean selectAll) {
		this.isSelectAll = selectAll;
		LogUtils.logErrorMessage("===isSelectAll222==" + selectAll);
		// Apart from storing the flag, nothing changes while no row states exist, for example
		// before setContacts has run in group mode.
		if (checkStates != null && checkStates.size() > 0) {
			for (int i = 0; i < checkStates.size(); i++) {
				if (selectAll) {
					checkStates.set(i, checkStates.get(i) == -1 ? -1 : 1);
				} else {
					checkStates.set(i, 0);
				}
			}
			// selectedIds and the strip are rebuilt only when a select-all button was supplied;
			// without one only the row states change.
			if (selectAllButton != null) {
				this.selectedIds = new ArrayList<String>();
				if (initialSelectedIds != null && initialSelectedIds.size() > 0) {
					// selectedIds starts as a copy of initialSelectedIds, so the adds below leave
					// that list as it was given.
					this.selectedIds = new ArrayList<String>(initialSelectedIds);
				}
				// Each contact whose ccid is not a member is appended after the initial ids,
				// without duplicates. Example: initial [x], contacts x, y, z with y a member gives
				// [x, z].
				if (selectAll) {
					if (contacts != null && contacts.size() > 0) {
						for (Contactinfo con : contacts) {
							if (!this.selectedIds.contains(con)) {
								if (StringUtil.isEmpty(existingMemberIds) || !StringUtil.isEmpty(existingMemberIds)
										&& !isExistingMember(con.getCcid())) {
									if (!this.selectedIds.contains(con.getCcid())) {
										this.selectedIds.add(con.getCcid());
									}
								}
							}
						}
					}
					selectAllButton.setText("取消");
				} else {
					// On deselect the list starts empty. Initial ids are kept only when the group
					// has members, and then only those not quoted in the member string. Example:
					// initial [x, y] with members ["y"] leaves [x]; with no group members nothing
					// is kept.
					this.selectedIds = new ArrayList<String>();
					if (group != null && !StringUtil.isEmpty(group.getMembers())) {
						if (initialSelectedIds != null && initialSelectedIds.size() > 0) {
							for (String id : initialSelectedIds) {
								if (group.getMembers().contains(JSONObject.quote(id))) {
									this.selectedIds.remove(id);
								} else {
									this.selectedIds.add(id);
								}
							}
						}
					}

					if (contacts != null && contacts.size() > 0) {
						for (int i = 0; i < contacts.size(); i++) {
							Contactinfo contactinfo = contacts.get(i);
							if (contactinfo != null && !StringUtil.isEmpty(contactinfo.getCcid())) {
								if (!StringUtil.isEmpty(existingMemberIds)) {
									if (isExistingMember(contactinfo.getCcid())) {
										checkStates.set(i, -1);
									}
								}
							}
						}
					}
					selectAllButton.setText("全选");
				}
				if (selectedAdapter != null) {
					selectedAdapter.setData(selectedIds);
					selectedAdapter.notifyDataSetChanged();
				}
			}

			this.notifyDataSetChanged();
			updateButtons();
		}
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
		// Returns null for a null or empty list; an out-of-range position on a non-empty list
		// throws.
		return contacts != null && contacts.size() > 0 ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the view holder, so everything shown is set again on each
		// call, and the click listeners are replaced so they capture this row's position and
		// contact.
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			holder.letterView = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvStudentName);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.headImage);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckSelect);
			// The checkbox is made visible only here, when the row is first inflated; a recycled
			// view keeps whatever visibility it had.
			if (isGroupMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		try {
			if (contacts != null && contacts.size() > 0) {
				final Contactinfo contactinfo = contacts.get(position);
				if (contactinfo != null) {
					holder.nameView.setText(contactinfo.getName());
					if (contactinfo.getType() == MessageConstants.CONTACTINFO_TYPE_TEACHER) {
						holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
					} else {
						holder.nameView.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(contactinfo.getCcid(), 128),
							holder.avatarView, imageLoader);
					// The letter header appears only on the first row of each pinyin initial.
					// Example: pinyin li, liu, wang show l on row 0, nothing on row 1 and w on row
					// 2. Rows with empty pinyin give an empty initial, so a run of them shares one
					// blank header.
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
					bindCheckState(holder, position);
					// In group mode a tap anywhere on the row toggles the same state as the
					// checkbox; otherwise it opens the detail screen with the contact as an extra.
					// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an activity.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isGroupMode) {
								toggleSelection(position);
							} else {
								context.startActivity(new Intent(context, ContactDetailMessageActivity.class).putExtra(
										"contact", contactinfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
					});
					// toggleSelection ignores this tap outside group mode and on member rows.
					holder.checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							toggleSelection(position);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Maps a state to the checkbox: -1 shows checked and disabled, so members cannot be unticked,
	 * while 0 and 1 are enabled unchecked and checked. A position past the end of checkStates
	 * leaves the box as the recycled view had it.
	 */
	private void bindCheckState(ContactViewHolder holder, int position) {
		if (isGroupMode) {
			if (checkStates != null && checkStates.size() > 0) {
				if (position < checkStates.size()) {
					int state = checkStates.get(position);
					switch (state) {
					case -1:
						holder.checkBox.setChecked(true);
						holder.checkBox.setEnabled(false);
						break;
					case 0:
						holder.checkBox.setChecked(false);
						holder.checkBox.setEnabled(true);
						break;

					case 1:
						holder.checkBox.setChecked(true);
						holder.checkBox.setEnabled(true);
						break;

					default:
						break;
					}
				}

			}
		}
	}

	/**
	 * Flips a row between 0 and 1 and mirrors the change into selectedIds by ccid, then refreshes
	 * the strip, the buttons and the list. Example: a row at 0 with ccid k becomes 1 and k is
	 * appended; a second tap sets it to 0 and removes k.
	 */
	protected void toggleSelection(int position) {
		if (isGroupMode && checkStates.get(position) != -1) {
			if (selectedIds == null) {
				selectedIds = new ArrayList<String>();
			}
			Contactinfo contactinfo = getContact(position);
			int state = checkStates.get(position);
			switch (state) {
			case 0:
				state = 1;
				break;
			case 1:
				state = 0;
				break;

			default:
				break;
			}
			checkStates.set(position, state);

			if (contactinfo != null && selectedIds != null) {
				if (state == 1) {
					if (!selectedIds.contains(contactinfo.getCcid()))
						selectedIds.add(contactinfo.getCcid());
				} else {
					if (selectedIds.contains(contactinfo.getCcid()))
						selectedIds.remove(contactinfo.getCcid());
				}
				selectedAdapter.setData(selectedIds);
				selectedAdapter.notifyDataSetChanged();
				updateButtons();
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Both buttons are hidden when every contact is already a member, meaning existingCount equals
	 * the list size. Otherwise the next label carries the selection count; three ids give the next
	 * string followed by (3).
	 */
	private void updateButtons() {
		if (nextButton != null && isGroupMode) {
			if (contacts != null && contacts.size() == existingCount) {
				nextButton.setVisibility(View.GONE);
				selectAllButton.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
				selectAllButton.setVisibility(View.VISIBLE);
				String next = context.getString(R.string.str_next);
				if (selectedIds != null && selectedIds.size() > 0) {
					LogUtils.logErrorMessage("=====listSelect.size()==" + selectedIds.size());
					nextButton.setEnabled(true);
					if (contacts != null && contacts.size() > 0) {
						int size = 0;
						// size counts checked and member rows. When the member array has exactly
						// one more entry than the contact list, size gets one more, and select-all
						// holds only if size then reaches the array length. Example: 5 contacts, a
						// 6-entry array and all rows at 1 or -1 give size 5, then 6, so the button
						// shows its cancel label. With other lengths, or a member string that is
						// not a JSON array, isSelectAll keeps its earlier value.
						for (int i : checkStates) {
							if (i == 1 || i == -1) {
								size++;
							}
						}
						if (group != null && !StringUtil.isEmpty(group.getMembers())) {
							try {
								JSONArray member = new JSONArray(group.getMembers());

								LogUtils.logErrorMessage("===isSelectAll333==" + size + "===member===="
										+ member.length());
								if (contacts.size() + 1 == member.length()) {
									size++;
									if (size == member.length()) {
										isSelectAll = true;
									} else {
										isSelectAll = false;
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (isSelectAll) {
							selectAllButton.setText("取消");
						} else {
							isSelectAll = false;
							selectAllButton.setText("全选");
						}
					}
					nextButton.setText(next + "(" + selectedIds.size() + ")");

				} else {
					// With nothing selected, select-all is cleared and the next label has no
					// count.
					isSelectAll = false;
					selectAllButton.setText("全选");
					nextButton.setText(next);
				}
			}
		}
	}

	/**
	 * Empty string when the contact or its pinyin is missing, so header comparisons never see
	 * null.
	 */
	public String getPinyinInitial(int position) {
		Contactinfo contactinfo = getContact(position);
		return contactinfo != null && !StringUtil.isEmpty(contactinfo.getPinyin()) ? contactinfo.getPinyin()
				.substring(0, 1) : "";
	}

	/**
	 * letter is compared as a char code against the first pinyin character. A contact with null or
	 * empty pinyin is skipped. The result is -1 when nothing matches.
	 */
	public int getPositionForLetter(int letter) {
		try {
			if (contacts != null && contacts.size() > 0) {
				for (int i = 0; i < getCount(); i++) {
					if (!StringUtil.isEmpty(contacts.get(i).getPinyin()) && contacts.get(i).getPinyin().charAt(0) == letter)
						return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	static class ContactViewHolder {
		TextView letterView, nameView;
		CheckBox checkBox;
		ImageView avatarView;
	}
}
