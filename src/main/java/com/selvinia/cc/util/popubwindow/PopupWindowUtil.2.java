package com.selvinia.cc.util.popubwindow;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Contactlist;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.ButtonClickListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Builds the app's popup dialogs. Every init method overwrites popuWindow and context, so one
 * instance tracks only the most recently shown popup.
 */
public class PopupWindowUtil implements OnClickListener{
    /**
     * View holder cached in each list row's tag, so recycled rows skip the findViewById lookups.
     */
    class Holder{
        TextView tv;
        View divideline;
        ImageView iv;
    }
    public PopupWindow popuWindow = null;
    Context context;
    TextView title;

    public void initCancelOkView(Context context, View view, final OKListenter listener, String text, CharSequence charSequence, String ok){
        // With a null context nothing is inflated or shown, and the listener is never called.
        if(context!=null) {
            this.context = context;
            View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
            initPopuWindow(contentView,true);
            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(text)) title.setText(text);
            // Content is capped at ten lines. append adds the text after whatever the layout
            // already puts in the view and keeps any spans in the CharSequence.
            content.setMaxLines(10);
            content.append(charSequence);
            Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
            // The OK button's label is replaced by the ok argument; the cancel label comes from
            // the layout.
            btn_ok.setText(ok);
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismissPopuWindow();
                    if (listener != null) listener.cancelClick();
                }
            });

            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The window is dismissed before the listener runs in this dialog and in
                    // initUserNameView.
                    dismissPopuWindow();
                    if (listener != null) listener.okClick();
                }
            });
            popuWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        }
    }

    public void initUserNameView(Context context, View view, final OKListenter listener, String text, String charSequence){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        if(!TextUtils.isEmpty(text))title.setText(text);
        content.setText(charSequence);
        Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if(listener!=null)listener.cancelClick();
            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if(listener!=null)listener.okClick();
            }
        });
    }

    public void initChooseView(Context context, View view, final ButtonClickListener onea,  final ButtonClickListener two, String text, String charSequence){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        if(!TextUtils.isEmpty(text))title.setText(text);
        content.setText(charSequence);
        Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Here the callback runs before the window is dismissed. onea is wired to the
                // btnCancel view and two to the btnOK view.
                if(onea!=null)onea.onClick();
                dismissPopuWindow();

            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(two!=null)two.onClick();
                dismissPopuWindow();
            }
        });

    }

    public void initChooseViewNoTitle(Context context, View view, final ButtonClickListener onea,  final ButtonClickListener two, String charSequence){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Hides both the title and its divider line so only the message and buttons remain.
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
		contentView.findViewById(R.id.line).setVisibility(View.GONE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        content.setText(charSequence);
        Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(onea!=null)onea.onClick();
                dismissPopuWindow();
            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(two!=null)two.onClick();
                dismissPopuWindow();
            }
        });

    }



    public void initConfirmView(Context context, View view, final ButtonClickListener listener, String title, String detail){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);

        // Builds its own full-screen window instead of using initPopuWindow and shows it 100 px
        // below centre.
        popuWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        // The window gets an empty background drawable. On older platform versions a non-null
        // background is what lets an outside touch or the back key dismiss a focusable
        // PopupWindow.
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 100);

        TextView title_tv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView detail_tv = (TextView) contentView.findViewById(R.id.popubwindow_ok_content_tv);
        TextView ok_tv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        title_tv.setText(title);
        detail_tv.setText(detail);
        ok_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The callback runs before dismissal, and listener is called without a null check.
                listener.onClick();
                dismissPopuWindow();
            }
        });


    }

    public void initConfirmDateView(Context context, View view, final OKListenter listener){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_date_ok, null);

        popuWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 100);

        TextView title_tv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView ok_tv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.homeworkd_time);
        title_tv.setText("选择时间");
        changeDatePickerStyle(datePicker);
        // Starts the picker at today's date, built by DateUtil in the same "year-month-day" form
        // that initBirthday parses.
        initBirthday(datePicker, DateUtil.getNowDateString());
        ok_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the selected date as a zero-padded "year-MM-dd" string from getDate.
                listener.okClick(getDate(datePicker));
                dismissPopuWindow();
            }
        });


    }

    /**
     * 加宽月份选择框并禁止手动输入
     */
    private void changeDatePickerStyle(DatePicker rootView) {

        // Finds the picker's internal views by reflecting over DatePicker's own declared field
        // names. If no field has one of these names, the picker is left unchanged. Any failure
        // while reading a field is printed and skipped, so one missing view never stops the others
        // being adjusted.
        Field fields[] = DatePicker.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if ("mMonthSpinner".equals(field.getName())) {
                try {
                    Object obj = field.get(rootView);
                    ((View) obj).measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);
                    int width = ((View) obj).getMeasuredWidth();
                    ((View) obj).getLayoutParams().width = (int) (width*1.2f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Disabling the three text inputs inside the spinners stops typed dates, so values
                // can only be changed by scrolling.
                if ("mDaySpinnerInput".equals(field.getName())) {
                    Object obj = field.get(rootView);
                    ((EditText) obj).setEnabled(false);

                }
                if ("mMonthSpinnerInput".equals(field.getName())) {
                    Object obj = field.get(rootView);
                    ((EditText) obj).setEnabled(false);
                }
                if ("mYearSpinnerInput".equals(field.getName())) {
                    Object obj = field.get(rootView);
                    ((EditText) obj).setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置默认的时间
     */
    private void initBirthday(DatePicker dp, String birthday) {

        int year;
        int monthOfYear;
        int dayOfMonth;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        monthOfYear = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // A null or empty string starts the picker at today's date. The date-change listeners are
        // intentionally empty.
        if (null == birthday || "".equals(birthday)) {
            dp.init(year, monthOfYear, dayOfMonth, new OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                }
            });
        } else {
            try {
                // Expects "year-month-day" split on "-"; a missing part or a non-number throws
                // into the empty catch below. In that case dp.init is never called and the picker
                // keeps the date it already had.
                year = Integer.parseInt(birthday.split("-")[0]);

                // 月；以0开头时校验去掉0后的部分
                String m = birthday.split("-")[1].substring(0, 1);
                if (m.equals("0")) {
                    // The result is discarded; this parse only exists to throw on a bad month
                    // before it is used.
                    Integer.parseInt(birthday.split("-")[1].substring(1, birthday.split("-")[1].length()));
                }

                // The text month is 1-based and DatePicker is 0-based, so "03" becomes index 2.
                monthOfYear = Integer.parseInt(birthday.split("-")[1]) - 1;

                // 天
                if (m.equals("0")) {
                    // Like the month check, this only throws on a bad value. It runs when the
                    // month, not the day, starts with "0".
                    Integer.parseInt(birthday.split("-")[2].substring(1, birthday.split("-")[2].length()));
                }

                dayOfMonth = Integer.parseInt(birthday.split("-")[2]);
                dp.init(year, monthOfYear, dayOfMonth,
                        new OnDateChangedListener() {

                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                            }
                        });
            } catch (Exception e) {
            }

        }

    }
    private String getDate(DatePicker datePicker){
        int year = datePicker.getYear();
        // Turns the picker's 0-based month back into 1-based, and the lines below zero-pad month
        // and day. For example, month index 2 and day 7 give "year-03-07".
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        String tmonth = month + "";
        String tday = day + "";

        month = Integer.parseInt(tmonth);
        tmonth = month < 10 ? "0" + month : tmonth;

        day = Integer.parseInt(tday);
        tday = day < 10 ? "0" + day : tday;
        StringBuffer bur = new StringBuffer();
        String msg = bur.append(year + "").append("-").append(tmonth)
                .append("-").append(tday).toString();
        return msg;
    }
    /**
     * 非文本类型消息长按事件
     */
    public void initNOTTextLongClick(final Context context, View view, final String content,int type){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_ntolongclick, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        final String[] str = {context.getResources().getString(R.string.str_copy)};
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return str.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                Holder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chatlongclick, null);
                    holder = new Holder();
                    holder.tv = (TextView) convertView.findViewById(R.id.item_longclick_tv);
                    holder.divideline = convertView.findViewById(R.id.item_longclick_divideline);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Hides the divider under the last row only.
                if (i == getCount() - 1) {
                    holder.divideline.setVisibility(View.GONE);
                } else {
                    holder.divideline.setVisibility(View.VISIBLE);
                }
                holder.tv.setText(str[i]);
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only row 0 (copy) has an action, and it does nothing for empty content. Every
                // tap closes the window.
                if (position == 0) {
                    if(!TextUtils.isEmpty(content))MessageUtil.copy(content,context);
                }
                dismissPopuWindow();

            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * 会话长按菜单
     */
    public void initChatLongClickMenu(Context context, View view, final Chat chat) {
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView,true);

        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        // The window is already showing at this point. With a null chat it stays open with the
        // default title and an empty list.
        if(chat==null)return;
        title.setText(chat.getTitle());
        final ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        // Any nonzero stick counts as pinned. An isnew value of 1 or more counts as unread, and 0
        // or below as read.
        final boolean isStick = chat.getStick()==0?false:true;
        final boolean isNew = chat.getIsnew()<=0?false:true;
        final String[] str = {isStick ? context.getResources().getString(R.string.str_setchatcancelstick) :
                context.getResources().getString(R.string.str_setchatstick),
                isNew ? context.getResources().getString(R.string.str_setchathasread) :
                        context.getResources().getString(R.string.str_setchatunread),
                context.getResources().getString(R.string.str_setchatdelete),
                context.getResources().getString(R.string.str_cancelfocus)};
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The fourth entry, cancel follow, is only offered when the chat type is 3;
                // otherwise getCount hides the last element of str. The switch positions below
                // follow str's order, so the two must change together.
                return chat.getType() == 3 ? str.length : str.length - 1;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                Holder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chatlongclick, null);
                    holder = new Holder();
                    holder.tv = (TextView) convertView.findViewById(R.id.item_longclick_tv);
                    holder.divideline = convertView.findViewById(R.id.item_longclick_divideline);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                if (i == getCount() - 1) {
                    holder.divideline.setVisibility(View.GONE);
                } else {
                    holder.divideline.setVisibility(View.VISIBLE);
                }
                holder.tv.setText(str[i]);
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ContentValues values = new ContentValues();
                switch (position) {
                    case 0:
                        if (isStick) {
                            values.put("stick", 0);
                        } else {
                            // A nonzero stick value marks the chat as pinned (see isStick).
                            // Pinning stores SystemClock.currentThreadTimeMillis(), and unpinning
                            // stores 0.
                            values.put("stick", SystemClock.currentThreadTimeMillis());
                        }
                        // LitePal.update writes only the database row. The chat object passed to
                        // observers still holds its old stick and isnew values.
                        LitePal.update(Chat.class, values,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);
                        break;
                    case 1:
                        if (isNew) {
                            values.put("isnew", 0);
                        } else {
                            // Toggles between read (0) and unread (1).
                            values.put("isnew", 1);
                        }
                        LitePal.update(Chat.class, values,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);
                        break;
                    case 2:
                        String[] chatDeleteSelections = {"sid=?",chat.getId()+""};
                        // Deletes the chat's messages, matched by sid equal to the chat id, before
                        // the chat row itself. Observers are then notified with an object that is
                        // no longer stored.
                        LitePal.deleteAll(MessageInfo.class,chatDeleteSelections);
                        LitePal.delete(Chat.class,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);

                        break;
                    case 3:
                        unSubcribeAccount(context, XwgUtils.getUserUUID(context), chat);
                        break;
                    default:
                        break;
                }
                dismissPopuWindow();
            }
        });
        // An empty click listener makes the title consume its taps, so tapping it does not reach
        // the contentView listener that closes the window.
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Taps on the background outside the list close the menu without changing anything.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * 取消关注账户
     */
    private void unSubcribeAccount(final Context context, final String uuid, final Chat chat) {
        // Strips the first character of the chat tag, and the rest is sent as the account id. An
        // empty tag makes substring(1, 0) throw before any request is sent.
        QGHttpRequest.getInstance().unsubscribe(context,uuid,chat.getTag().substring(1,chat.getTag().length()), new QGHttpHandler<Contactlist>(context) {
            @Override
            public void onGetDataSuccess(Contactlist contactlist) {
                // Status 1 removes local records. Statuses -1, -2 and -3 only show a message, and
                // any other status does nothing.
                switch (contactlist.status) {
                    case 1:
                        unsubcribeSuccess(chat);
                        break;
                    case -1:
                        Utils.showToast(context, "已取消");
                        break;
                    case -2:
                        Utils.showToast(context, "公众号禁止取消关注");
                        break;
                    case -3:
                        Utils.showToast(context, "无此公众号");
                        break;

                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(context, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(context, R.string.str_network_failed);
            }

            /**
             * 取消成功后，删除所有记录
             */
            private void unsubcribeSuccess(Chat chat) {
                // Removes the account's contact rows (ccid is the tag without its first
                // character), then the chat and its messages. Contact and chat observers are
                // notified afterwards.
                String[] contactSelection = {"ccid=?", chat.getTag().substring(1, chat.getTag().length())};
                LitePal.deleteAll(Contactinfo.class,contactSelection);
                LitePal.delete(Chat.class,chat.getId());
                String[] chatDeleteSelections = {"sid=?",chat.getId()+""};
                LitePal.deleteAll(MessageInfo.class,chatDeleteSelections);
                ContactManagerSubject.getInstance().notifyPublicData();
                ChatManagerSubject.getInstance().notifyRecord(chat);
            }
        });
    }

    /**
     * 选择群组
     */
    public void initNTOchooseGroup(final Context context, View view, final List<Mygroup> mygroups, final List<String> selectedGids, final OKListenter listener){
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView,true);

        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        title.setText("提示");
        // btn_cancel is the view with id btnOK, and btn_ok is the view with id btnCancel. Both
        // handlers are empty, so within this method only a background tap calls dismissPopuWindow.
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnOK);
        Button btn_ok = (Button) contentView.findViewById(R.id.btnCancel);
        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        final NotifTargetAdapter adapter = new NotifTargetAdapter(context, mygroups, selectedGids);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped group's gid in selectedGids. The caller's list is changed in
                // place, and the adapter is refreshed from it after each tap.
                String gid = mygroups.get(i).getGid();
                if (selectedGids.size() > 0) {
                    int index = selectedGids.indexOf(gid);
                    if (index != -1) {
                        selectedGids.remove(selectedGids.indexOf(gid));
                    } else {
                        selectedGids.add(gid);
                    }
                } else {
                    selectedGids.add(gid);
                }
                adapter.resetData(mygroups, selectedGids);
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * 消息重发确认弹框
     */
    public void initResendView(Context context, View view, final OKListenter listener){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        content.setText(context.getString(R.string.str_resend_message));
        Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
        btn_ok.setText(context.getString(R.string.str_resend));
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike cancel, OK does not call dismissPopuWindow here.
                if(listener!=null)listener.okClick();
            }
        });
    }
}
