package com.selvinia.cc.util.popubwindow;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.CancelListenter;
import com.selvinia.cc.ui.listener.ChatItemListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;

import org.litepal.LitePal;

/**
 * 封装popuwindow工具类
 *
 */
public class PopupWindowUtil implements View.OnClickListener {
    /**
     * Each init method shows this window right after initPopuWindow, so it must be set by then.
     * Every listener dismisses whatever window this field currently holds.
     */
    public PopupWindow popuWindow = null;
    Context context;

    TextView title;
    int type = 0;

    public void initLogoutExitGroupView(final Context context, final View parent, final OKListenter okListener, final boolean isLogout) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView, true);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        content.setText(isLogout?context.getString(R.string.str_logout_group_title):context.getString(R.string.str_exit_group_title));
        Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // OK does not dismiss the popup; only Cancel closes it in this method.
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null)
					okListener.okClick();
			}
		});
    }

    public void initEditGroupNameView(final Context context, String name, final View parent, final OKListenter okListener) {
        this.context = context;
        // Everything below runs inside this try. If a step fails, such as name being null at
        // setSelection, the exception is only printed, and the popup may already be showing with
        // its buttons not wired.
        try{
            View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
            initPopuWindow(contentView, true);
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText(context.getString(R.string.str_groupname));
            contentView.findViewById(R.id.line).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.layout_edit)).setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            final EditText etContent = (EditText) contentView.findViewById(R.id.etContent);
            etContent.setText(name);
            // Puts the cursor after the existing name so typing appends to it.
            etContent.setSelection(name.length());
            Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
            Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(etContent);
                    dismissPopuWindow();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener, OK does nothing and the popup stays open.
                    if (okListener != null) {
                        // The text is trimmed and may be empty, so the listener must handle a
                        // blank name. OK does not dismiss the popup here.
                        String name = etContent.getText().toString().trim();
                        Utils.hideKeyboard(etContent);
                        okListener.okClick(name);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void initChatItemView(final Context context, final MessageInfo message, final String allNickname, final ChatItemListener listener, final View parent) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView setchat_title_tv = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        setchat_title_tv.setText(allNickname);
        // This local type hides the field of the same name; only the message's own type reaches
        // chatItemClick.
        final int type;
        // With a null message the popup shows just the title, with no list and no actions.
        if (message != null) {
            String[] strs;
            type = message.getType();
            switch (type) {
                case 1:
                    strs = MessageConstants.CHAT_LIST_LONG_ITEM_TEXTS;
                    break;
                case 2:
                    strs = MessageConstants.CHAT_LIST_LONG_ITEM_NO_TRANFER;
                    break;
                case 6:
                    strs = MessageConstants.CHAT_LIST_LONG_ITEM_TEXT_SMS;
                    break;
                default:
                    strs = MessageConstants.CHAT_LIST_LONG_ITEM;
                    break;
            }
            ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, strs));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    chatItemClick(i, type, message, listener);
                }
            });
        }
    }

    public void initPopupCopy(final Context context, final String text, final View parent){
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_copy, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_copy = (TextView) contentView.findViewById(R.id.popup_copy);
        tv_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup closes only after the text is copied and the toast is shown.
                MessageUtil.copy(text, context);
                Utils.showToast(context, "复制到剪切板");
                dismissPopuWindow();
            }
        });
    }

    /**
     * Maps a tapped row to an action. The meaning of each position depends on which string array
     * initChatItemView picked for the message type, so this switch must be kept in step with those
     * arrays. The popup is closed first, before any listener runs.
     */
    protected void chatItemClick(int pos, int type, final MessageInfo message, ChatItemListener listener) {
        dismissPopuWindow();
        // Position 0 is copy for types 1 and 6, and delete for types 2 to 5. Types outside 1 to 6
        // get the default list, but no position triggers anything for them.
        switch (pos) {
            case 0:
                switch (type) {
                    case 1:
                    case 6:
                        if (listener != null)
                            listener.copyClick(message.getContent());
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (listener != null)
                            listener.deleteClick();
                        break;
                    default:
                        break;
                }
                break;
            // Position 1 is transfer for types 1, 3, 4 and 5, and more for types 2 and 6.
            case 1:
                switch (type) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        if (listener != null)
                            listener.tranferClick();
                        break;
                    case 2:
                    case 6:
                        if (listener != null)
                            listener.moreClick();
                        break;
                    default:
                        break;
                }
                break;
            // Position 2 is delete only for type 1; for types 2 to 6 it is more.
            case 2:
                switch (type) {
                    case 1:
                        if (listener != null)
                            listener.deleteClick();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (listener != null)
                            listener.moreClick();
                        break;
                    default:
                        break;
                }
                break;
            // Only type 1 has a fourth row; any other type tapping position 3 does nothing.
            case 3:
                if (type==1){
                    if (listener != null) {
                        listener.moreClick();
                    }
                }
                break;
        }

    }
    /**
     * 字体大小设置PopWindow
     *
     * @param context
     * @param parent
     */
    public void initSPset(final Context context, View parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_sp, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_title = (TextView) contentView.findViewById(R.id.pop_sp_title_tv);
        RelativeLayout rl_small = (RelativeLayout) contentView.findViewById(R.id.pop_sp_small_rl);
        RelativeLayout rl_normal = (RelativeLayout) contentView.findViewById(R.id.pop_sp_standard_rl);
        RelativeLayout rl_big = (RelativeLayout) contentView.findViewById(R.id.pop_sp_large_rl);
        RelativeLayout rl_max = (RelativeLayout) contentView.findViewById(R.id.pop_sp_superLarge_rl);
        final TextView tv_small = (TextView) contentView.findViewById(R.id.pop_sp_small_tv);
        final TextView tv_normal = (TextView) contentView.findViewById(R.id.pop_sp_standard_tv);
        final TextView tv_big = (TextView) contentView.findViewById(R.id.pop_sp_large_tv);
        final TextView tv_max = (TextView) contentView.findViewById(R.id.pop_sp_superLarge_tv);
        final ImageView iv_small = (ImageView) contentView.findViewById(R.id.pop_sp_small_select_iv);
        final ImageView iv_normal = (ImageView) contentView.findViewById(R.id.pop_sp_standard_select_iv);
        final ImageView iv_big = (ImageView) contentView.findViewById(R.id.pop_sp_large_select_iv);
        final ImageView iv_max = (ImageView) contentView.findViewById(R.id.pop_sp_superLarge_select_iv);
        tv_small.setTextAppearance(context, R.style.font_small);
        tv_normal.setTextAppearance(context, R.style.font_standard);
        tv_big.setTextAppearance(context, R.style.font_large);
        tv_max.setTextAppearance(context, R.style.font_super_large);
        // The size is stored under "SP" per user CCID, so each account keeps its own setting.
        int sp = SharePrefrenceUtil.instance(context).getInt("SP", XwgUtils.getUserCCID(context));
        // Only the stored values 12, 16, 18 and 22 get a checkmark. A missing or different value
        // shows none selected.
        switch (sp) {
            case 12:
                iv_small.setImageResource(R.drawable.ck_t);
                break;
            case 16:
                iv_normal.setImageResource(R.drawable.ck_t);
                break;
            case 18:
                iv_big.setImageResource(R.drawable.ck_t);
                break;
            case 22:
                iv_max.setImageResource(R.drawable.ck_t);
                break;
            default:
                break;
        }
        rl_small.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The other three rows are cleared before this one is marked, so exactly one
                // checkmark stays set after a tap.
                iv_normal.setImageResource(R.drawable.ck_f);
                iv_big.setImageResource(R.drawable.ck_f);
                iv_max.setImageResource(R.drawable.ck_f);
                iv_small.setImageResource(R.drawable.ck_t);
                // The value is saved at once; closing is deferred through delayDismiss with 1000.
                SharePrefrenceUtil.instance(context).saveInt("SP", XwgUtils.getUserCCID(context), 12);
                delayDismiss(1000);
            }
        });

        rl_normal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_small.setImageResource(R.drawable.ck_f);
                iv_big.setImageResource(R.drawable.ck_f);
                iv_max.setImageResource(R.drawable.ck_f);
                iv_normal.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.instance(context).saveInt("SP", XwgUtils.getUserCCID(context), 16);
                delayDismiss(1000);
            }
        });

        rl_big.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_small.setImageResource(R.drawable.ck_f);
                iv_normal.setImageResource(R.drawable.ck_f);
                iv_max.setImageResource(R.drawable.ck_f);
                iv_big.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.instance(context).saveInt("SP", XwgUtils.getUserCCID(context), 18);
                delayDismiss(1000);
            }
        });

        rl_max.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_small.setImageResource(R.drawable.ck_f);
                iv_normal.setImageResource(R.drawable.ck_f);
                iv_big.setImageResource(R.drawable.ck_f);
                iv_max.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.instance(context).saveInt("SP", XwgUtils.getUserCCID(context), 22);
                delayDismiss(1000);
            }
        });
        // This empty listener makes the title clickable, so a tap on it is consumed here. Without
        // it the tap would reach contentView below and close the popup.
        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // A tap anywhere not taken by a row or the title falls through to the content view and
        // dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    /**
     * 性别设置PopWindow
     *
     * @param context
     * @param parent
     */
    public void initGenderView(final Context context, View parent, final Contactinfo contact) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_gender, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_title = (TextView) contentView.findViewById(R.id.pop_gender_title_tv);
        RelativeLayout rl_male = (RelativeLayout) contentView.findViewById(R.id.pop_gender_male_rl);
        RelativeLayout rl_female = (RelativeLayout) contentView.findViewById(R.id.pop_gender_female_rl);
        final ImageView iv_male = (ImageView) contentView.findViewById(R.id.pop_gender_male_select_iv);
        final ImageView iv_female = (ImageView) contentView.findViewById(R.id.pop_gender_female_select_iv);
        // Per the comments below, 0 means not shown, 1 male and 2 female. Any other value leaves
        // both checkmarks as laid out.
        int gender = contact.getGender();
        switch (gender) {
            case 0://不显示
                iv_male.setImageResource(R.drawable.ck_f);
                iv_female.setImageResource(R.drawable.ck_f);
                break;
            case 1://男
                iv_male.setImageResource(R.drawable.ck_t);
                iv_female.setImageResource(R.drawable.ck_f);
                break;
            case 2://女
                iv_male.setImageResource(R.drawable.ck_f);
                iv_female.setImageResource(R.drawable.ck_t);
                break;
            default:
                break;
        }

        // Choosing the gender the contact already has only closes the popup, with no request. For
        // a gender value outside 0 to 2 the tap does nothing and the popup stays open.
        rl_female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gender is read again on each tap, because afterGenderSelect may have changed
                // the contact since the popup opened.
                int myGender = contact.getGender();
                switch (myGender) {
                    case 0://不显示
                    case 1://男
                        // The checkmarks switch before the server answers. The contact object and
                        // the database only change later, on success, so after a failed request
                        // the stored gender keeps its old value.
                        iv_male.setImageResource(R.drawable.ck_f);
                        iv_female.setImageResource(R.drawable.ck_t);
                        editUserDetailTask(context, XwgUtils.getUserUUID(context), contact, 2, v);
                        dismissPopuWindow();
                        break;
                    case 2://女
                        dismissPopuWindow();
                        break;
                    default:
                        break;
                }
            }
        });

        rl_male.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int myGender = contact.getGender();
                switch (myGender) {
                    case 0://不显示
                    case 2://女
                        iv_male.setImageResource(R.drawable.ck_t);
                        iv_female.setImageResource(R.drawable.ck_f);
                        editUserDetailTask(context, XwgUtils.getUserUUID(context), contact, 1, v);
                        dismissPopuWindow();
                        break;
                    case 1://男
                        dismissPopuWindow();
                        break;
                    default:
                        break;
                }
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
    }

    private void editUserDetailTask(final Context context, String userUUID, final Contactinfo contact, final int selectInt, View parent) {
        // selectInt is sent as its decimal string, for example 2 becomes "2".
        QGHttpRequest.getInstance().editUserDetail(context, userUUID, 9,
                "" + selectInt, new QGHttpHandler<StatusBean>(context) {

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(context, context.getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        // Only status 1 counts as success. Any other status, a network failure or
                        // a timeout just shows a toast and leaves the contact unchanged.
                        if (bean.status == 1) {
                            afterGenderSelect(context, contact, selectInt);
                            Utils.showToast(context, "修改成功");
                        } else {
                            Utils.showToast(context, "修改失败");
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(context, "网络连接超时，请重试");
                    }
                });
    }

    /**
     * 性别选择后操作
     *
     * @param context
     * @param gender
     */
    private void afterGenderSelect(final Context context, Contactinfo gender, int selectInt) {
        // The parameter named gender is the contact itself. It is updated in memory first, so the
        // object put into the broadcast already carries the new value.
        gender.setGender(selectInt);
        ContentValues values = new ContentValues();
        values.put("gender", selectInt);
        String[] args = new String[1];
        // The single element is the whole where clause, so only rows whose ccid equals this
        // contact's get the new gender. For example, ccid 1001 gives "ccid=1001".
        args[0] = "ccid=" + gender.getCcid();
        LitePal.updateAll(Contactinfo.class, values, args);
        // Receivers of this action get the updated contact under the "userinfo" extra.
        context.sendBroadcast(new Intent().setAction("xwgcc.userinfo.getsuccess").putExtra("userinfo", gender));
    }

    public void initClearMessageView(Context context, View parent, String members, final OKListenter okListenter) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        content.setText(members);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
        okBtn.setText(context.getString(R.string.str_ok));
        Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, so the callback sees it already
                // dismissed.
                dismissPopuWindow();
                if (okListenter != null)
                    okListenter.okClick();
            }
        });
    }

    public void initTranferMessageView(Context context, View parent, String id, String name, int type, final OKListenter okListenter, final CancelListenter cancelListenter) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(context.getString(R.string.str_tranfer_message_title));
        contentView.findViewById(R.id.content).setVisibility(View.GONE);
        contentView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ImageView head = (ImageView) contentView.findViewById(R.id.ivHead);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        // A failure while building the avatar URL or loading the image is caught, so the buttons
        // below are still wired.
        try {
            //设置头像: 2 为群组图标, 其余为个人头像
            String urlString = type == 2 ? ImageUtil.getQiniuGroupIconUrl(id, 120) : ImageUtil.getQiniuHeadUrl(id, 120);
            tvName.setText(name);
            DisplayImageOptions finalOptions = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
            ImageLoader.getInstance().displayImage(urlString, head, finalOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
        // Cancel only notifies the listener and does not dismiss here. OK dismisses first and then
        // notifies.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListenter != null)
                    cancelListenter.cancelClick();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null)
                    okListenter.okClick();
            }
        });
    }

    public void initSendLocationView(final Context context, View parent, final OKListenter okListener) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popuwindow_location, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        TextView tv = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        tv.setVisibility(View.GONE);
        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_xwg, MessageConstants.SENDLOCATION));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Only the first row triggers the listener. Every row, including the first, then
                // closes the popup.
                if (i == 0&&okListener!=null) {
                    okListener.okClick();
                }
                dismissPopuWindow();
            }
        });
    }
}
