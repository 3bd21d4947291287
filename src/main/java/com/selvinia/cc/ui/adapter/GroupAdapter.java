/*
 * Lists groups, showing each pName as a header only on the first row of a run of rows with equal
 * pName. Select mode can turn rows into checkboxes. Selection is held in listChecked, which runs
 * parallel to listGroup with 0 or 1 per position and is built in setData from listSelectGroup by
 * gid. setIsSelect or SetIsSelectGroup must therefore run before setData. Multi mode keeps
 * listSelectGroup and the count on btn_ok in step, while single mode keeps one flag set and
 * reports each tap to a SelectGroupListener. groupInfo forces its matching row checked until a tap
 * clears it.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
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
import com.selvinia.cc.ui.listener.SelectGroupListener;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

	Context context;
	List<Mygroup> listGroup;
	/**
	 * Holds the chosen groups in multi mode. A non-empty list handed to setIsSelect is kept as the
	 * same reference and changed in place.
	 */
	public ArrayList<Mygroup> listSelectGroup;
	boolean isSelect;
	Button btn_ok;
	/**
	 * Holds 1 for checked and 0 for unchecked, with the same indexes as listGroup. It is only
	 * built by setData while isSelect is true and the list is non-empty.
	 */
	List<Integer> listChecked;
	DisplayImageOptions options;
	boolean changTitleColor;// 是否要改变群组分类的pName颜色
	boolean isSingel = false;
	SelectGroupListener selectGroupListener;
	Mygroup groupInfo;
	int sid = 0;

	public GroupAdapter(Context context, DisplayImageOptions options) {
		super();
		this.context = context;
		this.options = options;
	}

	/**
	 * A non-empty selection sets the button text to str_ok followed by the count in parentheses,
	 * for example 3 groups give str_ok + "(3)". An empty or null selection installs a fresh list
	 * and leaves the button text as it is.
	 */
	public void setIsSelect(boolean isSelect, Button btn_ok, ArrayList<Mygroup> listSelectGroup) {
		this.isSelect = isSelect;
		this.btn_ok = btn_ok;
		if (listSelectGroup != null && listSelectGroup.size() > 0) {
			this.listSelectGroup = listSelectGroup;
			this.btn_ok.setText(context.getString(R.string.str_ok) + "(" + listSelectGroup.size() + ")");
		} else {
			this.listSelectGroup = new ArrayList<Mygroup>();
		}

	}

	/**
	 * 设置选择模式、单选模式、默认选中的群组和选择回调
	 */
	public void SetIsSelectGroup(boolean isSelect, boolean isSingel, Mygroup groupInfo, SelectGroupListener selectGroupListener) {
		this.isSelect = isSelect;
		this.isSingel = isSingel;
		this.groupInfo = groupInfo;
		this.selectGroupListener = selectGroupListener;
	}

	public void setChangTitleColor(boolean changTitleColor) {
		this.changTitleColor = changTitleColor;
	}

	/**
	 * Matching is by gid. For example, gids [a, b, c] with listSelectGroup [c] give listChecked
	 * [0, 0, 1]. An empty or null list leaves any earlier listChecked in place.
	 */
	public void setData(List<Mygroup> listGroup) {
		this.listGroup = listGroup;
		if (isSelect) {
			if (listGroup != null && listGroup.size() > 0) {
				listChecked = new ArrayList<Integer>();
				for (Mygroup group : listGroup) {
					boolean isChecked = false;
					if (listSelectGroup != null && listSelectGroup.size() > 0) {
						for (Mygroup selectGroup : listSelectGroup) {
							if (selectGroup.getGid().equals(group.getGid())) {
								isChecked = true;
								break;
							}
						}
						if (isChecked) {
							listChecked.add(1);
						} else {
							listChecked.add(0);
						}
					} else {
						listChecked.add(0);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listGroup != null && listGroup.size() > 0 ? listGroup.size() : 0;
	}

	@Override
	public Mygroup getItem(int position) {
		return listGroup != null && listGroup.size() > 0 ? listGroup.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, null);
			holer.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			holer.headImage = (ImageView) convertView.findViewById(R.id.headImage);
			holer.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
			holer.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holer.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The color is only applied when the flag is true, and nothing here restores it when the
		// flag is false.
		if (changTitleColor) {
			holer.tvPname.setTextColor(context.getResources().getColor(R.color.LightText));
		}

		if (listGroup != null && listGroup.size() > 0) {
			try {
				Mygroup grp = listGroup.get(position);
				if (grp != null) {
					holer.tvGroupName.setText(grp.getName());

					// Requests the group icon at size 80 from ImageUtil's URL builder for the gid.
					ImageLoader.getInstance().displayImage(ImageUtil.getQiniuGroupIconUrl(grp.getGid(), 80), holer.headImage, options);
					Mygroup grpTP = null;
					if (isSelect) {
						holer.headImage.setVisibility(View.GONE);
						holer.arrow.setVisibility(View.GONE);
						holer.ckSelect.setVisibility(View.VISIBLE);
					}
					// The header shows only where pName differs from the previous row. For
					// example, pNames [A, A, B] show headers at rows 0 and 2 and hide it at row 1.
					if (position > 0) {

						grpTP = getItem(position - 1);
						if (grpTP != null && grpTP.getPname().equals(grp.getPname())) {
							holer.tvPname.setVisibility(View.GONE);
						} else {
							showPNameView(holer, grp);
						}
					} else {
						showPNameView(holer, grp);
					}

					if (isSelect) {
						// The row and the checkbox both route to selectGroup. A checkbox tap
						// toggles its own state first, and showCheckStatusView then sets it again
						// from listChecked when the list redraws.
						convertView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectGroup(position);
							}
						});
						holer.ckSelect.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectGroup(position);
							}
						});

						showCheckStatusView(holer, position);
					}
				}
			} catch (Exception e) {
				// Any exception while binding is printed, and the row is returned as far as it
				// got.
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private void showPNameView(ViewHoler holer, Mygroup grp) {
		holer.tvPname.setVisibility(View.VISIBLE);
		holer.tvPname.setText(grp.getPname());
	}

	private void showCheckStatusView(ViewHoler holer, int position) {

		// This only ever sets 1. A row in listSelectGroup, or the row matching groupInfo by gid
		// until a tap clears groupInfo, is forced checked again on every bind.
		Mygroup g = this.getItem(position);
		if (g != null) {
			if (listSelectGroup != null && listSelectGroup.size() > 0) {
				if (listSelectGroup != null && listSelectGroup.size() > 0 && listSelectGroup.contains(g)) {
					this.listChecked.set(position, 1);
				}
			}
		}
		if (groupInfo != null && groupInfo.getGid().equals(g.getGid())) {
			this.listChecked.set(position, 1);

		}
		if (isSelect) {
			if (listChecked != null && listChecked.size() > 0) {
				// A value other than 0 or 1 leaves the checkbox as it was.
				int cheInt = this.listChecked.get(position);
				switch (cheInt) {
				case 0:
					holer.ckSelect.setChecked(false);
					holer.ckSelect.setEnabled(true);
					break;
				case 1:
					holer.ckSelect.setChecked(true);
					holer.ckSelect.setEnabled(true);
					break;
				}
			}
		}
	}

	class ViewHoler {
		TextView tvPname;
		ImageView headImage;
		TextView tvGroupName;
		ImageView arrow;
		CheckBox ckSelect;
	}

	/**
	 * Toggles the row at position. In multi mode it syncs listSelectGroup by gid and refreshes the
	 * button count. In single mode it clears the other flags, flips this one and reports the group
	 * to the listener, and listSelectGroup is left untouched.
	 */
	protected void selectGroup(int position) {
		// Created lazily, so a tap works even if setIsSelect was never called.
		if (listSelectGroup == null) {
			listSelectGroup = new ArrayList<Mygroup>();
		}

		Mygroup group = getItem(position);
		// listChecked must already exist, which means setData ran while isSelect was true.
		int cheInt = listChecked.get(position);
		// In single mode any tap clears groupInfo. In multi mode only a tap on the preselected
		// group clears it, after which showCheckStatusView no longer forces that row checked.
		if (groupInfo != null && group != null && (isSingel || groupInfo.getGid().equals(group.getGid()))) {
			groupInfo = null;
		}

		if (cheInt == 0) {
			cheInt = 1;
		} else if (cheInt == 1) {
			cheInt = 0;
		}
		if (!isSingel) {
			listChecked.set(position, cheInt);
			if (group != null) {
				boolean isContains = false;
				int p = 0;
				if (listSelectGroup != null) {
					// Looks up the tapped group by gid. p is the index of the first match and is
					// used by the removal below.
					if (listSelectGroup != null && listSelectGroup.size() > 0) {
						for (int i = 0; i < listSelectGroup.size(); i++) {

							if (listSelectGroup.get(i).getGid().equals(group.getGid())) {
								p = i;
								isContains = true;
								break;
							}
						}
					}

					if (cheInt == 1) {
						if (!isContains) {
							listSelectGroup.add(group);
						}
					} else {
						if (isContains) {
							listSelectGroup.remove(p);
						}
					}

					// The count is refreshed before the redraw, so the button and the checkboxes
					// change together.
					showCountView();

					notifyDataSetChanged();
				}
			}
		} else {
			// Example: listChecked [0, 1, 0] with a tap on row 2 becomes [0, 0, 1]. A second tap
			// on row 2 reads 1, flips it to 0 and gives [0, 0, 0]. The listener is still called
			// and receives the group either way.
			for (int i = 0; i < listChecked.size(); i++) {
				listChecked.set(i, 0);
			}
			listChecked.set(position, cheInt);
			notifyDataSetChanged();
			if (selectGroupListener != null) {
				selectGroupListener.selectGroup(group);
			}
		}
	}

	/**
	 * Shows str_ok with the count in parentheses while anything is selected, and plain str_ok when
	 * nothing is.
	 */
	private void showCountView() {
		if (btn_ok != null) {
			if (listSelectGroup != null && listSelectGroup.size() > 0) {

				btn_ok.setText(context.getString(R.string.str_ok) + "(" + listSelectGroup.size() + ")");
			} else {
				btn_ok.setText(context.getString(R.string.str_ok));
			}
		}
	}

}
