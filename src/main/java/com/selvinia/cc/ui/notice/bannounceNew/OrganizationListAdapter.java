/*
 * Shows a list of groups under type headers and, in select mode, tracks which groups are checked.
 * `gids` maps each gid to its checked flag, and `types` maps a type to its "select all" flag. A
 * caller configures the adapter with `setIsSelect` or `SetIsSelectGroup`, then calls `setData`,
 * which seeds `gids` from `listSelectGroup`, so the configure call must come first. `getView`
 * binds each row and sends clicks to `selectGroup` or `selectAllGroup`. Those methods change
 * `gids`, call `showCountView` to recompute `types` and the count on the button, then call
 * `notifyDataSetChanged`. `getListSelectGroup` rebuilds the chosen groups from `gids`.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.listener.SelectGroupListener;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表
 */
public class OrganizationListAdapter extends BaseAdapter {
    /**
     * Display options passed to `ImageLoader` for every row's head image.
     */
    DisplayImageOptions options;
    Context context;
    /**
     * Once true, every row bound afterwards gets the `LightText` color on its header text;
     * `getView` never sets any other color.
     */
    boolean changTitleColor;
    List<Mygroup> listGroup;
    boolean isSelect;// 标识是否是选择列表
    boolean isSingel = false;// 标识是否是单聊
    /**
     * Its text becomes the `str_ok` string followed by the selected count, for example "(3)". When
     * this is null, `showCountView` does nothing at all.
     */
    Button btn_ok;
    /**
     * Groups already chosen before this screen, used to seed `gids`. This is the caller's own list
     * object, and `getListSelectGroup` clears and refills it.
     */
    private ArrayList<Mygroup> listSelectGroup;
    /**
     * `showCountView` writes only the keys "3" and "10". `selectAllGroup` writes whatever type
     * string the clicked row has.
     */
    Map<String, Boolean> types = new HashMap<>();// 选中内容<群组类型,选择状态>
    /**
     * A gid with no entry is drawn unchecked in `getView`. Any gid that is still part of
     * `listGroup` is kept here across `setData` calls.
     */
    Map<String, Boolean> gids = new HashMap<>();// 选中内容<群组ID,选择状态>
    int sid = 0;
    Mygroup groupInfo;// 单聊时候传过来的点击信息;
    /**
     * In single-chat mode this receives the clicked group instead of a checked-state toggle.
     */
    SelectGroupListener selectGroupListener;


    public OrganizationListAdapter(Context context, DisplayImageOptions options) {
        super();
        this.context = context;
        this.options = options;
    }

    /**
     * 重要方法，是否显示选择页面
     *
     * @param isSelect      是否显示选项页面
     * @param btn_ok        如果为多选   则表示选择多少人
     * @param listSelectGroup 如果为多选   则listSelectGroup表示已选选的人的内容
     */
    public void setIsSelect(boolean isSelect, Button btn_ok, ArrayList<Mygroup> listSelectGroup) {
        // If a non-empty list is given, `btn_ok` must not be null, because its text is set right
        // away. For example, two pre-selected groups show `str_ok` plus "(2)". An empty or null
        // list is replaced with a fresh empty list, so `selectGroup` can still toggle rows.
        this.isSelect = isSelect;
        this.btn_ok = btn_ok;
        if (listSelectGroup != null && listSelectGroup.size() > 0) {
            this.listSelectGroup = listSelectGroup;
            this.btn_ok.setText(context.getString(R.string.str_ok) + "(" + listSelectGroup.size() + ")");
        } else {
            this.listSelectGroup = new ArrayList<>();
        }
    }

    /**
     * 单聊选择信息
     *
     * @param isSelect            是否显示选择信息页面
     * @param isSingel            是否是单聊选择页面
     * @param groupInfo           单聊是否选择的信息
     * @param selectGroupListener 选择信息回调
     */
    public void SetIsSelectGroup(boolean isSelect, boolean isSingel, Mygroup groupInfo, SelectGroupListener selectGroupListener) {
        // Leaves `btn_ok` and `listSelectGroup` unchanged. `groupInfo` is forced to selected each
        // time its row is bound in `showCheckStatusView`.
        this.isSelect = isSelect;
        this.isSingel = isSingel;
        this.groupInfo = groupInfo;
        this.selectGroupListener = selectGroupListener;
    }

    /**
     * 是否改变显示页面内容
     */
    public void setChangTitleColor(boolean changTitleColor) {
        this.changTitleColor = changTitleColor;
    }

    /**
     * Only in select mode with a non-empty list, each gid is set to true when some
     * `listSelectGroup` entry has an equal gid, and false otherwise. Example: list [A,B,C] with
     * selected [B] gives {A:false, B:true, C:false}. Entries for gids that are not in the new list
     * are kept, and `showCountView` then refreshes `types` and the button.
     */
    public void setData(List<Mygroup> listGroup) {
        this.listGroup = listGroup;
        if (isSelect && listGroup != null && listGroup.size() > 0) {
            for (Mygroup groupInfo : listGroup) {
                boolean status = false;
                if (listSelectGroup != null && listSelectGroup.size() > 0) {
                    for (Mygroup mygroup : listSelectGroup) {
                        if (mygroup.getGid().equals(groupInfo.getGid())) {
                            status = true;
                            break;
                        }
                    }
                    if (status) {
                        gids.put(groupInfo.getGid(), true);
                    } else {
                        gids.put(groupInfo.getGid(), false);
                    }
                } else {
                    gids.put(groupInfo.getGid(), false);
                }
            }
            showCountView();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list.
        if (listGroup != null && listGroup.size() > 0) {
            return listGroup.size();
        } else {
            return 0;
        }
    }

    @Override
    public Mygroup getItem(int position) {
        // Returns null only when the list is null or empty. A position out of range still throws
        // from `List.get`.
        if (listGroup != null && listGroup.size() > 0) {
            return listGroup.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once at inflation and kept in the row's tag for
        // recycled rows.
        final ViewHoler holer;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_item, null);
            holer.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holer.headImage = (ImageView) convertView.findViewById(R.id.headImage);
            holer.tvPname =  convertView.findViewById(R.id.tvPname);
            holer.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holer.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
            holer.ckAllSelect = (CheckBox) convertView.findViewById(R.id.ckAllSelect);
            holer.layout_1=(RelativeLayout)convertView.findViewById(R.id.layout_1);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        // Nothing resets this color, so a recycled row keeps `LightText` once it has been applied.
        if (changTitleColor) {
            holer.tvPname.setTextColor(context.getResources().getColor(R.color.LightText));
        }
        if (listGroup != null && listGroup.size() > 0) {
            // Any exception while binding is printed below, and the row is returned with only the
            // parts set before the failure.
            try {
                final Mygroup mygroup = listGroup.get(position);
                if (mygroup != null) {
                    holer.tvGroupName.setText(mygroup.getName());

                    ImageLoader.getInstance().displayImage(ImageUtil.getQiniuGroupIconUrl(mygroup.getGid(), 80), holer.headImage, options);

                    // The type-wide checkbox is shown in multi-select mode and hidden in
                    // single-chat mode.
                    if (isSingel == false) {// true显示
                        holer.ckAllSelect.setVisibility(View.VISIBLE);
                    } else {
                        holer.ckAllSelect.setVisibility(View.GONE);
                    }

                    // 标识是选择页面
                    if (isSelect) {
                        // Outside select mode the avatar, arrow and checkbox keep whatever
                        // visibility the row had before.
                        holer.headImage.setVisibility(View.GONE);// 是选择页面不显示头像
                        holer.arrow.setVisibility(View.GONE);
                        holer.ckSelect.setVisibility(View.VISIBLE);
                        // The type checkbox is checked and drawn in `color_52` only when `types`
                        // holds true for this row's type.
                        if (types.get(mygroup.getType()) != null && types.get(mygroup.getType()).booleanValue()) {
                            holer.ckAllSelect.setChecked(true);
                            holer.ckAllSelect.setTextColor(context.getResources().getColor(R.color.color_52));
                        } else {
                            holer.ckAllSelect.setChecked(false);
                            holer.ckAllSelect.setTextColor(context.getResources().getColor(R.color.color_30));
                        }

                        // 选择列表判断
                        if ((gids.get(mygroup.getGid()) != null && gids.get(mygroup.getGid()).booleanValue())) {// 默认选中状态
                            holer.ckSelect.setChecked(true);
                            if (isSingel == true) {// 单聊切换背景
                                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_t));
                            } else {
                                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_t_2));
                            }
                        } else {
                            holer.ckSelect.setChecked(false);
                            if (isSingel == true) {// 单聊切换背景
                                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_f));
                            } else {
                                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_f_2));
                            }
                        }
                    }
                    // The header `layout_1` is shown only on the first row of a run of the same
                    // type. Example: types [3,3,10] show headers at rows 0 and 2 and hide it at
                    // row 1. A type split into two runs gets two headers.
                    if (position > 0) {
                        Mygroup tempGroup = getItem(position - 1);
                        if (tempGroup != null && tempGroup.getType().equals(mygroup.getType())) {
                            holer.layout_1.setVisibility(View.GONE);
                        } else {
                            showPNameView(holer, mygroup);
                        }
                    } else {
                        showPNameView(holer, mygroup);
                    }


                    if (isSelect) {
                        // Listeners are set again on every bind, so a recycled row always toggles
                        // the position it now shows.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectGroup(position);
                            }
                        });
                        holer.ckSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectGroup(position);
                            }
                        });

                        // This also writes to gids. A row in listSelectGroup is marked selected
                        // only while it has no entry; a row equal to groupInfo is set back to
                        // selected each time it is bound.
                        showCheckStatusView(holer, position);
                        // Toggles the checked state of every group in the same category as this
                        // row. See `selectAllGroup`.
                        holer.ckAllSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectAllGroup(holer,position);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    // 切换同类型群组的全选状态
    private void selectAllGroup(ViewHoler holer, int position) {
        // Flips this row's type flag in `types`. Groups are matched by whether their type is "3"
        // or not, so every non-"3" type counts as one category. Example: clicking a type "10" row
        // while it is off sets every non-class group with a non-empty type to true in `gids`.
        // `showCountView` then recomputes the "3" and "10" flags from `gids`.
        if (listGroup != null && listGroup.size() > 0) {
            Mygroup mygroup=listGroup.get(position);
            if (mygroup != null && !StringUtil.isEmpty(mygroup.getType())) {
                if (types.get(mygroup.getType()) != null && types.get(mygroup.getType()).booleanValue()) {
                    types.put(mygroup.getType(), false);
                    for (Mygroup group : listGroup) {
                        // Comparing the two booleans pairs class groups with class groups and
                        // every other type with every other type.
                        if (group != null && !StringUtil.isEmpty(group.getType()) && "3".equals(group.getType()) == "3".equals(mygroup.getType())) {
                            gids.put(group.getGid(), false);
                        }
                    }
                } else {
                    types.put(mygroup.getType(), true);
                    for (Mygroup group : listGroup) {
                        if (group != null && !StringUtil.isEmpty(group.getType()) && "3".equals(group.getType()) == "3".equals(mygroup.getType())) {
                            gids.put(group.getGid(), true);
                        }
                    }
                }
            }
        }
        // Recount and repaint happen even when the clicked row has an empty type and nothing
        // changed.
        showCountView();
        OrganizationListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Header text is "我的班级" for type "3" and "自定义组织" for any other type. With an empty type, the
     * header keeps the visibility and text the recycled row had.
     */
    private void showPNameView(ViewHoler holer, Mygroup mygroup) {
        if (!StringUtil.isEmpty(mygroup.getType())) {
            holer.layout_1.setVisibility(View.VISIBLE);
            switch (mygroup.getType()){
                case "3":
                    holer.tvPname.setText("我的班级");
                    break;
                case "10":
                    holer.tvPname.setText("自定义组织");
                    break;
                default:
                    holer.tvPname.setText("自定义组织");
                    break;
            }
        }
    }

    /**
     * Seeds `gids` for a row found in `listSelectGroup` only when the row has no entry yet;
     * `contains` uses `Mygroup.equals`. Then the single-chat default group is forced on. The
     * repaint that follows needs a `gids` entry for this gid. The checkbox is enabled in both
     * branches.
     */
    private void showCheckStatusView(ViewHoler holer, int position) {
        Mygroup groupInfo1 = getItem(position);

        if (groupInfo1 != null && listSelectGroup != null && listSelectGroup.size() > 0) {
            if (listSelectGroup != null && listSelectGroup.size() > 0 && listSelectGroup.contains(groupInfo1) && gids.get(groupInfo1.getGid()) == null) {
                gids.put(groupInfo1.getGid(), true);
            }
        }
        // 单聊时候单聊有默认选择的情况
        if (this.groupInfo != null && this.groupInfo.getGid().equals(groupInfo1.getGid())) {
            gids.put(this.groupInfo.getGid(), true);
        }

        if ((gids.get(groupInfo1.getGid()).booleanValue())) {
            holer.ckSelect.setChecked(true);
            holer.ckSelect.setEnabled(true);
            if (isSingel == true) {// 单聊切换背景
                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_t));
            } else {
                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_t_2));
            }
        } else {
            holer.ckSelect.setChecked(false);
            holer.ckSelect.setEnabled(true);
            if (isSingel == true) {// 单聊切换背景
                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_f));
            } else {
                holer.ckSelect.setButtonDrawable(context.getResources().getDrawable(R.drawable.ck_f_2));
            }
        }
    }

    /**
     * Multi-select mode flips this gid's flag, for example false to true, then recounts and
     * repaints. This needs a non-null `listSelectGroup` (from `setIsSelect`); otherwise the click
     * changes nothing. Single-chat mode leaves `gids` alone, repaints, and passes the group to the
     * listener.
     */
    protected void selectGroup(int position) {
        Mygroup groupInfo = getItem(position);
        if (isSingel == false) {//多选
            if (groupInfo != null && listSelectGroup != null) {
                // 改变选择效果
                if (gids.get(groupInfo.getGid()).booleanValue() == false) {
                    gids.put(groupInfo.getGid(), true);
                } else {
                    gids.put(groupInfo.getGid(), false);
                }
                showCountView();
                OrganizationListAdapter.this.notifyDataSetChanged();
            }
        } else {
            OrganizationListAdapter.this.notifyDataSetChanged();
            if (selectGroupListener != null) {
                selectGroupListener.selectGroup(groupInfo);
            }
        }
    }

    // 显示选择数据
    private void showCountView() {
        // Every non-empty type other than "3" is counted in the organization bucket. Example: 2
        // class groups both checked and 3 organization groups with 1 checked give {"3":true,
        // "10":false}, a count of 3, and `str_ok` plus "(3)". An empty `listGroup` leaves `types`
        // unchanged.
        if (btn_ok != null) {
            int count = 0;

            int totalClass = 0;
            int countClass = 0;

            int totalOrg = 0;
            int countOrg = 0;
            //计算全选按钮的状态
            if (listGroup != null && listGroup.size() > 0) {
                for (Mygroup mygroup : listGroup) {
                    if (mygroup != null && !StringUtil.isEmpty(mygroup.getType())) {
                        switch (mygroup.getType()){
                            case "3":
                                totalClass++;
                                if (gids.get(mygroup.getGid()).booleanValue()) {// 全选
                                    countClass++;
                                }
                                break;
                            case "10":
                                totalOrg++;
                                if (gids.get(mygroup.getGid()).booleanValue()) {// 全选
                                    countOrg++;
                                }
                                break;
                            default:
                                totalOrg++;
                                if (gids.get(mygroup.getGid()).booleanValue()) {// 全选
                                    countOrg++;
                                }
                                break;
                        }
                    }
                }
                if (totalClass > 0 && totalClass == countClass) {
                    types.put("3", true);
                } else {
                    types.put("3", false);
                }
                if (totalOrg > 0 && totalOrg == countOrg) {
                    types.put("10", true);
                } else {
                    types.put("10", false);
                }
            }
            //计算确定按钮状态显示
            if (gids != null && gids.size() > 0) {
                if (listGroup != null) {
                    for (Mygroup mygroup : listGroup) {
                        if (mygroup != null && !StringUtil.isEmpty(mygroup.getGid()) && gids.get(mygroup.getGid()) != null && gids.get(mygroup.getGid())) {
                            count++;
                        }
                    }
                }

            } else {
                types.clear();
            }
            if (count > 0) {
                btn_ok.setText(context.getString(R.string.str_ok) + "(" + count + ")");
            } else {
                btn_ok.setText(context.getString(R.string.str_ok));
            }
        }

    }

    /**
     * Rebuilds the selection in list order from `gids` and returns the same list object, which may
     * be the one the caller passed to `setIsSelect`. It returns null when that list was never set
     * and nothing is selected.
     */
    public ArrayList<Mygroup> getListSelectGroup() {
        if (listSelectGroup != null) {
            listSelectGroup.clear();
        }
        if (listGroup != null && listGroup.size() > 0) {
            for (Mygroup groupInfo2 : listGroup) {
                if (groupInfo2 != null && !StringUtil.isEmpty(groupInfo2.getGid())) {
                    if (gids.get(groupInfo2.getGid()).booleanValue()) {
                        if (listSelectGroup == null) {
                            listSelectGroup = new ArrayList<>();
                        }
                        listSelectGroup.add(groupInfo2);
                    }
                }
            }
        }
        return listSelectGroup;
    }

    /**
     * Row views cached in each row's tag so recycled rows skip `findViewById`.
     */
    class ViewHoler {
        TextView tvGroupName;
        ImageView headImage;
        TextView tvPname;
        ImageView arrow;
        CheckBox ckSelect;
        CheckBox ckAllSelect;
        RelativeLayout layout_1;
    }

}
