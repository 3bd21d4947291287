/*
 * Shows a symptom checklist in a RecyclerView where row 4 has a free-text description field, and
 * tracks which rows are ticked. As in AttendSymptomsAdapter, listChecked is an integer list kept
 * parallel to list and pre-filled from an optional selection matched by name, and checkbox clicks
 * flip its entries. Typed descriptions go straight into the beans of list, and
 * getSelectSymptomsResultData returns the beans whose entry is 1. Watcher order differs from the
 * sibling adapter: the old watcher is removed before text is set and the new one added after, so
 * binding does not write into beans.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQSymptomssBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

//症状结果列表adapter
public class AttendSymptomsResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    //数据列表
    private List<KaoQSymptomssBean> list;
    //选择列表
    private List<KaoQSymptomssBean> selectList;
    /**
     * Check state per row, index-aligned with list: 0 is unchecked, 1 checked, and -1 checked but
     * locked. Stays null for a null or empty list.
     */
    private List<Integer> listChecked;
    private SymptomsResultListItemClickListener itemClickListener;

    /**
     * Starts every row unchecked; a null or empty list leaves listChecked null and shows no rows.
     */
    public AttendSymptomsResultAdapter(Context context,List<KaoQSymptomssBean> list){
        this.context = context;
        this.list = list;
        if(list!=null&&list.size()>0){
            listChecked = new ArrayList<>();
            for(KaoQSymptomssBean bean:this.list){
                listChecked.add(0);
            }
        }
    }

    /**
     * Pre-checks rows whose name matches a selectList bean and swaps that bean into the caller's
     * list in place, so a description already on it shows again. Example: names [Fever, Cough,
     * Other] with selectList [Other] give listChecked [0, 0, 1], and list.get(2) becomes the
     * selectList instance. Null beans, empty names and unmatched rows get 0, and the first match
     * by name wins.
     */
    public AttendSymptomsResultAdapter(Context context,List<KaoQSymptomssBean> list,List<KaoQSymptomssBean> selectList){
        this.context = context;
        this.list = list;
        this.selectList = selectList;
        try {
            if(list!=null&&list.size()>0){
                listChecked = new ArrayList<>();
                for(int i=0;i<this.list.size();i++) {
                    KaoQSymptomssBean bean = this.list.get(i);
                    if (bean != null && !StringUtil.isEmpty(bean.getName())) {
                        if (this.selectList != null && this.selectList.size() > 0) {
                            boolean isFind = false;
                            for(int j=0;j<this.selectList.size();j++) {
                                KaoQSymptomssBean sbean = this.selectList.get(j);
                                if (sbean != null && !StringUtil.isEmpty(sbean.getName())) {
                                    if (sbean.getName().equals(bean.getName())) {
                                        list.set(i,sbean);
                                        isFind = true;
                                        break;
                                    }
                                }
                            }
                            if (isFind) {
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        } else {
                            listChecked.add(0);
                        }
                    }else{
                        listChecked.add(0);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 (row 4) uses the _three layout and every other type the _two layout. The shared
        // holder's fields stay null for any id a layout lacks.
        AttendSymptomsResultAdapter.AttendSymptomsViewHolder queryViewHolder;
        switch (viewType){
            case 1:
                queryViewHolder = new AttendSymptomsResultAdapter.AttendSymptomsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attend_sick_symtoms_three, null));
                break;
            default:
                queryViewHolder = new AttendSymptomsResultAdapter.AttendSymptomsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attend_sick_symtoms_two, null));
                break;
        }
        return queryViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttendSymptomsResultAdapter.AttendSymptomsViewHolder viewHolder = (AttendSymptomsResultAdapter.AttendSymptomsViewHolder) holder;
        // Detaches the previous bind's watcher before any setText, so filling in this row's text
        // cannot write into the bean of the row the holder showed before.
        if (viewHolder.etOther != null && viewHolder.textWatcher != null) {
            viewHolder.etOther.removeTextChangedListener(viewHolder.textWatcher);
        }
        // Matches the special case in getItemViewType, so row 4 is the one row bound with its
        // description field.
        if(position==4){
            if(viewHolder!=null){
                if (list != null && list.size() > 0) {
                    KaoQSymptomssBean bean = list.get(position);
                    if(bean!=null){
                        viewHolder.tvname.setText(bean.getName());
                        if(!StringUtil.isEmpty(bean.getDescription())){
                            viewHolder.etOther.setText(bean.getDescription());
                        }else{
                            viewHolder.etOther.setText("");
                        }
                    }
                }
            }
        }else{
            if(viewHolder!=null){
                if (list != null && list.size() > 0) {
                    KaoQSymptomssBean bean = list.get(position);
                    if(bean!=null){
                        viewHolder.tvname.setText(bean.getName());
                    }
                }
            }
        }
        // Restores the box state, because a recycled holder still shows its previous row's check
        // state.
        showCheckStatusView(viewHolder, position);
        // The new watcher is added only after the text is set, so binding itself does not fire it;
        // only user edits reach the bean.
        setEditListener(viewHolder, position);
        viewHolder.ckSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSelectSymptoms(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public void setListItemClickListener(SymptomsResultListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Toggles between 0 and 1 in listChecked and leaves -1 rows alone. The CheckBox has already
     * changed its own state on click, so nothing is rebound.
     */
    protected void selectSelectSymptoms(int position) {
        if (listChecked.get(position) == -1) {
            return;
        }
        KaoQSymptomssBean bean = list.get(position);
        int value = listChecked.get(position);
        int reaultVale = value;
        switch (value){
            case 0:
                reaultVale = 1;
                break;
            case 1:
                reaultVale = 0;
                break;
        }
        listChecked.set(position, reaultVale);
    }

    /**
     * Maps -1 to checked and disabled, 0 to unchecked and enabled, and 1 to checked and enabled.
     * When there is no entry for the position, it returns without touching the box.
     */
    private void showCheckStatusView(AttendSymptomsResultAdapter.AttendSymptomsViewHolder holder, int position) {
        if (listChecked == null || listChecked.size() == 0 || position >= listChecked.size()) {
            return;
        }
        int value = listChecked.get(position);
        switch (value){
            case -1:
                holder.ckSelect.setChecked(true);
                holder.ckSelect.setEnabled(false);
                break;
            case 0:
                holder.ckSelect.setChecked(false);
                holder.ckSelect.setEnabled(true);
                break;
            case 1:
                holder.ckSelect.setChecked(true);
                holder.ckSelect.setEnabled(true);
                break;
        }
    }

    /**
     * Returns the beans whose entry is 1, in list order, including any description typed into
     * them; the result is empty, not null, when nothing is checked.
     */
    public List<KaoQSymptomssBean> getSelectSymptomsResultData() {
        List<KaoQSymptomssBean> resultLst = new ArrayList<>();
        if (listChecked != null && listChecked.size() > 0) {
            for (int i = 0; i < listChecked.size(); i++) {
                int value = listChecked.get(i);
                if (value == 1) {
                    KaoQSymptomssBean bean = list.get(i);
                    resultLst.add(bean);
                }
            }
        }
        return resultLst;
    }

    //获取控件
    static class AttendSymptomsViewHolder extends RecyclerView.ViewHolder {
        CheckBox ckSelect;
        TextView tvname;
        EditText etOther;//其他症状
        /**
         * The watcher attached to etOther by the last bind; onBindViewHolder removes it before the
         * holder is reused.
         */
        TextWatcher textWatcher;

        public AttendSymptomsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            ckSelect = itemView.findViewById(R.id.ckSelect);
            etOther = itemView.findViewById(R.id.etOther);
        }
    }

    //自定义点击事件接口
    interface SymptomsResultListItemClickListener {
        void itemClick(int pos, KaoQSymptomssBean bean);
    }

    /**
     * Tags etOther with the position and attaches a watcher that stores the typed text as the
     * description of the bean at that position. It does not remove the old watcher itself;
     * onBindViewHolder does that before calling it.
     */
    private void setEditListener(AttendSymptomsResultAdapter.AttendSymptomsViewHolder holder, int position) {
        //其他症状填写
        if (holder.etOther != null) {
            holder.etOther.setTag(position);
            holder.textWatcher = new MyTextWatcher(holder) {
                @Override
                public void afterTextChanged(Editable s, AttendSymptomsResultAdapter.AttendSymptomsViewHolder holder) {
                    String date = holder.etOther.getText().toString();
                    int pos = (int) holder.etOther.getTag();
                    KaoQSymptomssBean bean = list.get(pos);
                    bean.setDescription(date);
                    list.set(pos, bean);
                }
            };
            holder.etOther.addTextChangedListener(holder.textWatcher);
        }
    }

    /**
     * Turns afterTextChanged into a two-argument callback that also gets the holder captured at
     * construction; the other TextWatcher methods do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        private AttendSymptomsResultAdapter.AttendSymptomsViewHolder mHolder;

        public MyTextWatcher(AttendSymptomsResultAdapter.AttendSymptomsViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s, mHolder);
        }

        public abstract void afterTextChanged(Editable s, AttendSymptomsResultAdapter.AttendSymptomsViewHolder holder);
    }

    /**
     * Position 4 gives type 1 and every other position type 2.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 4:
                return 1;
            default:
                return 2;
        }
    }

}
