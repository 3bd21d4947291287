package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.IAnnounceMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptCopyListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptPollDataAdapter;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.photo_new.IAlbumViewNew;
import com.selvinia.cc.ui.widget.CircularProgressBar;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.RateTextCircularProgressBar;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance drives one popup at a time. Every show method works through the single popuWindow
 * field, and every button here calls dismissPopuWindow on this same instance.
 */
public class PopupWindowUtil2{

    /**
     * Each show method calls initPopuWindow and then uses this field right away, so that call must
     * leave it non-null.
     */
    public PopupWindow popuWindow = null;

    // 公告相关

    /**
     * 公告未回执
     */
    public void showAnnounceUnRepeitPop(Context context, View v, String title, List<String> receipt_names, AnnounceTargetBean bean, AnnounceReceiptCopyListener listener){

        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_2, null);
        initPopuWindow(popview, true);
        // A MeasureSpec of 0 is UNSPECIFIED mode, so the view measures at its wanted size. The
        // anchored popups below need this size before calculatePopWindowPos runs.
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        // A null list becomes an empty one so size() and the adapter work. The dialog then shows a
        // count of 0 and an empty grid.
        if(receipt_names == null){
            receipt_names = new ArrayList<>();
        }

        // The count is passed as a String, so the format resource must use %s. A %d there would
        // throw IllegalFormatConversionException.
        String value = String.format(context.getString(R.string.str_xwg_145), receipt_names.size() + "");
        int len = receipt_names.size();
        SpannableString spannableString = new SpannableString(value);
        // The colored range is fixed by position: from index 8 up to, but not including, the last
        // character. For a 12-character text that is indices 8 to 10. The text must be at least 9
        // characters long, or end falls below start and setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);


        RecyclerView listView = (RecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, receipt_names);

        // Names are laid out four to a row.
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // The popup is dismissed before the listener runs. bean is passed on as given and may be
        // null.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyUnreceipt(bean);
                }
            }
        });

    }

    /**
     * 公告已回执
     */
    public void showAnnounceRepeitPop(Context context, View v, String title, List<String> receipt_names, AnnounceTargetBean bean, AnnounceReceiptCopyListener listener){
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_3, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        if(receipt_names == null){
            receipt_names = new ArrayList<>();
        }

        String value = String.format(context.getString(R.string.str_xwg_146), receipt_names.size() + "");
        int len = receipt_names.size();
        SpannableString spannableString = new SpannableString(value);
        // Same fixed range as the unreceipted dialog: index 8 to the next-to-last character.
        // str_xwg_146 must be long enough and take the count as %s.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);
        MyRecyclerView listView = (MyRecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, receipt_names);
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyReceipt(bean);
                }
            }
        });
    }


    /**
     * 投票公告已回执
     */
    public void showAnnounceRepeitPollPop(Context context, View v, String title, ArrayList<PollIDetailBean> list, AnnounceReceiptCopyListener listener){
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_poll_3, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        if(list == null){
            list = new ArrayList<>();
        }

        // Uses the same str_xwg_146 text and span offsets as the plain receipted dialog, so both
        // depend on that resource's layout.
        String value = String.format(context.getString(R.string.str_xwg_146), list.size() + "");
        int len = list.size();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);
        MyRecyclerView listView = (MyRecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptPollDataAdapter adapter = new AnnounceReceiptPollDataAdapter(context, list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyReceipt();
                }
            }
        });
    }



    /**
     * 普通公告需要回执
     */
    public void showAnnounceReciptPop4( Context context, View parentView, BannounceBean bBean){
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_4, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        final RadioGroup radioGroup = (RadioGroup)popview.findViewById(R.id.radioGroup);
        RadioButton btn1 = (RadioButton)popview.findViewById(R.id.btn_1);
        RadioButton btn2 = (RadioButton)popview.findViewById(R.id.btn_2);
        // Receipted 0 checks btn_2 and 1 checks btn_1. Any other value leaves neither checked.
        // With a null bean no listener is attached, so choosing a button does nothing.
        if(bBean != null){
            switch (bBean.getReceipted()){
                case 0: {
                    btn2.setChecked(true);
                    break;
                }
                case 1: {
                    btn1.setChecked(true);
                    break;
                }
            }
            // The listener is attached only after the initial check. An earlier attach would make
            // the setChecked calls above fire a network request as soon as the dialog opens.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.btn_1){
                        // The new value is written to the bean first, so getReceipted() sends 1
                        // here and 0 in the unset branch.
                        bBean.setReceipted(1);
                        bannounceSetReceipt(context, bBean, radioGroup);
                    }else if(checkedId == R.id.btn_2){
                        bBean.setReceipted(0);
                        bannounceUnsetReceipt(context, bBean, radioGroup);
                    }
                }
            });


        }

    }


    /**
     * The group is disabled while the request runs. Timeout, network failure and a non-success
     * status enable it again; success closes the popup instead.
     */
    private void bannounceSetReceipt(Context context, BannounceBean announce, RadioGroup radioGroup){

        if(announce != null) {
            radioGroup.setEnabled(false);
            QGHttpRequest.getInstance().bannounceSetReceipt(context, XwgUtils.getUserUUID(context), "", announce.getBannounce_id(), announce.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {
                @Override
                public void onNetWorkTimeOut() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    if (data != null) {
                        // Both status 1 and -4 count as success: the bean is pushed to observers
                        // and the popup closes. Any other status shows the server message.
                        if (data.status == 1 || data.status == -4) {

                            BannounceManageSubject.getInstance().updateBannounce(announce);
                            dismissPopuWindow();
                        } else {
                            radioGroup.setEnabled(true);
                            Utils.showToast(context, data.message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirror of bannounceSetReceipt, with the same enable/disable and success rules.
     */
    private void bannounceUnsetReceipt(Context context, BannounceBean announce, RadioGroup radioGroup){

        if(announce != null) {
            radioGroup.setEnabled(false);
            QGHttpRequest.getInstance().bannounceUnsetReceipt(context, XwgUtils.getUserUUID(context), "", announce.getBannounce_id(), announce.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {
                @Override
                public void onNetWorkTimeOut() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    if (data != null) {
                        if (data.status == 1 || data.status == -4) {

                            BannounceManageSubject.getInstance().updateBannounce(announce);
                            dismissPopuWindow();
                        } else {
                            radioGroup.setEnabled(true);
                            Utils.showToast(context, data.message);
                        }
                    }
                }
            });
        }
    }


    /**
     * 显示公告详情弹窗
     */
    public void showAnnounceDetailPop(final Context context, View parentView, final IAnnounceMoreView listener, BannounceBean bean){
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_announce_detail_1,
                null);
        initPopuWindow(menuView, false);
        menuView.measure(0, 0);
        // With START|TOP gravity, x and y are offsets from the top-left of the window. The
        // computed x is moved 20 px left.
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout layout_oprate = (LinearLayout)menuView.findViewById(R.id.layout_oprate);
        // The operations block is shown only to teachers.
        if(XwgUtils.isTeacher(context)){
            layout_oprate.setVisibility(View.VISIBLE);
        }else{
            layout_oprate.setVisibility(View.GONE);
        }
        menuView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickShare();
                }
            }
        });

        menuView.findViewById(R.id.tvTopset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickTopset();
                }
            }
        });

        menuView.findViewById(R.id.tvTimeset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickTimeSet();
                }
            }
        });

        // Type -2 offers resend instead of recall. With a null bean both items keep the visibility
        // set in the layout.
        if(bean != null){
            if(bean.getType() != -2){
                menuView.findViewById(R.id.tvRecall).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.tvResend).setVisibility(View.GONE);
            }else{
                menuView.findViewById(R.id.tvResend).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.tvRecall).setVisibility(View.GONE);
            }
        }


        // The menu closes first. clickRecall runs only if the user confirms in the dialog.
        menuView.findViewById(R.id.tvRecall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2 dialog = new CommonDialogNew2.Builder(context).setContent("您确定撤回吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.clickRecall();
                        }
                    }
                }).create();
                dialog.show();

            }
        });

        // Same flow as recall: clickResend runs only on confirm.
        menuView.findViewById(R.id.tvResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2 dialog = new CommonDialogNew2.Builder(context).setContent("您确定重发吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.clickResend();
                        }
                    }
                }).create();
                dialog.show();

            }
        });

        menuView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickDelete();
                }
            }
        });

    }

    /**
     * 相册
     */
    public void showAlbumPop2(Context context, View parentView, AblumBean netAlbumInfo, IAlbumViewNew callback, boolean hidden, boolean isPrivate){
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_album_detail_3,
                null);
        initPopuWindow(menuView, false);
        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvDel = (TextView)menuView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView)menuView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView)menuView.findViewById(R.id.tvUpload);
        // Delete and edit are shown only to teachers. Share, download and upload stay visible for
        // everyone.
        if(XwgUtils.isTeacher(context)){
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        }else{
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
        // Share and download pass netAlbumInfo even when it is null. Delete, edit and upload skip
        // the callback when it is null.
        menuView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null){
                    callback.clickShare(netAlbumInfo);
                }
            }
        });

        menuView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && callback != null){
                    callback.clickDownload(netAlbumInfo);
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickDelete(netAlbumInfo);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickUpload(netAlbumInfo);
                }
            }
        });
    }

    /**
     * 下载
     */
    public CircularProgressBar mCircularProgressBar;
    /**
     * Both progress fields are public so the caller can push download progress. They stay null
     * until showDownloadPop runs and are replaced on each call.
     */
    public RateTextCircularProgressBar mRateTextCircularProgressBar;
    public void showDownloadPop(Context context, View parentView){
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_download,
                null);
        initPopuWindow(menuView, true);
        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mCircularProgressBar = (CircularProgressBar)menuView.findViewById(R.id.circular_progress_bar);
        // Max 100 means the progress values are percentages.
        mCircularProgressBar.setMax(100);
        mCircularProgressBar.setProgress(0);

        // 带文本显示的进度条
        mRateTextCircularProgressBar = (RateTextCircularProgressBar)menuView.findViewById(R.id.rate_progress_bar);
        mRateTextCircularProgressBar.setMax(100);
        // The stroke width is set on the inner bar of the text variant.
        mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(20);
        mRateTextCircularProgressBar.setProgress(0);

    }


    /**
     * 单张显示的更多图片操作菜单
     */
    public void showMoreImageMgrPop(Context context, View parentView, View.OnClickListener listener) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_more_menu,
                null);
        initPopuWindow(menuView, false);

        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0] - 20, location[1] - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        menuView.findViewById(R.id.tvDelete).setOnClickListener(listener);
        menuView.findViewById(R.id.tvMove).setOnClickListener(listener);
        menuView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
        menuView.findViewById(R.id.tvCut).setOnClickListener(listener);
        menuView.findViewById(R.id.tvRotate).setOnClickListener(listener);
        menuView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);

        // Set Cover already has a click listener, but for non-teachers it is GONE, so it cannot be
        // tapped.
        if(XwgUtils.isTeacher(context)){
            menuView.findViewById(R.id.tvSetCover).setVisibility(View.VISIBLE);
        }else{
            menuView.findViewById(R.id.tvSetCover).setVisibility(View.GONE);
        }
    }

}
