/*
 * Builds and shows the app's popup windows: menus, confirm and choice dialogs, a waiting spinner,
 * a bank-card payment flow and announcement settings. Each popup passes the user's choice to a
 * listener interface or starts an activity. Most show methods inflate a layout and hand it to
 * initPopuWindow, which dismisses the previous popup and stores the new one in popuWindow; they
 * then anchor it with showAtLocation and wire click handlers that call dismissPopuWindow.
 * dismissPopuWindow clears both popuWindow and context, and handlers and network callbacks treat a
 * null context as a closed popup, so a handler that starts an activity through the context field
 * must do so before dismissing. The receipt prompt keeps its own receiptPopupWindow and the
 * notification prompt keeps mPop, and dismissPopuWindow closes neither. The shared instance from
 * getInstance holds one popup at a time plus per-flow state such as payStatus, orderid and type,
 * so opening a popup replaces the state of the one before.
 */
package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.OrderBean;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.vote.PxContentDescription;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import org.litepal.LitePal;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ListView;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Contactlist;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.listener.ButtonClickListener;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.message.MessageUtil;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.listener.CancelListenter;
import com.selvinia.cc.ui.listener.ChatItemListener;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import android.Manifest;
import android.os.CountDownTimer;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.ui.chat.SelectGroupChatActivity;
import com.selvinia.cc.ui.code.ScanMainActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.NoticeMoreListener;
import com.selvinia.cc.ui.listener.PhotoListener;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.notice.WrittenHomewokActivity;
import com.selvinia.cc.ui.notice.bannounce.BannounceVoiceActivity;
import com.selvinia.cc.ui.notice.bannounce.WrittenNotificationTextFixActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.person.BasicSet;
import com.selvinia.cc.ui.photo.CreateOrEditAlbumActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.videofiles.CreateOrEditVideoFilesActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import android.net.Uri;
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkChildBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.CameraPhotoListener;
import com.selvinia.cc.ui.listener.CommentComaignListener;
import com.selvinia.cc.ui.listener.ExpandListener;
import com.selvinia.cc.ui.listener.OpenNotificationListenter;
import com.selvinia.cc.ui.listener.PanLongClickMenuListener;
import com.selvinia.cc.ui.listener.SelectSchoolListener;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pan.CreateOrEditPanDirActivity;
import com.selvinia.cc.ui.pay.bjns.PayAccountNewActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.PayAccountTeacherActivity;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.listener.PopAttendMealListener;
import com.selvinia.cc.ui.other.CCBrowser2Activity;
import com.selvinia.cc.util.FileCache;
import java.io.File;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.ui.notice.bannounceNew.AnnouncePollListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptCopyListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReciptListener;
import com.selvinia.cc.ui.notice.bannounceNew.PublishAnnouncePollActivity;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.util.cache.XwgcApplication;
import java.util.ArrayList;

/**
 * Builds and shows the app's popup windows: menus, waiting progress and OK/cancel dialogs.
 *
 * Builds the app's popup dialogs. Every init method overwrites popuWindow and context, so one
 * instance tracks only the most recently shown popup.
 *
 * 封装popuwindow工具类
 *
 * Holds one popup at a time in popuWindow and remembers the context that opened it.
 * dismissPopuWindow clears both, and click handlers on this class ignore taps once the context is
 * gone.
 *
 * Most methods build their popup through initPopuWindow into popuWindow. The notification dialog
 * keeps its own mPop. Each call replaces context, so an instance reflects only its latest call.
 *
 * Builds the app's popup windows. Each show method replaces popuWindow, so one instance tracks
 * only the popup shown most recently.
 */
public class PopupWindowUtil implements OnClickListener{
    /**
     * Static so the name survives the popup: takeCamera sets it to the capture's millisecond
     * timestamp plus ".jpg", and whatever handles the camera result can rebuild the output file
     * from it.
     */
    public static String cameraPicureName;
    /**
     * Backing field for getInstance; it stays null until the first call creates the shared
     * instance.
     */
    public static PopupWindowUtil popWindowutil;
    ImageView back;
    ImageView close;
    EditText code;
    /**
     * Set by most show methods and cleared to null by dismissPopuWindow, so a null value means the
     * current popup is gone; the class-level onClick, the bill-pay callbacks and the bank-menu
     * handlers all read it.
     */
    Context context;
    TextView cost;
    TextView desc;
    Button get_validate_code;
    LinearLayout layout_1;
    LinearLayout layout_2;
    LinearLayout layout_3;
    LinearLayout layout_4;
    LinearLayout layout_5;
    /**
     * Window for initOpenNotificationSet only; it is separate from popuWindow, so
     * dismissPopuWindow and the other show methods leave it open, and its own buttons dismiss it.
     */
    PopupWindow mPop;
    TextView pay_failed;
    TextView title;
    TextView tv_time;
    /**
     * The single current popup. initPopuWindow and several methods that build their window
     * directly overwrite it, and dismissPopuWindow dismisses it and sets it back to null.
     */
    public PopupWindow popuWindow = null;
    /**
     * Slot for the receipt prompt, kept apart from popuWindow so that the waiting spinner shown by
     * addNotReceiptTask does not close it; dismissReceiptPopupWindow clears it.
     */
    PopupWindow receiptPopupWindow = null;
    /**
     * Selection code shared by the announcement receipt and time-set popups; their handlers write
     * it while the popup is open and reset it to 0 when it closes.
     */
    int type = 0;
    /**
     * Payment result for the bill flow: 0 until an answer arrives, 1 after the server confirms, -1
     * after a refusal or network error; showBillPay resets it and the close button reads it.
     */
    int payStatus = 0;
    /**
     * Protocol id of the chosen card; requestBillPayCode refuses to ask for a code while it is
     * empty, and orderBillPay sends it with the order.
     */
    String protocolid = "";
    /**
     * Phone number of the chosen card; only its last four digits are shown on the verification
     * step.
     */
    String strMobile = "";
    /**
     * Order id returned with the verification code; it is empty until requestBillPayCode succeeds
     * and is then copied into the OrderBean sent for payment.
     */
    String orderid = "";
    /**
     * The running countdown for the verification-code button; countTimer cancels it before
     * starting a new one so two timers never write to the button.
     */
    CountDownTimer validateCodeTimer = null;
    /**
     * Receipt value held before the user's change in showAnnounceReciptPop4, so
     * bannounceSetReceipt can restore it on the bean when the request fails.
     */
    int lastReceipted = 0;
    /**
     * Checkbox state of the notification prompt, passed to noTipNoted on cancel; it starts true
     * and is never reset between calls.
     */
    boolean isNoted = true;

    /**
     * Lazily creates the shared instance under a class lock. Every caller of this instance shares
     * popuWindow, context and the flow fields, so showing a popup from one screen replaces the
     * popup of another.
     */
    public static PopupWindowUtil getInstance() {
        if (popWindowutil == null) {
            synchronized (PopupWindowUtil.class) {
                if (popWindowutil == null) {
                    popWindowutil = new PopupWindowUtil();
                }
            }
        }
        return popWindowutil;
    }

    /**
     * 关闭先前的弹窗并用给定的布局新建一个
     *
     * @param layout
     * @param isFullScreen 为true时铺满，否则按内容大小
     */
    private void initPopuWindow(View layout, boolean isFullScreen) {
        // Makes layout the current popup: it dismisses and drops the old popuWindow, builds a new
        // one that fills the screen or wraps its content, and makes it focusable and closable by
        // an outside tap. It also routes its dismissal back into dismissPopuWindow. Callers still
        // have to call showAtLocation or showAsDropDown themselves.
        try {
            // The old popup is closed first, so at most one popup built here is on screen; its
            // dismiss listener also runs dismissPopuWindow, which clears context.
            if (popuWindow != null) {
                popuWindow.dismiss();
                popuWindow = null;
            }
            if (popuWindow == null) {
                // Full-screen popups carry their own dimmed background and centred card in the
                // layout; wrap-content is used for small anchored menus such as the top-right
                // ones.
                if (isFullScreen) {
                    popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                } else {
                    popuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                }
            }
            // Focusable lets the popup receive back-key presses and typed text, and
            // outside-touchable closes it when the user taps elsewhere.
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            // An empty drawable is set because PopupWindow's outside-touch and back-key dismissal
            // rely on a background being present.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // These input modes let an EditText inside the popup raise the soft keyboard and pan
            // the window so the field stays visible.
            popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popuWindow.update();
            // Any dismissal, including an outside tap or the back key, passes through
            // dismissPopuWindow, so popuWindow and context never point at a window that is already
            // gone.
            popuWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        } catch (Exception e) {
            // Failures are only logged; if construction fails, popuWindow may be left null and the
            // caller's next call on it throws.
            e.printStackTrace();
        }
    }

    /**
     * 右上角菜单，showAllItems为false时只保留群组和二维码项
     */
    public void initMessageTeacherMenu(Activity context, View parentView, boolean showAllItems) {
        // Top-right menu of the teacher message screen: each row uses this object as its click
        // listener, so the taps are handled in the class-level onClick by view id.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.teacher_message_menu, null);
        initPopuWindow(layout, false);
        // Anchors the menu just below the top edge of parentView's on-screen position.
        int y = getViewYLoc(context, parentView);
        // With TOP|RIGHT gravity the x of 20 is a gap from the right edge and y is measured from
        // the top of the screen.
        popuWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 20, y);

        LinearLayout layoutGroup = (LinearLayout) layout.findViewById(R.id.layout_group);
        layoutGroup.setOnClickListener(this);
        LinearLayout layoutSms = (LinearLayout) layout.findViewById(R.id.layout_sms);
        layoutSms.setOnClickListener(this);
        LinearLayout layoutNotice = (LinearLayout) layout.findViewById(R.id.layout_notif_notice);
        layoutNotice.setOnClickListener(this);
        LinearLayout layoutTask = (LinearLayout) layout.findViewById(R.id.layout_notif_task);
        layoutTask.setOnClickListener(this);
        LinearLayout layoutVoice = (LinearLayout) layout.findViewById(R.id.layout_voice_notification);
        layoutVoice.setOnClickListener(this);
        LinearLayout layoutBarCode = (LinearLayout) layout.findViewById(R.id.layout_bar_code);
        layoutBarCode.setOnClickListener(this);

        View divide1 = layout.findViewById(R.id.layout_divide1);
        View divide2 = layout.findViewById(R.id.layout_divide2);
        View divide3 = layout.findViewById(R.id.layout_divide3);
        // With showAllItems false only the group and bar-code rows stay; the four notification
        // rows and the three dividers between them are hidden.
        if (!showAllItems) {
            divide1.setVisibility(View.GONE);
            divide2.setVisibility(View.GONE);
            divide3.setVisibility(View.GONE);
            layoutSms.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE);
            layoutTask.setVisibility(View.GONE);
            layoutVoice.setVisibility(View.GONE);
        }
    }

    public void initPxObjMenu(final Activity activity, View parentView, final PxListBean bean) {
        // Menu for a vote item: one row opens the content description screen with the bean's
        // content, the other opens the share screen with a share message built from the bean.
        context = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.px_obj_menu, null);
        initPopuWindow(layout, false);
        int y = getViewYLoc(activity, parentView);
        popuWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 20, y);

        LinearLayout layoutContent = (LinearLayout) layout.findViewById(R.id.layout_px_content);
        LinearLayout layoutShare = (LinearLayout) layout.findViewById(R.id.layout_px_share);

        layoutContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is started through the context field before dismissPopuWindow runs,
                // because dismissing sets that field to null.
                Intent intent = new Intent();
                intent.setClass(activity, PxContentDescription.class);
                intent.putExtra("px_content", bean.getContent());
                context.startActivity(intent);
                dismissPopuWindow();
            }
        });

        layoutShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareLoveDeleteBean shareBean = new ShareLoveDeleteBean();
                shareBean.type = QXTTYPE.PX;
                ShareMessageBean messageBean = new ShareMessageBean();
                messageBean.url = bean.getHome_url_postfix();
                messageBean.title = bean.getTitle();
                // The HTML content is stripped, then rendered to plain text; when it is empty a
                // fixed Chinese title is used as the share description.
                String content = XwgUtils.replaceHtmlCotnent(bean.getContent());
                messageBean.description = Html.fromHtml(StringUtil.isEmpty(content) ? "希望谷评选" : content)
                        .toString();
                shareBean.shareMessageBean = messageBean;
                ShareLoveDelete.activityStart(activity, shareBean);
                dismissPopuWindow();
            }
        });
    }

    public void initNTOListMessageTeacherMenu(Activity context, View parentView) {
        // Two-row variant of the teacher menu: notice and voice notification, both handled by the
        // class-level onClick.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popup_notif_rightclick, null);
        initPopuWindow(layout, false);
        int y = getViewYLoc(context, parentView);
        popuWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 20, y);

        LinearLayout layoutNotice = (LinearLayout) layout.findViewById(R.id.layout_notif_notice);
        LinearLayout layoutVoice = (LinearLayout) layout.findViewById(R.id.layout_voice_notification);
        layoutNotice.setOnClickListener(this);
        layoutVoice.setOnClickListener(this);
    }

    /**
     * 获取view的Y坐标
     *
     * @param context
     * @param view
     */
    public int getViewYLoc(Activity context, View view) {

        // Returns the view's on-screen y plus 1, or 0 for a null view; for a toolbar whose top
        // sits at y 72 it returns 73, and menus use that value as their top offset.
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int Y = 0;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Y = location[1] + 1;
        }
        return Y;
    }

    View parentView;

    /**
     * 等待进度条
     *
     * @param parentView
     * @param context
     */
    public void initLoadding(View parentView, Context context) {
        // Shows a small non-focusable spinner centred on parentView, or on its own layout when
        // parentView is null. It builds the window directly without initPopuWindow, so no dismiss
        // listener clears the fields afterwards.
        try {
            // The old popup is closed only when a context is given; with a null context nothing is
            // shown and popuWindow keeps its old window.
            if (context != null && popuWindow != null) {
                popuWindow.dismiss();
            }
            this.context = context;
            if (context != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.pop_waitingprogress,
                        null);
                popuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Not focusable, so key events and typing keep going to the screen underneath
                // while the spinner is up.
                popuWindow.setFocusable(false);
                popuWindow.setOutsideTouchable(true);
                popuWindow.update();
                View fatherView = parentView;
                // Without a parent the inflated layout is used as the anchor, because
                // showAtLocation needs some view.
                if (parentView == null) {
                    fatherView = layout;
                }
                popuWindow.showAtLocation(fatherView, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void initOkView(final Context context, View parentView, final String title, final String ensure, final OKListenter okListenter) {

        try {
            // One-button notice: it closes the current popup, builds a full-screen window, fills
            // title and message, and calls okClick after dismissal when the button is pressed.
            this.context = context;
            //把先前的去除
            dismissPopuWindow();
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.popubwindow_ok, null);
            popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // When parentView is null, the window is built and stored in popuWindow but not shown,
            // and no buttons are wired.
            if (parentView == null)
                return;
            popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);


            final TextView titleTv = (TextView) layout.findViewById(R.id.popubwindow_ok_title_tv);
            TextView contentTv = (TextView) layout.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTv = (TextView) layout.findViewById(R.id.popubwindow_ok_ok_tv);

            // An empty title hides both the title text and the divider line under it, so the card
            // shows only the message and the button.
            if (!StringUtil.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
                layout.findViewById(R.id.line1).setVisibility(View.GONE);
            }

            contentTv.setText(ensure);


            // The popup is dismissed before okClick, so the listener can open another popup
            // through this instance without it being closed again.
            okTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListenter != null) {
                        okListenter.okClick();
                    }
                }
            });

            // Replaces any earlier listener so an outside tap also clears the fields through
            // dismissPopuWindow.
            popuWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same notice without an OK callback; the button only closes it.
     */
    public void initOkView(Context context, View parentView, final String title, final String ensure) {
        initOkView(context, parentView, title, ensure, null);
    }



    public void initOkView(Context context, View parentView, String ensure, final OKListenter okListenter) {
        // Title-less notice shown 100 pixels below centre; unlike the five-argument version it
        // does not close the previous popup first and installs no dismiss listener.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_ok, null);
        popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);


        TextView titleTv = (TextView) layout.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) layout.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTv = (TextView) layout.findViewById(R.id.popubwindow_ok_ok_tv);
        // The title is hidden, but the divider line below it keeps its layout default here.
        titleTv.setVisibility(View.GONE);

        contentTv.setText(ensure);


        okTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });
    }


    public void initOkView(Context context, View parentView, String ensure, final OKListenter okListenter, boolean istouch) {
        // Title-less notice whose focus and outside-tap behaviour follow istouch; with istouch
        // false the popup stays open until the OK button is pressed.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_ok, null);
        popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(istouch);
        popuWindow.setOutsideTouchable(istouch);
        popuWindow.update();
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 100);


        TextView titleTv = (TextView) layout.findViewById(R.id.popubwindow_ok_title_tv);
        TextView contentTv = (TextView) layout.findViewById(R.id.popubwindow_ok_content_tv);
        TextView okTv = (TextView) layout.findViewById(R.id.popubwindow_ok_ok_tv);
        View line = layout.findViewById(R.id.line1);
        titleTv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        contentTv.setText(ensure);


        okTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });

        // Whenever the window goes away this reports cancelClick, so the listener hears about the
        // dismissal however it happened.
        popuWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
    }

    public void initReceipt(final Context context, final View parentView,
                            final NotifBean notif, String title) {
        // Receipt request for a notification: OK sends a receipt with flag 1 and doubt sends flag
        // 2, each through addNotReceiptTask after the prompt closes.
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popup_notif_receipt, null);

        // The window is created and shown only when no receipt prompt is open; a second call while
        // one is open does not create another window.
        if (receiptPopupWindow == null) {
            receiptPopupWindow = new PopupWindow(layout,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            receiptPopupWindow.setFocusable(true);
            receiptPopupWindow.setOutsideTouchable(true);
            receiptPopupWindow.update();
            receiptPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            receiptPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            receiptPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissReceiptPopupWindow();
                }
            });

        }

        TextView textview = (TextView) layout.findViewById(R.id.content);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        pos.setText(notif.getTitle());
        // The message is a fixed prompt asking for a receipt; only the title comes from the
        // notification.
        String str = "发送人需要您的回执";
        textview.setText(str);

        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnDoubt = (Button) layout.findViewById(R.id.btndoubt);

        // Both buttons close the prompt before the request, so the waiting spinner from
        // addNotReceiptTask is not stacked on top of it.
        btnDoubt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissReceiptPopupWindow();
                addNotReceiptTask(context, notif, 2, parentView);
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissReceiptPopupWindow();
                addNotReceiptTask(context, notif, 1, parentView);
            }
        });


    }

    /**
     * Dismisses the receipt prompt if present and always clears the field, so the next initReceipt
     * builds a fresh window.
     */
    public void dismissReceiptPopupWindow() {
        if (receiptPopupWindow != null) {
            receiptPopupWindow.dismiss();
        }
        receiptPopupWindow = null;
    }


    public void addNotReceiptTask(final Context context, final NotifBean notif,
                                  int isdoubt, View parentView) {

        // Shows the spinner in popuWindow; every callback below calls dismissPopuWindow to remove
        // it before showing a toast.
        initWaitingProgress(context, parentView, null);
        QGHttpRequest.getInstance().addReceipt(context, XwgUtils.getUserUUID(context), notif.getNid(),
                isdoubt, new QGHttpHandler<StatusBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        dismissPopuWindow();
                        int reslut = data.status;
                        // Status 1 and -2 both count as success; any other value shows a failure
                        // toast and changes nothing locally.
                        if (reslut == -2 || reslut == 1) {
                            Utils.showToast(context, "回执成功");
                            // Marks every stored row with this nid as receipted, so the flag
                            // survives a reload from the local database.
                            ContentValues values = new ContentValues();
                            values.put("receipt", 1);
                            String[] where = new String[]{"nid=?", notif.getNid()};
                            LitePal.updateAll(NotifBean.class, values, where);

                            // The in-memory bean is updated too, and observers of
                            // NTOManagerSubject are told to redraw this notification.
                            notif.setReceipt(1);
                            NTOManagerSubject.getInstance().updateNTO(notif);
                        } else {
                            dismissPopuWindow();
                            Utils.showToast(context, "回执失败");
                        }


                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        dismissPopuWindow();
                        Utils.showToast(context, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        dismissPopuWindow();
                        Utils.showToast(context, context.getResources().getString(R.string.str_network_failed));
                    }
                });
    }


    public void initCancelOkView(Context context, View parentView, OKListenter okListener, String title, String ensure) {
        // Uses the standard OK label as the confirm text; with a null context nothing is shown at
        // all.
        if (context != null) {
            initCancelOkView(context, parentView, okListener, title, ensure, context.getString(R.string.str_ok));
        }
    }


    public void initCancelOkView(Context context, View parentView, final OKListenter okListener, String title, final String ensure, String confire) {

        try {
            // Two-button confirm with a custom OK label; the title parameter is not displayed
            // because the title view and its line are hidden.
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
            initPopuWindow(layout, true);
            popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            final TextView textview = (TextView) layout.findViewById(R.id.content);
            TextView pos = (TextView) layout.findViewById(R.id.title);
            View line = layout.findViewById(R.id.line);
            line.setVisibility(View.GONE);
            pos.setVisibility(View.GONE);


            textview.setText(ensure);

            Button btnOK = (Button) layout.findViewById(R.id.btnOK);
            Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
            // Only the OK label is replaced; the cancel button keeps the text from the layout.
            btnOK.setText(confire);
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both buttons dismiss first and then call the listener, which may be null.
                    dismissPopuWindow();
                    if (okListener != null) {
                        okListener.cancelClick();
                    }
                }
            });

            btnOK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListener != null) {
                        okListener.okClick();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initCancelOkView(Context context, View parentView,
                                 final OKListenter okListener, String title, final String ensure, String confire, String cancel) {
        // Same as the six-argument confirm but also relabels the cancel button; it has no
        // try/catch, so a null context or parentView throws to the caller.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView textview = (TextView) layout.findViewById(R.id.content);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        pos.setVisibility(View.GONE);


        textview.setText(ensure);

        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnOK.setText(confire);
        btnCancel.setText(cancel);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.okClick();
                }
            }
        });

    }

    public void initCancelOkCenterView(Context context, View parentView, final OKListenter okListener, String title, final String ensure, String confire) {
        initCancelOkCenterView(context, parentView, okListener, title, ensure, confire, "");
    }

    /**
     * 内容单行时居中显示，多行时左对齐
     * @param context
     * @param parentView
     * @param okListener
     * @param title
     * @param ensure
     * @param confire
     * @param cancel
     */
    public void initCancelOkCenterView(Context context, View parentView,
                                       final OKListenter okListener, String title, final String ensure, String confire, String cancel) {
        // Two-button confirm whose message is centred when it fits on one line and left-aligned
        // when it wraps.
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right_center,
                null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView textview = (TextView) layout.findViewById(R.id.content);
        // Vertical centring is applied at once; horizontal alignment waits for layout below.
        textview.setGravity(Gravity.CENTER_VERTICAL);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        pos.setVisibility(View.GONE);


        textview.setText(ensure);
        // getLineCount is only valid after the TextView has been laid out, so the check runs in a
        // posted runnable; a one-line message is centred, and a three-line one switches to LEFT.
        textview.post(new Runnable() {
            @Override
            public void run() {
                if (textview.getLineCount() > 1) {
                    textview.setGravity(Gravity.LEFT);
                } else {
                    textview.setGravity(Gravity.CENTER);
                }
            }
        });

        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        // Empty or null labels keep the layout's default button texts, which is why the
        // six-argument overload passes "" for cancel.
        if (!StringUtil.isEmpty(confire)) {
            btnOK.setText(confire);
        }
        if (!StringUtil.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.okClick();
                }
            }
        });

    }


    public void initCancelOkSpecailView(Context context, View parentView, final OKListenter okListener, final String ensure) {
        // Confirm whose buttons are relabelled crosswise: the OK button reads cancel and calls
        // cancelClick, and the cancel button reads go and calls okClick.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        TextView textview = (TextView) layout.findViewById(R.id.content);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        pos.setVisibility(View.GONE);

        textview.setText(ensure);


        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnOK.setText("取消");
        btnCancel.setText("前往");
        // The button labelled go is the cancel view, so it is the one that reports okClick.
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.okClick();
                }
            }
        });

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) {
                    okListener.cancelClick();
                }
            }
        });

        popuWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                dismissPopuWindow();
            }
        });
    }
    /**
     * View holder cached in each list row's tag, so getView does not repeat findViewById on
     * recycled rows; iv is used only by NotifTargetAdapter.
     */
    class Holder{
        TextView tv;
        View divideline;
        ImageView iv;
    }

    public void initCancelOkView(Context context, View view, final OKListenter listener, String text, CharSequence charSequence, String ok){
        // Confirm that shows a CharSequence message, so spans such as colours or links survive; it
        // does nothing when context is null.
        if(context!=null) {
            this.context = context;
            View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
            initPopuWindow(contentView,true);
            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(text)) title.setText(text);
            // The message is capped at ten lines and appended instead of set, so any text already
            // in the layout's content view stays in front of it.
            content.setMaxLines(10);
            content.append(charSequence);
            Button btn_ok = (Button) contentView.findViewById(R.id.btnOK);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btnCancel);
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
        // Two-button confirm with an optional title; an empty text keeps the layout's default
        // title, and the button labels are not changed.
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
        // Two-choice dialog whose callbacks run before the popup closes, unlike most dialogs here;
        // onea belongs to the cancel button and two to the OK button.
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
        // Same two-choice dialog with the title and its line hidden, so only the message and the
        // two buttons are shown.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(contentView,true);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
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
        // One-button dialog with title and detail, shown 100 pixels below centre. The listener is
        // called without a null check, so it must not be null.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok, null);

        popuWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popuWindow.setFocusable(true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.update();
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
                listener.onClick();
                dismissPopuWindow();
            }
        });


    }

    /**
     * Date picker dialog that starts on today and passes the chosen date to okClick(String) as
     * year, two-digit month and two-digit day joined by dashes.
     */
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
        // The picker is restyled before the starting date is set, so the widened month column is
        // measured with the default content.
        changeDatePickerStyle(datePicker);
        // Passing today's date string sends initBirthday into its parsing branch rather than the
        // empty-string branch.
        initBirthday(datePicker, DateUtil.getNowDateString());
        ok_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The date is read when OK is pressed, so spinner changes made after the dialog
                // opened are included.
                listener.okClick(getDate(datePicker));
                dismissPopuWindow();
            }
        });


    }

    /**
     * 加宽月份选择框并禁止手动输入
     */
    private void changeDatePickerStyle(DatePicker rootView) {

        // Reaches the picker's private spinner fields by reflection and matches them by name; on a
        // platform version whose DatePicker lacks these names nothing matches and the picker keeps
        // its default look.
        Field fields[] = DatePicker.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            // Measures the month spinner unconstrained and widens it to 1.2 times that width, so a
            // 100-pixel column becomes 120 and longer month names fit.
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
                // Disabling the three inner text fields blocks typing a value by hand, so dates
                // change only by scrolling the spinners.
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

        // Sets the picker to a yyyy-MM-dd string, or to today when the string is null or empty;
        // the change listeners passed to init are empty.
        int year;
        int monthOfYear;
        int dayOfMonth;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        monthOfYear = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        if (null == birthday || "".equals(birthday)) {
            dp.init(year, monthOfYear, dayOfMonth, new OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                }
            });
        } else {
            // Any parse or index failure jumps to the empty catch before dp.init runs, so the
            // picker keeps whatever date it already had.
            try {
                // The text is split on dashes: the first part is the year, the second the 1-based
                // month and the third the day.
                year = Integer.parseInt(birthday.split("-")[0]);

                // 月；以0开头时校验去掉0后的部分
                String m = birthday.split("-")[1].substring(0, 1);
                if (m.equals("0")) {
                    // The parsed value is not stored; the call only throws early on a malformed
                    // month that starts with 0.
                    Integer.parseInt(birthday.split("-")[1].substring(1, birthday.split("-")[1].length()));
                }

                // DatePicker months are 0-based, so a month part of "03" becomes 2.
                monthOfYear = Integer.parseInt(birthday.split("-")[1]) - 1;

                // 天
                if (m.equals("0")) {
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
    /**
     * Builds yyyy-MM-dd from the picker, adding 1 to the 0-based month and padding to two digits:
     * month index 2 becomes "03", day 5 becomes "05", and day 12 stays "12".
     */
    private String getDate(DatePicker datePicker){
        int year = datePicker.getYear();
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        String tmonth = month + "";
        String tday = day + "";

        month = Integer.parseInt(tmonth);
        // Numbers below 10 get a leading zero, so every month and day has two digits.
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
        // Long-press menu for a non-text message with a single copy entry; tapping the dimmed
        // background outside the list closes it.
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
                // The last row hides its divider, so the list does not end with a separator line.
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
                if (position == 0) {
                    // Copying is skipped for empty content, but the menu closes in either case.
                    if(!TextUtils.isEmpty(content))MessageUtil.copy(content,context);
                }
                dismissPopuWindow();

            }
        });
        // The full-screen root catches taps outside the list and closes the menu.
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
        // Long-press menu for a chat row: pin or unpin, mark read or unread, delete, and unfollow
        // for public accounts. Each choice writes to the local database and notifies
        // ChatManagerSubject.
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView,true);

        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        // With a null chat the window is already on screen but stays empty, with no title and no
        // list.
        if(chat==null)return;
        title.setText(chat.getTitle());
        final ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        // Labels follow the current state: a pinned chat offers unpin, and a chat with new
        // messages offers mark as read.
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
                // Only public-account chats show the fourth row, the unfollow entry; other chats
                // show three rows.
                return chat.getType() == MessageConstants.CHAT_TYPE_PUBLIC ? str.length : str.length - 1;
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
                            // Pinning stores the wall-clock time in seconds, which fits the int
                            // stick field, and unpinning stores 0.
                            values.put("stick", (int) (System.currentTimeMillis() / 1000));
                        }
                        LitePal.update(Chat.class, values,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);
                        break;
                    case 1:
                        // Toggling the isnew flag between 0 and 1 switches the chat between read
                        // and unread.
                        if (isNew) {
                            values.put("isnew", 0);
                        } else {
                            values.put("isnew", 1);
                        }
                        LitePal.update(Chat.class, values,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);
                        break;
                    case 2:
                        // Messages whose sid is this chat's id are deleted before the chat row, so
                        // no message is left pointing at a missing chat.
                        String[] chatDeleteSelections = {"sid=?",chat.getId()+""};
                        LitePal.deleteAll(MessageInfo.class,chatDeleteSelections);
                        LitePal.delete(Chat.class,chat.getId());
                        ChatManagerSubject.getInstance().notifyRecord(chat);

                        break;
                    case 3:
                        // Unfollowing goes through the server first; the local rows are removed
                        // only on a success reply.
                        unSubcribeAccount(context, XwgUtils.getUserUUID(context), chat);
                        break;
                    default:
                        break;
                }
                dismissPopuWindow();
            }
        });
        // The empty listener makes the title clickable, so a tap on it is consumed and does not
        // reach the root's dismiss handler.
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
     * 取消关注账户
     */
    private void unSubcribeAccount(final Context context, final String uuid, final Chat chat) {
        // The account id sent to the server is the chat tag without its first character, so a tag
        // of "x42" sends "42".
        QGHttpRequest.getInstance().unsubscribe(context,uuid,chat.getTag().substring(1,chat.getTag().length()), new QGHttpHandler<Contactlist>(context) {
            @Override
            public void onGetDataSuccess(Contactlist contactlist) {
                // Status 1 removes the local data; -1, -2 and -3 only show a toast, and any other
                // status does nothing.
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
                // Deletes the account's contact rows, the chat and its messages, then tells both
                // the contact and chat observers to refresh their lists.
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
        // Group picker that toggles group ids in the caller's selectedGids list as rows are
        // tapped; the list is changed in place, so the caller sees the selection.
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView,true);

        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView title = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        title.setText("提示");
        // The view with id btnOK is held as cancel and btnCancel as OK; both handlers are empty,
        // so the picker closes only by a tap on the root.
        Button btn_cancel = (Button) contentView.findViewById(R.id.btnOK);
        Button btn_ok = (Button) contentView.findViewById(R.id.btnCancel);
        ListView listView = (ListView) contentView.findViewById(R.id.setchat_listview);
        final NotifTargetAdapter adapter = new NotifTargetAdapter(context, mygroups, selectedGids);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tapped gid is removed when present and added otherwise; selecting, say, "g1"
                // twice leaves the list as it was.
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
                // The adapter is handed the same lists again and redraws its check marks.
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
        // Resend confirmation with fixed texts; OK only calls okClick and does not close the
        // popup, so the listener has to dismiss it.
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
                if(listener!=null)listener.okClick();
            }
        });
    }

    public void initLogoutExitGroupView(final Context context, final View parent, final OKListenter okListener, final boolean isLogout) {
        // Logout or leave-group confirmation chosen by isLogout; OK calls the listener without
        // closing the popup.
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
        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null)
					okListener.okClick();
			}
		});
    }

    public void initEditGroupNameView(final Context context, String name, final View parent, final OKListenter okListener) {
        // Rename dialog that swaps the message for an edit field prefilled with name; a null name
        // throws inside the try and is only logged.
        this.context = context;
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
            // The cursor is placed after the last character, so typing appends to the current
            // name.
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
                    // OK passes the trimmed text and hides the keyboard but leaves the popup open;
                    // nothing happens when the listener is null.
                    if (okListener != null) {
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
        // Long-press menu for a chat message. The item set depends on the message type and each
        // tap goes to chatItemClick; with a null message only the title is shown.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_chatlongclickmenu, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView setchat_title_tv = (TextView) contentView.findViewById(R.id.setchat_title_tv);
        setchat_title_tv.setText(allNickname);
        final int type;
        if (message != null) {
            String[] strs;
            type = message.getType();
            // Types 1, 2 and 6 have their own item arrays and every other type uses the default
            // one; chatItemClick maps positions using the same type.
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
                MessageUtil.copy(text, context);
                Utils.showToast(context, "复制到剪切板");
                dismissPopuWindow();
            }
        });
    }

    /**
     * Maps a tapped position to a listener call by message type, closing the menu first. For type
     * 1 the rows are copy, forward, delete and more; types 3 to 5 have delete, forward and more;
     * type 2 has delete then more twice; type 6 has copy then more twice.
     */
    protected void chatItemClick(int pos, int type, final MessageInfo message, ChatItemListener listener) {
        dismissPopuWindow();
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
            case 3:
                // Only type 1 has a fourth row, so position 3 is ignored for every other type.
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
        // Font size chooser with four options stored as 12, 16, 18 or 22 under the "SP" key for
        // the current user; it does not set context.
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
        // Only a saved value matching one of the four sizes checks a row; any other value leaves
        // all four unchecked.
        int sp = SharePrefrenceUtil.instance(context).getInt("SP", XwgUtils.getUserCCID(context));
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
                iv_normal.setImageResource(R.drawable.ck_f);
                iv_big.setImageResource(R.drawable.ck_f);
                iv_max.setImageResource(R.drawable.ck_f);
                iv_small.setImageResource(R.drawable.ck_t);
                // The choice is saved at once, and the popup closes one second later so the moved
                // check mark can be seen.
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

    /**
     * 性别设置PopWindow
     *
     * @param context
     * @param parent
     */
    public void initGenderView(final Context context, View parent, final Contactinfo contact) {
        // Gender chooser reading the contact's current value, where 0 means hidden, 1 male and 2
        // female; picking the current value just closes it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_gender, null);
        initPopuWindow(contentView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_title = (TextView) contentView.findViewById(R.id.pop_gender_title_tv);
        RelativeLayout rl_male = (RelativeLayout) contentView.findViewById(R.id.pop_gender_male_rl);
        RelativeLayout rl_female = (RelativeLayout) contentView.findViewById(R.id.pop_gender_female_rl);
        final ImageView iv_male = (ImageView) contentView.findViewById(R.id.pop_gender_male_select_iv);
        final ImageView iv_female = (ImageView) contentView.findViewById(R.id.pop_gender_female_select_iv);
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

        rl_female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The contact is read again on each tap, so a change saved by an earlier request
                // is taken into account.
                int myGender = contact.getGender();
                switch (myGender) {
                    case 0://不显示
                    case 1://男
                        iv_male.setImageResource(R.drawable.ck_f);
                        iv_female.setImageResource(R.drawable.ck_t);
                        // The check marks move before the server answers; the contact and the
                        // local database change only after a success reply.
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

    /**
     * Sends the new gender as field code 9 with the value "1" or "2"; status 1 updates local data
     * and any other status only shows a toast.
     */
    private void editUserDetailTask(final Context context, String userUUID, final Contactinfo contact, final int selectInt, View parent) {
        QGHttpRequest.getInstance().editUserDetail(context, userUUID, 9,
                "" + selectInt, new QGHttpHandler<StatusBean>(context) {

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(context, context.getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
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
        // Writes the gender to the bean and to the matching local rows, then broadcasts the
        // updated contact so open screens can refresh.
        gender.setGender(selectInt);
        ContentValues values = new ContentValues();
        values.put("gender", selectInt);
        String[] args = new String[1];
        // The whole condition "ccid=<id>" is passed as one literal with no placeholder arguments.
        args[0] = "ccid=" + gender.getCcid();
        LitePal.updateAll(Contactinfo.class, values, args);
        context.sendBroadcast(new Intent().setAction("xwgcc.userinfo.getsuccess").putExtra("userinfo", gender));
    }

    public void initClearMessageView(Context context, View parent, String members, final OKListenter okListenter) {
        // Confirm for clearing messages: the text in members is the message and OK closes first,
        // then calls okClick.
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
                dismissPopuWindow();
                if (okListenter != null)
                    okListenter.okClick();
            }
        });
    }

    /**
     * Forward confirmation showing the target's avatar and name instead of a message; cancel only
     * calls the cancel listener and leaves the popup open.
     */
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
        try {
            //设置头像: 2 为群组图标, 其余为个人头像
            String urlString = type == 2 ? ImageUtil.getQiniuGroupIconUrl(id, 120) : ImageUtil.getQiniuHeadUrl(id, 120);
            tvName.setText(name);
            // Rounded image options with a default head icon, which is shown until the download
            // completes or when it fails.
            DisplayImageOptions finalOptions = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
            ImageLoader.getInstance().displayImage(urlString, head, finalOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button okBtn = (Button) contentView.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) contentView.findViewById(R.id.btnCancel);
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
        // List of location actions; only the first row triggers okClick, and every row closes the
        // popup.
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
                if (i == 0&&okListener!=null) {
                    okListener.okClick();
                }
                dismissPopuWindow();
            }
        });
    }

	public void initSetChatBackground(Activity context, View view) { /* 设置聊天背景 */
		// Chat background chooser: gallery or camera results come back to the BasicSet activity by
		// request code, and reset writes an empty background for the current user.
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.popubwindow_change_chat_bg, null);
		initPopuWindow(layout, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		TextView pic_fromgallery = (TextView) layout.findViewById(R.id.pic_fromgallery);
		TextView pic_fromcamera = (TextView) layout.findViewById(R.id.pic_fromcamera);
		TextView pic_resume_default_bg = (TextView) layout.findViewById(R.id.pic_resume_default_bg);
		TextView pic_cancel = (TextView) layout.findViewById(R.id.pic_cancel);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (v.getId() == R.id.pic_fromgallery) {
						// Starts the photo list for a cropped pick; the context must be a
						// BasicSet, and the result arrives there with request code 91.
						Intent intent = new Intent(v.getContext(), PhotoListActivity.class);
						intent.putExtra("isclip", 2);
						((BasicSet)context).startActivityForResult(intent, 91);
					} else if (v.getId() == R.id.pic_fromcamera) {
						// With the camera permission in place the camera starts at once; when it
						// is missing, a request is made with code 2.
						if (PermissionUtils.verifyCameraPermissions(context) == 0){
							takeCamera(context);
						}else if(!PermissionUtils.isGranted(context, Manifest.permission.CAMERA)) {
							requestPermission(context, Manifest.permission.CAMERA, 2);
							// Returning here skips the dismissal below, so the chooser stays open
							// while the permission dialog is shown.
							return;
						}
					} else if (v.getId() == R.id.pic_resume_default_bg) {
						setChatBackgroudEmpty(context);
					} else if (v.getId() == R.id.pic_cancel) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissPopuWindow();
			}


		};
		pic_fromgallery.setOnClickListener(clickListener);
		pic_fromcamera.setOnClickListener(clickListener);
		pic_resume_default_bg.setOnClickListener(clickListener);
		pic_cancel.setOnClickListener(clickListener);
	}

	/**
	 * Clears the chatbackground column for the current user's contact rows, which brings back the
	 * default background.
	 */
	private void setChatBackgroudEmpty(Context context) {
		String updateID[] = { "ccid=?", XwgUtils.getUserCCID(context) };
		ContentValues values = new ContentValues();
		values.put("chatbackground", "");
		LitePal.updateAll(Contactinfo.class, values, updateID);
	}

	/**
	 * Closes the current popup and any popup of PopupWindowUtil2. The dismiss listener set by
	 * initPopuWindow calls back into this method, so it can run twice for one window; a second run
	 * finds popuWindow already null.
	 */
	public void dismissPopuWindow() {
		try {
			// Context is cleared first, so handlers and network callbacks that check it stop
			// touching views of the closed popup.
			context = null;
			if (popuWindow != null) {
				popuWindow.dismiss();
			}
			popuWindow = null;
			PopupWindowUtil2.getInstance().dismissPopuWindow();
			DebugUtils.error("dismiss:dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Menu rows routed here may be tapped after the popup was dismissed; a null context means
		// there is nothing to start activities from.
		if (context == null){
			return;
		}
		if (v.getId() == R.id.layout_group) {
			Intent intent = new Intent(context, SelectGroupChatActivity.class);
			intent.putExtra("from", "select_contact");
			context.startActivity(intent);

			dismissPopuWindow();
		} else if (v.getId() == R.id.layout_sms) {
			Intent sms = new Intent(context, SmsChooseGroup.class);
			sms.putExtra("from", 1);
			context.startActivity(sms);

			dismissPopuWindow();
		} else if (v.getId() == R.id.layout_notif_notice) {
			Intent require = new Intent(context, WrittenNotificationTextFixActivity.class);
			// The notif_key_sort extra tells the target screen which kind of notice to write: 1
			// for a notice, 2 for homework.
			require.putExtra("notif_key_sort", 1);
			context.startActivity(require);
			dismissPopuWindow();
		} else if (v.getId() == R.id.layout_notif_task) {
			Intent data = new Intent(context, WrittenHomewokActivity.class);
			data.putExtra("notif_key_sort", 2);
			context.startActivity(data);
			dismissPopuWindow();
		} else if (v.getId() == R.id.layout_voice_notification) { /* 语音通知 */
			Intent intent = new Intent(context, BannounceVoiceActivity.class);
			context.startActivity(intent);
			dismissPopuWindow();
		} else if (v.getId() == R.id.layout_bar_code) {// 二维码
			Intent intent = new Intent();
			intent.setClass(context, ScanMainActivity.class);
			// CLEAR_TOP reuses an existing scanner activity in the task instead of stacking a new
			// one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			dismissPopuWindow();
		} else
			dismissPopuWindow();
	}

	/**
	 * Full-screen spinner that replaces the current popup and forwards its dismissal to the
	 * caller's listener.
	 */
	public void initWaitingProgress(Context context, View view, OnDismissListener dismiss) {
		dismissPopuWindow();
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
		initPopuWindow(layout, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// This listener replaces the one initPopuWindow installed, so an outside tap calls the
		// caller's listener but does not clear popuWindow or context.
		popuWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismiss != null) {
					dismiss.onDismiss();
				}
			}
		});
	}

	/**
	 * Full-screen spinner that keeps any previous popup's fields only until initPopuWindow
	 * replaces them; it does not install a dismiss listener of its own.
	 */
	public synchronized void initWaitingProgressInvalidBack(Context context, View view, boolean backgroud) {
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
		initPopuWindow(layout, true);
		// With backgroud false the background is removed, so outside taps and the back key no
		// longer close the spinner and the caller must dismiss it.
		if (!backgroud)
			popuWindow.setBackgroundDrawable(null);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public synchronized void initWaitingProgressInvalidBack(Context context, View view) {
		initWaitingProgressInvalidBack(context, view, false);
	}

	/**
	 * Closes whatever popup is current when the delay ends, so a popup opened during the delay is
	 * the one that closes.
	 */
	public void delayDismiss(int delay) {
		XwgUtils.delayTime(new Runnable() {
			@Override
			public void run() {
				dismissPopuWindow();
			}
		}, delay);
	}

	/**
	 * 音量弹窗
	 */
	public void showAudioPopuWindow(Context context) {
		// Shows the volume notice centred, using its own inflated layout as the anchor view.
		View layout = LayoutInflater.from(context).inflate(R.layout.popview_audio_max, null);
		this.context = context;
		initPopuWindow(layout, false);
		popuWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Year list popup: a tap passes the tapped string to selectYear and closes the popup; with a
	 * null listener taps do nothing.
	 */
	public void showYear(Context context, String year[], SelectYearListener listener) {

		View layout = LayoutInflater.from(context).inflate(R.layout.popview_show_year, null);
		ListView listview_year = (ListView) layout.findViewById(R.id.listview_year);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, year);
		listview_year.setAdapter(arrayAdapter);
		this.context = context;

		listview_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View contentView, int position, long id) {
				if (listener != null) {
					listener.selectYear((String) parent.getAdapter().getItem(position));
					dismissPopuWindow();
				}
			}
		});
		initPopuWindow(layout, false);
		popuWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Starts a 60-second countdown on the verification-code button, updating once a second; at
	 * 45300 ms left it shows "45" and keeps the button disabled and grey.
	 */
	private void countTimer() { /* 计时器 */
		if (validateCodeTimer != null) {
			validateCodeTimer.cancel();
		}
		validateCodeTimer = new CountDownTimer(60000L, 1000L) {
			@Override
			public void onTick(long l) {
				// The button or context may be gone after the bill popup closes, and then ticks
				// are skipped.
				if (get_validate_code == null || context ==null)
					return;
				get_validate_code.setText(l / 1000 + "");
				get_validate_code.setEnabled(false);
				get_validate_code.setBackgroundColor(context.getResources().getColor(R.color.grey));
				get_validate_code.setTextColor(context.getResources().getColor(R.color.black));
			}

			@Override
			public void onFinish() {
				if (get_validate_code == null || context ==null)
					return;
				// At the end the button is enabled again with its original label and colours, so
				// the user can ask for a new code.
				get_validate_code.setText("获取验证码");
				get_validate_code.setEnabled(true);
				get_validate_code.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				get_validate_code.setTextColor(context.getResources().getColor(R.color.white));
			}
		}.start();

	}

	/**
	 * 银行卡缴费：确认账单 → 获取短信验证码 → 输入验证码支付。关闭时按支付结果回调 listener：
	 * 支付成功 paySuccess，支付失败 payFailed，未支付不回调。
	 */
	public void showBillPay(final Context context, final BillListener listener, final BillBean bill, List<CardBean> cards) {
		// Bank-card bill payment in five steps held in layout_1 to layout_5: confirm the bill,
		// enter the SMS code, paying, success and failure. The close button reports the result to
		// the listener; the list of cards must not be empty, since its first entry is read at
		// once.
		this.context = context;
		payStatus = 0;
		orderid = "";
		protocolid = "";
		strMobile = "";
		// 使用中的卡优先，否则用第一张
		CardBean card = cards.get(0);
		// The first card with isused equal to 1 wins; if none is in use, the first card in the
		// list is used.
		for (CardBean c : cards) {
			if (c.getIsused() == 1) {
				card = c;
				break;
			}
		}
		protocolid = card.getProtocolid();
		strMobile = card.getCustomphone();
		View layout = LayoutInflater.from(context).inflate(R.layout.popubwindow_bill_pay, null);
		initPopuWindow(layout, true);
		// The popup is anchored to the activity's decor view, so context must be an Activity.
		popuWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		title = (TextView) layout.findViewById(R.id.title);
		back = (ImageView) layout.findViewById(R.id.back);
		close = (ImageView) layout.findViewById(R.id.close);
		cost = (TextView) layout.findViewById(R.id.cost);
		desc = (TextView) layout.findViewById(R.id.desc);
		code = (EditText) layout.findViewById(R.id.code);
		get_validate_code = (Button) layout.findViewById(R.id.get_validate_code);
		pay_failed = (TextView) layout.findViewById(R.id.pay_failed);
		layout_1 = (LinearLayout) layout.findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) layout.findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) layout.findViewById(R.id.layout_3);
		layout_4 = (LinearLayout) layout.findViewById(R.id.layout_4);
		layout_5 = (LinearLayout) layout.findViewById(R.id.layout_5);

		// 第一步：账单金额与付款卡
		showBillPayStep(layout_1);
		title.setText(bill.getTotal_trade_name());
		cost.setText(XwgUtils.getBillPay(bill.getTotal_fee()));
		String cardNo = card.getCustomcardno() == null ? "" : card.getCustomcardno();
		// Only the last four characters of the card number are shown; a number shorter than four
		// shows in full, and a null number shows empty brackets.
		desc.setText(card.getBankname() + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
		back.setVisibility(View.GONE);

		// Pay and the code button both ask for a verification code; the server's answer moves the
		// flow to the code step.
		layout.findViewById(R.id.btn_pay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBillPayCode(context);
			}
		});
		get_validate_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBillPayCode(context);
			}
		});
		// Back returns from the code step to the bill step and restores its title; the running
		// countdown keeps going.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBillPayStep(layout_1);
				title.setText(bill.getTotal_trade_name());
				back.setVisibility(View.GONE);
			}
		});
		layout.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code stops here with a toast and no request is sent.
				String verifycode = code.getText().toString().trim();
				if (StringUtil.isEmpty(verifycode)) {
					Utils.showToast(context, "请输入验证码");
					return;
				}
				// The order combines the card protocol, the order id from the code request, the
				// bill amount and the payer's user id and name.
				OrderBean order = new OrderBean();
				order.protocolid = protocolid;
				order.orderid = orderid;
				order.orderfee = bill.getTotal_fee();
				order.verifycode = verifycode;
				order.corpuserid = bill.getUser_id();
				order.corpusername = bill.getUser_name();
				orderBillPay(context, order);
			}
		});
		// 关闭时按支付结果回调
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is read before dismissing; status 0, meaning the user closed before
				// any answer, reports nothing.
				int status = payStatus;
				dismissPopuWindow();
				if (listener != null) {
					if (status == 1) {
						listener.paySuccess();
					} else if (status == -1) {
						listener.payFailed();
					}
				}
			}
		});
	}

	/**
	 * 只显示缴费弹窗的一步
	 */
	private void showBillPayStep(LinearLayout step) {
		// Shows only the given step and hides the other four, so exactly one step is visible.
		LinearLayout[] steps = {layout_1, layout_2, layout_3, layout_4, layout_5};
		for (LinearLayout l : steps) {
			l.setVisibility(l == step ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 获取验证码：成功后记下订单号，转到输入验证码
	 */
	private void requestBillPayCode(final Context context) {
		// Without a protocol id there is no bound card, so no request is made.
		if (StringUtil.isEmpty(protocolid)) {
			Utils.showToast(context, "未绑定银行卡");
			return;
		}
		XwgApiClient.getInstance().getVerifyCode(context, XwgUtils.getUserCCID(context), protocolid, new QGHttpHandler<OrderBean>(context, true) {
			@Override
			public void onGetDataSuccess(OrderBean orderBean) {
				// A null context means the popup was closed while the request was running, so its
				// views are left alone.
				if (orderBean == null || PopupWindowUtil.this.context == null) {
					return;
				}
				if (orderBean.status == 1) {
					// The order id is kept for the payment request, and the flow moves to the code
					// step with back enabled.
					orderid = orderBean.orderid;
					showBillPayStep(layout_2);
					back.setVisibility(View.VISIBLE);
					title.setText(context.getString(R.string.str_fill_phone_verify_code));
					// The hint shows the last four digits of the card's phone only when at least
					// four characters exist; otherwise it keeps the earlier text.
					if (strMobile != null && strMobile.length() >= 4) {
						desc.setText(String.format(context.getString(R.string.str_verfi_mobile_desc), strMobile.substring(strMobile.length() - 4)));
					}
					countTimer();
				} else {
					Utils.showToast(context, orderBean.errmsg);
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(context, "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(context, context.getResources().getString(R.string.str_network_failed));
			}
		});
	}

	/**
	 * 支付：服务端确认后为成功，其余为失败
	 */
	private void orderBillPay(final Context context, OrderBean order) {
		// Switches to the paying step and hides back before the request, so the user cannot return
		// to the bill while payment is pending.
		showBillPayStep(layout_3);
		back.setVisibility(View.GONE);
		XwgApiClient.getInstance().orderPay(context, XwgUtils.getUserCCID(context), order, new QGHttpHandler<StatusBean>(context) {
			@Override
			public void onGetDataSuccess(StatusBean status) {
				if (PopupWindowUtil.this.context == null) {
					return;
				}
				// Only status 1 counts as paid; a null body or any other status goes to the
				// failure step with the server's message, or an empty one.
				if (status != null && status.status == 1) {
					payStatus = 1;
					showBillPayStep(layout_4);
				} else {
					payStatus = -1;
					pay_failed.setText(status == null ? "" : status.errmsg);
					showBillPayStep(layout_5);
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				payFailed(context.getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkFailure() {
				payFailed(context.getString(R.string.str_network_failed));
			}

			// Timeouts and network failures count as a failed payment and show the failure step
			// with the network error text.
			private void payFailed(String reason) {
				if (PopupWindowUtil.this.context == null) {
					return;
				}
				payStatus = -1;
				pay_failed.setText(reason);
				showBillPayStep(layout_5);
			}
		});
	}

	public void initAblumMenu(final Activity activity, View view, AblumBean ablum, boolean isPhoto, boolean bCanEdit, final PhotoVideoSelectListener listener) {
		// Album menu with edit, delete and copy-to-space rows; edit and delete are hidden unless
		// bCanEdit is true.
		this.context = activity;
		View layout = LayoutInflater.from(activity).inflate(R.layout.layout_album_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(activity, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		final AblumBean bean = ablum;
		LinearLayout layout_edit = (LinearLayout) layout.findViewById(R.id.layout_edit);
		layout_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				activity.startActivity(new Intent(activity, CreateOrEditAlbumActivity.class).putExtra("album_info", bean));
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.deleteAblum();
			}
		});
		if (!bCanEdit) {
			layout_edit.setVisibility(View.GONE);
			layout_delete.setVisibility(View.GONE);
		}
		final boolean isPhotoS = isPhoto;
		LinearLayout layout_video = (LinearLayout) layout.findViewById(R.id.layout_video);
		// The photo/video switch row is always hidden, so its label change and click handler below
		// have no visible effect.
		layout_video.setVisibility(View.GONE);
		if (!isPhoto) {
			TextView textView = (TextView) layout.findViewById(R.id.tvVideo);
			textView.setText("相册列表");
		}
		layout_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.select(!isPhotoS); // 反向选择
			}
		});
		// The layout variable is reused for the copy row; copyCCSpace receives whether the menu
		// was opened for photos.
		layout = layout.findViewById(R.id.layout_copy_cc);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.copyCCSpace(isPhotoS);
				}
			}
		});
	}
	public void initVideoFilesMenu(final Activity activity, View view, VideoDirBean ablum, boolean isPhoto, boolean bCanEdit, final PhotoVideoSelectListener listener) {
		// Video folder menu built the same way as the album menu, opening the folder editor and
		// reporting deleteVideoFiles instead.
		this.context = activity;
		View layout = LayoutInflater.from(activity).inflate(R.layout.layout_videos_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(activity, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		final VideoDirBean bean = ablum;
		LinearLayout layout_edit = (LinearLayout) layout.findViewById(R.id.layout_edit);
		layout_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				activity.startActivity(new Intent(activity, CreateOrEditVideoFilesActivity.class).putExtra("video_file_info", bean));
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.deleteVideoFiles();
			}
		});
		if (!bCanEdit) {
			layout_edit.setVisibility(View.GONE);
			layout_delete.setVisibility(View.GONE);
		}
		final boolean isPhotoS = isPhoto;
		LinearLayout layout_video = (LinearLayout) layout.findViewById(R.id.layout_video);
		layout_video.setVisibility(View.GONE);
		if (!isPhoto) {
			TextView textView = (TextView) layout.findViewById(R.id.tvVideo);
			textView.setText("相册列表");
		}
		layout_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.select(!isPhotoS); // 反向选择
			}
		});
		layout = layout.findViewById(R.id.layout_copy_cc);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.copyCCSpace(isPhotoS);
				}
			}
		});
	}

	public void initPhotoMenu(Activity context, View view, int type, boolean bCanDelete, final PhotoListener listener) {
		// Photo menu with save, share, collect and optional delete; type 1 means the photo is
		// already collected, so the row offers to cancel collecting.
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_photo_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.savePhoto();
			}
		});
		LinearLayout layout_share = (LinearLayout) layout.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.sharePhoto();
				}
			}
		});
		final int bCollect = type;
		LinearLayout layout_collect = (LinearLayout) layout.findViewById(R.id.layout_collect);
		TextView tvCollect = (TextView) layout.findViewById(R.id.tvCollect);
		if (bCollect == 1) {
			tvCollect.setText("取消收藏");
		} else {
			tvCollect.setText("收藏");
		}
		layout_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.collectPhoto();
				}
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		// Hiding delete also hides the divider above it, so the menu does not end with a
		// separator.
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide3).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteClassPhoto();
				}
			}
		});
	}

	public void initNoticeMoreMenu(Activity context, View view, int type, boolean bCanDelete, final NoticeMoreListener listener) {
		// Reuses the photo menu layout for a notice: save is hidden, and share, collect and delete
		// call the notice listener.
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_photo_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setVisibility(View.GONE);

		LinearLayout layout_share = (LinearLayout) layout.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.shareData();
				}
			}
		});

		final int bCollect = type;
		LinearLayout layout_collect = (LinearLayout) layout.findViewById(R.id.layout_collect);
		TextView tvCollect = (TextView) layout.findViewById(R.id.tvCollect);
		if (bCollect == 1) {
			tvCollect.setText("取消收藏");
		} else {
			tvCollect.setText("收藏");
		}
		layout_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.collectData();
				}
			}
		});

		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteData();
				}
			}
		});

	}

	public void initFileMenu(Activity context, View view, boolean bCanDelete, final PhotoListener listener) {
		// File menu with save and an optional delete; hiding delete also hides its divider.
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_file_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.savePhoto();
			}
		});

		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteClassPhoto();
				}
			}
		});
	}

	public void initCommentReplyView(Context context, View view, final CommentListener listener, final int comment_type, final CommentBean commentBean, final CommentChildBean commentChildBean) {
		// Bottom sheet for a comment with reply, delete and cancel. Type 0 is a top-level comment
		// and 1 a child comment, and delete appears only for the current user's own comment.
		this.context = context;
		if (context == null)
			return;
		View layout = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
		initPopuWindow(layout, true);
		// With no anchor the inflated layout itself is used, because showAtLocation needs a view.
		if (view == null) {
			view = layout;
		}
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		String userCCid = XwgUtils.getUserCCID(context);
		switch (comment_type) {
			case 0:
				// Delete becomes visible only when the stored user id is non-empty and equals the
				// author's id; otherwise it keeps the layout's default visibility.
				if (!StringUtil.isEmpty(userCCid) && commentBean != null && userCCid.equals(commentBean.getCcid())) {
					layout.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (!StringUtil.isEmpty(userCCid) && commentChildBean != null && userCCid.equals(commentChildBean.getCcid())) {
					layout.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

		layout.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					// Reply always passes the top-level comment with 1, even when the sheet was
					// opened for a child comment.
					listener.commentReply(commentBean, 1);
				}
			}
		});

		layout.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					// The deleted id comes from the comment chosen by comment_type; an unknown
					// type or a null bean sends an empty id.
					String _id = "";
					switch (comment_type) {
						case 0:
							if (commentBean != null) {
								_id = commentBean._id;
							}
							break;
						case 1:
							if (commentChildBean != null) {
								_id = commentChildBean._id;
							}
							break;
						default:
							break;
					}
					listener.deleteComment(_id, comment_type);
				}
			}
		});
		layout.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});

		// The sheet's background area closes it like cancel.
		layout.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
	}

	/**
	 * 设置评论选项
	 * @param context
	 * @param parent 评论图标的布局（用于显示popview相对的布局）
	 * @param listener 点击功能后的回调
	 */
	public void initCommentCompaignReplyView(Context context,View parent, CommentComaignListener listener, final int comment_type,
											 final CommentWorkBean commentBean,
											 final CommentWorkChildBean commentChildBean) {
		// Same reply and delete sheet for work comments, reading the author id from public fields;
		// it does nothing when context is null.
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_reply
					, null);
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			String ccid = XwgUtils.getUserCCID(context);
			switch (comment_type) {
				case 0:
					if (!StringUtil.isEmpty(ccid) && commentBean != null && ccid.equals(commentBean.ccid)) {
						view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (!StringUtil.isEmpty(ccid) && commentChildBean != null && ccid.equals(commentChildBean.ccid)) {
						view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
					}
					break;
			}
			view.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (listener != null) {
						listener.commentReply(commentBean, 1);
					}
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (listener != null) {
						String id = "";
						switch (comment_type) {
							case 0:
								if (commentBean != null) {
									id = commentBean._id;
								}
								break;
							case 1:
								if (commentChildBean != null) {
									id = commentChildBean._id;
								}
								break;
						}
						listener.deleteComment(id, comment_type);
					}
				}
			});

			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
			view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}

	/**
	 * 博客评论
	 * @param context
	 * @param parent 评论图标的布局（用于显示popview相对的布局）
	 * @param listener 点击功能后的回调
	 * @param isOwner 是否是自己发表的博客
	 */
	public void initBlogExpandView(Context context,View parent, ExpandListener listener, boolean isOwner) {
		// Blog sheet with share, delete and cancel; delete is shown only when isOwner is true.
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_expand_blog
					, null);
			if (isOwner) {
				view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			}
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			view.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.shareBlog();
					}
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.deleteBlog();
					}
				}
			});

			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
			view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}





	/**
	 * 拍照或从相册选择
	 * @param activity
	 * @param cameraUri
	 * @param photoCameraListener
	 */
	public void showPhotoCamera( Activity activity , Uri cameraUri, final CameraPhotoListener photoCameraListener) {
		// Source chooser for a photo: gallery calls clickPhoto and capture calls clickCamera, and
		// each closes the popup only when a listener exists.
		this.context = activity;
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popview_show_photo_camera, null);
		TextView tvCapture = (TextView)contentView.findViewById(R.id.tvcapture);
		TextView tvGallery = (TextView)contentView.findViewById(R.id.tvgallery);

		initPopuWindow(contentView,true);
		popuWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		tvGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(photoCameraListener!=null){
					photoCameraListener.clickPhoto();
					dismissPopuWindow();
				}
			}
		});

		tvCapture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(photoCameraListener!=null){
					photoCameraListener.clickCamera();
					dismissPopuWindow();
				}
			}
		});
	}

	/**
	 * 弹框提醒开启通知设置.
	 */
	public void initOpenNotificationSet(final Activity context,final View view,final OpenNotificationListenter listenter) {
		// Prompt to enable notifications with a do-not-remind checkbox. The window is kept in mPop
		// so other popups do not close it, and it does nothing when context is null.
		if(context!=null){
			try {
				this.context = context;
				// 一个自定义的布局，作为显示的内容
				final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_opennotificationset
						, null);
				// The window is created and shown in a posted runnable, so the anchor view has
				// been attached and laid out before showAtLocation runs.
				view.post(new Runnable() {
					@Override
					public void run() {
						// -1 is MATCH_PARENT, so the prompt covers the whole screen.
						mPop = new PopupWindow(contentView,
								-1, -1);
						mPop.setFocusable(true);
						mPop.setOutsideTouchable(true);
						mPop.setBackgroundDrawable(new BitmapDrawable());
						mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
						mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						mPop.update();
						// Outside-touchable is turned off again after update, so only the buttons
						// close this prompt.
						mPop.setOutsideTouchable(false);
						mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
					}
				});


				TextView contentTv=(TextView)contentView.findViewById(R.id.content);
				final TextView titleTv=(TextView)contentView.findViewById(R.id.title);
				final LinearLayout layoutChoose=(LinearLayout) contentView.findViewById(R.id.layout_choose);
				final ImageView chooseIv=(ImageView) contentView.findViewById(R.id.ivchoose);

				layoutChoose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap flips isNoted and the check icon together.
						if(isNoted){
							isNoted=false;
							chooseIv.setImageResource(R.drawable.ck_f);
						}else{
							isNoted=true;
							chooseIv.setImageResource(R.drawable.ck_t);
						}
					}
				});

				titleTv.setText("通知权限获取");
				contentTv.setText("您现在无法收到示例应用新消息通知，请在手机设置里允许通知");
				final Button button = (Button) contentView.findViewById(R.id.btnOK);
				final Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons dismiss mPop and then call the listener without a null
						// check, so listenter must not be null.
						if(mPop!=null){
							mPop.dismiss();
						}
						listenter.noTipNoted(isNoted);
					}
				});
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mPop!=null){
							mPop.dismiss();
						}
						listenter.goToSet();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}




	public void initPanMenu(Activity activity, View anchor, PanBeanNew bean, PhotoVideoSelectListener listener) {
//		风格---  新建文件夹  编辑（暂无） 删除
		this.context=activity;
		// Cloud-disk menu: create folder is always shown, edit and video are hidden, and delete is
		// hidden when the current folder has no title.
		View view=LayoutInflater.from(activity).inflate(R.layout.layout_pan_menu
					, null);
			initPopuWindow(view,false);
		int y = getViewYLoc(activity,anchor);
		popuWindow.showAtLocation(anchor, Gravity.TOP|Gravity.RIGHT,20,y);
		final LinearLayout layoutCreate=(LinearLayout) view.findViewById(R.id.layout_create);
		final LinearLayout layoutEdit=(LinearLayout) view.findViewById(R.id.layout_edit);
		final LinearLayout layoutDelete=(LinearLayout) view.findViewById(R.id.layout_delete);
		final LinearLayout layoutVideo=(LinearLayout) view.findViewById(R.id.layout_video);
		layoutEdit.setVisibility(View.GONE);
		if(StringUtil.isEmpty(bean.getTitle())){
			layoutDelete.setVisibility(View.GONE);
		}
		layoutCreate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create and edit both open the folder editor with the bean, and the from extra
				// tells it which mode to use.
				dismissPopuWindow();
				Intent intent = new Intent(activity, CreateOrEditPanDirActivity.class);
				intent.putExtra("pan",bean).putExtra("from","create");
				activity.startActivity(intent);
			}
		});
		layoutEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				Intent intent = new Intent(activity, CreateOrEditPanDirActivity.class);
				intent.putExtra("pan",bean).putExtra("from","edit");
				activity.startActivity(intent);
			}
		});
		layoutDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(listener!=null){
					listener.deleteAblum();
				}
			}
		});
		layoutVideo.setVisibility(View.GONE);
	}

	/**
	 * 回执通知
	 * @param context
	 * @param parent
	 * @param listener
	 */
	public void initAnnounceReceiptView(Context context,View parent,AnnounceReceiptListener listener){
		// Bottom sheet for sending a receipt reminder over chat or SMS; each action closes the
		// sheet before calling the listener.
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_announce_receipt 
					, null);
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			String ccid = XwgUtils.getUserCCID(context);
			view.findViewById(R.id.send_webchat).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.sendAnnounceWebchat();
					}
				}
			});
			view.findViewById(R.id.send_sms).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.sendAnnounceSms();
					}
				}
			});
			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}

	/**
	 * 网盘中文件长按后的菜单
	 * @param context
	 * @param pbn
	 * @param parent
	 * @param listener
	 */
	public void initPanLongClickMenuView(Context context, final PanBeanNew pbn, View parent, final PanLongClickMenuListener listener){
		// Long-press sheet for a cloud-disk file whose rows depend on where the file is and who
		// owns it; every action closes the sheet before calling the listener.
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_pan_menu
					, null);
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			TextView titleTv=(TextView) view.findViewById(R.id.recyle);
			// In the recycle bin only the remove and recover rows remain, and the delete row is
			// relabelled as a permanent remove.
			if(!StringUtil.isEmpty(pbn.getSubject())&&pbn.getSubject().equals("recycle")){
				view.findViewById(R.id.copy).setVisibility(View.GONE);
				view.findViewById(R.id.move).setVisibility(View.GONE);
				view.findViewById(R.id.rename).setVisibility(View.GONE);
				view.findViewById(R.id.collect).setVisibility(View.GONE);
				view.findViewById(R.id.recovery).setVisibility(View.VISIBLE);
				titleTv.setText(context.getString(R.string.str_pan_remove));
			} else {
				// Items in the collection cannot be copied, so copy is hidden there and shown
				// elsewhere.
				if(!StringUtil.isEmpty(pbn.getSubject())&&pbn.getSubject().equals("collection")){
					view.findViewById(R.id.copy).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.copy).setVisibility(View.VISIBLE);
				}
				// Rename, move and recycle are offered only when the file's owner id equals the
				// current user's id; an empty owner id hides them.
				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					view.findViewById(R.id.rename).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.rename).setVisibility(View.VISIBLE);
				}

				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					view.findViewById(R.id.move).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.move).setVisibility(View.VISIBLE);
				}

				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					titleTv.setVisibility(View.GONE);
				}else{
					titleTv.setVisibility(View.VISIBLE);
					titleTv.setText(context.getString(R.string.str_pan_recycle_delete));
				}
				// Folders cannot be collected, so the collect row is hidden when filetype is
				// "dir".
				if(!StringUtil.isEmpty(pbn.getFiletype())&& pbn.getFiletype().equals("dir")){
					view.findViewById(R.id.collect).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.collect).setVisibility(View.VISIBLE);
				}
			}
			view.findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.collect();
					}
				}
			});

			view.findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.copy();
					}
				}
			});
			view.findViewById(R.id.move).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.move();
					}
				}
			});
			view.findViewById(R.id.rename).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.rename();
					}
				}
			});
			view.findViewById(R.id.recyle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.recycleOrDelete();
					}
				}
			});
			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
				}
			});
			view.findViewById(R.id.recovery).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.recovery();
					}
				}
			});
		}
	}

	/**
	 * 文件重命名弹框
	 * @param context
	 * @param name
	 * @param anchor
	 * @param listener
	 */
	public void initPanFileNameView(Context context,String name,View anchor,final OKListenter listener){
		// Rename dialog for a cloud-disk file with an edit field prefilled with name; OK passes
		// the trimmed text to okClick and does not close the popup.
		this.context=context;
		try {
			// 一个自定义的布局，作为显示的内容
			final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right
					, null);
			initPopuWindow(contentView,true);
			popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			// After showing, the soft input mode is switched to resize so the keyboard shrinks the
			// window instead of panning it.
			popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			TextView contentTv=(TextView)contentView.findViewById(R.id.content);
			final EditText etContent = (EditText)contentView.findViewById(R.id.etContent);
			TextView titleTv=(TextView)contentView.findViewById(R.id.title);
			titleTv.setText(context.getString(R.string.str_pan_rename));
			contentView.findViewById(R.id.line).setVisibility(View.GONE);
			LinearLayout layerEdit=(LinearLayout) contentView.findViewById(R.id.layout_edit);
			layerEdit.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.GONE);
			etContent.setText(name);
			etContent.setSelection(name.length());
			final Button button = (Button) contentView.findViewById(R.id.btnOK);
			final Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(etContent);
					dismissPopuWindow();
				}
			});
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						String fileNsme=etContent.getText().toString().trim();
						Utils.hideKeyboard(etContent);
						listener.okClick(fileNsme);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 银行账户菜单
	 * @param context
	 * @param anchor
	 * @param isTeacher
	 */
	public void initBjBankMenu(Activity context,View anchor, final boolean isTeacher){
		// Bank account menu: the account row opens the teacher or parent account screen chosen by
		// isTeacher, and the help row opens a fixed page in the in-app browser.
		this.context = context;
		View view=LayoutInflater.from(context).inflate(R.layout.bj_bank_menu , null);
		initPopuWindow(view,false);
		int y = getViewYLoc(context,anchor);
		popuWindow.showAtLocation(anchor, Gravity.TOP|Gravity.RIGHT,20,y);
		final LinearLayout layoutAccount=(LinearLayout) view.findViewById(R.id.layout_bank_account);
		final LinearLayout layoutDesc=(LinearLayout) view.findViewById(R.id.layout_bank_desc);
		layoutAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is started through the context field before dismissPopuWindow,
				// which sets that field to null.
				if (isTeacher) {
					PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,PayAccountTeacherActivity.class));//老师切换帐户
				} else {
					PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,PayAccountNewActivity.class));
				}
				dismissPopuWindow();
			}
		});
		layoutDesc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,CCBrowserActivity.class)
						.putExtra("url","https://docs.example/Public/html2"));
				dismissPopuWindow();
			}
		});
	}

	/**
	 * 家长端显示宝宝多个幼儿园的选择view
	 * @param context
	 * @param listSchool 幼儿园列表，包含小孩多个幼儿园
	 * @param listener
	 */
	public void showMultiSchool(Context context, final List<Mygroup> listSchool, final SelectSchoolListener listener) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(R.layout.popview_show_multi_school, null);
		final ListView listView = (ListView) contentView.findViewById(R.id.listview_year);
		// A null or empty list shows nothing and leaves context and popuWindow untouched.
		if (listSchool != null && listSchool.size() > 0) {
			String[] arr = new String[listSchool.size()];
			for (int i = 0; i < listSchool.size(); i++) {
				Mygroup mygroup = listSchool.get(i);
				if (mygroup != null) {
					// A null entry leaves a null label in its row.
					arr[i] = mygroup.getPname();
				}
			}
			ArrayAdapter<String> arrayAdapter =
					new ArrayAdapter(context, android.R.layout.simple_list_item_1, arr);
			listView.setAdapter(arrayAdapter);

			// Context is set only when a list is shown, so taps later reach a popup that has a
			// live context.
			this.context = context;

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(listener!=null){
						listener.selectSchool(listSchool.get(position));
						dismissPopuWindow();
					}
				}
			});

			initPopuWindow(contentView, false);
			popuWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}
	}

    public void initPrivatesView(Context context, final View parent, final OKListenter okListener) {
        // Privacy consent dialog: agree calls okClick and decline calls cancelClick, each after
        // closing; two spans in the text open the user agreement and the privacy policy.
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout.popubwindow_app_privates, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        TextView title1 = (TextView) pwView.findViewById(R.id.title1);
        pwView.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        title1.setText(context.getString(R.string.str_privates_title1));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
        btnOK.setText(context.getString(R.string.str_privates_agree));
        btnCancel.setText(context.getString(R.string.str_privates_disabled));
        context.getString(R.string.str_privates_content_1);
        context.getString(R.string.str_privates_content_2);
        context.getString(R.string.str_privates_content_3);
        SpannableString spannableString = new SpannableString("请你务必审慎阅读、充分理解\"服务条款\"和\"隐私政策\"各条款，包括但不限于：\n"
                + "为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更个人信息\n"
                + "你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        // Each clickable span opens the matching page in the second in-app browser.
        ClickableSpan click_span1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, CCBrowser2Activity.class);
                intent.putExtra("url", "https://app.example/Public/html/2.用户协议.html");
                context.startActivity(intent);
            }
        };
        ClickableSpan click_span2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, CCBrowser2Activity.class);
                intent.putExtra("url", "https://app.example/Public/html/3.隐私政策.html");
                context.startActivity(intent);
            }
        };
        try {
            // 《用户协议》 and 《隐私政策》 positions in the text above
            int start1 = 103;
            int end1 = 109;
            spannableString.setSpan(click_span1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), start1, end1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            int start2 = 110;
            int end2 = 116;
            spannableString.setSpan(click_span2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), start2, end2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is what sends taps on the spans to their onClick handlers.
        tv_content.setText(spannableString);
        //设置文本的点击事件响应
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        //设置点击时的背景色
        tv_content.setHighlightColor(0x00000000);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.cancelClick();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();

            }
        });

    }

    /**
     * 已下载文件提示：打开或重新下载
     */
    public void initOpenDownloadCenterView(Context context, final View parent, final OpenDownloadListenter
            okListener, String content) {
        // Prompt for a file that was already downloaded: OK opens it, the cancel button starts a
        // new download, and the close row only dismisses.
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout.popubwindow_open_download_center, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        tv_content.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        pwView.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        tv_content.setText(content);
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
        btnOK.setText(context.getString(R.string.str_open));
        btnCancel.setText(context.getString(R.string.str_re_download));

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.downloadClick();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.openClick();

            }
        });

        LinearLayout close = (LinearLayout) pwView.findViewById(R.id.layout_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

    }

    /**
     * Starts the camera writing to a file named after the current millisecond timestamp; the
     * result arrives in the BasicSet activity with request code PHOTO_GRAPH.
     */
    private void takeCamera(Context context) {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 激活相机
            cameraPicureName = System.currentTimeMillis() + ".jpg";
            // The file comes from the app's cache helper, and its name is kept in cameraPicureName
            // for reading back later.
            File cameraOutputFile = new FileCache(context).getTakePhotoFile(cameraPicureName);
            Uri uri = Uri.fromFile(cameraOutputFile);
            DebugUtils.error("path:" + cameraOutputFile.getPath());
            // 指定存储路径，这样就可以保存原图
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Before API 24 a file Uri is passed; from API 24 on, a FileProvider content Uri is
            // passed, since file Uris may not be handed to another app there.
            if (Build.VERSION.SDK_INT < 24) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraOutputFile.getAbsolutePath());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context, "com.selvinia.cc.fileProvider", cameraOutputFile.getAbsoluteFile()));
            }
            ((BasicSet)context).startActivityForResult(cameraIntent, MessageConstants.PHOTO_GRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one permission only when it is not already granted; code comes back to the
     * activity's permission result callback.
     */
    public void requestPermission(Activity context, String requestPermission, int code) {
        if (!PermissionUtils.isGranted(context, requestPermission)) {
            DebugUtils.error("" + PermissionUtils.isGranted(context, requestPermission));
            ActivityCompat.requestPermissions(context, new String[]{requestPermission}, code);
        }
    }



    /***
     * @Desc 微信绑定提示
     */
    public void initWebChatBindTipsView(Context context, final View parent, final OKListenter okListener) {
        // Chat-app binding reminder with a do-not-remind checkbox; OK and cancel close first, then
        // call the listener.
        try{
            this.context = context;
            View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_bind_tips, null);
            initPopuWindow(pwView, true);
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView tv_content = (TextView) pwView.findViewById(R.id.content);
            TextView title = (TextView) pwView.findViewById(R.id.title);
            title.setText(context.getString(R.string.str_wx_bind_title_1));
            tv_content.setText(context.getString(R.string.str_wx_bind_tips));
            Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
            Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListener != null) okListener.cancelClick();
                }
            });
            btnOK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListener != null) okListener.okClick();
                }
            });

            CheckBox checkbox = (CheckBox)pwView.findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Preferences are keyed by the current user's phone number, so without a user
                    // or phone nothing is saved.
                    Clientuser cu = XwgUtils.getShareUser();
                    if (cu == null || StringUtil.isEmpty(cu.getMobile())) {
                        return;
                    }
                    String mobile = cu.getMobile();
                    // Checking saves status 1 and the current time in milliseconds; unchecking
                    // saves 0 for both.
                    if (checkbox.isChecked()) {
                        SharePrefrenceUtil.instance(context).saveInt(
                            "webchat_bind_remind_status_" + mobile,1);
                        SharePrefrenceUtil.instance(context).saveLong(
                            "webchat_bind_check_time_" + mobile,
                            System.currentTimeMillis());
                    }else {
                        SharePrefrenceUtil.instance(context).saveInt(
                            "webchat_bind_remind_status_" + mobile,0);
                        SharePrefrenceUtil.instance(context).saveLong(
                            "webchat_bind_check_time_" + mobile,0L);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /***
     * @Desc 微信绑定提示view2
     */
    public void initWebChatBindTips2View(Context context, final View parent, final OKListenter okListener) {
        // One-button variant of the binding reminder with its own title and text.
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_subcrise_tips_1, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        title.setText(context.getString(R.string.str_wx_bind_title_2));
        tv_content.setText(context.getString(R.string.str_wx_bind_tips_2));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        btnOK.setText(context.getString(R.string.str_wx_bind_know));
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();
            }
        });
    }

    /***
     * @Desc 微信绑定提示view3
     */
    public void initWebChatBindTips3View(Activity context, final OKListenter okListener) {
        // Same one-button reminder, anchored to the activity's decor view so no anchor view is
        // needed.
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_subcrise_tips_1, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        title.setText(context.getString(R.string.str_wx_bind_title_3));
        tv_content.setText(context.getString(R.string.str_wx_bind_tips_3));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        btnOK.setText(context.getString(R.string.str_wx_bind_know));
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();
            }
        });
    }


    public void showAttendMealPop(Activity context, View parent, final PopAttendMealListener listener) {
        // Attendance drop-down for teachers built without initPopuWindow; its report row and its
        // settings row, shown only for some stored authority values, call the listener.
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_attend_meal_teacher, null);
        // The constructor's last argument makes the window focusable.
        popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.update();
        String str  =  SharePrefrenceUtil.instance(context).getString("KEY_KaoQQuthority");
        if(!StringUtil.isEmpty(str)){
            KaoQQuthorityBean kaoQQuthorityBean = new Gson().fromJson(str,KaoQQuthorityBean.class);
            // Authority types 2 and 3 show the settings row and shift the drop-down 540 pixels
            // further left; otherwise it shifts 260.
            if(kaoQQuthorityBean!=null && (kaoQQuthorityBean.getAuthority_type2()==2 || kaoQQuthorityBean.getAuthority_type2()==3)){
                pwView.findViewById(R.id.tvAttendSet).setVisibility(View.VISIBLE);
                popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-540,0);
            }else{
                pwView.findViewById(R.id.tvAttendSet).setVisibility(View.GONE);
                popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-260,0);
            }
        }

        //考勤设置
        pwView.findViewById(R.id.tvAttendSet).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Settings closes the popup whether or not a listener exists, while report closes
                // it only when one does.
                if (listener != null) {
                    listener.clickAttendSet();
                }
                dismissPopuWindow();
            }
        });
        //考勤报表
        pwView.findViewById(R.id.tvAttendReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickAttendReport();
                    dismissPopuWindow();
                }
            }
        });
    }


    public void showAttendMealPop2(Activity context, View parent, final PopAttendMealListener listener) {
        // Attendance and meal drop-down for students; the handlers are wired before the window is
        // built and shown 500 pixels left of the anchor's right side and 20 pixels down.
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_attend_meal_student, null);
        //考勤报表
        pwView.findViewById(R.id.tvAttendReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickAttendReport();
                    dismissPopuWindow();
                }
            }
        });
        //膳食报表
        pwView.findViewById(R.id.tvMealReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickMealReport();
                }
                dismissPopuWindow();
            }
        });
        popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.update();
        popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-500,20);
    }


    public void showSpacePop(final Context context, View parent) {
        // Storage notice whose text has one clickable phrase that closes the popup and opens an
        // article in the in-app browser.
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_space_tip, null);
        initPopuWindow(pwView, true);
        // measure(0, 0) measures with unspecified size, so the content's natural width and height
        // are known before it is shown.
        pwView.measure(0, 0);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        pwView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        pwView.findViewById(R.id.dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        String content = context.getString(R.string.str_space_271);
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan click_span1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                dismissPopuWindow();
                context.startActivity(new Intent(context, CCBrowserActivity.class).putExtra("url",
                        "https://mp.weixin.qq.com/s/OU4KkbNPVsniTnTVMIbCsA"));
            }

        };
        try {
            // The link covers six characters starting at the first match of the phrase; when the
            // phrase is missing, start is -1 and setSpan throws, which is caught and leaves the
            // text plain.
            int start = content.indexOf(context.getString(R.string.str_space_272));
            int end = start + 6;
            spannableString.setSpan(click_span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_10)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_content.setText(spannableString);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(0x00000000);
    }

    public void initBjnsMobilekView(Context context, final View parent, String defaultMobile, String title, String
            okString, final OKListenter okListener) {
        // Phone input dialog: OK checks for a non-empty number of exactly 11 characters before
        // closing and passing it to okClick(String).
        try {
            this.context = context;
            dismissPopuWindow();
            View pwView = LayoutInflater.from(context).inflate(R.layout
                    .popubwindow_bjns_mobile, null);
            popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            if (parent == null) return;
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView title_tv = (TextView) pwView.findViewById(R.id.popubwindow_ok_title_tv);
            TextView tv_content = (TextView) pwView.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTv = (TextView) pwView.findViewById(R.id.btnOK);
            TextView cancelTv = (TextView) pwView.findViewById(R.id.btnCancel);

            EditText mobile_et = (EditText) pwView.findViewById(R.id.mobile_et);
            if (!StringUtil.isEmpty(defaultMobile)) {
                mobile_et.setText(defaultMobile);
                mobile_et.setSelection(defaultMobile.length());
            } else {
                mobile_et.setText("");
            }
            mobile_et.setEnabled(true);
            if (!StringUtil.isEmpty(title)) {
                title_tv.setText(title);
                title_tv.setVisibility(View.VISIBLE);
                pwView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                title_tv.setVisibility(View.GONE);
                pwView.findViewById(R.id.line1).setVisibility(View.GONE);
            }
            tv_content.setText(okString);
            okTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String mobile = mobile_et.getText().toString().trim();
                    if (StringUtil.isEmpty(mobile)) {
                        Utils.showToast(context, "请输入手机号");
                        return;
                    }
                    // Only the length is checked, so any 11 characters pass, digits or not.
                    if (mobile.length() != 11) {
                        Utils.showToast(context, "请输入正确的手机号");
                        return;
                    }
                    dismissPopuWindow();
                    if (okListener != null) {
                        okListener.okClick(mobile);
                    }
                }
            });
            cancelTv.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    dismissPopuWindow();
                }
            });
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发布公告阅读状态
    public void showAnnounceReciptPop(final Context context, View parentView, int type, final String bannounce_id, final AnnounceReciptListener listener) {
        // Read-state popup for a new announcement. Radio choices map to type codes (first 0,
        // second 1, third 3, fourth 2), and close reports the current code; a negative type is
        // treated as 0.
        this.type = type;
        if (type < 0) {
            this.type = 0;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);

        // 点击关闭
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Close reports the code picked so far, then resets the shared field to 0 for the
                // next popup.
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

        // The starting type checks its radio button; type 2 instead reports itself, closes and
        // opens the poll editor at once.
        switch (this.type) {
        case 0:
            btn1.setChecked(true);
            break;
        case 1:
            btn2.setChecked(true);
            break;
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

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing the fourth button acts like type 2 above: it reports, closes, resets
                // type and opens the poll editor.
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

        // Scheduling popup for an announcement: the first checkbox means publish now and the
        // second means at the shown time; close passes 1 with an empty time or 2 with the time
        // text.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_announce_time_set, null);
        initPopuWindow(contentView, true);
        contentView.measure(0, 0);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        tv_time = (TextView) contentView.findViewById(R.id.time);
        final CheckBox btn_1 = (CheckBox) contentView.findViewById(R.id.btn_1);
        final CheckBox btn_2 = (CheckBox) contentView.findViewById(R.id.btn_2);
        // A given time checks the second box; otherwise the first is checked and the server's
        // current time is shown when known.
        if (!StringUtil.isEmpty(time)) {
            tv_time.setText(time);
            tv_time.setVisibility(View.VISIBLE);
            btn_1.setChecked(false);
            btn_2.setChecked(true);
        } else {
            btn_1.setChecked(true);
            btn_2.setChecked(false);
            // Without a server time the time view is hidden, so choosing the second box then sends
            // an empty time.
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
                // The checked box sets the code when the popup closes; with neither box checked
                // the code left in type decides, and 0 reports nothing.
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
                PopupWindowUtil.this.type = 0;
                dismissPopuWindow();
            }
        });

        // The two checkbox listeners keep the boxes exclusive; they are attached after the initial
        // setChecked calls, so the starting state does not change type.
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

        // Pin-duration popup for an announcement: 0, 7, 30 and 180 map to the four radio buttons,
        // and each change reports the new value at once without closing.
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

        // A setTime outside the four values leaves every button unchecked.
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

        // The listener is attached after the initial check, so opening the popup does not report a
        // change.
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

    /**
     * Edit, move up, move down and delete menu for a poll item, placed next to parentView; each
     * action closes the menu and passes the item's position.
     */
    public void showAnnouncePollPop(final Context context, View parentView, final AnnouncePollListener listener, final int positon) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_annouce_poll, null);
        initPopuWindow(contentView, false);
        contentView.measure(0, 0);
        // The computed spot is moved 100 pixels left and 170 up; for example (780, 1100) becomes
        // (680, 930).
        int[] pos = calculatePopWindowPos(parentView, contentView);
        pos[0] -= 100;
        pos[1] -= 170;
        popuWindow.showAtLocation(parentView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View tv1 = contentView.findViewById(R.id.tv_1);
        View tv2 = contentView.findViewById(R.id.tv_2);
        View tv3 = contentView.findViewById(R.id.tv_3);
        View tv4 = contentView.findViewById(R.id.tv_4);

        tv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickEdit(positon);
                }
            }
        });
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickMoveUp(positon);
                }
            }
        });
        tv3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickMoveDown(positon);
                }
            }
        });

        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
                if (listener != null) {
                    listener.clickDelete(positon);
                }
            }
        });

    }

    /**
     * Places content at the right screen edge, above the anchor when the space below is too small
     * and below it otherwise. With a 1920-pixel screen, an anchor at y 1500 with height 100 and
     * content 400 high, 320 pixels remain below, so y is 1100.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = XwgcApplication.getInstance().screen_height;
        final int screenWidth = XwgcApplication.getInstance().screen_width;
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int measuredWidth = contentView.getMeasuredWidth();
        // Screen size comes from values cached on the application object, not from the current
        // window.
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

        // Lists the people who have not sent a receipt in a five-column grid; the copy row closes
        // the popup, then asks the listener to copy them.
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

        // A null list is treated as empty, so the count reads 0 and the grid is empty.
        if (sns == null) {
            sns = new ArrayList<>();
        }
        String str =  String.format(context.getString(R.string.str_xwg_145),""+sns.size());
	      SpannableString spannableString = new SpannableString(str);
	      // Colours from offset 8 up to but not including the last character of the formatted
	      // string, which holds the count.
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

        // Same grid for the people who did send a receipt, with its own text and the copy-receipt
        // callback.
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
        // Read-status popup for an announcement: the first button is receipted 1 and the second 0,
        // and each change is sent to the server through bannounceSetReceipt.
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

        if (bannounceInfo != null) {
            // Only 0 and 1 check a button; any other value leaves both unchecked.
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
                    // The old value is saved before the bean changes, so a failed request can
                    // restore it.
                    lastReceipted = bannounceInfo.getReceipted();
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
     * Sends the bean's new receipt value with the group disabled, so no second change can start
     * while a request is running.
     */
    private void bannounceSetReceipt(final Context context, final BannounceBean announceInfo, final RadioGroup radioGroup) {
        if (announceInfo != null) {
            setRadioGroupEnabled(radioGroup, false);
            QGHttpRequest.getInstance().bannounceSetReceipt(context, XwgUtils.getUserUUID(context), "", announceInfo.getBannounce_id(), announceInfo.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {

                @Override
                public void onNetWorkTimeOut() {
                    announceInfo.setReceipted(lastReceipted);
                    setRadioGroupEnabled(radioGroup, true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    announceInfo.setReceipted(lastReceipted);
                    setRadioGroupEnabled(radioGroup, true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean result) {
                    if (result != null) {
                        // Status 1 and -4 both count as saved: observers are told and the popup
                        // closes with the group left disabled.
                        if (result.status == 1 || result.status == -4) {
                            // 更新缓存的回执状态
                            BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                            dismissPopuWindow();
                        } else {
                            // Any other status puts back the old value, enables the group again
                            // and shows the server's message; the radio buttons keep the user's
                            // choice.
                            announceInfo.setReceipted(lastReceipted);
                            setRadioGroupEnabled(radioGroup, true);
                            Utils.showToast(context, result.message);
                        }
                    }

                }

            });

        }
    }

    /**
     * RadioGroup.setEnabled does not reach its children, so each button is enabled or disabled as
     * well.
     */
    private void setRadioGroupEnabled(RadioGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * List adapter for the group picker that draws each group's name with a check mark when its
     * gid is in the selected list.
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
         * The list references are replaced and the view redraws; the caller may pass the same
         * lists it changed in place.
         */
        public void resetData(List<Mygroup> groups,List<String> gids) {
            Groups = groups;
            Gids = gids;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null group list shows no rows.
            return Groups == null ? 0 : Groups.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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

            // The last row hides its divider, matching the menu adapters above.
            if (position == getCount() - 1) {
                holder.divideline.setVisibility(View.GONE);
            } else {
                holder.divideline.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(mGroup.getName());
            // A row is checked only when its gid is in a non-empty Gids list; a null or empty list
            // shows every row unchecked.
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




}
