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

/**
 * Builds and shows the app's popup windows: menus, waiting progress and OK/cancel dialogs.
 */
public class PopupWindowUtil implements OnClickListener{
    public static String cameraPicureName;
    public static PopupWindowUtil popWindowutil;
    ImageView back;
    ImageView close;
    EditText code;
    Context context;
    TextView cost;
    TextView desc;
    Button get_validate_code;
    LinearLayout layout_1;
    LinearLayout layout_2;
    LinearLayout layout_3;
    LinearLayout layout_4;
    LinearLayout layout_5;
    PopupWindow mPop;
    TextView pay_failed;
    TextView title;
    TextView tv_time;
    public PopupWindow popuWindow = null;
    PopupWindow receiptPopupWindow = null;
    int type = 0;
    int payStatus = 0;
    String protocolid = "";
    String strMobile = "";
    String orderid = "";
    boolean isNoted = true;

    /**
     * Lazily creates the single shared instance. Every screen shares it, so the popuWindow and
     * context fields always belong to the most recent caller.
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
        // Closes any popup still held in popuWindow before building a new one, so only one such
        // window is tracked at a time. The old window's dismiss listener runs during this call.
        try {
            if (popuWindow != null) {
                popuWindow.dismiss();
                popuWindow = null;
            }
            if (popuWindow == null) {
                if (isFullScreen) {
                    popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                } else {
                    popuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                }
            }
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            // Setting a non-null background is what lets outside touches and the back key close
            // the window on older platform versions.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // Lets the soft keyboard open for inputs inside the popup. ADJUST_PAN shifts the
            // content instead of resizing it.
            popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popuWindow.update();
            // Routes every way of closing, including outside touch and back key, through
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
     * 右上角菜单，showAllItems为false时只保留群组和二维码项
     */
    public void initMessageTeacherMenu(Activity context, View parentView, boolean showAllItems) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.teacher_message_menu, null);
        initPopuWindow(layout, false);
        int y = getViewYLoc(context, parentView);
        // The popup is anchored at the top-right, 20 px in from the right edge, with its top just
        // below the parent's top. For example, a parent at screen y 120 gives y 121.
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
        // With showAllItems false, only the group and bar-code rows stay visible. The other four
        // rows and all three dividers are hidden.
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
                Intent intent = new Intent();
                intent.setClass(activity, PxContentDescription.class);
                // PxContentDescription reads the content under the "px_content" key.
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
                // HTML is stripped twice: first by replaceHtmlCotnent, then by Html.fromHtml into
                // plain text. Empty content falls back to a fixed default description.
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

        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int Y = 0;
        // A null view yields 0, the top of the screen. Otherwise the result is one pixel below the
        // view's top edge on screen.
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
        try {
            this.context = context;
            if (context != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.pop_waitingprogress,
                        null);
                popuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Not focusable, so key events such as back keep going to the underlying screen
                // while the progress shows.
                popuWindow.setFocusable(false);
                popuWindow.setOutsideTouchable(true);
                popuWindow.update();
                View fatherView = parentView;
                // With no parent, the inflated layout itself is passed as the anchor. Any failure
                // to show it is caught and only printed.
                if (parentView == null) {
                    fatherView = layout;
                }
                popuWindow.showAtLocation(fatherView, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Closes any earlier popup first. With a null parentView the window is built but never shown,
     * and no buttons are wired.
     */
    public void initOkView(final Context context, View parentView, final String title, final String ensure, final OKListenter okListenter) {

        try {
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
            if (parentView == null)
                return;
            popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);


            final TextView titleTv = (TextView) layout.findViewById(R.id.popubwindow_ok_title_tv);
            TextView contentTv = (TextView) layout.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTv = (TextView) layout.findViewById(R.id.popubwindow_ok_ok_tv);

            // An empty title hides both the title and its line1 divider.
            if (!StringUtil.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
                layout.findViewById(R.id.line1).setVisibility(View.GONE);
            }

            contentTv.setText(ensure);


            // The window is dismissed before the callback runs, so okClick runs with this dialog
            // already closing.
            okTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListenter != null) {
                        okListenter.okClick();
                    }
                }
            });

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

    public void initOkView(Context context, View parentView, final String title, final String ensure) {
        initOkView(context, parentView, title, ensure, null);
    }



    /**
     * Unlike the titled overload, this one does not close an earlier popup first. It shows 100 px
     * below centre and hides only the title, leaving line1 as in the layout. It has no dismiss
     * listener, so outside touches report nothing.
     */
    public void initOkView(Context context, View parentView, String ensure, final OKListenter okListenter) {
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


    /**
     * Same layout as above, but both the title and its line1 divider are hidden.
     */
    public void initOkView(Context context, View parentView, String ensure, final OKListenter okListenter, boolean istouch) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_ok, null);
        popuWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // With istouch false the window neither takes focus nor closes on outside touches, so OK
        // is the intended way out.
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

        // Every dismissal reports cancelClick, including a back key or outside touch when istouch
        // is true.
        popuWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (okListenter != null) {
                    okListenter.cancelClick();
                }
            }
        });
    }

    /**
     * Uses its own receiptPopupWindow field, so the receipt dialog can stay separate from
     * popuWindow, which the waiting progress of addNotReceiptTask uses. A window is only created
     * and shown when none is already open.
     */
    public void initReceipt(final Context context, final View parentView,
                            final NotifBean notif, String title) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popup_notif_receipt, null);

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
        String str = "发送人需要您的回执";
        textview.setText(str);

        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnDoubt = (Button) layout.findViewById(R.id.btndoubt);

        btnDoubt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The doubt button sends isdoubt 2, the OK button sends 1.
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

    public void dismissReceiptPopupWindow() {
        if (receiptPopupWindow != null) {
            receiptPopupWindow.dismiss();
        }
        // Cleared even if it was already null, so the next initReceipt always builds and shows a
        // fresh window.
        receiptPopupWindow = null;
    }


    public void addNotReceiptTask(final Context context, final NotifBean notif,
                                  int isdoubt, View parentView) {

        initWaitingProgress(context, parentView, null);
        QGHttpRequest.getInstance().addReceipt(context, XwgUtils.getUserUUID(context), notif.getNid(),
                isdoubt, new QGHttpHandler<StatusBean>(context, false) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        dismissPopuWindow();
                        int reslut = data.status;
                        // Both status 1 and status -2 count as a successful receipt. Any other
                        // value shows the failure toast and leaves the stored receipt flag
                        // unchanged.
                        if (reslut == -2 || reslut == 1) {
                            Utils.showToast(context, "回执成功");
                            ContentValues values = new ContentValues();
                            values.put("receipt", 1);
                            // LitePal's where array puts the condition first and its arguments
                            // after. This updates every stored NotifBean row with this nid to
                            // receipt 1.
                            String[] where = new String[]{"nid=?", notif.getNid()};
                            LitePal.updateAll(NotifBean.class, values, where);

                            // Also updates the in-memory bean before notifying observers, so open
                            // lists see the new state without reloading.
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


    /**
     * A null context shows nothing. Otherwise the confirm button gets the default str_ok label.
     */
    public void initCancelOkView(Context context, View parentView, OKListenter okListener, String title, String ensure) {
        if (context != null) {
            initCancelOkView(context, parentView, okListener, title, ensure, context.getString(R.string.str_ok));
        }
    }


    public void initCancelOkView(Context context, View parentView, final OKListenter okListener, String title, final String ensure, String confire) {

        try {
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
            // Full screen, so the whole screen area belongs to the popup while it is open.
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
            // Only the confirm label is replaced; the cancel button keeps the layout's own text.
            btnOK.setText(confire);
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


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the overload above, no exception handling wraps this. A failure to inflate or show
     * reaches the caller.
     */
    public void initCancelOkView(Context context, View parentView,
                                 final OKListenter okListener, String title, final String ensure, String confire, String cancel) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView textview = (TextView) layout.findViewById(R.id.content);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = (View) layout.findViewById(R.id.line);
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

    /**
     * Passes an empty cancel label, which makes the cancel button keep the text from the layout.
     */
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
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right_center,
                null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final TextView textview = (TextView) layout.findViewById(R.id.content);
        // This gravity only applies until the posted check below picks the final alignment.
        textview.setGravity(Gravity.CENTER_VERTICAL);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        pos.setVisibility(View.GONE);


        textview.setText(ensure);
        // getLineCount() is only meaningful once the text has been laid out, so the check waits
        // for the next layout pass. One line is centred; two or more are left-aligned.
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
        // Empty labels leave the layout's default button texts in place.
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


    /**
     * The roles are swapped: btnOK shows the cancel label and reports cancelClick, while btnCancel
     * shows the go-to label and reports okClick. Keep label and callback paired if the layout
     * changes.
     */
    public void initCancelOkSpecailView(Context context, View parentView, final OKListenter okListener, final String ensure) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.popubwindow_left_right, null);
        initPopuWindow(layout, true);
        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        TextView textview = (TextView) layout.findViewById(R.id.content);
        TextView pos = (TextView) layout.findViewById(R.id.title);
        View line = (View) layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        pos.setVisibility(View.GONE);

        textview.setText(ensure);


        Button btnOK = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnOK.setText("取消");
        btnCancel.setText("前往");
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

        // Any dismissal, including outside touch or the back key, goes through dismissPopuWindow
        // without invoking the listener.
        popuWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                dismissPopuWindow();
            }
        });
    }




}
