package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.file_new.IDocumentViewNew;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.workfolder.IWorkFolderViewNew;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 显示弹出回话Popuwindow
 */
public class PopupWindowUtil2 {

    /**
     * Null until a show method calls initPopuWindow. All show methods write to this one field, and
     * every click handler below closes it through dismissPopuWindow().
     */
    public PopupWindow popuWindow = null;


    /**
     * 视频详情信息
     */
    public void showVideoDetailMorePop(Context context, View view, VideoBean bean) {
        // A null bean returns before anything is inflated or shown.
        if (bean == null) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_video_detail, null);
        // popuWindow is null until initPopuWindow runs, and it is dereferenced right after, so
        // this call must come before any show call.
        initPopuWindow(popView, true, false);
        // measure(0, 0) passes UNSPECIFIED specs so the view reports its natural size. Without it
        // getMeasuredWidth() is still 0 here, because the popup has not been laid out yet.
        popView.measure(0, 0);
        // The x offset lines the popup's right edge up 10 px inside the anchor's right edge. For
        // example, with an anchor 100 px wide and a popup 300 px wide, the offset is -300 + 100 -
        // 10 = -210.
        popuWindow.showAsDropDown(view, -popView.getMeasuredWidth() + view.getWidth() - 10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView size = (TextView) popView.findViewById(R.id.tvSize);
        TextView tag = (TextView) popView.findViewById(R.id.tvTag);
        TextView mark = (TextView) popView.findViewById(R.id.tvMark);
        TextView time = (TextView) popView.findViewById(R.id.tvTime);
        TextView time2 = (TextView) popView.findViewById(R.id.tvTime2);
        TextView timestamp = (TextView) popView.findViewById(R.id.tvTimestamp);
        TextView fileName = (TextView) popView.findViewById(R.id.tvFileName);
        TextView createName = (TextView) popView.findViewById(R.id.tvCreateName);
        TextView me = (TextView) popView.findViewById(R.id.tvMe);
        TextView length = (TextView) popView.findViewById(R.id.tvLength);

        // Empty text is written explicitly, so a missing title or name shows blank rather than the
        // layout's text.
        if (!StringUtil.isEmpty(bean.getTitle())) {
            fileName.setText(bean.getTitle());
        } else {
            fileName.setText("");
        }

        if (!StringUtil.isEmpty(bean.getRealname())) {
            createName.setText(bean.getRealname());
        } else {
            createName.setText("");
        }

        size.setText(String.format(context.getString(R.string.str_space_40), XwgUtils.getExpireStr(bean.getFilesize())));
        // An empty length leaves the layout's text unchanged, unlike the title and name above.
        if (!StringUtil.isEmpty(bean.getLength())) {
            // 去掉为零的小时部分
            if (bean.getLength().startsWith("00:")) {
                // Only a leading zero hour is dropped. "00:03:15" becomes "03:15", while
                // "01:03:15" is kept as is.
                length.setText(bean.getLength().substring(3, bean.getLength().length()));
            } else {
                length.setText(bean.getLength());
            }
        }

        // Only 1 counts as starred; any other value shows the unstarred label.
        if (bean.getStar() == 1) {
            mark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
        } else {
            mark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
        }

        // Only 1 shows "有"; any other value shows "无".
        if (bean.getIsme() == 1) {
            me.setText("有");
        } else {
            me.setText("无");
        }

        // An empty media time leaves the layout's text unchanged.
        if (!StringUtil.isEmpty(bean.getMediatime_txt())) {
            timestamp.setText(bean.getMediatime_txt());
        }
        // 时间以秒为单位，转换为毫秒
        if (bean.getCreat_at() > 0) {
            long time_c = bean.getCreat_at() * 1000;
            time.setText(String.format(context.getString(R.string.str_space_43), DateUtil.getTimedateStr29(time_c)));
        }

        if (bean.getModify_at() > 0) {
            // Same seconds-to-milliseconds step as the creation time. For example, 1,000 s becomes
            // 1,000,000 ms. A value of zero or below leaves the layout's own text.
            long time_c = bean.getModify_at() * 1000;
            time2.setText(String.format(context.getString(R.string.str_space_43), DateUtil.getTimedateStr29(time_c)));
        }

    }

    /**
     * 视频详情 更多操作
     */
    public void showMoreVideoMgrPop(Context context, View view, View.OnClickListener clickListener) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_video_detail_more_menu, null);

        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        // Together with the "- 20" in the call below, this moves the popup 40 px left and 40 px up
        // from the computed point. For example, (500, 300) is shown at (460, 260).
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos - 20, yPos - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // All seven items share one listener, so it has to tell them apart by view id. Nothing
        // here dismisses the popup on click; that is left to the listener.
        popView.findViewById(R.id.tvDelete).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMove).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvSetCover).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvCut).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvRotate).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyCover).setOnClickListener(clickListener);
    }

    /**
     * 视频夹 操作菜单
     */
    public void showVideoFolderMgrPop(Context context, View view, View.OnClickListener clickListener) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_edit_album_new, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        popuWindow.showAsDropDown(view, -popView.getMeasuredWidth() + view.getWidth() - 10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // tvEditAlbum gets the edit label and tvDelAlbum gets the delete label, whatever the
        // variable names say. The album layout is reused for video folders, so every label is
        // overwritten below.
        TextView del = (TextView) popView.findViewById(R.id.tvEditAlbum);
        TextView upload = (TextView) popView.findViewById(R.id.tvDelAlbum);
        TextView upload2 = (TextView) popView.findViewById(R.id.tvUpload);
        TextView select = (TextView) popView.findViewById(R.id.tvSelect);

        del.setText("编辑视频夹");
        upload.setText("删除视频夹");
        upload2.setText("上传视频");
        select.setText("选择视频");

        del.setOnClickListener(clickListener);
        upload.setOnClickListener(clickListener);
        upload2.setOnClickListener(clickListener);
        select.setOnClickListener(clickListener);
        // tvShow keeps the text from the layout and shares the same listener.
        popView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
    }

    /**
     * 视频列表 更多操作
     */
    public void showMoreVideoListMgrPop(Context context, View view, View.OnClickListener clickListener) {
        // This layout is shared with the photo menu, which is why the download and move labels are
        // rewritten below.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_photo_more_menu, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        // The net shift is 40 px left and 40 px up from the computed position, the same as the
        // video detail menu. The folder and file menus shift only 20 px left.
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos - 20, yPos - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMarkMeClear).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvDownload).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMove).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvDelete).setOnClickListener(clickListener);
        ((TextView) popView.findViewById(R.id.tvDownload)).setText("下载视频");
        ((TextView) popView.findViewById(R.id.tvMove)).setText("移动视频");


        // The role is read from XwgUtils.isTeacher(context). Non-teachers lose move, timestamp
        // edit and delete. Their listeners stay attached, but a GONE view receives no clicks.
        if (XwgUtils.isTeacher(context)) {
            popView.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        } else {
            popView.findViewById(R.id.tvMove).setVisibility(View.GONE);
            popView.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
            popView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }

    /**
     * 作业夹 列表中操作
     *
     * @param folderBean        作业夹数据
     * @param workFolderViewNew 作业夹操作监听
     */
    public void showWorkFolderPop2(Context context, View view, final WorkFolderBean folderBean, final IWorkFolderViewNew workFolderViewNew, boolean bShowMore, boolean bTeacher) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_work_folder_detail_3, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        // This is the only horizontal shift for this menu, and y is used unchanged. For example,
        // (500, 300) is shown at (480, 300).
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layoutSubject = (LinearLayout) popView.findViewById(R.id.layout_subject);

        // Only teachers see delete and edit. Share, show, subject, star, upload and file manage
        // stay as the layout sets them.
        if (XwgUtils.isTeacher(context)) {
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }

        // Each handler closes the menu first and then calls back only when both the callback and
        // the bean are non-null. A null folder still closes the menu but does nothing else.
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickShare(folderBean);
            }
        });

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickShow(folderBean);
            }
        });

        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickSubject(folderBean);
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickMarkAll(folderBean);
            }
        });

        // 清除标星
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickMarkAllClear(folderBean);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickDelete(folderBean);
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickEdit(folderBean);
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickUpload(folderBean);
            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null) {
                    workFolderViewNew.clickFileManage(folderBean);
                }
            }
        });
    }

    /**
     * 文件 操作菜单
     */
    public void showDocumentPop3(Context context, View view, final FileBean fileBean, final IFileViewNew fileView, boolean bTeacher) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_file_detail_4, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);

        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Exactly one of tvMark and tvMarkClear is visible. Only star == 1 counts as starred, and
        // a null bean shows the plain star action.
        if (fileBean != null) {
            if (fileBean.getStar() == 1) {    // 两种状态   已标星 和 取消标星
                popView.findViewById(R.id.tvMark).setVisibility(View.GONE);
                popView.findViewById(R.id.tvMarkClear).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.tvMark).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.tvMarkClear).setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.tvMark).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvMarkClear).setVisibility(View.GONE);
        }

        // 标星 与 取消标星
        popView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // A null file closes the menu without calling back, the same as every other entry
                // in this menu.
                if (fileView != null && fileBean != null)
                    fileView.clickMarkClear(fileBean);
            }
        });
        popView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickMark(fileBean);
            }
        });

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickShow(fileBean);
            }
        });

        popView.findViewById(R.id.tvView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickView(fileBean);
            }
        });

        popView.findViewById(R.id.tvRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clikRename(fileBean);
            }
        });

        popView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickDownload(fileBean);
            }
        });

        popView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickMove(fileBean);
            }
        });

        popView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickDelete(fileBean);
            }
        });

        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickShare(fileBean);
            }
        });
    }

    /**
     * 文件夹 列表中操作
     */
    public void showDocumentPop2(Context context, View view, final FileFolderBean netAlbumInfo, final IDocumentViewNew albumView, boolean bShowMore, boolean bTeacher) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_document_detail_3, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layoutSubject = (LinearLayout) popView.findViewById(R.id.layout_subject);

        // Same rule as the work folder menu: delete and edit are shown only to teachers.
        if (XwgUtils.isTeacher(context)) {
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }

        // Each handler dismisses first, then calls back only if both albumView and netAlbumInfo
        // are non-null.
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickShare(netAlbumInfo);
            }
        });


        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickShow(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickSubject(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickMarkAll(netAlbumInfo);
            }
        });

        // 取消标星
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickMarkAllClear(netAlbumInfo);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickDelete(netAlbumInfo);
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickEdit(netAlbumInfo);
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickUpload(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickFileManage(netAlbumInfo);
            }
        });
    }

}
