/*
 * Lists groups with name, thumbnail and a parent-name label. In multi-select mode each row becomes
 * a checkbox whose taps update a per-row state list and a list of chosen groups. checkStates runs
 * parallel to groups (1 checked, 0 not) and setGroups builds it from selectedGroups, so
 * initMultiSelect and setSelectOptions must run before setGroups. Taps reach toggleItem, which in
 * ordinary mode edits selectedGroups and the ok button count, and in switch mode only marks the
 * row and reports it to the listener. initialGroup is forced checked when its row is drawn.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.callback.OnGroupSelectListener;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {

	List<Mygroup> groups;// 群组列表
	/**
	 * Turns on the checkboxes, tap handling and checkStates; both setup methods set it, so
	 * whichever runs last decides.
	 */
	boolean multiSelect;
	DisplayImageOptions imageOptions;

	public ArrayList<Mygroup> selectedGroups;// 选择的列表

	/**
	 * When built it has the same length and order as groups; toggleItem reads it by position, so
	 * it must exist whenever multi-select rows can be tapped.
	 */
	List<Integer> checkStates;// 1 选中，0 未选中

	Button okButton;
	Context context;

	/**
	 * Set from the switchGroup argument and read only in toggleItem, which is reached only when
	 * multiSelect is true.
	 */
	boolean singleChoice = false;

	OnGroupSelectListener listener;
	Mygroup initialGroup;
	boolean lightTextMode;
	int lastPosition = 0;

	public GroupSelectAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.imageOptions = options;
	}

	public void initMultiSelect(boolean multiSelect, Button okButton, ArrayList<Mygroup> selectedGroups) {
		// 是否多选模式
		this.multiSelect = multiSelect;
		this.okButton = okButton;

		// A null or empty preset is replaced by a fresh list. A non-empty one is kept as passed
		// and the button shows its size, e.g. two groups give the str_ok text followed by "(2)".
		if (selectedGroups == null || selectedGroups.size() <= 0) {
			this.selectedGroups = new ArrayList<Mygroup>();
		} else {
			this.selectedGroups = selectedGroups;
			this.okButton.setText(context.getString(R.string.str_ok) + "(" + selectedGroups.size() + ")");
		}
	}

	public void setSelectOptions(boolean multiSelect, boolean switchGroup, Mygroup initialGroup,
			OnGroupSelectListener listener) {

		this.singleChoice = switchGroup;
		this.multiSelect = multiSelect;
		this.initialGroup = initialGroup;
		this.listener = listener;
	}

	public void setLightText(boolean value) {
		this.lightTextMode = value;
	}

	public void setGroups(List<Mygroup> groups) {
		this.groups = groups;
		// Outside multi-select no state list is built, and checkStates keeps whatever it held
		// before.
		if (!multiSelect) {
			return;
		} else {
			// Each group is marked 1 when some preset selected group has the same gid, else 0; a
			// null or empty groups list leaves checkStates unchanged.
			if (groups != null && groups.size() > 0) {
				checkStates = new ArrayList<Integer>();
				for (Mygroup group : groups) {
					if (selectedGroups != null && selectedGroups.size() > 0) {
						boolean inList = false;
						for (Mygroup itemGroup : selectedGroups) {
							if (itemGroup.getGid().equals(group.getGid())) {
								inList = true;
								break;
							}
						}
						if (inList) {
							checkStates.add(1);
						} else {
							checkStates.add(0);
						}
					} else {
						checkStates.add(0);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		if (groups == null || groups.size() <= 0) {
			return 0;
		} else {
			return groups.size();
		}
	}

	@Override
	public Mygroup getItem(int position) {
		if (groups == null || groups.size() <= 0) {
			return null;
		} else {
			return groups.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder gViewHolder;
		// View-holder recycling: the child views are looked up once at inflation and then reused
		// through the view's tag.
		if (convertView == null) {
			gViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, null);
			gViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvGroupName);
			gViewHolder.headView = (ImageView) convertView.findViewById(R.id.headImage);
			gViewHolder.pnameView = (TextView) convertView.findViewById(R.id.tvPname);
			gViewHolder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			gViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(gViewHolder);
		} else {
			gViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// 重设文本颜色
		if (lightTextMode) {
			// The parent-name label takes the light color only while lightTextMode is on.
			gViewHolder.pnameView.setTextColor(context.getResources().getColor(R.color.LightText));
		}

		if (groups != null && groups.size() > 0) {
			try {
				Mygroup mygroup = groups.get(position);
				if (mygroup != null) {
					gViewHolder.nameView.setText(mygroup.getName());
					ImageLoader.getInstance().displayImage(ImageUtil.groupThumbnailUrl(mygroup.getGid(), 80), gViewHolder.headView,
							this.imageOptions);

					// In multi-select the avatar and arrow give way to the checkbox.
					if (multiSelect) {// 多选
						gViewHolder.headView.setVisibility(View.GONE);
						gViewHolder.arrowView.setVisibility(View.GONE);
						gViewHolder.checkBox.setVisibility(View.VISIBLE);
					}

					// The parent-name label acts as a section header and shows only when this
					// row's pname differs from the previous row's. For pnames A, A, B, rows 0 and
					// 2 show their label and row 1 hides it.
					if (position > 0) {
						Mygroup groupTemp = getItem(position - 1);
						if (groupTemp == null) {
							bindPname(gViewHolder, mygroup);
						} else {
							if (TextUtils.equals(groupTemp.getPname(), mygroup.getPname())) {
								gViewHolder.pnameView.setVisibility(View.GONE);
							} else {
								bindPname(gViewHolder, mygroup);
							}
						}
					} else {
						bindPname(gViewHolder, mygroup);
					}

					// 多选功能项增加点击事件
					if (multiSelect) {
						// 点击背景监听
						convertView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								toggleItem(position);
							}
						});

						// The row and its checkbox both route to toggleItem; the listeners are
						// re-set on every bind so a recycled row uses its current position.
						gViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								toggleItem(position);
							}
						});

						bindCheckState(gViewHolder, position);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	private void bindPname(GroupViewHolder gViewHolder, Mygroup mygroup) {
		gViewHolder.pnameView.setVisibility(View.VISIBLE);
		gViewHolder.pnameView.setText(mygroup.getPname());

	}

	/**
	 * Works out this row's check state from selectedGroups and initialGroup, then copies it to the
	 * checkbox. It writes into checkStates, so drawing a row can change the selection.
	 */
	private void bindCheckState(final GroupViewHolder gViewHolder, final int position) {
		final Mygroup group = getItem(position);

		// 之前就是选中状态
		if (group != null && selectedGroups != null && selectedGroups.size() > 0) {
			if (selectedGroups != null && selectedGroups.size() > 0 && selectedGroups.contains(group)) {
				checkStates.set(position, 1);
			}
		}

		// 最初选中的一项
		if (initialGroup != null && initialGroup.getGid().equals(group.getGid())) {
			// initialGroup is forced checked. Outside switch mode it is also added once (matched
			// by gid) to selectedGroups and then cleared, so later draws and taps are not
			// overridden. In switch mode it stays set, so its row is re-checked on every draw.
			checkStates.set(position, 1);
			if (!singleChoice) {
				if (selectedGroups == null) {
					selectedGroups = new ArrayList<Mygroup>();
				}
				boolean inList = false;
				for (Mygroup itemGroup : selectedGroups) {
					if (itemGroup.getGid().equals(group.getGid())) {
						inList = true;
						break;
					}
				}
				if (!inList) {
					selectedGroups.add(group);
					updateOkButton();
				}
				initialGroup = null;
			}
		}

		// State values other than 0 or 1 leave the checkbox as the recycled view had it.
		if (multiSelect && checkStates != null && checkStates.size() > 0) {
			switch (checkStates.get(position)) {
			case 0:
				gViewHolder.checkBox.setChecked(false);
				gViewHolder.checkBox.setEnabled(true);
				break;
			case 1:
				gViewHolder.checkBox.setChecked(true);
				gViewHolder.checkBox.setEnabled(true);
				break;
			default:

				break;
			}
		}

	}

	// 点击某一项
	protected void toggleItem(int position) {

		if (selectedGroups == null) {
			selectedGroups = new ArrayList<Mygroup>();
		}

		Mygroup group = getItem(position);
		// Flips a 0/1 state; any other value passes through unchanged.
		int checkTemp = checkStates.get(position);
		switch (checkTemp) {
		case 1:// 已经选中
			checkTemp = 0;// 改为未选中状态
			break;
		case 0:
			checkTemp = 1;
			break;
		default:
			break;
		}
		// In ordinary mode the new state is stored and selectedGroups is kept in step by gid,
		// without adding duplicates.
		if (!singleChoice) {
			checkStates.set(position, checkTemp);

			if (group != null) {

				if (selectedGroups != null) {

					boolean selectedGroupSearchFlag = false;
					if (selectedGroups != null && selectedGroups.size() > 0) {
						for (int i = 0; i < selectedGroups.size(); i++) {
							Mygroup itemGroup = selectedGroups.get(i);
							if (itemGroup.getGid().equals(group.getGid())) {
								// position is reused to hold the match's index in selectedGroups,
								// which remove(int) needs below; checkStates was already updated
								// with the row position.
								position = i;
								selectedGroupSearchFlag = true;
								break;
							}
						}
					}

					if (checkTemp == 1) {
						if (!selectedGroupSearchFlag) {
							selectedGroups.add(group);
						}
					} else {
						// 如果已经存在选择列表中则移除
						if (selectedGroupSearchFlag) {
							selectedGroups.remove(position);
						}
					}

					updateOkButton();

					notifyDataSetChanged();
				}
			}

		} else {
			// In switch mode only this row's state is flipped, other rows and selectedGroups are
			// left as they are, and the listener receives the tapped group.
			checkStates.set(position, checkTemp);
			notifyDataSetChanged();

			if (listener != null) {
				listener.onGroupSelected(group);
			}
		}

	}

	/**
	 * Shows the str_ok text alone when nothing is selected, otherwise followed by the count in
	 * parentheses.
	 */
	private void updateOkButton() {
		if (okButton != null) {
			if (selectedGroups != null && selectedGroups.size() > 0) {
				okButton.setText(context.getString(R.string.str_ok) + "(" + selectedGroups.size() + ")");
			} else {
				okButton.setText(context.getString(R.string.str_ok));
			}

		}
	}

	class GroupViewHolder {
		ImageView headView, arrowView;
		TextView nameView;
		TextView pnameView;
		CheckBox checkBox;
	}

}
