/*
 * Feeds announcement rows to a ListView. Callers fill the adapter's list by appending, prepending,
 * replacing or updating entries. getView then binds each row's avatar, title, author, joined
 * organization names, creation time and receipt badge, and reuses inflated rows through the
 * ViewHolder stored in the view's tag. The isTeacher field only decides whether organization names
 * are shown, while the receipt badge follows XwgUtils.isTeacher(context). Several mutators notify
 * the list themselves, but addDataList and clearDataList do not, so the caller refreshes after
 * them.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BannounceAdapter extends BaseAdapter{

    Context context;
    /**
     * When true, rows show the joined organization names; when false, the organization text is
     * cleared.
     */
    boolean isTeacher;
    List<BannounceBean> listBannounce;
    DisplayImageOptions options;
    public BannounceAdapter(Context context,boolean isTeacher){
        this.context = context;
        this.isTeacher = isTeacher;

        // Round avatar display options, built once from the default head icon resource and reused
        // for every row.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }
    public void setTeacher(boolean isTeacher){
        this.isTeacher = isTeacher;
    }
    /**
     * Appends to the end and creates the backing list on first use. It does not notify, so the
     * caller must refresh the view.
     */
    public void addDataList(List<BannounceBean> list) {
        if(listBannounce == null){
            listBannounce = new ArrayList<BannounceBean>();
        }
        listBannounce.addAll(list);
    }
    public void addDataListHead(List<BannounceBean> list) {
        if(listBannounce == null){
            listBannounce = new ArrayList<BannounceBean>();
        }
        // Inserting at index 0 puts the whole batch before the existing items and keeps the
        // batch's own order.
        listBannounce.addAll(0, list);
        notifyDataSetChanged();
    }
    public void setData(List<BannounceBean> listBannounce){
        // Takes the caller's list by reference, so later changes through this adapter act on that
        // same list.
        this.listBannounce = listBannounce;
        notifyDataSetChanged();
    }
    public void clearDataList(){
        if(listBannounce!=null){
            listBannounce.clear();
        }
    }
    /**
     * Replaces the first entry whose non-empty id equals the given bean's id, skipping null
     * entries and entries with empty ids. The list is refreshed even when nothing matched.
     */
    public void updateBannounce(BannounceBean bean){
        if(listBannounce != null && listBannounce.size()>0){

            for(int i=0;i<listBannounce.size();i++){
                BannounceBean bb = listBannounce.get(i);
                if(bb!=null && !StringUtil.isEmpty(bb.getBannounce_id()) && bb.getBannounce_id().equals(bean.getBannounce_id())){
                    listBannounce.set(i,bean);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
    public void addBannounceBean(BannounceBean bean){
        if(listBannounce == null){
            listBannounce = new ArrayList<BannounceBean>();
        }
        listBannounce.add(0,bean);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(listBannounce!=null && listBannounce.size()>0){
            return listBannounce.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(listBannounce!=null && listBannounce.size()>0){
            return listBannounce.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bannounce_list, null);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.receipt = (TextView) convertView.findViewById(R.id.receipt);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(listBannounce!=null && listBannounce.size()>0){
            BannounceBean bean = listBannounce.get(position);
            if(bean!=null){

                // Both branches set a background because rows are recycled; without the else, a
                // pinned row (top_type above 0) would pass its highlight on to a later unpinned
                // row.
                if (bean.top_type > 0) {
                    viewHolder.layout_item.setBackgroundColor(context.getResources().getColor(R.color.chat_stick));
                } else {
                    viewHolder.layout_item.setBackgroundResource(R.drawable.selector_white);
                }


                // The avatar URL is derived from the author's ccid, with a size argument of 128.
                ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(),128), viewHolder.head, options);
                viewHolder.title.setText(bean.getTitle());

                if (isTeacher) {
                    viewHolder.name.setText(bean.getRealname());
                    if (bean.getOrgnames() != null && bean.getOrgnames().length > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Joins the names with the ideographic comma, so {"A", "B", "C"} becomes
                        // "A、B、C"; no separator follows the last name.
                        for (int i = 0; i < bean.getOrgnames().length; i++) {
                            sb.append(bean.getOrgnames()[i]);
                            if (i < bean.getOrgnames().length - 1) {
                                sb.append("、");
                            }
                        }
                        viewHolder.orgname.setText(sb.toString());
                    }else{
                        viewHolder.orgname.setText("");
                    }
                } else {
                    viewHolder.name.setText(bean.getRealname());
                    viewHolder.orgname.setText("");
                }


                long alertTime = bean.getCreat_at();

                // creat_at holds seconds and is scaled to milliseconds before formatting, so 90
                // becomes 90000. The pattern is year-month-day hour:minute in the device's default
                // time zone.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alertTime*1000L);

                viewHolder.date.setText(dateStr);

                // The badge is hidden for teacher accounts as reported by XwgUtils, not by the
                // adapter's isTeacher field.
                if(XwgUtils.isTeacher(context)){
                    viewHolder.receipt.setVisibility(View.GONE);
                }else{
                    initStudentRecietView(viewHolder,bean);
                }
            }
        }
        return convertView;
    }
    /**
     * Shows the receipt badge only for receipt types 1, 2 and 3. Within those types, receipted 0
     * shows the receipt drawable, 1 shows the receipted drawable, and any other value hides the
     * badge. All other receipt types also hide it.
     */
    private void initStudentRecietView(ViewHolder viewHolder,BannounceBean bean){
        if(bean.getReceipt_type() == 1 || bean.getReceipt_type() == 2|| bean.getReceipt_type() == 3){
            if(bean.getReceipted() == 0){
                viewHolder.receipt.setVisibility(View.VISIBLE);
                viewHolder.receipt.setBackgroundResource(R.drawable.receipt);
            }else if(bean.getReceipted() == 1){
                viewHolder.receipt.setVisibility(View.VISIBLE);
                viewHolder.receipt.setBackgroundResource(R.drawable.receipted);
            }else{
                viewHolder.receipt.setVisibility(View.GONE);
            }
        }else{
            viewHolder.receipt.setVisibility(View.GONE);
        }
    }
     /**
      * Holds the row's child views so findViewById runs only when a row is first inflated.
      */
     class ViewHolder{
        ImageView head;
        TextView title;
        TextView receipt;
        TextView name;
        TextView orgname;
        TextView date;
        LinearLayout layout_item;
    }

}
