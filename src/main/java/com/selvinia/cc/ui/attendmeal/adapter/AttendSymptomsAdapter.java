/*
 * Shows a fixed-shape checklist of symptoms in a RecyclerView and records which rows the user
 * ticks. Row 0 also carries a temperature field and row 10 a free-text description field. Check
 * state lives in listChecked, a list of integers kept index-aligned with list, which the
 * constructors build from an optional set of earlier selections matched by name. Binding attaches
 * text watchers that write edits straight into the beans of list, and each checkbox click flips
 * that row's entry in listChecked. getSelectSymptomsData then returns the beans whose entry is 1,
 * with any edited temperature or description on them.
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

//症状列表adapter
public class AttendSymptomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only used to get the LayoutInflater when rows are created.
     */
    private Context context;
    //数据列表
    private List<KaoQSymptomssBean> list;
    //选择列表
    private List<KaoQSymptomssBean> selectList;
    /**
     * Check state per row, index-aligned with list: 0 is unchecked, 1 checked, and -1 shown
     * checked but disabled and ignored by clicks. Stays null when the constructor receives a null
     * or empty list.
     */
    private List<Integer> listChecked;
    private SymptomsListItemClickListener itemClickListener;

    /**
     * Starts every row unchecked; with a null or empty list, listChecked is left null and
     * getItemCount reports no rows.
     */
    public AttendSymptomsAdapter(Context context,List<KaoQSymptomssBean> list){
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
     * Pre-checks rows whose name equals the name of a bean in selectList, and puts that selectList
     * bean into the caller's list in place of the row's bean, so values already entered on it show
     * again. Example: names [Fever, Cough, Other] with selectList [Cough] give listChecked [0, 1,
     * 0], and list.get(1) becomes the selectList instance.
     */
    public AttendSymptomsAdapter(Context context,List<KaoQSymptomssBean> list,List<KaoQSymptomssBean> selectList){
        this.context = context;
        this.list = list;
        this.selectList = selectList;
        try {
            if(list!=null&&list.size()>0){
                listChecked = new ArrayList<>();
                for(int i=0;i<this.list.size();i++) {
                    KaoQSymptomssBean bean = this.list.get(i);
                    // A null bean or an empty name can never be pre-checked and gets 0.
                    if (bean != null && !StringUtil.isEmpty(bean.getName())) {
                        if (this.selectList != null && this.selectList.size() > 0) {
                            boolean isFind = false;
                            // Linear scan that stops at the first bean with the same name, so
                            // later duplicates in selectList are not used.
                            for(int j=0;j<this.selectList.size();j++) {
                                KaoQSymptomssBean sbean = this.selectList.get(j);
                                if (sbean != null && !StringUtil.isEmpty(sbean.getName())) {
                                    if (sbean.getName().equals(bean.getName())) {
                                        // this.list is the very object the caller passed in, so
                                        // the caller's list sees the substitution.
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
        // Maps the type from getItemViewType to a layout: 1 (row 0) uses the _one layout, 2 (row
        // 10) the _three layout, and 3 falls to the default _two layout. All three share one
        // holder class, whose fields stay null for any id a layout lacks, since findViewById
        // returns null then.
        AttendSymptomsAdapter.AttendSymptomsViewHolder queryViewHolder;
        switch (viewType){
            case 1:
                queryViewHolder = new AttendSymptomsAdapter.AttendSymptomsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attend_sick_symtoms_one, null));
                break;
            case 2:
                queryViewHolder = new AttendSymptomsAdapter.AttendSymptomsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attend_sick_symtoms_three, null));
                break;
            default:
                queryViewHolder = new AttendSymptomsAdapter.AttendSymptomsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attend_sick_symtoms_two, null));
                break;
        }
        return queryViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The whole bind sits in try/catch, so an exception is printed and the row is left bound
        // only as far as it got.
        try {
            AttendSymptomsAdapter.AttendSymptomsViewHolder viewHolder = (AttendSymptomsAdapter.AttendSymptomsViewHolder) holder;
            // Watchers are attached before the setText calls below, so each setText fires the new
            // watcher, which writes the shown text back into the same bean. For example, a null
            // temperature on row 0 is stored back as an empty string.
            setEditListener(viewHolder, position);
            // These positions match the cases in getItemViewType, so row 0 and row 10 are always
            // bound on the layouts whose extra fields are read here.
            if (position == 0) {
                if (list != null && list.size() > 0) {
                    KaoQSymptomssBean bean = list.get(position);
                    if (bean != null) {
                        if (!StringUtil.isEmpty(bean.getName())) {
                            viewHolder.tvname.setText(bean.getName());
                        } else {
                            viewHolder.tvname.setText("");
                        }
                        if (!StringUtil.isEmpty(bean.getTemperature())) {
                            viewHolder.etTemprature.setText(bean.getTemperature());
                        } else {
                            viewHolder.etTemprature.setText("");
                        }
                    }
                }
            } else if (position == 10) {
                if (list != null && list.size() > 0) {
                    KaoQSymptomssBean bean = list.get(position);
                    if (bean != null) {
                        if (!StringUtil.isEmpty(bean.getName())) {
                            viewHolder.tvname.setText(bean.getName());
                        } else {
                            viewHolder.tvname.setText("");
                        }
                        if (!StringUtil.isEmpty(bean.getDescription())) {
                            viewHolder.etOther.setText(bean.getDescription());
                        } else {
                            viewHolder.etOther.setText("");
                        }
                    }
                }
            } else {
                if (list != null && list.size() > 0) {
                    KaoQSymptomssBean bean = list.get(position);
                    if (bean != null) {
                        if (!StringUtil.isEmpty(bean.getName())) {
                            viewHolder.tvname.setText(bean.getName());
                        } else {
                            viewHolder.tvname.setText("");
                        }
                    }
                }
            }
            // Needed on every bind because a recycled holder still shows the check state of the
            // row it showed before.
            showCheckStatusView(viewHolder, position);
            // A new listener per bind replaces the one from the holder's previous row, so a click
            // toggles the position bound now.
            viewHolder.ckSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSelectSymptoms(position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public void setListItemClickListener(SymptomsListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Flips 0 to 1 and 1 to 0 in listChecked. A -1 row returns early, and any other value passes
     * through the switch unchanged. No rebind is requested because the CheckBox has already
     * toggled its own checked state when clicked.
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
     * Maps listChecked onto the CheckBox: -1 gives checked and disabled, 0 unchecked and enabled,
     * and 1 checked and enabled. When there is no entry for the position, it returns early and
     * leaves the box as it was.
     */
    private void showCheckStatusView(AttendSymptomsAdapter.AttendSymptomsViewHolder holder, int position) {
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
     * Collects the beans whose entry is 1, in list order; -1 rows are not included. Edits are
     * written into the beans, so the result carries typed temperature and description. Returns an
     * empty list, not null, when nothing was built or checked.
     */
    public List<KaoQSymptomssBean> getSelectSymptomsData() {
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
        public CheckBox ckSelect;
        public TextView tvname;
        public EditText etOther;//其他症状
        public EditText etTemprature;//体温
        /**
         * The watchers currently attached to etOther and etTemprature, kept so the next bind can
         * remove them before adding new ones.
         */
        public TextWatcher otherWatcher;
        public TextWatcher tempratureWatcher;

        public AttendSymptomsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            ckSelect = itemView.findViewById(R.id.ckSelect);
            etTemprature = itemView.findViewById(R.id.etTemprature);
            etOther = itemView.findViewById(R.id.etOther);
        }
    }

    //自定义点击事件接口
    interface SymptomsListItemClickListener {
        void itemClick(int pos, KaoQSymptomssBean bean);
    }

    /**
     * Handles each EditText the holder has in the same way. It stores position as the view's tag,
     * removes the watcher left from the previous bind, and attaches a new one that copies the text
     * into the bean at the tagged position. Removing first matters: otherwise a recycled row would
     * keep every old watcher, and each keystroke would also overwrite the beans of rows it showed
     * earlier.
     */
    private void setEditListener(AttendSymptomsAdapter.AttendSymptomsViewHolder holder, int position) {
        //其他症状填写
        if (holder.etOther != null) {
            holder.etOther.setTag(position);
            holder.etOther.removeTextChangedListener(holder.otherWatcher);
            holder.etOther.addTextChangedListener(holder.otherWatcher = new MyTextWatcher(holder) {
                @Override
                public void afterTextChanged(Editable s, AttendSymptomsAdapter.AttendSymptomsViewHolder holder) {
                    String date = holder.etOther.getText().toString();
                    // The tag set just above picks the bean, so the watcher writes to the row this
                    // holder is currently bound to.
                    int pos = (int) holder.etOther.getTag();
                    KaoQSymptomssBean bean = list.get(pos);
                    bean.setDescription(date);
                    list.set(pos, bean);
                }
            });
        }
        //体温
        if (holder.etTemprature != null) {
            holder.etTemprature.setTag(position);
            holder.etTemprature.removeTextChangedListener(holder.tempratureWatcher);
            holder.etTemprature.addTextChangedListener(holder.tempratureWatcher = new MyTextWatcher(holder) {
                @Override
                public void afterTextChanged(Editable s, AttendSymptomsAdapter.AttendSymptomsViewHolder holder) {
                    String date = holder.etTemprature.getText().toString();
                    int pos = (int) holder.etTemprature.getTag();
                    KaoQSymptomssBean bean = list.get(pos);
                    bean.setTemperature(date);
                    list.set(pos, bean);
                }
            });
        }
    }

    /**
     * Turns the single afterTextChanged callback into a two-argument version that also receives
     * the holder given at construction; the other two TextWatcher methods do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        private AttendSymptomsAdapter.AttendSymptomsViewHolder mHolder;

        public MyTextWatcher(AttendSymptomsAdapter.AttendSymptomsViewHolder holder) {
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

        public abstract void afterTextChanged(Editable s, AttendSymptomsAdapter.AttendSymptomsViewHolder holder);
    }

    /**
     * Position 0 gives type 1, position 10 type 2, and every other position type 3, which
     * onCreateViewHolder sends to its default layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 0:
                return 1;
            case 10:
                return 2;
            default:
                return 3;
        }
    }

}
