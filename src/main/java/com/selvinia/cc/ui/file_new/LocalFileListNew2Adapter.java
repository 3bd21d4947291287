package com.selvinia.cc.ui.file_new;

import android.content.Context;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.workfolder.LocalWorkFileListAdapter;

import java.util.ArrayList;

/**
 * The local file list of the publish screens; the same list as LocalWorkFileListAdapter.
 */
public class LocalFileListNew2Adapter extends LocalWorkFileListAdapter {

    public LocalFileListNew2Adapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {
        super(context, datas, photoNum, longClickListener, iFileViewNew);
    }
}
