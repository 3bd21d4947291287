package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.workfolder.LocalWorkFileListAdapter;

import java.util.ArrayList;

/**
 * The local file list of this package's publish screens: the list of LocalWorkFileListAdapter,
 * reporting to this package's IFileViewNew, with the batch mode and the cache status its host
 * sets.
 */
public class LocalFileListNew2Adapter extends LocalWorkFileListAdapter {

    private int cacheStatus;

    public LocalFileListNew2Adapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener, final IFileViewNew iFileViewNew) {
        super(context, datas, photoNum, longClickListener, iFileViewNew == null ? null : new com.selvinia.cc.ui.file_new.IFileViewNew() {
            @Override
            public void clickShow(FileBean bean) {
                iFileViewNew.clickShow(bean);
            }

            @Override
            public void clickView(FileBean bean) {
                iFileViewNew.clickView(bean);
            }

            @Override
            public void clickDownload(FileBean bean) {
                iFileViewNew.clickDownload(bean);
            }

            @Override
            public void clickShare(FileBean bean) {
            }

            @Override
            public void clickMove(FileBean bean) {
                iFileViewNew.clickMove(bean);
            }

            @Override
            public void clikRename(FileBean bean) {
                iFileViewNew.clikRename(bean);
            }

            @Override
            public void clickDelete(FileBean bean) {
                iFileViewNew.clickDelete(bean);
            }

            @Override
            public void clickLocalDelete(MediaData bean) {
                iFileViewNew.clickLocalDelete(bean);
            }

            @Override
            public void clickMark(FileBean bean) {
            }

            @Override
            public void clickMarkClear(FileBean bean) {
            }
        });
    }

    /**
     * 0 not caching, 1 caching.
     */
    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * Enters the selection mode in which files are picked for a batch delete.
     */
    public void showBatchDelete() {
        setSelect(true);
        notifyDataSetChanged();
    }
}
