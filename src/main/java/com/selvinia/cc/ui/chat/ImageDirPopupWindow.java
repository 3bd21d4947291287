/*
 * Shows a popup list of image folders, each row with a thumbnail of the folder's first image, its
 * name and image count, and a check mark on the selected folder. initViews finds the list, selects
 * the first folder by default and attaches the adapter. initData then routes row clicks to the
 * listener, so it depends on listView having been set by initViews first. The first item always
 * stands for all images and shows no count.
 */
package com.selvinia.cc.ui.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageFloder;
import com.selvinia.cc.ui.adapter.BaseListAdapter;
import com.selvinia.cc.ui.adapter.CommonViewHolder;
import com.selvinia.cc.ui.callback.OnFolderSelectListener;
import com.selvinia.cc.ui.widget.BasePopupWindow;

import java.util.List;

public class ImageDirPopupWindow extends BasePopupWindow<ImageFloder> {

    private ListView listView;
    private OnFolderSelectListener listener;
    /**
     * Compared with equals against each row to decide the check mark; null means no row is marked.
     */
    ImageFloder selectedFloder;

    public ImageDirPopupWindow(int width, int height, List<ImageFloder> imageFloderList, View contentView) {
        super(contentView, width, height, true, imageFloderList);
    }

    public void setSelectedFloder(ImageFloder selectedFloder) {
        this.selectedFloder = selectedFloder;
    }

    @Override
    public void initViews() {
        listView = (ListView) findView(R.id.id_list_dir);
        if (items != null && items.size() > 0) {
            // An empty or null list leaves the selection null, so no check mark is shown.
            setSelectedFloder(items.get(0));
        }
        // Image loading pauses only while the list is flung, not during a normal scroll.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        listView.setAdapter(new BaseListAdapter<ImageFloder>(context, items, R.layout.photo_list_dir_item) {
            @Override
            public void bindView(CommonViewHolder holder, ImageFloder item, int position) {
                try {
                    // Identity check, so only the exact first object gets the all-images label and
                    // hidden count.
                    if (items.get(0) == item) {
                        //第一个都是全部图片
                        holder.setText2(R.id.id_dir_item_name, listView.getContext().getString(R.string.str_all_image));
                        //如果是第一个，隐藏数量显示
                        holder.setVisible(R.id.id_dir_item_count, false);
                    } else {
                        holder.setText2(R.id.id_dir_item_name, item.getName());
                        // The count gets a unit appended, so 12 images show as "12张".
                        holder.setText2(R.id.id_dir_item_count, item.getCount() + "张");
                        holder.setVisible(R.id.id_dir_item_count, true);
                    }
                    holder.loadImage(ImageDirPopupWindow.this.context, R.id.id_dir_item_image, item.getFirstImagePath());

                    if (selectedFloder != null) {
                        if (selectedFloder.equals(item)) {
                            holder.setVisible(R.id.ivChoose, true);
                        } else {
                            holder.setVisible(R.id.ivChoose, false);
                        }
                    } else {
                        holder.setVisible(R.id.ivChoose, false);
                    }

                } catch (Exception e) {
                    // A failure while binding is printed and leaves that row partly bound.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 相册选择接口
     *
     * @param listener
     */
    public void setListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // selectedFloder is not changed here, so the check mark moves only after
                    // setSelectedFloder is called and the rows are bound again.
                    listener.onFolderSelected(position, items.get(position));
                }
            }
        });
    }

    @Override
    public void setListeners() {

    }

    @Override
    protected void setParams(Object... params) {

    }
}
