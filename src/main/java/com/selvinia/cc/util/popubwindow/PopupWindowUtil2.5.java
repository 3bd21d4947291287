package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.workfolder.IWorkViewNew;
import com.selvinia.cc.util.XwgUtils;

// Builds and shows the various popup menus.
public class PopupWindowUtil2 {

    /**
     * Shared by every show method and read right after initPopuWindow, so it must be set by then.
     */
    public PopupWindow popuWindow = null;

    /**
     * Shows the item menu for one work at a position computed from the anchor. info and albumView
     * may be null; every handler then skips its callback.
     */
    public void showWorkPop2(Context context, View anchorView, final WorkInfoNew info, final IWorkViewNew albumView, boolean isTeacher, boolean isMine, boolean isShow) {
		View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_3, null);
        initPopuWindow(layout, false);
        // measure(0, 0) measures with unspecified width and height, so the measured size is the
        // content's natural size. Placement needs that size, and getMeasuredWidth() returns 0
        // until a measure pass has run.
        layout.measure(0, 0);
        int[] location = calculatePopWindowPos(anchorView, layout);
        // Moves the popup 20 px left of the computed position.
        location[0] -= 20;
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvMark = (TextView) layout.findViewById(R.id.tvMark);
        TextView tvTag = (TextView) layout.findViewById(R.id.tvTag);
        TextView tvShow = (TextView) layout.findViewById(R.id.tvShow);

        // The tag item and subject row are hidden for every caller of this menu, whatever the
        // flags.
        tvTag.setVisibility(View.GONE);
        LinearLayout layout_subject = (LinearLayout) layout.findViewById(R.id.layout_subject);
        layout_subject.setVisibility(View.GONE);

        layout.findViewById(R.id.tvMove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, so a tap always dismisses it, even when info or
                // albumView is null and no callback follows.
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMove(info);
                }
            }
        });
        layout.findViewById(R.id.tvSubject).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickSubject(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        layout.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickEdit(info);
                }
            }
        });
        layout.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickDelete(info);
                }
            }
        });
        // With a null info the label keeps the layout's text, and the click handler below does
        // nothing.
        if(info != null) {
            if(info.getStar() == 1) {
                tvMark.setText("取消标星");
            }else {
                tvMark.setText("标星");
            }
        }
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(info != null) {
                    // A star value of exactly 1 counts as starred and leads to a clear; any other
                    // value leads to a mark. The value is read at click time, using the same test
                    // as the label above.
                    if(info.getStar() == 1) {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAllClear(info);
                        }
                    }else {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAll(info);
                        }
                    }
                }
            }
        });
        tvTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickTag(info);
                }
            }
        });
        tvShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShow(info);
                }
            }
        });
        layout.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShare(info);
                }
            }
        });
    }

    /**
     * Folder management menu dropped below the anchor. All seven items report to the one listener
     * passed in.
     */
    public void showWorkFolderMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        int popWidth;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_edit_work_folder_new, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        popWidth = layout.getMeasuredWidth();
        // The x offset right-aligns the popup with the anchor, 10 px in from its right edge. With
        // popWidth 300 and an anchor 100 wide, xoff = -300 + 100 - 10 = -210, so the popup runs
        // from 210 px left of the anchor to 10 px short of its right edge.
        popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Every item shares one listener, so it has to tell items apart by view id.
        layout.findViewById(R.id.tvEditAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvUpload).setOnClickListener(listener);
        layout.findViewById(R.id.tvSelect).setOnClickListener(listener);
        layout.findViewById(R.id.tvShow).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
    }
    /**
     * Item menu variant whose placement depends on isShow. Star and "me" labels follow the state
     * of info when the menu opens.
     */
    public void showWorkPop3(Context context, View anchorView, final WorkInfoNew info, final IWorkViewNew albumView, boolean isTeacher, boolean isShow){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_4, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        int popWidth;
        int popHeight;
        popWidth = layout.getMeasuredWidth();
        if(isShow) {
            popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        }else {
            popHeight = layout.getMeasuredHeight();
            // When isShow is false, the popup is lifted over the anchor instead of dropping below
            // it. With popWidth 300, popHeight 400 and an anchor of 100 by 60, xoff = -300 + 100 +
            // 200 = 0 and yoff = -400 + 60 + 70 = -270, so its top sits 270 px above the anchor's
            // bottom edge.
            popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()+200, -popHeight + anchorView.getHeight() +70);
        }

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvMark = (TextView) layout.findViewById(R.id.tvMark);
        TextView tvTag = (TextView) layout.findViewById(R.id.tvTag);
        TextView tvShow = (TextView) layout.findViewById(R.id.tvShow);
        TextView tvEdit = (TextView) layout.findViewById(R.id.tvEdit);
        TextView tvDel = (TextView) layout.findViewById(R.id.tvDel);
        TextView tvMe = (TextView) layout.findViewById(R.id.tvMe);
        // Edit and delete labels are set in code, replacing whatever text the layout carries.
        tvEdit.setText("编辑");
        tvDel.setText("删除");
        if(info != null) {
            if(info.getStar() == 1) {
                tvMark.setText("清除标星");
            }else {
                tvMark.setText("标星");
            }
            // Only the label depends on isme. The tvMe handler calls clickMarkMe in both states,
            // so the callee decides whether to set or clear.
            if(info.getIsme() == 1) {
                tvMe.setText("清除有我");
            }else {
                tvMe.setText("有我");
            }
        }
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        layout.findViewById(R.id.tvMe).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMarkMe(info);


                }
            }
        });
        layout.findViewById(R.id.tvMove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMove(info);
                }
            }
        });
        layout.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShare(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });

        layout.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickEdit(info);
                }
            }
        });
        layout.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickDelete(info);
                }
            }
        });

        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(info != null) {
                    if(info.getStar() == 1) {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAllClear(info);
                        }
                    }else {
                        if(albumView != null && info != null)
                            albumView.clickMarkAll(info);
                    }
                }
            }
        });

        // Hidden for every caller, so its handler below is attached to an invisible item.
        tvTag.setVisibility(View.GONE);
        tvTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickTag(info);
                }
            }
        });
        // tvShow ends hidden whichever way isShow goes; isShow only changes the placement above.
        if(isShow) {
            tvShow.setVisibility(View.GONE);
        }else {
            tvShow.setVisibility(View.GONE);
        }
        tvShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShow(info);
                }
            }
        });
    }

    /**
     * Same placement as showWorkFolderMgrPop, but with the file layout and no mark items.
     */
    public void showFileMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        int popWidth;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_edit_file_new, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        popWidth = layout.getMeasuredWidth();
        popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout.findViewById(R.id.tvEditAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvUpload).setOnClickListener(listener);
        layout.findViewById(R.id.tvSelect).setOnClickListener(listener);
        layout.findViewById(R.id.tvShow).setOnClickListener(listener);
    }

    /**
     * Folder "more" menu. type picks the search label and which rows show, and switchType picks
     * the switch rows. iMoreView may be null, in which case taps only dismiss.
     */
    public void showFileFolderPop5(Context context, View anchorView, final IMoreView iMoreView, int type, int switchType){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_filefoler_detail_5, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        int[] location = calculatePopWindowPos(anchorView, layout);
        location[0] -= 20;
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout.findViewById(R.id.tvMark).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickMark();
                }
            }
        });
        layout.findViewById(R.id.tvMarkClear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickMarkClear();
                }
            }
        });
        layout.findViewById(R.id.tvTips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        layout.findViewById(R.id.tvSearch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSearch();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch2();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });
        layout.findViewById(R.id.tvSubjectSort).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

        LinearLayout layout_switch = (LinearLayout) layout.findViewById(R.id.layout_switch);
        LinearLayout layout_mark = (LinearLayout) layout.findViewById(R.id.layout_mark);
        LinearLayout layout_switch_1 = (LinearLayout) layout.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) layout.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) layout.findViewById(R.id.layout_switch_3);
        TextView tvSearch = (TextView) layout.findViewById(R.id.tvSearch);
        LinearLayout layout_subject_sort = (LinearLayout) layout.findViewById(R.id.layout_subject_sort);
        // Rows per switchType: 1 shows only switch 3; 2 and any unlisted value show switches 1 and
        // 3; 3 shows switch 1 and subject sort. Switch 2 stays hidden for every value.
        if(switchType == 1) {
            layout_switch_1.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }else if(switchType == 2) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }else if(switchType == 3) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            layout_subject_sort.setVisibility(View.VISIBLE);
        }else {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }
        // This runs after the switchType block, so it has the last word on the rows it touches.
        // Types 1, 2, 5 and 6 force the switch row visible, while 3 and 4 leave it as inflated.
        // The mark row is hidden for types 1 to 6. Any other type keeps the inflated search label
        // and mark row.
        switch (type) {
            case 1:
                tvSearch.setText("搜索照片");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 2:
                tvSearch.setText("搜索视频");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 3:
                tvSearch.setText("搜索专辑");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 4:
                tvSearch.setText("搜索荣誉");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 5:
                tvSearch.setText("搜索外链");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 6:
                tvSearch.setText("搜索文件");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * File list menu placed at the computed position with extra shifts. All items report to the
     * listener, and several are limited to teachers.
     */
    public void showMoreFileListMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_file_more_menu, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);

        int[] location = calculatePopWindowPos(anchorView, layout);
        location[0] -= 20;
        // location[0] was already reduced by 20 at the previous step, so the popup ends up 40 px
        // left of and 40 px above the computed position.
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0]-20, location[1]-40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
        layout.findViewById(R.id.tvDownload).setOnClickListener(listener);
        layout.findViewById(R.id.tvMove).setOnClickListener(listener);
        layout.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelete).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkMeClear).setOnClickListener(listener);

        TextView tvDownload = (TextView) layout.findViewById(R.id.tvDownload);
        tvDownload.setText("下载原图");


        TextView tvMove = (TextView) layout.findViewById(R.id.tvMove);
        tvMove.setText("移动文件");
        if(XwgUtils.isTeacher(context)) {
            tvMove.setVisibility(View.VISIBLE);
        }else {
            tvMove.setVisibility(View.GONE);
        }

        // Non-teachers lose move, timestamp change and delete, while mark, clear mark, download
        // and clear-me stay. The role is read from the context on every call.
        if(XwgUtils.isTeacher(context)) {
            layout.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        }else {
            layout.findViewById(R.id.tvMove).setVisibility(View.GONE);
            layout.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
            layout.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }

}
