/*
 * A ListView adapter for a list of Mygroup groups that can also act as a selection list. Each row
 * shows the group name and an icon loaded by ImageLoader, with a pname header shown only where the
 * pname differs from the previous row. In selection mode, listChecked holds a 0/1 flag per row,
 * kept in step with listSelectGroup, and the checkbox replaces the icon and arrow. setIsSelect or
 * SetIsSelectGroup should be called before setData, because setData builds the flags only when
 * isSelect is already true. In multi-select, a tap toggles the flag, edits listSelectGroup and
 * updates the OK button count; in single-select, it sets the flag and reports the group to the
 * listener.
 */
package com.selvinia.cc.ui.videofiles;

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

public class SelectVideoDirClassADapter extends BaseAdapter {
    Context context;
    DisplayImageOptions options;
    List<Mygroup> listGroup;
    /**
     * Chosen groups; setIsSelect stores the caller's own list here, so toggles made in selectGroup
     * change that list too.
     */
    public ArrayList<Mygroup> listSelectGroup;
    boolean isSelect;
    /**
     * One flag per row, same order as listGroup: 1 checked, 0 unchecked; null until setData runs
     * in selection mode with a non-empty list.
     */
    List<Integer> listChecked;
    Button btn_ok;
    boolean isSingel = false;
    SelectGroupListener selectGroupListener;
    /**
     * A group whose row is always shown checked, matched by gid in showCheckStatusView.
     */
    Mygroup groupInfo;
    boolean changTitleColor;
    int sid = 0;

    public SelectVideoDirClassADapter(Context context, DisplayImageOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setIsSelect(boolean isSelect, Button btn_ok, ArrayList<Mygroup> list) {
        this.isSelect = isSelect;
        this.btn_ok = btn_ok;
        if (list != null && list.size() > 0) {
            listSelectGroup = list;
            // A preselected list of 3 labels the button as the OK string followed by "(3)".
            btn_ok.setText(context.getString(R.string.str_ok) + "(" + list.size() + ")");
        } else {
            listSelectGroup = new ArrayList<>();
        }
    }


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
     * Builds listChecked by gid: with groups g1, g2, g3 and selected g2, the flags become 0, 1, 0.
     */
    public void setData(List<Mygroup> list) {
        listGroup = list;
        if (isSelect) {
            if (listGroup != null && listGroup.size() > 0) {
                listChecked = new ArrayList<>();
                for (Mygroup mygroup : listGroup) {
                    if (listSelectGroup != null && listSelectGroup.size() > 0) {
                        boolean isExite = false;
                        for (Mygroup cc : listSelectGroup) {
                            if (cc.getGid().equals(mygroup.getGid())) {
                                isExite = true;
                            }
                        }
                        if (isExite) {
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
        // Null and empty lists both give 0 rows, so getView is never asked for a row.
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
        ViewHoler holer;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_group_video_files, null);
            holer.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holer.headImage = (ImageView) convertView.findViewById(R.id.headImage);
            holer.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
            holer.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holer.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        // The light colour is only ever set, never reset, on the pname view.
        if (changTitleColor) {
            holer.tvPname.setTextColor(context.getResources().getColor(R.color.LightText));
        }
        if (listGroup != null && listGroup.size() > 0) {
            try {
                Mygroup bean = listGroup.get(position);
                if (bean != null) {
                    holer.tvGroupName.setText(bean.getName());
                    ImageLoader.getInstance().displayImage(ImageUtil.getQiniuGroupIconUrl(bean.getGid(), 80), holer.headImage, options);
                    if (isSelect) {
                        holer.headImage.setVisibility(View.GONE);
                        holer.arrow.setVisibility(View.GONE);
                        holer.ckSelect.setVisibility(View.VISIBLE);
                    }
                    // Hides the header when this row's pname equals the one above: pnames A, A, B
                    // show headers at rows 0 and 2 only.
                    if (position > 0) {
                        Mygroup mygroup = getItem(position - 1);
                        if (mygroup != null && mygroup.getPname().equals(bean.getPname())) {
                            holer.tvPname.setVisibility(View.GONE);
                        } else {
                            showPNameView(holer, bean);
                        }
                    } else {
                        showPNameView(holer, bean);
                    }
                    // The row and its checkbox both call selectGroup for this position, so either
                    // tap toggles the same flag.
                    if (isSelect) {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return convertView;
    }

    private void showPNameView(ViewHoler holer, Mygroup bean) {
        holer.tvPname.setVisibility(View.VISIBLE);
        holer.tvPname.setText(bean.getPname());
    }

    private void showCheckStatusView(ViewHoler holer, int position) {
        Mygroup groupIdInfo = getItem(position);
        if (groupIdInfo != null) {
            if (listSelectGroup != null && listSelectGroup.size() > 0) {
                if (listSelectGroup != null && listSelectGroup.size() > 0) {
                    // contains relies on Mygroup's equals, whereas setData and selectGroup compare
                    // by gid.
                    if (listSelectGroup.contains(groupIdInfo)) {
                        listChecked.set(position, 1);
                    }
                }
            }
        }
        // A row matching groupInfo is set back to checked on every render.
        if (groupInfo != null) {
            if (groupInfo.getGid().equals(groupIdInfo.getGid())) {
                listChecked.set(position, 1);
            }
        }
        if (isSelect) {
            if (listChecked != null && listChecked.size() > 0) {
                int isChecked = listChecked.get(position);
                switch (isChecked) {
                    case 0:
                        holer.ckSelect.setChecked(false);
                        holer.ckSelect.setEnabled(true);
                        break;
                    case 1:
                        holer.ckSelect.setChecked(true);
                        holer.ckSelect.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    protected void selectGroup(int position) {
        if (listSelectGroup == null) {
            listSelectGroup = new ArrayList<>();
        }
        Mygroup bean = getItem(position);
        int isChecked = listChecked.get(position);//1已选择 0未选择
        //已选择变成未选择，未选择变已选择
        if (isChecked == 0) {
            isChecked = 1;
        } else if (isChecked == 1) {
            isChecked = 0;
        }
        // Multi-select keeps the flag and listSelectGroup in step by gid, adding on check and
        // removing on uncheck without duplicates.
        if (!isSingel) {
            listChecked.set(position, isChecked);
            if (bean != null && listSelectGroup != null) {
                boolean isExite = false;
                int index = 0;
                if (listSelectGroup != null && listSelectGroup.size() > 0) {
                    for (int i = 0; i < listSelectGroup.size(); i++) {
                        Mygroup mygroup = listSelectGroup.get(i);
                        if (mygroup.getGid().equals(bean.getGid())) {
                            isExite = true;
                            index = i;
                            break;
                        }
                    }
                }
                if (isChecked == 1) {
                    if (!isExite) {
                        listSelectGroup.add(bean);
                    }
                } else {
                    if (isExite) {
                        listSelectGroup.remove(index);
                    }
                }
                showCountView();
                notifyDataSetChanged();
            }
        } else {
            listChecked.set(position, isChecked);
            notifyDataSetChanged();
            if (selectGroupListener != null) {
                selectGroupListener.selectGroup(bean);
            }
        }

    }

    /**
     * Shows the OK text with the selected count in brackets, or plain OK text when nothing is
     * selected; without a button it does nothing.
     */
    private void showCountView() {
        if (btn_ok != null) {
            if(listSelectGroup != null && listSelectGroup.size()>0){
                btn_ok.setText(context.getString(R.string.str_ok) + "(" + listSelectGroup.size() + ")");
            }else{
                btn_ok.setText(context.getString(R.string.str_ok));
            }
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHoler {
        TextView tvGroupName;
        ImageView headImage;
        TextView tvPname;
        ImageView arrow;
        CheckBox ckSelect;
    }
}
