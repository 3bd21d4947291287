/*
 * Renders a list of contact rows for attendance and meal screens, and lets the user edit
 * per-contact attendance and meal fields directly in the shared list. The integer mode given at
 * construction picks one binding routine in getView, so one row layout serves five different
 * screens by showing or hiding its sections. Each row writes user edits back into contacts through
 * listeners that read the row index from view tags, because recycled views are rebound to other
 * positions. Special-meal changes go to the server through XwgApiClient first, and only a
 * successful response updates the list, refreshes the rows and updates DataStore.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.attend.AttendMealSetActivity;
import com.selvinia.cc.ui.attend.AttendSetActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the row listeners' edits to attend_type, attend_time_type,
     * meal_type and content are visible to whoever passed the list in.
     */
    public List<Contactinfo> contacts;
    Context context;
    /**
     * Chooses the row binding in getView: 1 attendance entry, 2 school/home meal choice, 3
     * attendance preset state, 4 meal preset state, 40 special-meal checkbox; any other value
     * binds only name, avatar and letter header.
     */
    int mode;
    /**
     * Sent with the special-meal requests and parsed with Integer.parseInt when the local
     * AttendSet is saved, so it must hold a decimal integer for that path.
     */
    String ownerId;
    /**
     * Passed unchanged to every avatar load in getView.
     */
    DisplayImageOptions displayOptions;

    public ContactAdapter(Context context,
                          DisplayImageOptions displayOptions, int mode, String ownerId) {
        this.context = context;
        this.displayOptions = displayOptions;
        this.mode = mode;
        this.ownerId = ownerId;
    }

    /**
     * Replaces the list reference and asks attached views to rebind; passing null or an empty list
     * makes getCount return 0.
     */
    public synchronized void setContacts(List<Contactinfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Treats a null list as empty so the adapter can be attached before setContacts is called.
     */
    public int getCount() {
        return contacts != null && contacts.size() > 0 ? contacts.size() : 0;
    }

    /**
     * Returns null only when the list is null or empty; for a non-empty list an out-of-range
     * position still throws from List.get.
     */
    public Contactinfo getContact(int position) {
        return contacts != null && contacts.size() > 0 ? contacts.get(position) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable across setContacts calls.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        return getContact(i);
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and their children looked up only once per recycled view; the
        // ViewHolder kept in the tag saves the findViewById calls on later rebinds.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout parameters on the layout's root element
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attend_contact, null);
            holder.letterView = (TextView) convertView.findViewById(R.id.tvLetter);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvStudentName);
            holder.headView = (ImageView) convertView.findViewById(R.id.headImage);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);

            holder.attendRadioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
            holder.normalRadio = (RadioButton) convertView.findViewById(R.id.rdNormal);
            holder.sickRadio = (RadioButton) convertView.findViewById(R.id.rdSick);
            holder.compassionateRadio = (RadioButton) convertView.findViewById(R.id.rdCompassionate);
            holder.otherRadio = (RadioButton) convertView.findViewById(R.id.rdOther);

            holder.mealRadioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroupMeal);
            holder.schoolRadio = (RadioButton) convertView.findViewById(R.id.rdScholl);
            holder.homeRadio = (RadioButton) convertView.findViewById(R.id.rdHome);
            holder.specialCheck = (CheckBox) convertView.findViewById(R.id.rdSpecial);

            holder.daySpinner = (MaterialSpinner) convertView.findViewById(R.id.spinner_day);
            holder.contentEdit = (EditText) convertView.findViewById(R.id.content);
            holder.mealTypeView = (TextView) convertView.findViewById(R.id.mealType);

            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            holder.radioLayout = (LinearLayout) convertView.findViewById(R.id.layout_radio);
            holder.mealRadioLayout = (LinearLayout) convertView.findViewById(R.id.layout_radio_meal);
            holder.mealSpecialLayout = (LinearLayout) convertView.findViewById(R.id.layout_meal_special);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the view is still returned, so one bad row
        // does not stop the list from drawing.
        try {
            if (contacts != null && contacts.size() > 0) {
                final Contactinfo contact = contacts.get(position);

                if (contact != null) {
                    holder.nameView.setText(contact.getName());

                    // Teacher entries get a different name color; every other type uses the dark
                    // text color, which also resets a recycled view.
                    if (contact.getType() == MessageConstants.CONTACTINFO_TYPE_TEACHER) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
                    } else {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.DarkText));
                    }

                    // Loads a 128-pixel thumbnail URL built from the contact's ccid into the
                    // avatar view, using the shared display options.
                    ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(contact.getCcid(), 128), holder.headView, displayOptions);

                    // The letter header appears only where the initial changes from the previous
                    // row. For pinyin "li", "liu", "wang", row 0 shows "l", row 1 hides its header
                    // and row 2 shows "w"; row 0 always shows one.
                    if (position > 0) {
                        if (getPinyinInitial(position - 1).equals(getPinyinInitial(position))) {
                            holder.letterView.setVisibility(View.GONE);
                        } else {
                            holder.letterView.setVisibility(View.VISIBLE);
                            holder.letterView.setText(getPinyinInitial(position));
                        }
                    } else {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(getPinyinInitial(position));
                    }

                    // Only one mode branch runs per row, so each branch must set the visibility of
                    // the sections it needs; a section it leaves alone keeps the layout's default
                    // state.
                    switch (mode) {
                        case 1:
                            bindAttendDay(holder, position);
                            break;
                        case 2:
                            bindMealRadio(holder, contact, position);
                            break;
                        case 3:
                            bindPresetState(holder, contact);
                            break;
                        case 4:
                            bindMealState(holder, contact);
                            break;
                        case 40:
                            bindSpecialMeal(holder, contact, position);
                            break;
                        default:
                            break;
                    }
                }
            }

            // A new listener is set on every bind so that the captured position matches the row
            // this view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contactinfo conatct = contacts.get(position);
                    // Modes 3 and 4 open the matching set-up screen for the tapped contact with
                    // request codes 10002 and 10003; in those modes context must be an Activity,
                    // or the cast throws.
                    switch (mode) {
                        case 3:
                            ((Activity) context).startActivityForResult(new Intent(context, AttendSetActivity.class).putExtra("contact", conatct), 10002);
                            break;
                        case 4:
                            ((Activity) context).startActivityForResult(new Intent(context, AttendMealSetActivity.class).putExtra("contact", conatct), 10003);
                            break;
                        default:
                            break;
                    }

                }
            });
        } catch (Exception e) {
            // Exceptions from the binding are swallowed here after printing.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Binds the attendance row for mode 1: text field, attendance radio buttons, and the day
     * spinner filled from the attend_day string array.
     */
    private void bindAttendDay(final ViewHolder holder, final int position) {
        bindContentEdit(holder, position);
        // The old listener is removed before clearCheck and the checks set in bindAttendType, so
        // restoring this row's state cannot write into the contact that the recycled view showed
        // before.
        holder.attendRadioGroup.setOnCheckedChangeListener(null);
        holder.radioLayout.setVisibility(View.VISIBLE);
        holder.attendRadioGroup.clearCheck();
        String[] attend_day = context.getResources().getStringArray(R.array.attend_day);
        holder.daySpinner.setItems(attend_day);
        final Contactinfo contact = contacts.get(position);
        // Restores the radio buttons, spinner text and text field from the contact before the new
        // listener is attached, so these restores are not treated as user edits.
        bindAttendType(holder, position);
        // The tag carries the current row index that RadioCheckedListener reads when the user
        // changes the choice.
        holder.attendRadioGroup.setTag(Integer.valueOf(position));
        holder.attendRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(context, holder, contact));
        holder.daySpinner.setTag(Integer.valueOf(position));
        // This spinner listener is not cleared before the spinner is rebound, so a new one simply
        // replaces it.
        holder.daySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // The row index is read from the text field's tag, which bindContentEdit set to
                // the same position earlier in this bind.
                int index = (Integer) holder.contentEdit.getTag();
                Contactinfo contact = contacts.get(index);
                // Maps the spinner item to attend_time_type: item 0 gives 3, item 1 gives 1, item
                // 2 gives 2. For example, choosing item 0 stores 3, and bindAttendType later shows
                // that type's label on the spinner.
                switch (position) {
                    case 0:
                        contact.attend_time_type = 3;
                        contacts.set(index, contact);
                        break;
                    case 1:
                        contact.attend_time_type = 1;
                        contacts.set(index, contact);
                        break;
                    case 2:
                        contact.attend_time_type = 2;
                        contacts.set(index, contact);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /***
     * 绑定输入文本框
     */
    private void bindContentEdit(final ViewHolder holder, int position) {
        // The tag is updated before the watcher is swapped so that the watcher always resolves the
        // row index at edit time, not at bind time.
        holder.contentEdit.setTag(position);
        // The previous watcher stays registered on a recycled EditText unless it is removed here,
        // and it would keep writing into its old row.
        holder.contentEdit.removeTextChangedListener(holder.contentWatcher);
        // This watcher is already attached when bindAttendType later calls setText, so that
        // restore also runs onTextEdited and writes the same text back into the same contact.
        holder.contentWatcher = new EditTextWatcher(holder) {
            @Override
            public void onTextEdited(Editable s, ViewHolder holder) {
                String content = holder.contentEdit.getText().toString();
                int index = (Integer) holder.contentEdit.getTag();
                Contactinfo contact = contacts.get(index);
                contact.content = content;
                contacts.set(index, contact);
            }
        };
        holder.contentEdit.addTextChangedListener(holder.contentWatcher);
    }

    /**
     * Adapts TextWatcher so a subclass only implements onTextEdited, which runs after each change
     * with the holder captured at construction.
     */
    abstract class EditTextWatcher implements TextWatcher {
        private ViewHolder holder;

        public EditTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Only this callback is forwarded, so the text read in onTextEdited is the final text
         * after the change.
         */
        @Override
        public void afterTextChanged(Editable s) {
            onTextEdited(s, holder);
        }

        public abstract void onTextEdited(Editable s, ViewHolder holder);
    }


    /***
     * 绑定考勤状态
     * @param holder
     * @param position
     */
    private void bindAttendType(ViewHolder holder, int position) {
        final Contactinfo contact = contacts.get(position);
        // attend_type 0 checks the normal button and hides the detail section; 1, 2 and 99 check
        // sick, compassionate or other and show it.
        switch (contact.attend_type) {
            case 0:
                holder.normalRadio.setChecked(true);
                holder.sickRadio.setChecked(false);
                holder.compassionateRadio.setChecked(false);
                holder.otherRadio.setChecked(false);
                holder.detailLayout.setVisibility(View.GONE);
                break;
            case 1:
                holder.normalRadio.setChecked(false);
                holder.sickRadio.setChecked(true);
                holder.compassionateRadio.setChecked(false);
                holder.otherRadio.setChecked(false);
                holder.detailLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.normalRadio.setChecked(false);
                holder.sickRadio.setChecked(false);
                holder.compassionateRadio.setChecked(true);
                holder.otherRadio.setChecked(false);
                holder.detailLayout.setVisibility(View.VISIBLE);
                break;
            case 99:
                holder.normalRadio.setChecked(false);
                holder.sickRadio.setChecked(false);
                holder.compassionateRadio.setChecked(false);
                holder.otherRadio.setChecked(true);
                holder.detailLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // For any other attend_type the group is cleared and the detail section keeps
                // whatever visibility the view already had.
                holder.attendRadioGroup.clearCheck();
                break;
        }

        // attend_time_type 1, 2 and 3 each set their fixed spinner label; other values leave the
        // spinner text unchanged.
        switch (contact.attend_time_type) {
            case 1:
                holder.daySpinner.setText("上午");
                break;
            case 2:
                holder.daySpinner.setText("下午");
                break;
            case 3:
                holder.daySpinner.setText("全天");
                break;
            default:
                break;
        }

        LogUtils.logErrorMessage("====" + contact.content + "==" + contact.getCcid());
        // Fills the text field from the contact, which also triggers the watcher attached in
        // bindContentEdit.
        holder.contentEdit.setText(contact.content);
    }

    /***
     * 绑定学校用餐选择
     * @param holder
     * @param contact
     * @param position
     */
    private void bindMealRadio(ViewHolder holder, Contactinfo contact, int position) {
        // Binds mode 2: hides the attendance radios and the arrow, and shows the school/home meal
        // choice.
        holder.mealRadioGroup.clearCheck();
        holder.radioLayout.setVisibility(View.GONE);
        holder.mealRadioLayout.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);
        // The listener is removed before the tag changes and the checks are restored below, so the
        // restore does not overwrite meal_type.
        holder.mealRadioGroup.setOnCheckedChangeListener(null);
        holder.mealRadioGroup.setTag(Integer.valueOf(position));
        holder.mealRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(context, holder, contact));
        // meal_type -2 checks home and 2 checks school; any other value leaves both unchecked.
        switch (contact.meal_type) {
            case -2: //回家
                holder.schoolRadio.setChecked(false);
                holder.homeRadio.setChecked(true);
                break;
            case 2://学校
                holder.schoolRadio.setChecked(true);
                holder.homeRadio.setChecked(false);
                break;
            default:
                holder.mealRadioGroup.clearCheck();
                break;
        }
    }

    /**
     * Writes radio choices back into the list for modes 1 and 2 and does nothing in other modes;
     * the constructor's contact argument is replaced by the contact found from the group's tag.
     */
    public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
        ViewHolder holder;
        Contactinfo contact;
        Context context;

        public RadioCheckedListener(Context context, ViewHolder holder, Contactinfo contact) {
            this.holder = holder;
            this.context = context;
            this.contact = contact;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index;
            switch (mode) {
                case 1:
                    // Looks up the contact by the tag index instead of the captured contact, so a
                    // recycled view updates the row it currently shows.
                    index = (Integer) holder.attendRadioGroup.getTag();
                    contact = contacts.get(index);
                    if (checkedId == holder.normalRadio.getId()) {
                        contact.attend_type = 0;
                        holder.detailLayout.setVisibility(View.GONE);
                        contacts.set(index, contact);
                    } else if (checkedId == holder.sickRadio.getId()) {
                        contact.attend_type = 1;
                        holder.detailLayout.setVisibility(View.VISIBLE);
                        contacts.set(index, contact);
                    } else if (checkedId == holder.compassionateRadio.getId()) {
                        contact.attend_type = 2;
                        holder.detailLayout.setVisibility(View.VISIBLE);
                        contacts.set(index, contact);
                    } else if (checkedId == holder.otherRadio.getId()) {
                        contact.attend_type = 99;
                        holder.detailLayout.setVisibility(View.VISIBLE);
                        contacts.set(index, contact);
                    }
                    break;
                case 2:
                    // Checking school stores meal_type 2 and checking home stores -2, the same
                    // values bindMealRadio reads back.
                    index = (Integer) holder.mealRadioGroup.getTag();
                    contact = contacts.get(index);
                    if (checkedId == holder.schoolRadio.getId()) {
                        contact.meal_type = 2;
                        contacts.set(index, contact);
                    } else if (checkedId == holder.homeRadio.getId()) {
                        contact.meal_type = -2;
                        contacts.set(index, contact);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * 绑定考勤预设
     * @param holder
     * @param contact
     */
    private void bindPresetState(ViewHolder holder, Contactinfo contact) {
        // Mode 3 shows the arrow and one state label: grey when attend_type is 0, red for any
        // other value.
        holder.arrowView.setVisibility(View.VISIBLE);
        switch (contact.attend_type) {
            case 0:
                holder.mealTypeView.setText("未预设置");
                holder.mealTypeView.setTextColor(Color.parseColor("#b0b0b0"));
                break;
            default:
                holder.mealTypeView.setText("已预设置");
                holder.mealTypeView.setTextColor(Color.RED);
                break;
        }
    }

    /***
     * 绑定学校用餐预设
     * @param holder
     * @param contact
     */
    private void bindMealState(ViewHolder holder, Contactinfo contact) {
        holder.arrowView.setVisibility(View.VISIBLE);
        // meal_type 2 shows the grey label and -2 the red one; any other value leaves the label
        // text and color as the recycled view had them.
        switch (contact.meal_type) {

            case 2:
                holder.mealTypeView.setText("未预设置");
                holder.mealTypeView.setTextColor(Color.parseColor("#b0b0b0"));
                break;
            case -2:
                holder.mealTypeView.setText("已预设置");
                holder.mealTypeView.setTextColor(Color.RED);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces every entry whose non-empty ccid equals the given contact's ccid, so duplicate
     * ccids are all replaced; entries with null or empty ccid are skipped.
     */
    private void replaceContact(Contactinfo contact) {
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                Contactinfo c = contacts.get(i);
                if (c != null && !StringUtil.isEmpty(c.getCcid()) && c.getCcid().equals(contact.getCcid())) {
                    contacts.set(i, contact);
                }
            }
        }
    }

    /**
     * Returns the first character of the pinyin, or an empty string for a missing contact or empty
     * pinyin, so neighbouring contacts without pinyin compare equal in getView.
     */
    public String getPinyinInitial(int position) {
        Contactinfo contact = getContact(position);
        if (contact != null && !StringUtil.isEmpty(contact.getPinyin())) {
            return contact.getPinyin().substring(0, 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the first index whose pinyin starts with the character code letter. A contact with
     * null or empty pinyin is skipped. Returns -1 when nothing matches or the list is empty.
     */
    public int findPositionByInitial(int letter) {
        try {
            if (contacts != null && contacts.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    // The char is widened to int for the comparison, so a letter of 'w' (119)
                    // matches a pinyin starting with lowercase w but not uppercase W.
                    if (!StringUtil.isEmpty(contacts.get(i).getPinyin()) && contacts.get(i).getPinyin().charAt(0) == letter) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan falls through to the -1 result.
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag and reused when the view is
     * recycled.
     */
    static class ViewHolder {
        TextView letterView;
        TextView nameView;
        ImageView headView;
        ImageView arrowView;

        RadioGroup attendRadioGroup;
        RadioButton normalRadio;
        RadioButton sickRadio;
        RadioButton compassionateRadio;
        RadioButton otherRadio;

        RadioGroup mealRadioGroup;
        RadioButton schoolRadio;
        RadioButton homeRadio;
        CheckBox specialCheck;

        MaterialSpinner daySpinner;
        EditText contentEdit;
        /**
         * Keeps the watcher currently attached to contentEdit so bindContentEdit can remove it
         * before adding a new one.
         */
        TextWatcher contentWatcher;

        TextView mealTypeView;

        LinearLayout detailLayout;
        LinearLayout radioLayout;
        LinearLayout mealRadioLayout;
        LinearLayout mealSpecialLayout;
    }

    /***
     * 加入用餐特殊
     * @param contact
     */
    private void applyMeal(final int position, final Contactinfo contact) {
        // Asks the server to enable the special meal for the contact; the list and local store
        // change only if the response status is 1.
        XwgApiClient.getInstance().bindAttendCard(context, XwgUtils.getUuid(context), ownerId, contact.getCcid(), new QGHttpHandler<StatusBean>(context, true) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                // On success, meal_type becomes 40, which checks the box on the next bind
                // triggered by notifyDataSetChanged, and an AttendSet of type 40 is saved locally.
                if (result != null && result.status == 1) {
                    contact.meal_type = 40;
                    contacts.set(position, contact);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, "设置" + contact.getName() + "回民用餐成功");

                    //本地存储
                    AttendSet attendSet = new AttendSet();
                    attendSet.setType(40);
                    // The ccid and ownerId strings are parsed with Integer.parseInt, so a
                    // non-numeric value throws here after the list has already been updated.
                    attendSet.setCcid(Integer.parseInt(contact.getCcid()));
                    attendSet.setOid(Integer.parseInt(ownerId));
                    DataStore.saveAttendSetByAccid(attendSet);

                } else {
                    // A failure shows the server's message prefixed by the contact's name when
                    // there is one, otherwise a fixed failure text.
                    if (result != null && !StringUtil.isEmpty(result.message)) {
                        AppUtils.showToast(context, contact.getName() + result.message);
                    } else {
                        AppUtils.showToast(context, "设置" + contact.getName() + "回民用餐失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(context, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(context, "网络连接超时，请重试");
            }
        });
    }


    /***
     * 取消用餐特殊
     * @param contact
     */
    private void cancelMeal(final int position, final Contactinfo contact) {
        // Asks the server to remove the special meal; only a status of 1 changes the list and the
        // local store.
        XwgApiClient.getInstance().unbindAttendCard(context, XwgUtils.getUuid(context), ownerId, contact.getCcid(), new QGHttpHandler<StatusBean>(context, true) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result != null && result.status == 1) {
                    // On success, meal_type is reset to 0, the rows are rebound, and the local
                    // AttendSet records for this ccid and ownerId are deleted.
                    contact.meal_type = 0;
                    contacts.set(position, contact);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, "取消" + contact.getName() + "回民用餐成功");

                    //删除本地
                    DataStore.deleteAttendSetsByCcid(contact.getCcid(), ownerId);

                } else {
                    if (result != null && !StringUtil.isEmpty(result.message)) {
                        AppUtils.showToast(context, contact.getName() + result.message);
                    } else {
                        AppUtils.showToast(context, "取消" + contact.getName() + "回民用餐失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(context, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(context, "网络连接超时，请重试");
            }
        });
    }

    /***
     * 绑定特殊用餐选择
     */
    private void bindSpecialMeal(final ViewHolder holder, final Contactinfo contact, final int position) {
        // Binds mode 40: hides both radio sections and the arrow and shows only the special-meal
        // checkbox.
        holder.radioLayout.setVisibility(View.GONE);
        holder.mealRadioLayout.setVisibility(View.GONE);
        holder.mealSpecialLayout.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);
        // Clears any checked-change listener so the setChecked calls below do not fire one; clicks
        // are handled by the click listener instead.
        holder.specialCheck.setOnCheckedChangeListener(null);
        holder.specialCheck.setTag(Integer.valueOf(position));
        holder.specialCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag at click time, so a recycled checkbox acts on the
                // row it currently shows.
                int index = (Integer) holder.specialCheck.getTag();
                Contactinfo contact = contacts.get(index);
                // A click has already toggled the box, so it is set back to the stored state; it
                // changes only after a successful request and the rebind that follows.
                holder.specialCheck.setChecked(contact.meal_type == 40);

                if (contact.meal_type != 40) {
                    //确认
                    applyMeal(index, contact);
                } else {
                    //取消
                    cancelMeal(index, contact);
                }

            }
        });
        // Only meal_type 40 shows as checked; every other value, including 0 after a cancel, shows
        // unchecked.
        switch (contact.meal_type) {
            case 40:
                holder.specialCheck.setChecked(true);
                break;
            default:
                holder.specialCheck.setChecked(false);
                break;
        }

    }

}
