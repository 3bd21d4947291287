/*
 * Renders one door access entry per row: the pass time, an in/out badge, the recognition method
 * and the place, all read from OneCardDoorBean. The list is supplied once through the constructor,
 * as DoorRecordListAdapter does with each Trace's records. Each getView maps the bean's string
 * codes to labels and badge backgrounds, and every field is either filled or explicitly cleared so
 * a recycled row does not show stale values.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.OneCardDoorBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁出入记录 列表item，显示出入方向、识别方式、时间及地点
 */
public class DoorRecordListItemAdapter extends BaseAdapter
{
    private List<OneCardDoorBean> traceList = new ArrayList<>(1);

    private Context context;

    public DoorRecordListItemAdapter(Context context,List<OneCardDoorBean> traceList)
    {
        this.context = context;
        // Kept by reference; a null list is tolerated because getCount and getItem both check for
        // null.
        this.traceList = traceList;
    }


    @Override
    public int getCount()
    {
        return traceList != null && traceList.size() > 0 ? traceList.size() : 0;
    }

    @Override
    public OneCardDoorBean getItem(int position)
    {
        // Returns null when the list is null or empty; otherwise position must be in range or
        // List.get throws.
        return traceList != null && traceList.size() > 0 ? traceList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OneCardDoorBean item = getItem(position);

        ViewHolder holder = null;

        // A reused row carries its ViewHolder in its tag, so the view lookups happen only on first
        // inflation.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_record_list_view, parent, false);

            holder.tvType1 = (TextView) convertView.findViewById(R.id.tvType1);
            holder.tvType2 = (TextView) convertView.findViewById(R.id.tvType2);
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tvRecordTime);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);

            convertView.setTag(holder);
        }

        // With a null item the row is returned without binding any field.
        if (null != item)
        {

            String pastime = item.getPastime();
            // Non-empty times are formatted by DateUtil.getTimedateStr21 for display; an empty
            // time clears the field so a reused row does not keep the previous entry's time.
            if(!StringUtil.isEmpty(pastime)){
                holder.tvRecordTime.setText(DateUtil.getTimedateStr21(pastime));
            }else{
                holder.tvRecordTime.setText("");
            }

            // Flag "1" shows 进 (in) on a green card, "2" shows 出 (out) on orange and "3" shows ?
            // on gray; any other or empty value clears the text and removes the background by
            // passing resource id 0.
            if(!StringUtil.isEmpty(item.getInoutflag())){
                if(item.getInoutflag().equals("1")){
                    holder.tvType1.setText("进");
                    holder.tvType1.setBackgroundResource(R.drawable.shape_green_card);
                }else if(item.getInoutflag().equals("2")){
                    holder.tvType1.setBackgroundResource(R.drawable.shape_orange_card);
                    holder.tvType1.setText("出");
                }else if(item.getInoutflag().equals("3")){
                    holder.tvType1.setBackgroundResource(R.drawable.shape_gray_card);
                    holder.tvType1.setText("?");
                }else{
                    holder.tvType1.setBackgroundResource(0);
                    holder.tvType1.setText("");
                }
            }else{
                holder.tvType1.setBackgroundResource(0);
                holder.tvType1.setText("");
            }
            // Mode "1" shows face, "2" card swipe and "3" fingerprint; any other or empty value
            // leaves the label blank.
            if(!StringUtil.isEmpty(item.getMode())) {
                if (item.getMode().equals("1")) {
                    holder.tvType2.setText("人脸");
                } else if (item.getMode().equals("2")) {
                    holder.tvType2.setText("刷卡");
                } else if (item.getMode().equals("3")) {
                    holder.tvType2.setText("指纹");
                } else {
                    holder.tvType2.setText("");
                }
            }else{
                holder.tvType2.setText("");
            }
            // The place text is shown as stored and cleared when empty.
            if(!StringUtil.isEmpty(item.getPlace())){
                holder.tvPlace.setText(item.getPlace());
            }else{
                holder.tvPlace.setText("");
            }

        }

        return convertView;
    }
    static class ViewHolder
    {
        public TextView tvType1;
        public TextView tvType2;
        public TextView tvRecordTime;
        public TextView tvPlace;
    }

}
