package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.widget.DragListNewView;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The links of a work in the manage list: each row shows the link title, a check icon used in
 * selection mode and a delete button reported to the IWorkLinkViewNew.
 */
public class PublishWorkLinkDataListManageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WorkLinkInfo> datas;
    private IWorkLinkViewNew iWorkLinkViewNew;
    public DragListNewView dragLIstView;
    public boolean isSelect = false;
    private ArrayList<WorkLinkInfo> selectworks;

    public PublishWorkLinkDataListManageAdapter(Context context, ArrayList<WorkLinkInfo> datas, IWorkLinkViewNew iWorkLinkViewNew) {
        this.context = context;
        this.datas = datas;
        this.iWorkLinkViewNew = iWorkLinkViewNew;
    }

    public void setDataList(ArrayList<WorkLinkInfo> datas) {
        this.datas = datas;
    }

    public void setDragLIstView(DragListNewView dragLIstView) {
        this.dragLIstView = dragLIstView;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public WorkLinkInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local_manage, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WorkLinkInfo link = datas.get(position);
        if (!StringUtil.isEmpty(link.getTitle())) {
            viewHolder.tvTitle.setText(link.getTitle());
        } else {
            viewHolder.tvTitle.setText("");
        }
        viewHolder.ivCheck.setImageResource(isWorkSelected(link) ? R.drawable.ck_t_6 : R.drawable.check_f_5);
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    if (isWorkSelected(link)) {
                        getSelectworks().remove(link);
                    } else {
                        getSelectworks().add(link);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWorkLinkViewNew != null) {
                    iWorkLinkViewNew.clickDelete(position, link);
                }
            }
        });
        return convertView;
    }

    private boolean isWorkSelected(WorkLinkInfo link) {
        return selectworks != null && selectworks.contains(link);
    }

    /**
     * The live selection, created on first use.
     */
    public List<WorkLinkInfo> getSelectworks() {
        if (selectworks == null) {
            selectworks = new ArrayList<WorkLinkInfo>();
        }
        return selectworks;
    }

    public void selectAllworks() {
        getSelectworks().clear();
        getSelectworks().addAll(datas);
        notifyDataSetChanged();
    }

    public void clearSelectworks() {
        getSelectworks().clear();
        notifyDataSetChanged();
    }

    /**
     * An empty list or an empty selection is never "all selected".
     */
    public boolean isSelectAll() {
        return selectworks != null && selectworks.size() > 0 && datas != null && selectworks.size() == datas.size();
    }

    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivCheck;
        public ImageView delete;
    }
}
