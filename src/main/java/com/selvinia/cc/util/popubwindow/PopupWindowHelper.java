/*
 * Manages the app's popup windows through one shared, lazily created instance. These include
 * confirmation and choice dialogs, context menus for chats, messages, photos, files, albums and
 * comments, waiting spinners, a date picker and a bank verification-code step. Most show methods
 * store the caller's context in the shared field, inflate a layout and get a window from
 * createPopup, which builds one only while popupWindow is null. They then show it and connect its
 * rows to caller callbacks. dismiss() closes popupWindow and clears both it and context, so the
 * next show starts fresh. The receipt and notification-permission dialogs keep their own window
 * fields, and several actions also write through LitePal DataSupport, call the HTTP client and
 * notify the chat, contact or notice observers.
 */
package com.selvinia.cc.util.popubwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkChildBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.Contactlist;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.OrderBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.constants.ChatConstants;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnActionListener;
import com.selvinia.cc.ui.callback.OnCommentClickListener;
import com.selvinia.cc.ui.callback.OnDialogListener;
import com.selvinia.cc.ui.callback.OnDoneListener;
import com.selvinia.cc.ui.callback.OnEdgeListener;
import com.selvinia.cc.ui.callback.OnEnableListener;
import com.selvinia.cc.ui.callback.OnPanelListener;
import com.selvinia.cc.ui.callback.OnPullListener;
import com.selvinia.cc.ui.callback.OnStateListener;
import com.selvinia.cc.ui.callback.OnTextChangeListener;
import com.selvinia.cc.ui.callback.OnToggleListener;
import com.selvinia.cc.ui.callback.OnWorkClickListener;
import com.selvinia.cc.ui.manager.ChatNotifier;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.manager.NoticeDispatcher;
import com.selvinia.cc.ui.chat.SelectGroupChatActivity;
import com.selvinia.cc.ui.code.CaptureActivity;
import com.selvinia.cc.ui.notice.WrittenHomewokActivity;
import com.selvinia.cc.ui.notice.bannounce.BannounceVoiceActivity;
import com.selvinia.cc.ui.notice.bannounce.WrittenNotificationTextFixActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.other.GetPhotoActivity;
import com.selvinia.cc.ui.person.BasicSet;
import com.selvinia.cc.ui.photo.CreateOrEditAlbumActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements OnClickListener so that the rows of the top-right menus in showMessageMenu and
 * showNotifMenu can register this instance. onClick then dispatches those taps by view id.
 */
public class PopupWindowHelper implements OnClickListener {

    /**
     * Public and static. getInstance fills it on first use, and every caller that goes through
     * getInstance then shares the fields below, including popupWindow and context.
     */
    public static PopupWindowHelper instance = null;
    /**
     * The general-purpose window slot. createPopup reuses a non-null value instead of building a
     * new window, and dismiss() sets it back to null. showWaitingProgress and several dialogs
     * assign it directly instead of going through createPopup.
     */
    public PopupWindow popupWindow = null;
    /**
     * A separate slot for the receipt dialog, so that dialog does not touch popupWindow.
     * showReceiptDialog sets it only while it is null, and dismissReceiptDialog clears it.
     */
    PopupWindow receiptPopup = null;
    /**
     * Holds the context of the latest show call. dismiss() sets it to null, which is why onClick
     * and the countdown check it before use and why onClick starts its activity before calling
     * dismiss().
     */
    Context context;

    /**
     * Set to 1 once a verification-code request succeeds in requestBankOrder.
     */
    int orderState = 0;
    View rootView;
    String pendingText = "";
    /**
     * The number whose last four characters appear in the verification description.
     * requestBankOrder needs it to hold at least four characters.
     */
    String phone = "";

    //获取验证码
    LinearLayout verifyLayout;
    /**
     * The label of this button is replaced with the seconds left while startCountdown runs, and
     * restored when the 60-second timer ends.
     */
    Button getCodeButton;
    /**
     * Receives the formatted verification description in requestBankOrder.
     */
    TextView descTv;
    TextView hintTv;
    TextView jumpTv;
    EditText editText;
    LinearLayout layoutD;
    LinearLayout layoutC;
    LinearLayout layoutE;

    //通知权限弹窗
    PopupWindow notifPopup;

    /**
     * Hidden and replaced by verifyLayout after a verification code has been requested
     * successfully.
     */
    LinearLayout orderLayout;
    TextView titleTv;
    /**
     * The order id from a successful verification-code response. It stays an empty string until
     * such a response arrives.
     */
    String orderId = "";
    //通知权限弹窗中是否勾选
    boolean notifyChecked = true;

    /**
     * After a successful verification-code request, failIv and successIv swap visibility: failIv
     * is hidden and successIv is shown.
     */
    ImageView failIv;
    ImageView successIv;

    //照相的时候需要
    public static String captureFileName;

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists.
     * The inner test, run under the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static PopupWindowHelper getInstance() {

        if (instance == null) {
            synchronized (PopupWindowHelper.class) {
                if (instance == null) {
                    instance = new PopupWindowHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Builds popupWindow only while the field is null; if a window is still held, this call leaves
     * it untouched and the new rootView is not used. isWidthFill true gives a full-screen window,
     * and false wraps the content for small anchored menus. The dismiss listener sends outside-tap
     * and back-key closings through dismiss(), so the shared fields are cleared for those closings
     * too.
     */
    private void createPopup(View rootView, boolean isWidthFill) {
        if (popupWindow == null) {
            if (isWidthFill) {
                popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            } else {
                popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            }
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The input-method settings let an EditText inside the popup, such as the one in the
            // rename dialog, bring up the keyboard. ADJUST_PAN pans the window instead of resizing
            // it.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popupWindow.update();
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any exception from the nested dismiss() is printed here and not thrown out
                    // of the framework's dismiss callback.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Top-right menu for sending notices and joining groups. Every row registers this instance, so
     * taps arrive in onClick, which starts the matching activity. When student is false, the SMS,
     * notice, task and voice rows and their three dividers are hidden. That leaves only the
     * layout_group and layout_bar_code rows.
     */
    @SuppressLint("InflateParams")
    public void showMessageMenu(Activity activity, View anchorView, boolean student) {

        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.teacher_message_menu, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        // Places the wrap-content menu 20 px in from the right edge, at the y value getAnchorY
        // returns, in screen pixels.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout notify = (LinearLayout) contentView.findViewById(R.id.layout_group);
        notify.setOnClickListener(this);
        LinearLayout sms = (LinearLayout) contentView.findViewById(R.id.layout_sms);
        sms.setOnClickListener(PopupWindowHelper.this);
        LinearLayout notifNotice = (LinearLayout) contentView.findViewById(R.id.layout_notif_notice);
        notifNotice.setOnClickListener(PopupWindowHelper.this);
        LinearLayout notifTask = (LinearLayout) contentView.findViewById(R.id.layout_notif_task);
        notifTask.setOnClickListener(PopupWindowHelper.this);
        LinearLayout voiceNotification = (LinearLayout) contentView.findViewById(R.id.layout_voice_notification);
        voiceNotification.setOnClickListener(PopupWindowHelper.this);
        LinearLayout code = (LinearLayout) contentView.findViewById(R.id.layout_bar_code);
        code.setOnClickListener(this);

        View divide1 = contentView.findViewById(R.id.layout_divide1);
        View divide2 = contentView.findViewById(R.id.layout_divide2);
        View divide3 = contentView.findViewById(R.id.layout_divide3);
        if (!student) {
            divide1.setVisibility(View.GONE);
            divide2.setVisibility(View.GONE);
            divide3.setVisibility(View.GONE);
            sms.setVisibility(View.GONE);
            notifNotice.setVisibility(View.GONE);
            notifTask.setVisibility(View.GONE);
            voiceNotification.setVisibility(View.GONE);
        }
    }

    //显示通知菜单
    @SuppressLint("InflateParams")
    public void showNotifMenu(Activity activity, View anchorView) {

        // Uses the same placement as showMessageMenu but with a two-row layout. Both rows go
        // through onClick, which opens the notice activity or the voice activity.
        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_notif_rightclick, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout notifNotice = (LinearLayout) contentView.findViewById(R.id.layout_notif_notice);
        LinearLayout voiceNotification = (LinearLayout) contentView.findViewById(R.id.layout_voice_notification);

        notifNotice.setOnClickListener(this);
        voiceNotification.setOnClickListener(this);
    }

    /**
     * Returns the anchor's top edge in screen coordinates plus one, or 0 when there is no anchor.
     * For example, an anchor whose top is at y = 72 gives 73, which callers pass as the y offset
     * with TOP gravity.
     */
    public int getAnchorY(Activity activity, View anchorView) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int mTopBarHeight;
        if (anchorView != null) {
            int[] screenPos = new int[2];
            anchorView.getLocationOnScreen(screenPos);
            mTopBarHeight = screenPos[1] + 1;
        } else {
            mTopBarHeight = 0;
        }

        return mTopBarHeight;
    }

    /**
     * A thin wrapper that passes its arguments to showWaitingProgress in that method's order.
     */
    @SuppressLint("InflateParams")
    public void showLoading(Context context, View view) {
        showWaitingProgress(view, context);
    }

    /**
     * If a window is held and context is non-null, closes it, then puts a spinner into
     * popupWindow. The spinner is not focusable, so the back key and input focus stay with the
     * activity. With a null context the held window is left as it is and nothing new is shown. A
     * null view falls back to the inflated content as the anchor. This window gets no dismiss
     * listener.
     */
    public void showWaitingProgress(View view, Context context) {

        try {
            if (context != null && popupWindow != null) {
                popupWindow.dismiss();
            }
            this.context = context;
            if (context == null) {
                return;
            }
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
            popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            if (view == null) {
                view = contentView;
            }
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a title, a body and a single OK action. OK calls dismiss() first and then onOk, so the
     * listener runs with popupWindow and context already cleared.
     */
    @SuppressLint("InflateParams")
    public void showOkDialog(Context context, View anchorView, String title, String content, final OnDialogListener confirmListener) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);
        // Builds a window directly rather than through createPopup. Its own dismiss listener
        // makes any dismissal, including from outside, run dismiss().
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView titleTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contetnTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setText(title);
        contetnTv.setText(content);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onOk();
                }
            }
        });
    }

    /**
     * Uses the same layout as showOkDialog with the title hidden and the card shown 100 px below
     * center. No dismiss listener is attached. An outside tap therefore closes the window but
     * leaves popupWindow and context set until something calls dismiss().
     */
    @SuppressLint("InflateParams")
    public void showOkDialogNoTitle(Context context, View anchorView, String content, final OnDialogListener confirmListener) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 100);
        TextView titleTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contetnTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setVisibility(View.GONE);
        contetnTv.setText(content);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onOk();
                }
            }
        });
    }

    //回执确认弹窗
    @SuppressLint("InflateParams")
    public void showReceiptDialog(final Context context, final View anchorView, final NotifBean bean, String tips) {
        // The receipt window lives in receiptPopup and is built and shown only while that field is
        // null. Its dismiss listener clears the field again. The title comes from bean and the
        // body text is fixed. btndoubt sends receipt type 2 and btnOK sends type 1; each closes
        // the dialog before making the request.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_notif_receipt, null);

        if (receiptPopup == null) {
            receiptPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            receiptPopup.setFocusable(true);
            receiptPopup.setOutsideTouchable(true);
            receiptPopup.update();
            receiptPopup.setBackgroundDrawable(new BitmapDrawable());
            receiptPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            //设置消失监听
            receiptPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissReceiptDialog();
                }
            });
        }

        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(bean.getTitle());
        content.setText("发送人需要您的回执");

        Button ok = (Button) contentView.findViewById(R.id.btnOK);
        Button btnDoubt = (Button) contentView.findViewById(R.id.btndoubt);

        btnDoubt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReceiptDialog();
                sendReceipt(context, bean, 2, anchorView);
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissReceiptDialog();
                sendReceipt(context, bean, 1, anchorView);
            }
        });
    }

    /**
     * Nulls receiptPopup even when it was already null. Whether it is called from a button, from
     * the dismiss listener that the button triggers, or from both, the field ends up null.
     */
    public void dismissReceiptDialog() {
        if (this.receiptPopup != null) {
            this.receiptPopup.dismiss();
        }
        receiptPopup = null;
    }

    /**
     * First covers the screen with a spinner through showWaitingProgressWithListener, which clears
     * any held window, then posts the receipt. Every callback calls dismiss() to remove the
     * spinner. Status 1 and status -2 both take the success path; any other status shows a failure
     * toast.
     */
    public void sendReceipt(final Context context, final NotifBean bean, final int receiptType, View parent) {
        showWaitingProgressWithListener(context, parent, null);
        XwgApiClient.getInstance().addReceipt(context, XwgUtils.getUuid(context), bean.getNid(), receiptType, new QGHttpHandler<StatusBean>(context, false) {

            @Override
            public void onNetWorkFailure() {

                PopupWindowHelper.this.dismiss();
                AppUtils.showToast(context, context.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onGetDataSuccess(StatusBean result) {

                PopupWindowHelper.this.dismiss();

                switch (result.status) {
                    case 1:
                    case -2:
                        AppUtils.showToast(context, "回执成功");

                        ContentValues values = new ContentValues();
                        values.put("receipt", 1);// 更新回执状态
                        // updateAll sets receipt on every stored NotifBean row with this nid. The
                        // in-memory bean is then updated to match, and NoticeDispatcher passes it
                        // to its listeners.
                        DataSupport.updateAll(NotifBean.class, values, "nid=?", bean.getNid());

                        // 通知外部刷新回执状态
                        bean.setReceipt(1);
                        NoticeDispatcher.getInstance().notifyNoticeUpdated(bean);

                        break;
                    default:
                        PopupWindowHelper.this.dismiss();
                        AppUtils.showToast(context, "回执失败");
                        break;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                PopupWindowHelper.this.dismiss();
                AppUtils.showToast(context, "网络连接超时，请重试");
            }
        });
    }


    /**
     * Delegates with the standard OK label from resources. A null context shows nothing, because
     * the label is read from the context.
     */
    public void showConfirmDialog(Context context, View anchorView, final OnDialogListener confirmListener, String title, String content) {

        if (context != null) {
            showConfirmDialogWithButtons(context, anchorView, confirmListener, title, content, context.getString(R.string.str_ok));
        }
    }

    /**
     * A two-button dialog in a full-screen createPopup window. An empty title keeps the layout's
     * default title text. Both buttons call dismiss() first and then onCancel or onOk. A listener
     * that opens another popup therefore finds popupWindow cleared and gets a new window from
     * createPopup.
     */
    @SuppressLint("InflateParams")
    public void showConfirmDialogWithButtons(Context context, View anchorView, final OnDialogListener confirmListener, String title, String content, String ok) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        contentTv.setText(content);

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        ok_button.setText(ok);
        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onOk();
                }
            }
        });
    }

    /**
     * A variant that takes a CharSequence so that styled text can be shown. The text is appended
     * to whatever the content view already holds, and the view is limited to 10 lines. A null
     * context skips all of it.
     */
    @SuppressLint("InflateParams")
    public void showConfirmDialogWithContent(Context context, View anchorView, final OnDialogListener confirmListener, String title, CharSequence content, String ok) {

        if (context != null) {
            this.context = context;
            View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
            createPopup(contentView, true);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

            TextView contentTv = (TextView) contentView.findViewById(R.id.content);
            TextView titleTv = (TextView) contentView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            contentTv.setMaxLines(10);
            contentTv.append(content);


            Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
            Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

            ok_button.setText(ok);
            cancel_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onCancel();
                    }
                }
            });
            ok_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onOk();
                    }
                }
            });
        }
    }

    /**
     * The same as showConfirmDialogWithButtons, except that the OK button keeps the layout's own
     * label.
     */
    public void showLeftRightDialog(Context context, View anchorView, final OnDialogListener confirmListener, String title, String content) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        contentTv.setText(content);

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onOk();
                }
            }
        });
    }

    /**
     * Each button runs its OnDoneListener before dismiss(), which is the reverse of the OK/cancel
     * dialogs. The callback therefore still sees this popup and context in place, and the window
     * closes after the callback returns.
     */
    @SuppressLint("InflateParams")
    public void showDualChoiceDialog(Context context, View anchorView, final OnDoneListener leftListener, final OnDoneListener rightListener, String title, String content) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        contentTv.setText(content);

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onDone();
                }
                dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onDone();
                }
                dismiss();
            }
        });
    }

    /**
     * Hides the title and the divider line. Otherwise it keeps the same callback-then-dismiss
     * order as showDualChoiceDialog.
     */
    @SuppressLint("InflateParams")
    public void showDualChoiceDialogNoTitle(Context context, View anchorView, final OnDoneListener leftListener, final OnDoneListener rightListener, String content) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);
        titleTv.setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        contentTv.setText(content);

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onDone();
                }
                dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onDone();
                }
                dismiss();
            }
        });
    }

    /**
     * Builds its own window, shown 100 px below center, with no dismiss listener. OK calls
     * confirmListener before dismiss() and without a null check, so callers must pass a listener.
     */
    @SuppressLint("InflateParams")
    public void showSingleChoiceDialog(Context context, View anchorView, final OnDoneListener confirmListener, String title, String content) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 100);
        TextView titleTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contetnTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        titleTv.setText(title);
        contetnTv.setText(content);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onDone();
                dismiss();
            }
        });
    }

    /**
     * Clears any held window first, so the old window closes before the field is overwritten by
     * the window built directly below. The picker starts on today's date from
     * DateUtils.formatToday(). OK returns the picked date as zero-padded year-month-day and then
     * dismisses. confirmListener must be non-null.
     */
    @SuppressLint("InflateParams")
    public void showDateDialog(Context context, View anchorView, final OnDialogListener confirmListener) {
        this.dismiss();
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_date_ok, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 100);

        TextView titleTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
        TextView okTv = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
        final DatePicker picker = (DatePicker) contentView.findViewById(R.id.homeworkd_time);
        titleTv.setText("选择时间");
        hideDatePickerEditors(picker);
        initDatePicker(picker, DateUtils.formatToday());

        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onInputConfirmed(formatDate(picker));
                dismiss();
            }
        });
    }

    /**
     * Reaches DatePicker's private fields by name through reflection. If the month spinner field
     * exists, the spinner is measured and widened to 1.2 times its natural width, so a measured
     * 100 px becomes 120. The day, month and year input boxes are disabled, so values change by
     * scrolling instead of typing. Names that the platform class lacks do not match, and access
     * failures are printed and skipped.
     */
    private void hideDatePickerEditors(DatePicker picker) {
        for (Field f : DatePicker.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getName().equals("mMonthSpinner")) {
                try {
                    View monthView = (View) f.get(picker);
                    monthView.measure(0, 0);
                    monthView.getLayoutParams().width = (int) (monthView.getMeasuredWidth() * 1.2f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (f.getName().equals("mDaySpinnerInput")) {
                    EditText view = (EditText) f.get(picker);
                    view.setEnabled(false);
                }
                if (f.getName().equals("mMonthSpinnerInput")) {
                    EditText view = (EditText) f.get(picker);
                    view.setEnabled(false);
                }
                if (f.getName().equals("mYearSpinnerInput")) {
                    EditText view = (EditText) f.get(picker);
                    view.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses text as year-month-day, split on '-'. Any exception during parsing is swallowed and
     * the picker keeps its default date. An empty text falls back to today's date from Calendar.
     * Both change listeners are empty, so the date is read only when OK is pressed.
     */
    private void initDatePicker(DatePicker datePicker, String text) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(text)) {
            try {
                int Year = Integer.parseInt(text.split("-")[0]);
                int Month;
                int Day;
                if (text.split("-")[1].substring(0, 1).equals("0")) {
                    Month = Integer.parseInt(text.split("-")[1].substring(1, text.split("-")[1].length()));
                }
                // The month is reduced by one because DatePicker months start at 0. For example, a
                // text ending in -07-09 gives month 6 and day 9, since parseInt accepts the
                // leading zeros.
                Month = Integer.parseInt(text.split("-")[1]) - 1;
                if (text.split("-")[1].substring(0, 1).equals("0")) {
                    Day = Integer.parseInt(text.split("-")[2].substring(1, text.split("-")[2].length()));
                }
                Day = Integer.parseInt(text.split("-")[2]);
                datePicker.init(Year, Month, Day, new OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                });
            } catch (Exception e) {

            }
        } else {
            datePicker.init(year, month, day, new OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                }
            });
        }
    }

    /**
     * Converts the picker's zero-based month back to 1–12 and pads month and day to two digits.
     * For example, a month index of 2 and a day of 5 give the year followed by -03-05.
     */
    private String formatDate(DatePicker picker) {
        int Year = picker.getYear();
        int Month = picker.getMonth() + 1;
        int Day = picker.getDayOfMonth();
        String str_month = "" + Month;
        String str_day = "" + Day;
        if (Month < 10) {
            str_month = "0" + Month;
        }
        if (Day < 10) {
            str_day = "0" + Day;
        }
        return Year + "-" + str_month + "-" + str_day;
    }

    /**
     * A one-row menu whose only entry copies content to the clipboard. Empty content is not
     * copied, but the menu still closes. A tap on the root view also dismisses the menu.
     */
    @SuppressLint("InflateParams")
    public void showCopyMenu(Context context, View anchorView, final String content, final int type) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_ntolongclick, null);

        createPopup(view, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        ListView listView = (ListView) view.findViewById(R.id.setchat_listview);
        final String[] content_data = {context.getResources().getString(R.string.str_copy)};
        // An inline adapter that reuses convertView through the ViewHolder kept in its tag.
        // getItem returns null and getItemId returns 0, because the click handler needs only the
        // position.
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(int index, View convertView, ViewGroup arg2) {

                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chatlongclick, null);
                    holder = new ViewHolder();
                    holder.tv = (TextView) convertView.findViewById(R.id.item_longclick_tv);
                    holder.line = convertView.findViewById(R.id.item_longclick_divideline);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Recycled rows can keep a hidden divider, so visibility is set in both branches.
                // The divider under the last row stays hidden.
                if (index == getCount() - 1) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
                holder.tv.setText(content_data[index]);
                return convertView;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public int getCount() {
                return content_data.length;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        if (!TextUtils.isEmpty(content)) {
                            ChatMessageUtil.copyToClipboard(content, context);
                        }
                        break;
                }
                dismiss();
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Long-press menu for a conversation. The window is shown before the null check, so a null
     * chat leaves a menu open with only its title view. The row labels follow the current state: a
     * stick value of 0 counts as not pinned, and an isnew value above 0 counts as unread.
     */
    @SuppressLint("InflateParams")
    public void showChatMenu(final Context context, View anchorView, final Chat chat) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);

        createPopup(view, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        final TextView titleTv = (TextView) view.findViewById(R.id.setchat_title_tv);

        if (chat == null) {
            return;
        }

        titleTv.setText(chat.getTitle());
        ListView listView = (ListView) view.findViewById(R.id.setchat_listview);
        final boolean isStickOrNot = chat.getStick() == 0 ? false : true;
        final boolean isReadOrNot = chat.getIsnew() > 0;
        // Four rows in a fixed order: pin toggle, read toggle, delete, unfollow. The positions in
        // the click handler depend on this order.
        final String[] content_data = {
                isStickOrNot ? context.getResources().getString(R.string.str_setchatcancelstick)
                        : context.getResources().getString(R.string.str_setchatstick),
                isReadOrNot ? context.getResources().getString(R.string.str_setchathasread)
                        : context.getResources().getString(R.string.str_setchatunread),
                context.getResources().getString(R.string.str_setchatdelete),
                context.getResources().getString(R.string.str_cancelfocus)
        };

        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(int index, View convertView, ViewGroup arg2) {

                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chatlongclick, null);
                    holder = new ViewHolder();
                    holder.tv = (TextView) convertView.findViewById(R.id.item_longclick_tv);
                    holder.line = convertView.findViewById(R.id.item_longclick_divideline);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (index == getCount() - 1) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
                holder.tv.setText(content_data[index]);
                return convertView;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public int getCount() {
                // 只有类型为3的会话显示取消关注
                return chat.getType() == MessageConstants.CHAT_TYPE_PUBLIC ? content_data.length : content_data.length - 1;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ContentValues values;
                switch (position) {
                    case 0:
                        values = new ContentValues();
                        // Pinning writes the current time in whole seconds, and any non-zero value
                        // reads as pinned when the menu is next opened. Unpinning writes 0.
                        if (isStickOrNot) {
                            values.put("stick", 0);
                        } else {
                            values.put("stick", (int) (System.currentTimeMillis() / 1000));
                        }
                        DataSupport.update(Chat.class, values, chat.getId());
                        ChatNotifier.getInstance().notifyChat(chat);
                        break;
                    case 1:
                        values = new ContentValues();
                        // Toggles the flag: a chat with isnew above 0 is set to 0, and any other
                        // chat is set to 1.
                        if (isReadOrNot) {
                            values.put("isnew", 0);// 更新为已读
                        } else {
                            values.put("isnew", 1);// 更新为未读
                        }
                        DataSupport.update(Chat.class, values, chat.getId());
                        ChatNotifier.getInstance().notifyChat(chat);
                        break;
                    case 2:
                        // Removes the messages whose sid matches the chat's row id, then the chat
                        // row itself, then notifies the ChatNotifier observers.
                        DataSupport.deleteAll(MessageInfo.class, "sid=?", chat.getId() + "");
                        DataSupport.delete(Chat.class, chat.getId());
                        ChatNotifier.getInstance().notifyChat(chat);
                        break;
                    // This row exists only when getCount kept the fourth entry, which happens for
                    // CHAT_TYPE_PUBLIC chats.
                    case 3:
                        unfollowOfficialAccount(context, XwgUtils.getUuid(context), chat);
                        break;
                }
                // Runs after every row. For the unfollow row, the request has only been started at
                // this point, so the menu closes before the server answers.
                dismiss();
            }
        });
        // The empty listener consumes taps on the title, so the root listener below does not close
        // the menu for them.
        titleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Drops the first character of the chat tag to get the id sent to the server; a tag of x42
     * gives 42. Status 1 removes the local data; -1, -2 and -3 each show their own toast; other
     * statuses do nothing.
     */
    private void unfollowOfficialAccount(final Context context, final String ccid, final Chat chat) {

        String sid = chat.getTag().substring(1, chat.getTag().length());
        XwgApiClient.getInstance().unsubscribePa(context, ccid, sid, new QGHttpHandler<Contactlist>(context) {

            @Override
            public void onNetWorkFailure() {

                AppUtils.showToast(context, R.string.str_network_failed);
            }

            @Override
            public void onGetDataSuccess(Contactlist result) {

                switch (result.status) {
                    case 1:
                        deleteChatData(chat);
                        break;
                    case -1:
                        AppUtils.showToast(context, "已取消");
                        break;
                    case -2:
                        AppUtils.showToast(context, "公众号禁止取消关注");
                        break;
                    case -3:
                        AppUtils.showToast(context, "无此公众号");
                        break;
                    default:
                        break;
                }
            }

            // Deletes the contact row whose ccid is the trimmed tag, the chat row and the chat's
            // messages. It then notifies the public-account contact list and the chat observers.
            private void deleteChatData(Chat chat) {
                DataSupport.deleteAll(Contactinfo.class, "ccid=?", chat.getTag().substring(1, chat.getTag().length()));
                DataSupport.delete(Chat.class, chat.getId());
                DataSupport.deleteAll(MessageInfo.class, "sid=?", chat.getId() + "");

                ContactManagerSubject.getInstance().notifyPublicData();
                ChatNotifier.getInstance().notifyChat(chat);
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(context, "网络连接超时，请重试");
            }
        });
    }

    /**
     * A multi-select list of groups. A row click toggles that group's gid in incomgingIds, which
     * is the caller's own list object, so the caller sees the selection directly. The adapter then
     * redraws the tick icons from that list. A tap on the root view dismisses the window.
     */
    @SuppressLint("InflateParams")
    public void showGroupSelect(Context context, View anchorView, final List<Mygroup> groups, final List<String> incomgingIds, final OnDialogListener confirmListener) {
        this.context = context;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        final TextView titleTv = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        titleTv.setText("提示");

        Button confirm_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        final GroupSelectAdapter adapter = new GroupSelectAdapter(context, groups, incomgingIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

                // indexOf followed by remove at that index removes the first matching entry. A gid
                // that is not present is appended.
                String gid = groups.get(index).getGid();
                if (incomgingIds.size() > 0) {
                    int pos = incomgingIds.indexOf(gid);
                    if (pos != -1) {
                        incomgingIds.remove(incomgingIds.indexOf(gid));
                    } else {
                        incomgingIds.add(gid);
                    }
                } else {
                    incomgingIds.add(gid);
                }
                adapter.updateData(groups, incomgingIds);
            }
        });
        confirm_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        titleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Hides the title and divider and replaces the OK label with the resend string. OK calls onOk
     * without dismissing, so the window stays open until the listener or another path calls
     * dismiss(). Cancel just closes the window.
     */
    @SuppressLint("InflateParams")
    public void showResendDialog(Context context, View anchorView, final OnDialogListener listener) {

        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        contentTv.setText(context.getString(R.string.str_resend_message));

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        ok_button.setText(context.getString(R.string.str_resend));
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * isLogout chooses between the two resource messages. As in showResendDialog, OK leaves the
     * window open for the listener to close.
     */
    @SuppressLint("InflateParams")
    public void showLogoutDialog(Context context, View anchorView, final OnDialogListener listener, boolean isLogout) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        createPopup(contentView, true);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        contentTv.setText(isLogout ? context.getString(R.string.str_logout_group_title) : context.getString(R.string.str_exit_group_title));
        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * Replaces the content text with an edit box filled with name, with the cursor placed after
     * it, so name must not be null. OK hides the keyboard and returns the trimmed input through
     * onInputConfirmed without dismissing. Cancel hides the keyboard and then dismisses.
     * Exceptions raised while building the dialog are printed.
     */
    @SuppressLint("InflateParams")
    public void showRenameDialog(final Context context, String name, View anchorView, final OnDialogListener listener) {
        this.context = context;
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
            createPopup(contentView, true);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            TextView contentTv = (TextView) contentView.findViewById(R.id.content);
            TextView titleTv = (TextView) contentView.findViewById(R.id.title);
            titleTv.setText(context.getString(R.string.str_groupname));
            contentView.findViewById(R.id.line).setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout_edit);
            layout.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
            final EditText etContent = (EditText) contentView.findViewById(R.id.etContent);
            etContent.setText(name);
            etContent.setSelection(name.length());

            Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
            Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

            cancel_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideSoftInput(etContent);
                    dismiss();
                }
            });
            ok_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String data = etContent.getText().toString().trim();
                        AppUtils.hideSoftInput(etContent);
                        listener.onInputConfirmed(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long-press menu for one chat message, with mMyChatterEnm as its title. The item array
     * depends on the message type: 1, 2, 6 or anything else. handleMessageAction maps the clicked
     * position back to a callback using the same type, so each array's order has to match the
     * cases there. A null message leaves only the title.
     */
    @SuppressLint("InflateParams")
    public void showMessageActionMenu(final Context context, final MessageInfo message, String mMyChatterEnm,
                                      final OnStateListener listener, View anchorView) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        TextView contentTv = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        contentTv.setText(mMyChatterEnm);

        if (message == null) {
            return;
        }

        final int type = message.getType();

        String[] items;
        switch (type) {
            case 1:
                items = ChatConstants.messageMenuItemsFull;
                break;
            case 2:
                items = ChatConstants.messageMenuItemsMinimal;
                break;
            case 6:
                items = ChatConstants.messageMenuItemsBasic;
                break;
            default:
                items = ChatConstants.messageMenuItemsNoCopy;
                break;
        }

        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleMessageAction(position, type, message, listener);
            }
        });
    }

    /**
     * A single-action window that copies data, shows a confirmation toast and dismisses.
     */
    public void showCopyDialog(Context context, final String data, View anchorView) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_copy, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView tv = (TextView) contentView.findViewById(R.id.popup_copy);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessageUtil.copyToClipboard(data, context);
                AppUtils.showToast(context, "复制到剪切板");
                dismiss();
            }
        });
    }

    /**
     * Dismisses first, then chooses a callback from position and type. Type 1: row 0 passes the
     * content to onMessage, row 1 calls onStart, row 2 onStop, row 3 onError. Types 3–5: row 0
     * calls onStop, row 1 onStart, row 2 onError. Type 2: row 0 calls onStop, rows 1 and 2
     * onError. Type 6: row 0 calls onMessage, rows 1 and 2 onError. Every other combination calls
     * nothing.
     */
    protected void handleMessageAction(int position, int type, MessageInfo message, OnStateListener listener) {
        dismiss();
        switch (position) {
            case 0:
                switch (type) {
                    case 1:
                    case 6:
                        if (listener != null) {
                            listener.onMessage(message.getContent());
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (listener != null) {
                            listener.onStop();
                        }
                        break;
                }
                break;

            case 1:
                switch (type) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    case 2:
                    case 6:
                        if (listener != null) {
                            listener.onError();
                        }
                        break;
                }
                break;
            case 2:
                switch (type) {
                    case 1:
                        if (listener != null) {
                            listener.onStop();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (listener != null) {
                            listener.onError();
                        }
                        break;
                }
                break;
            case 3:
                switch (type) {
                    case 1:
                        if (listener != null) {
                            listener.onError();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Offers four font sizes, stored per user under the key SP and the user's ccid as 12, 16, 18
     * or 22. Each preview label is styled with its own text appearance. This method does not set
     * the context field.
     */
    @SuppressLint({"InlinedApi", "InflateParams"})
    public void showSpeechSizeMenu(final Context context, View anchorView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_sp, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        final TextView titleTv = (TextView) contentView.findViewById(R.id.pop_sp_title_tv);
        final RelativeLayout smallSpRel = (RelativeLayout) contentView.findViewById(R.id.pop_sp_small_rl);
        final RelativeLayout standardSpRel = (RelativeLayout) contentView.findViewById(R.id.pop_sp_standard_rl);
        final RelativeLayout largeSpRel = (RelativeLayout) contentView.findViewById(R.id.pop_sp_large_rl);
        final RelativeLayout superLargeSpRel = (RelativeLayout) contentView.findViewById(R.id.pop_sp_superLarge_rl);
        final TextView smallSpTv = (TextView) contentView.findViewById(R.id.pop_sp_small_tv);
        final TextView standardSpTv = (TextView) contentView.findViewById(R.id.pop_sp_standard_tv);
        final TextView largeSpTv = (TextView) contentView.findViewById(R.id.pop_sp_large_tv);
        final TextView superLargeSpTv = (TextView) contentView.findViewById(R.id.pop_sp_superLarge_tv);
        final ImageView smallSpIv = (ImageView) contentView.findViewById(R.id.pop_sp_small_select_iv);
        final ImageView standardSpIv = (ImageView) contentView.findViewById(R.id.pop_sp_standard_select_iv);
        final ImageView largeSpIv = (ImageView) contentView.findViewById(R.id.pop_sp_large_select_iv);
        final ImageView superLargeSpIv = (ImageView) contentView.findViewById(R.id.pop_sp_superLarge_select_iv);

        smallSpTv.setTextAppearance(context, R.style.font_small);
        standardSpTv.setTextAppearance(context, R.style.font_standard);
        largeSpTv.setTextAppearance(context, R.style.font_large);
        superLargeSpTv.setTextAppearance(context, R.style.font_super_large);

        //根据保存的字号设置选中状态
        int defaultSp = SharePrefrenceUtil.getInstance(context).getIntByKeys("SP", XwgUtils.getCcid(context));
        // A stored value other than the four sizes leaves every tick icon as the layout set it.
        switch (defaultSp) {
            case 12:
                smallSpIv.setImageResource(R.drawable.ck_t);
                break;
            case 16:
                standardSpIv.setImageResource(R.drawable.ck_t);
                break;
            case 18:
                largeSpIv.setImageResource(R.drawable.ck_t);
                break;
            case 22:
                superLargeSpIv.setImageResource(R.drawable.ck_t);
                break;
        }

        // Each row clears the other three ticks, sets its own, saves its size and closes the
        // window after 1000 ms, so the new tick stays visible briefly.
        smallSpRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standardSpIv.setImageResource(R.drawable.ck_f);
                largeSpIv.setImageResource(R.drawable.ck_f);
                superLargeSpIv.setImageResource(R.drawable.ck_f);
                smallSpIv.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.getInstance(context).putIntByKeys("SP", XwgUtils.getCcid(context), 12);
                delayDismiss(1000);
            }
        });
        standardSpRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallSpIv.setImageResource(R.drawable.ck_f);
                largeSpIv.setImageResource(R.drawable.ck_f);
                superLargeSpIv.setImageResource(R.drawable.ck_f);
                standardSpIv.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.getInstance(context).putIntByKeys("SP", XwgUtils.getCcid(context), 16);
                delayDismiss(1000);
            }
        });
        largeSpRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallSpIv.setImageResource(R.drawable.ck_f);
                standardSpIv.setImageResource(R.drawable.ck_f);
                superLargeSpIv.setImageResource(R.drawable.ck_f);
                largeSpIv.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.getInstance(context).putIntByKeys("SP", XwgUtils.getCcid(context), 18);
                delayDismiss(1000);
            }
        });
        superLargeSpRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallSpIv.setImageResource(R.drawable.ck_f);
                standardSpIv.setImageResource(R.drawable.ck_f);
                largeSpIv.setImageResource(R.drawable.ck_f);
                superLargeSpIv.setImageResource(R.drawable.ck_t);
                SharePrefrenceUtil.getInstance(context).putIntByKeys("SP", XwgUtils.getCcid(context), 22);
                delayDismiss(1000);
            }
        });

        titleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * contactinfo must be non-null; its gender decides which tick is shown first.
     */
    @SuppressLint("InflateParams")
    public void showGenderMenu(final Context context, View anchorView, final Contactinfo contactinfo) {

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_gender, null);
        createPopup(view, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        final TextView titleTv = (TextView) view.findViewById(R.id.pop_gender_title_tv);
        final RelativeLayout maleRel = (RelativeLayout) view.findViewById(R.id.pop_gender_male_rl);
        final RelativeLayout femaleRel = (RelativeLayout) view.findViewById(R.id.pop_gender_female_rl);
        final ImageView maleIv = (ImageView) view.findViewById(R.id.pop_gender_male_select_iv);
        final ImageView femaleIv = (ImageView) view.findViewById(R.id.pop_gender_female_select_iv);

        // 0：未设置，1：男，2：女
        switch (contactinfo.getGender()) {
            case 0:
                maleIv.setImageResource(R.drawable.ck_f);
                femaleIv.setImageResource(R.drawable.ck_f);
                break;
            case 1:
                maleIv.setImageResource(R.drawable.ck_t);
                femaleIv.setImageResource(R.drawable.ck_f);
                break;
            case 2:
                maleIv.setImageResource(R.drawable.ck_f);
                femaleIv.setImageResource(R.drawable.ck_t);
                break;
        }

        // Choosing a different gender sets its tick at once, starts the server update and
        // dismisses without waiting for it. The saved value changes only when the response reports
        // status 1. Choosing the current gender just dismisses, and a gender outside 0–2 makes the
        // row do nothing.
        femaleRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (contactinfo.getGender()) {
                    case 0:
                    case 1:
                        maleIv.setImageResource(R.drawable.ck_f);
                        femaleIv.setImageResource(R.drawable.ck_t);
                        updateGender(context, XwgUtils.getUuid(context), contactinfo, 2, v);
                        dismiss();
                        break;
                    case 2:
                        dismiss();
                        break;
                }
            }
        });
        maleRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (contactinfo.getGender()) {
                    case 0:
                    case 2:
                        maleIv.setImageResource(R.drawable.ck_t);
                        femaleIv.setImageResource(R.drawable.ck_f);
                        updateGender(context, XwgUtils.getUuid(context), contactinfo, 1, v);
                        dismiss();
                        break;
                    case 1:
                        dismiss();
                        break;
                }
            }
        });
        titleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Sends the gender as text through editUserDetail, passing 9 alongside it. On status 1,
     * saveGender updates the model and the database and sends a broadcast. Other statuses,
     * failures and timeouts only show a toast.
     */
    private void updateGender(final Context context, final String ccid, final Contactinfo contactinfo, final int gender, View v) {

        XwgApiClient.getInstance().editUserDetail(context, ccid, 9, gender + "", new QGHttpHandler<StatusBean>(context) {

            @Override
            public void onNetWorkFailure() {

                AppUtils.showToast(context, context.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.status == 1) {
                    saveGender(context, contactinfo, gender);
                    AppUtils.showToast(context, "修改成功");
                } else {
                    AppUtils.showToast(context, "修改失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(context, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Updates the in-memory contact and writes gender to the rows whose ccid equals this
     * contact's. It then broadcasts the xwgcc.userinfo.getsuccess action with the contact as the
     * userinfo extra.
     */
    private void saveGender(Context context, Contactinfo contactinfo, int gender) {
        contactinfo.setGender(gender);
        ContentValues values = new ContentValues();
        values.put("gender", gender);
        DataSupport.updateAll(Contactinfo.class, values, "ccid=" + contactinfo.getCcid());
        context.sendBroadcast(new Intent().setAction("xwgcc.userinfo.getsuccess").putExtra("userinfo", contactinfo));
    }

    /**
     * A confirm dialog with only a message: the title argument fills the body text, and the title
     * row and divider are hidden. OK dismisses and then calls onOk; cancel just dismisses.
     */
    @SuppressLint("InflateParams")
    public void showTextOkDialog(Context context, View anchorView, String title, final OnDialogListener listener) {

        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView contentTv = (TextView) contentView.findViewById(R.id.content);
        contentTv.setText(title);
        contentView.findViewById(R.id.title).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        ok_button.setText(context.getString(R.string.str_ok));
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * Shows the target's avatar and name in place of plain text. Type 2 loads a group thumbnail
     * and any other type a contact thumbnail, both at size 120 with rounded options and a default
     * head icon. Cancel calls actionListener without closing the window. OK dismisses and then
     * calls onOk.
     */
    @SuppressLint("InflateParams")
    public void showTransferDialog(Context context, View anchorView, String ccid, String name, int type, final OnDialogListener listener, final OnActionListener actionListener) {

        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);

        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);

        titleTv.setText(context.getString(R.string.str_tranfer_message_title));
        contentView.findViewById(R.id.content).setVisibility(View.GONE);
        contentView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ImageView ivHead = (ImageView) contentView.findViewById(R.id.ivHead);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        try {
            String url;

            url = type == 2 ? ImageUtil.groupThumbnailUrl(ccid, 120) : ImageUtil.contactThumbnailUrl(ccid, 120);
            tvName.setText(name);
            DisplayImageOptions options = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
            ImageLoader.getInstance().displayImage(url, ivHead, options);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
        Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    //位置菜单
    @SuppressLint("InflateParams")
    public void showLocationMenu(Context context, View anchorView, final OnDialogListener listener) {

        // Lists ChatConstants.locationMenuItems with the title and divider hidden. Row 0 calls
        // onOk, and every row click then dismisses.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_location, null);

        createPopup(view, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        final View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        TextView titleTv = (TextView) view.findViewById(R.id.setchat_title_tv);
        titleTv.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.setchat_listview);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_xwg, ChatConstants.locationMenuItems));
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        if (listener != null) {
                            listener.onOk();
                        }
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * Chat background picker. The camera and gallery rows cast context to BasicSet and start an
     * activity with request code 1; any other context type throws ClassCastException, which the
     * catch prints. Every row, including cancel, ends with dismiss().
     */
    @SuppressLint("InflateParams")
    public void showChatBgMenu(final Context context, View anchorView) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popubwindow_change_chat_bg, null);

        createPopup(view, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        TextView picFromGallery = (TextView) view.findViewById(R.id.pic_fromgallery);
        TextView picFromCamera = (TextView) view.findViewById(R.id.pic_fromcamera);
        TextView resumeDefaultBg = (TextView) view.findViewById(R.id.pic_resume_default_bg);
        TextView picCancel = (TextView) view.findViewById(R.id.pic_cancel);

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    switch (v.getId()) {
                        case R.id.pic_fromcamera:
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file name is the current time in milliseconds plus .jpg. It is
                            // kept in the static captureFileName so it can still be read after
                            // this popup and its context are gone, and the camera writes to that
                            // file inside FileCache.
                            captureFileName = System.currentTimeMillis() + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new FileCache(context).getFile(captureFileName)));
                            ((BasicSet) context).startActivityForResult(intent, 1);
                            break;
                        case R.id.pic_fromgallery:
                            Intent intent2 = new Intent(v.getContext(), PhotoListActivity.class);
                            intent2.putExtra("isclip", 2);
                            ((BasicSet) context).startActivityForResult(intent2, 1);
                            break;
                        case R.id.pic_resume_default_bg:
                            resetChatBackground(context);
                            break;
                        case R.id.pic_cancel:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        };
        picFromGallery.setOnClickListener(listener);
        picFromCamera.setOnClickListener(listener);
        resumeDefaultBg.setOnClickListener(listener);
        picCancel.setOnClickListener(listener);
    }

    /**
     * Writes an empty string to chatbackground on the contact rows whose ccid matches the current
     * user's.
     */
    private void resetChatBackground(Context context) {
        String ccid = XwgUtils.getCcid(context);
        ContentValues values = new ContentValues();
        values.put("chatbackground", "");
        DataSupport.updateAll(Contactinfo.class, values, "ccid=?", ccid);
    }

    /**
     * Clears context, closes the held window and nulls popupWindow, so the next createPopup builds
     * a new window. When the window's dismiss listener calls back into this method, the nested
     * call repeats these steps on the same fields. Exceptions are printed.
     */
    public void dismiss() {
        try {
            this.context = null;
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
            this.popupWindow = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache for the views of one row, kept in the convertView tag. Only GroupSelectAdapter fills
     * iv.
     */
    class ViewHolder {
        TextView tv;
        View line;
        ImageView iv;
    }

    /**
     * Draws one row per Mygroup, with a tick when the group's gid is in incomgingIds. updateData
     * replaces both references and redraws. A null groups list gives zero rows.
     */
    class GroupSelectAdapter extends BaseAdapter {

        Context context;
        List<Mygroup> groups;
        List<String> incomgingIds;

        public GroupSelectAdapter(Context context, List<Mygroup> groups, List<String> incomgingIds) {

            this.context = context;
            this.groups = groups;
            this.incomgingIds = incomgingIds;
        }

        public void updateData(List<Mygroup> groups, List<String> incomgingIds) {

            this.groups = groups;
            this.incomgingIds = incomgingIds;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Mygroup group = groups.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_notiftargetselect, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.item_pop_notiftargetselect_tv);
                holder.line = convertView.findViewById(R.id.item_pop_notiftargetselect_divideline);
                holder.iv = (ImageView) convertView.findViewById(R.id.item_pop_notiftargetselect_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep their previous state, so the divider is set in both branches and
            // hidden only under the last row.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(group.getName());
            if (incomgingIds != null && incomgingIds.size() > 0) {
                String gid = group.getGid();
                int pos = incomgingIds.indexOf(gid);
                if (pos != -1) {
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
     * Handles taps from the rows that registered this instance. The context null check drops taps
     * that arrive after dismiss() has run. Each branch starts its activity while context is still
     * set and only then dismisses, because dismiss() clears it. The notice and task screens
     * receive notif_key_sort 1 and 2, and the SMS screen receives from 1.
     */
    @Override
    public void onClick(View v) {
        if (context != null) {
            switch (v.getId()) {
                case R.id.layout_bar_code:
                    Intent intent = new Intent();
                    intent.setClass(context, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    dismiss();
                    break;
                case R.id.layout_group:
                    context.startActivity(new Intent(context, SelectGroupChatActivity.class).putExtra("from", "select_contact"));
                    dismiss();
                    break;
                case R.id.layout_notif_notice:
                    context.startActivity(new Intent(context, WrittenNotificationTextFixActivity.class).putExtra("notif_key_sort", 1));
                    dismiss();
                    break;
                case R.id.layout_notif_task:
                    context.startActivity(new Intent(context, WrittenHomewokActivity.class).putExtra("notif_key_sort", 2));
                    dismiss();
                    break;
                case R.id.layout_sms:
                    context.startActivity(new Intent(context, SmsChooseGroup.class).putExtra("from", 1));//发送通知短信
                    dismiss();
                    break;
                case R.id.layout_voice_notification:
                    context.startActivity(new Intent(context, BannounceVoiceActivity.class));//语音通知
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Clears any held window, then shows a full-screen spinner through createPopup. The dismiss
     * listener set here replaces the one createPopup installed. Closing this window therefore only
     * forwards to the caller's listener and does not clear popupWindow and context; sendReceipt
     * closes it with dismiss().
     */
    @SuppressLint("InflateParams")
    public void showWaitingProgressWithListener(Context context, View anchorView, final OnDismissListener listener) {
        this.dismiss();
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
        createPopup(contentView, true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Synchronized on the shared instance. When visible is false, the background drawable that
     * createPopup set is removed. The method does not dismiss first, so if a window is already
     * held, createPopup keeps it and the spinner layout is not used.
     */
    @SuppressLint("InflateParams")
    public synchronized void showWaitingDialog(Context context, View anchorView, boolean visible) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
        createPopup(contentView, true);
        if (!visible) {
            popupWindow.setBackgroundDrawable(null);
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public synchronized void showWaitingDialogDefault(Context context, View anchorView) {
        showWaitingDialog(context, anchorView, false);
    }

    /**
     * Schedules dismiss() after the given number of milliseconds. It closes whatever popupWindow
     * holds when the delay ends, which may be a window shown after this call.
     */
    public void delayDismiss(int time) {
        XwgUtils.postDelayed(new Runnable() {

            @Override
            public void run() {

                dismiss();
            }
        }, time);
    }

    /**
     * 语音时长提示
     */
    @SuppressLint("InflateParams")
    public void showAudioMaxPopup(Context context) {
        // A wrap-content popup centered on screen and anchored at its own content view. It has no
        // buttons and closes on an outside tap or through dismiss().
        View contentView = LayoutInflater.from(context).inflate(R.layout.popview_audio_max, null);

        this.context = context;
        createPopup(contentView, false);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Lists the given year strings. A click passes the chosen string to onTextChanged and then
     * dismisses. With a null listener a click does nothing and the window stays open.
     */
    public void showYearPicker(final Context context, String[] years, final OnTextChangeListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popview_show_year, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_year);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, years);
        listView.setAdapter(adapter);

        this.context = context;
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String adapter = (String) parent.getAdapter().getItem(position);
                if (listener != null) {
                    listener.onTextChanged(adapter);
                    dismiss();
                }
            }
        });
        createPopup(contentView, false);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs a 60-second timer that ticks once a second. For example, a tick with 59000 ms left
     * shows 59 on getCodeButton and keeps the button disabled and grey; onFinish restores the
     * enabled blue button. Both steps do nothing once context is null, which happens after
     * dismiss().
     */
    private void startCountdown() {
        CountDownTimer cdt = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (getCodeButton != null && context != null) {
                    getCodeButton.setText(millisUntilFinished / 1000 + "");
                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundColor(context.getResources().getColor(R.color.grey));
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onFinish() {
                if (getCodeButton != null && context != null) {
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundResource(R.drawable.selector_btn_bill_blue);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        };
        cdt.start();
    }

    /**
     * 获取验证码
     */
    private void requestBankOrder(final Context context, String atAccountno) {
        // An empty account number shows a toast and sends nothing. Otherwise the verification code
        // is requested. Status 1 sets orderState to 1, stores the order id, swaps the result icons
        // and the two layouts, shows the last four characters of phone and starts the countdown.
        // Other statuses show errmsg, and a null response is ignored. The view fields used here
        // must already be set.
        if (StringUtil.isEmpty(atAccountno)) {
            AppUtils.showToast(context, "未绑定银行卡1");
        } else {
            XwgApiClient.getInstance().getVerifyCode(context, XwgUtils.getCcid(context), atAccountno, new QGHttpHandler<OrderBean>(context, true) {
                @Override
                public void onNetWorkTimeOut() {
                    AppUtils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    AppUtils.showToast(context, context.getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onGetDataSuccess(OrderBean orderBean) {
                    if (orderBean != null) {
                        if (orderBean.status == 1) {
                            orderState = 1;
                            failIv.setVisibility(View.GONE);
                            orderId = orderBean.orderid;
                            successIv.setVisibility(View.VISIBLE);
                            orderLayout.setVisibility(View.GONE);
                            verifyLayout.setVisibility(View.VISIBLE);
                            titleTv.setText(context.getString(R.string.str_fill_phone_verify_code));
                            // substring(length - 4, length) takes the last four characters; for an
                            // 11-character phone that is substring(7, 11).
                            String verifyMobileDesc = String.format(context.getString(R.string.str_verfi_mobile_desc), phone.substring(phone.length() - 4, phone.length()));
                            descTv.setText(verifyMobileDesc);
                            startCountdown();
                        } else {
                            AppUtils.showToast(context, orderBean.errmsg);
                        }
                    }
                }

            });
        }
    }

    /**
     * 显示相册菜单
     */
    @SuppressLint("InflateParams")
    public void showAlbumMenu(final Activity activity, View anchorView, final AblumBean bean, final boolean flag, boolean camera, final OnToggleListener listener) {

        // Top-right album menu, placed like showMessageMenu. Edit dismisses and then opens
        // CreateOrEditAlbumActivity with the bean as album_info, using the activity parameter
        // because dismiss() has already cleared context. Delete dismisses and calls onRefresh.
        // When camera is false, both rows are hidden.
        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_menu, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout under = (LinearLayout) contentView.findViewById(R.id.layout_edit);
        under.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(activity, CreateOrEditAlbumActivity.class).putExtra("album_info", bean));
            }
        });
        LinearLayout del = (LinearLayout) contentView.findViewById(R.id.layout_delete);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        if (!camera) {
            under.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
        }

        // The video row is hidden here, but its label and click handler are still set. A click on
        // it would call onToggle with the opposite of flag.
        LinearLayout layout_video = (LinearLayout) contentView.findViewById(R.id.layout_video);
        layout_video.setVisibility(View.GONE);
        if (!flag) {
            ((TextView) contentView.findViewById(R.id.tvVideo)).setText("相册列表");
        }
        layout_video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onToggle(!flag);
                }
            }
        });

    }

    /**
     * 显示照片详情菜单
     */
    @SuppressLint("InflateParams")
    public void showPhotoMenu(Activity activity, View anchorView, int errflag, boolean camera, final OnPullListener listener) {

        // Photo detail menu that maps rows to OnPullListener methods, each called after dismiss():
        // save to initViews, share to onFooterBottom, collect to onRetry and delete to initPrefs.
        // errflag 1 selects the first collect label and any other value the second. When camera is
        // false, delete and the third divider are hidden.
        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_menu, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout save = (LinearLayout) contentView.findViewById(R.id.layout_save);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.initViews();
                }
            }
        });
        LinearLayout share = (LinearLayout) contentView.findViewById(R.id.layout_share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFooterBottom();
                }
            }
        });
        LinearLayout errCheck = (LinearLayout) contentView.findViewById(R.id.layout_collect);
        TextView tvCollect = (TextView) contentView.findViewById(R.id.tvCollect);
        if (errflag == 1) {
            tvCollect.setText("取消收藏");
        } else {
            tvCollect.setText("收藏");
        }
        errCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        LinearLayout del = (LinearLayout) contentView.findViewById(R.id.layout_delete);
        if (!camera) {
            del.setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_divide3).setVisibility(View.GONE);
        }
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.initPrefs();
                }
            }
        });
    }

    /**
     * 显示照片详情菜单
     */
    public void showPhotoMenuSimple(Activity activity, View anchorView, int errflag, boolean camera, final OnPanelListener listener) {

        // The same layout without the save row, reporting to OnPanelListener: share calls onHide,
        // collect calls onDismiss and delete calls onShow, each after dismiss(). When camera is
        // false, delete and the second divider are hidden.
        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_menu, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout save = (LinearLayout) contentView.findViewById(R.id.layout_save);
        save.setVisibility(View.GONE);
        LinearLayout share = (LinearLayout) contentView.findViewById(R.id.layout_share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
        LinearLayout errCheck = (LinearLayout) contentView.findViewById(R.id.layout_collect);
        TextView tvCollect = (TextView) contentView.findViewById(R.id.tvCollect);
        if (errflag == 1) {
            tvCollect.setText("取消收藏");
        } else {
            tvCollect.setText("收藏");
        }
        errCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        LinearLayout del = (LinearLayout) contentView.findViewById(R.id.layout_delete);
        if (!camera) {
            del.setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
        }
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    /**
     * 显示文件详情菜单
     */
    public void showFileMenu(Activity activity, View anchorView, boolean camera, final OnPullListener listener) {

        // File variant with only save and delete. After dismissing, save calls initViews and
        // delete calls initPrefs; when camera is false, delete and the second divider are hidden.
        context = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_file_menu, null);
        createPopup(contentView, false);
        int mTopBarHeight = getAnchorY(activity, anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 20, mTopBarHeight);

        LinearLayout save = (LinearLayout) contentView.findViewById(R.id.layout_save);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.initViews();
                }
            }
        });
        LinearLayout del = (LinearLayout) contentView.findViewById(R.id.layout_delete);
        if (!camera) {
            del.setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
        }
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.initPrefs();
                }
            }
        });
    }

    /**
     * Bottom sheet for a comment. Flag 0 checks the author of the top-level comment and flag 1 the
     * author of the child comment, and the delete row is made visible only when that ccid equals
     * the current user's. Reply passes the top-level comment with 1. Delete passes the chosen
     * bean's _id with flag, or an empty string when that bean is null.
     */
    public void showCommentReplyMenu(Context context, View parent, final OnCommentClickListener listener, final int flag, final CommentBean comment, final CommentChildBean childComment) {

        this.context = context;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
            createPopup(view, true);
            if (parent == null) {
                parent = view;
            }
            // With a null parent the inflated view serves as the anchor. BOTTOM gravity with zero
            // offsets places the full-width window at the bottom of the screen.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            String myId = XwgUtils.getCcid(context);
            switch (flag) {
                case 0:
                    if (!StringUtil.isEmpty(myId) && comment != null && myId.equals(comment.getCcid())) {
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (!StringUtil.isEmpty(myId) && childComment != null && myId.equals(childComment.getCcid())) {
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    }
                    break;
            }

            view.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onCommentClicked(comment, 1);
                    }
                }
            });
            view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        String _id = "";
                        switch (flag) {
                            case 0:
                                if (comment != null) {
                                    _id = comment._id;
                                }
                                break;
                            case 1:
                                if (childComment != null) {
                                    _id = childComment._id;
                                }
                                break;
                        }
                        listener.onCommentIdClicked(_id, flag);
                    }
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The same flow as showCommentReplyMenu for work comments. It reads the public ccid and _id
     * fields and reports through OnWorkClickListener.
     */
    public void showWorkReplyMenu(Context context, View parent, final OnWorkClickListener listener, final int flag, final CommentWorkBean comment, final CommentWorkChildBean childComment) {

        this.context = context;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
            createPopup(view, true);
            if (parent == null) {
                parent = view;
            }
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            String myId = XwgUtils.getCcid(context);
            switch (flag) {
                case 0:
                    if (!StringUtil.isEmpty(myId) && comment != null && myId.equals(comment.ccid)) {
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (!StringUtil.isEmpty(myId) && childComment != null && myId.equals(childComment.ccid)) {
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    }
                    break;
            }

            view.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onWorkClicked(comment, 1);
                    }
                }
            });
            view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        String _id = "";
                        switch (flag) {
                            case 0:
                                if (comment != null) {
                                    _id = comment._id;
                                }
                                break;
                            case 1:
                                if (childComment != null) {
                                    _id = childComment._id;
                                }
                                break;
                        }
                        listener.onWorkTagClicked(_id, flag);
                    }
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Bottom sheet with a share row and, when delete is true, a delete row. After dismissing,
     * share calls onBottom and delete calls onTop. Cancel and layout_comment just dismiss.
     */
    public void showBlogMenu(Context context, View parent, final OnEdgeListener listener, boolean delete) {

        this.context = context;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_expand_blog, null);
            if (delete) {
                view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            }

            createPopup(view, true);
            if (parent == null) {
                parent = view;
            }
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            view.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onBottom();
                    }
                }
            });
            view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onTop();
                    }
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Gallery starts ACTION_PICK with request code 2, and capture starts the camera writing to uri
     * with request code 1; both do so only when context is a GetPhotoActivity. Neither handler
     * dismisses, so the window stays open until dismiss() or an outside tap.
     */
    public void showPhotoSourceMenu(final Context context, final Uri uri) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popview_show_photo_camera, null);
        TextView tvcapture = (TextView) contentView.findViewById(R.id.tvcapture);
        TextView tvgallery = (TextView) contentView.findViewById(R.id.tvgallery);
        createPopup(contentView, true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        tvgallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (context instanceof GetPhotoActivity) {
                    ((GetPhotoActivity) context).startActivityForResult(intent, 2);
                }
            }
        });
        tvcapture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.logErrorMessage("ID_Capture_Uri:" + uri);
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                if (context instanceof GetPhotoActivity) {
                    ((GetPhotoActivity) context).startActivityForResult(intent, 1);
                }
            }
        });
    }

    //开通学校全局通知权限
    @SuppressLint("InflateParams")
    public void showNotifPermissionDialog(Activity context, final View anchorView, final OnEnableListener onClickListener) {
        // Uses its own notifPopup, created and shown from a Runnable posted to anchorView, so the
        // window appears after this call has returned. notifyChecked lives on the shared instance,
        // so it keeps its value between calls. The check row toggles the flag and its icon. Cancel
        // passes the current value to onEnabledChanged and OK calls onEnable, so onClickListener
        // must be non-null. A null context shows nothing.
        if (context != null) {
            this.context = context;
            final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_opennotificationset, null);
            anchorView.post(new Runnable() {
                public void run() {
                    notifPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    notifPopup.setFocusable(true);
                    notifPopup.setOutsideTouchable(true);
                    notifPopup.setBackgroundDrawable(new BitmapDrawable());
                    notifPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    notifPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    notifPopup.update();
                    // Replaces the earlier setOutsideTouchable(true) before the window is shown,
                    // so false is the value in effect.
                    notifPopup.setOutsideTouchable(false);
                    notifPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }

            });
            final TextView contentTv = (TextView) contentView.findViewById(R.id.content);
            TextView titleTv = (TextView) contentView.findViewById(R.id.title);
            LinearLayout iparswd = (LinearLayout) contentView.findViewById(R.id.layout_choose);
            final ImageView iparswdIv = (ImageView) contentView.findViewById(R.id.ivchoose);
            iparswd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notifyChecked) {
                        notifyChecked = false;
                        iparswdIv.setImageResource(R.drawable.check_small);
                    } else {
                        notifyChecked = true;
                        iparswdIv.setImageResource(R.drawable.checked_small);
                    }
                }
            });

            titleTv.setText("通知权限获取");
            contentTv.setText("您现在无法收到全校同新消息通知，请在手机设置里允许通知");

            Button ok_button = (Button) contentView.findViewById(R.id.btnOK);
            Button cancel_button = (Button) contentView.findViewById(R.id.btnCancel);

            cancel_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notifPopup != null) {
                        notifPopup.dismiss();
                    }
                    onClickListener.onEnabledChanged(notifyChecked);
                }
            });
            ok_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notifPopup != null) {
                        notifPopup.dismiss();
                    }
                    onClickListener.onEnable();
                }
            });
        }
    }
}
