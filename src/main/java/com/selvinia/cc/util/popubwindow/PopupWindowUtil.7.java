package com.selvinia.cc.util.popubwindow;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.notice.bannounceNew.AnnouncePollListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptCopyListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReciptListener;
import com.selvinia.cc.ui.notice.bannounceNew.PublishAnnouncePollActivity;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;
import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtil implements OnClickListener {
    public PopupWindow popuWindow = null;

    TextView title, tv_time;
    ImageView close;
    Context context;

    int type = 0;

    // 发布公告阅读状态
    public void showAnnounceReciptPop(final Context context, View parentView, int type, final String bannounce_id, final AnnounceReciptListener listener) {
        this.type = type;
        // Negative types are clamped to 0 so the switch below always checks a button for them.
        // Values above 3 check nothing.
        if (type < 0) {
            this.type = 0;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt, null);
        initPopuWindow(contentView, true);
        // An UNSPECIFIED measure gives the content's natural size before it is shown.
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);

        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reports the current selection on close. It then resets the shared type field,
                // which every popup of this instance reuses.
                if (listener != null) {
                    listener.clickRecipt(PopupWindowUtil.this.type);
                }
                dismissPopuWindow();
                PopupWindowUtil.this.type = 0;
            }
        });

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        RadioButton btn1 = (RadioButton) contentView.findViewById(R.id.btn_1);
        RadioButton btn2 = (RadioButton) contentView.findViewById(R.id.btn_2);
        RadioButton btn3 = (RadioButton) contentView.findViewById(R.id.btn_3);
        RadioButton btn4 = (RadioButton) contentView.findViewById(R.id.btn_4);

        switch (type) {
        case 0:
            btn1.setChecked(true);
            break;
        case 1:
            btn2.setChecked(true);
            break;
        // Opening with type 2 runs the poll flow at once: it reports, dismisses and starts the
        // poll screen without waiting for a tap. This happens before the change listener is
        // attached, so the flow does not run twice.
        case 2:
            btn4.setChecked(true);
            if (listener != null) {
                listener.clickRecipt(PopupWindowUtil.this.type);
            }
            dismissPopuWindow();
            PopupWindowUtil.this.type = 0;
            PublishAnnouncePollActivity.actionStart(context, bannounce_id);
            break;
        case 3:
            btn3.setChecked(true);
            break;
        }

        // The listener is attached after the initial check, so the preselected button is not
        // reported as a user change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The radio buttons do not map to types in order: btn_3 gives type 3 and btn_4
                // gives type 2. Type 2 never stays selected. It is reported, the popup closes, the
                // type resets to 0 and the poll screen opens.
                if (checkedId == R.id.btn_1) {
                    PopupWindowUtil.this.type = 0;
                } else if (checkedId == R.id.btn_2) {
                    PopupWindowUtil.this.type = 1;
                } else if (checkedId == R.id.btn_3) {
                    PopupWindowUtil.this.type = 3;
                } else if (checkedId == R.id.btn_4) {
                    PopupWindowUtil.this.type = 2;
                    if (listener != null) {
                        listener.clickRecipt(PopupWindowUtil.this.type);
                    }
                    dismissPopuWindow();
                    PopupWindowUtil.this.type = 0;
                    PublishAnnouncePollActivity.actionStart(context, bannounce_id);
                }
            }
        });
    }

    /**
     * 公告定时
     * 
     * @param context
     *            上下文
     * @param parentView
     *            目标view
     * @param time
     *            截止点
     * @param listener
     */
    public void showAnnounceTimesetPop(final Context context, View parentView, String time, final AnnounceReciptListener listener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_time_set, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        tv_time = (TextView) contentView.findViewById(R.id.time);
        final CheckBox btn_1 = (CheckBox) contentView.findViewById(R.id.btn_1);
        final CheckBox btn_2 = (CheckBox) contentView.findViewById(R.id.btn_2);
        // A given deadline preselects btn_2 and shows it. Otherwise btn_1 is preselected and the
        // server's current time, when known, is shown as the default value.
        if (!StringUtil.isEmpty(time)) {
            tv_time.setText(time);
            tv_time.setVisibility(View.VISIBLE);
            btn_1.setChecked(false);
            btn_2.setChecked(true);
        } else {
            btn_1.setChecked(true);
            btn_2.setChecked(false);
            if (XwgcApplication.getInstance().serverTime != null && !StringUtil.isEmpty(XwgcApplication.getInstance().serverTime.getNow())) {
                String string = DateUtil.getTimedateStr27(XwgcApplication.getInstance().serverTime.getNow());
                tv_time.setText(string);
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.GONE);
            }
        }

        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // If neither box is checked, the switch falls back to whatever the type field last
                // held. Type 1 sends an empty time. Type 2 sends the displayed text, trimmed.
                if (listener != null) {
                    if (btn_1.isChecked()) {
                        type = 1;
                    }
                    if (btn_2.isChecked()) {
                        type = 2;
                    }
                    switch (type) {
                    case 0:
                        PopupWindowUtil.this.type = 0;
                        break;
                    case 1:
                        PopupWindowUtil.this.type = 1;
                        listener.clickTimeSet(1, "");
                        break;
                    case 2:
                        PopupWindowUtil.this.type = 2;
                        String timer = tv_time.getText().toString().trim();
                        listener.clickTimeSet(2, timer);
                        break;
                    }
                }
                // Resets the shared type field whether or not a listener was given.
                PopupWindowUtil.this.type = 0;
                dismissPopuWindow();
            }
        });

        // The two check boxes act as a pair: checking one unchecks the other. Unchecking alone
        // does not change the type field.
        btn_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PopupWindowUtil.this.type = 1;
                    btn_2.setChecked(false);
                }
            }
        });
        btn_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PopupWindowUtil.this.type = 2;
                    btn_1.setChecked(false);
                }
            }
        });

    }

    /**
     * 公告置顶
     * 
     * @param context
     *            上下文
     * @param parentView
     *            目标View
     */
    public void showAnnounceTopsetPop(final Context context, View parentView, int setTime, final AnnounceReciptListener listener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_top_set, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        RadioButton btn1 = (RadioButton) contentView.findViewById(R.id.btn_1);
        RadioButton btn2 = (RadioButton) contentView.findViewById(R.id.btn_2);
        RadioButton btn3 = (RadioButton) contentView.findViewById(R.id.btn_3);
        RadioButton btn4 = (RadioButton) contentView.findViewById(R.id.btn_4);

        // Only 0, 7, 30 and 180 preselect a button. Any other value leaves the group with nothing
        // checked.
        switch (setTime) {
        case 0:
            btn1.setChecked(true);
            break;
        case 7:
            btn2.setChecked(true);
            break;
        case 30:
            btn3.setChecked(true);
            break;
        case 180:
            btn4.setChecked(true);
            break;
        }

        // Each change is reported at once and the popup stays open. Close only dismisses it. With
        // no listener, changes are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (listener == null) {
                    return;
                }
                if (checkedId == R.id.btn_1) {
                    listener.clickTopSet(0);
                } else if (checkedId == R.id.btn_2) {
                    listener.clickTopSet(7);
                } else if (checkedId == R.id.btn_3) {
                    listener.clickTopSet(30);
                } else if (checkedId == R.id.btn_4) {
                    listener.clickTopSet(180);
                }

            }
        });
    }

    public void showAnnouncePollPop(final Context context, View parentView, final AnnouncePollListener listener, final int positon) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_annouce_poll, null);
        initPopuWindow(contentView, false);
        contentView.measure(0, 0);
        int[] pos = calculatePopWindowPos(parentView, contentView);
        // Fixed pixel offsets applied after the computed position, shifting the popup left and up
        // from the right-aligned spot.
        pos[0] -= 100;
        pos[1] -= 170;
        popuWindow.showAtLocation(parentView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View tv1 = contentView.findViewById(R.id.tv_1);
        View tv2 = contentView.findViewById(R.id.tv_2);
        View tv3 = contentView.findViewById(R.id.tv_3);
        View tv4 = contentView.findViewById(R.id.tv_4);

        // Each item dismisses the popup before calling back, passing the row position it was
        // opened for.
        tv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.click1(positon);
                }
            }
        });
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.click2(positon);
                }
            }
        });
        tv3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.click3(positon);
                }
            }
        });

        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.click4(positon);
                }
            }
        });

    }

    /**
     * Picks the popup's screen position next to the anchor. It goes above the anchor when the
     * space below is smaller than the popup's measured height, and below it otherwise. In both
     * cases the popup is right-aligned to the screen width. Example: screen height 1920, anchor
     * top 1700, anchor height 100, popup height 300. Only 120 is free below, so y = 1700 - 300 =
     * 1400.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = XwgcApplication.getInstance().screen_height;
        final int screenWidth = XwgcApplication.getInstance().screen_width;
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // wrap size, not clamped to the screen.
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int measuredWidth = contentView.getMeasuredWidth();
        final boolean onTop = screenHeight - anchorLoc[1] - anchorHeight < measuredHeight;
        if (onTop) {
            windowPos[0] = screenWidth - measuredWidth;
            windowPos[1] = anchorLoc[1] - measuredHeight;
        } else {
            windowPos[0] = screenWidth - measuredWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 公告查看回执
     * 
     * @param context
     * @param rootVIew
     */
    public void showAnnounceUnRepeitPop(Context context, View rootVIew, String title, List<String> sns, final AnnounceReceiptCopyListener listener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_2, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(rootVIew, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView mTitle = (TextView) contentView.findViewById(R.id.title);
        if (!StringUtil.isEmpty(title)) {
            mTitle.setText(title);
        }
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);

        // A null list is treated as empty, so the count shows 0 and the grid has no cells.
        if (sns == null) {
            sns = new ArrayList<>();
        }
        String str =  String.format(context.getString(R.string.str_xwg_145),""+sns.size());
	      SpannableString spannableString = new SpannableString(str);
	      // Colours from character 8 up to, but not including, the last character. setSpan throws
	      // if the formatted resource text is shorter than 9 characters.
	      spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 8, str.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv1.setText(spannableString);
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, sns);
        // Names are laid out five per row.
        listView.setLayoutManager(new GridLayoutManager(context,5));
        listView.setAdapter(adapter);
        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickCopyUnreceipt();
                }
            }
        });

    }

    /**
     * 公告查看回执
     * 
     * @param context
     * @param rootVIew
     */
    public void showAnnounceRepeitPop(Context context, View rootVIew, String title, List<String> sns, final AnnounceReceiptCopyListener listener) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_3, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(rootVIew, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView mTitle = (TextView) contentView.findViewById(R.id.title);
        if (!StringUtil.isEmpty(title)) {
            mTitle.setText(title);
        }
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
        if (sns == null) {
            sns = new ArrayList<>();
        }
        // Same layout as the unreceipted popup, but it uses the receipted text and calls the
        // copy-receipt callback.
        String str =  String.format(context.getString(R.string.str_xwg_146),""+sns.size());
	      SpannableString spannableString = new SpannableString(str);
	      spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 8, str.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv1.setText(spannableString);
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, sns);
        listView.setLayoutManager(new GridLayoutManager(context,5));
        listView.setAdapter(adapter);
        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickCopyReceipt();
                }
            }
        });
    }

    /**
     * 公告列表 （获取是否已读状态）
     */
    public void showAnnounceReciptPop4(final Context context, View view, final BannounceBean bannounceInfo) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_4, null);
        initPopuWindow(menuView, true);
        menuView.measure(0, 0);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) menuView.findViewById(R.id.content);
        // 点击关闭
        menuView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        final RadioGroup radioGroup = (RadioGroup) menuView.findViewById(R.id.radioGroup);
        RadioButton btn1 = (RadioButton) menuView.findViewById(R.id.btn_1);
        RadioButton btn2 = (RadioButton) menuView.findViewById(R.id.btn_2);

        // Receipted 1 checks btn_1 and 0 checks btn_2; other values check nothing. With a null
        // bean, no change listener is attached and the buttons only toggle locally.
        if (bannounceInfo != null) {
            switch (bannounceInfo.getReceipted()) {
            case 0:
                btn2.setChecked(true);
                break;
            case 1:
                btn1.setChecked(true);
                break;

            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // The bean is updated before the request so the request carries the newly
                    // chosen value.
                    if (checkedId == R.id.btn_1) {
                        bannounceInfo.setReceipted(1);
                    } else if (checkedId == R.id.btn_2) {
                        bannounceInfo.setReceipted(0);

                    }
                    bannounceSetReceipt(context, bannounceInfo, radioGroup);
                }
            });
        }

    }

    /**
     * Sends the bean's current receipt flag to the server. The group is disabled until a response
     * arrives, so no second request starts meanwhile.
     */
    private void bannounceSetReceipt(final Context context, final BannounceBean announceInfo, final RadioGroup radioGroup) {
        if (announceInfo != null) {
            radioGroup.setEnabled(false);
            QGHttpRequest.getInstance().bannounceSetReceipt(context, XwgUtils.getUserUUID(context), "", announceInfo.getBannounce_id(), announceInfo.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {

                @Override
                public void onNetWorkTimeOut() {
                    // A timeout or network failure re-enables the group so the user can retry.
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean result) {
                    if (result != null) {
                        // Status 1 and -4 both count as accepted. The cached announcement is
                        // updated and the popup closes. Any other status re-enables the group and
                        // shows the server's message.
                        if (result.status == 1 || result.status == -4) {
                            // 更新缓存的回执状态
                            BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                            dismissPopuWindow();
                        } else {
                            radioGroup.setEnabled(true);
                            Utils.showToast(context, result.message);
                        }
                    }

                }

            });

        }
    }

    /**
     * List adapter showing groups with a check icon for each one whose gid is in the selected
     * list.
     */
    class NotifTargetAdapter extends BaseAdapter {

        List<Mygroup> Groups;
        List<String> Gids;
        Context context;

        public NotifTargetAdapter(Context context, List<Mygroup> groups, 
                List<String> gids) {
            this.context = context;
            Groups = groups;
            Gids = gids;
        }

        /**
         * Replaces both lists and redraws. A null group list shows an empty list.
         */
        public void resetData(List<Mygroup> groups,List<String> gids) {
            Groups = groups;
            Gids = gids;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Groups == null ? 0 : Groups.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows expose no item or id. Callers must look up Groups by position themselves.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Groups cannot be null here, because getCount returns 0 for null and no rows are
        	// requested.
        	Mygroup mGroup = Groups.get(position);
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_notiftargetselect, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.item_pop_notiftargetselect_tv);
                holder.divideline = convertView.findViewById(R.id.item_pop_notiftargetselect_divideline);
                holder.iv = (ImageView) convertView.findViewById(R.id.item_pop_notiftargetselect_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The last row hides its divider.
            if (position == getCount() - 1) {
                holder.divideline.setVisibility(View.GONE);
            } else {
                holder.divideline.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(mGroup.getName());
            // An empty or null selection shows every row as unchecked.
            if (Gids != null && Gids.size()>0) {
            	String gid = mGroup.getGid();
                if (Gids.indexOf(gid) != -1) {
                    holder.iv.setImageResource(R.drawable.ck_t);
                } else {
                    holder.iv.setImageResource(R.drawable.ck_f);
                }
            } else {
                holder.iv.setImageResource(R.drawable.ck_f);
            }
            return convertView;
        }
    }

    /**
     * Row views cached on the recycled convertView through its tag, so findViewById runs only once
     * per inflated row.
     */
    class Holder {
        TextView tv;
        View divideline;
        ImageView iv;
    }

}
