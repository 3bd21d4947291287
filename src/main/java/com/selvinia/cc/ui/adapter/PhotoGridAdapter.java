package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.callback.OnSelectListener;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	int itemSize;
	int screenWidth;
	List<String> paths;
	/**
	 * The constructor replaces this default with the caller's list, so selections made in the grid
	 * appear in that same list.
	 */
	public ArrayList<String> selectedPaths = new ArrayList<String>();
	TextView previewView;
	Button sendButton;
	Context context;
	int maxSelect = 0;
	private String folderPath;
	public String placeholder = "";
	/**
	 * -1 means multi-select with visible check buttons. A value of 0 or more hides every check
	 * button and reports photo taps through the listener.
	 */
	int singleSelectPosition = -1;// 有值，就不显示选择按钮
	OnSelectListener listener;
	DisplayImageOptions displayOptions;

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * updateButtonTexts runs before listener and singleSelectPosition are assigned. It reads only
	 * previewView, sendButton, selectedPaths and maxSelect, which are already set by then.
	 */
	public PhotoGridAdapter(Context context, List<String> paths,
			int columnCount, String folderPath, TextView previewView,
			Button sendButton, ArrayList<String> selected, int maxSelect,
			OnSelectListener listener, int singleSelectPosition) {
		this.paths = paths;
		this.folderPath = folderPath;
		this.previewView = previewView;
		this.context = context;
		this.sendButton = sendButton;
		this.selectedPaths = selected;
		this.maxSelect = maxSelect;
		this.updateButtonTexts();
		updateItemSize(context);
		this.listener = listener;
		this.singleSelectPosition = singleSelectPosition;
		displayOptions = ImageUtil
				.buildDisplayOptions(R.drawable.pictures_no);
	}

	/**
	 * itemSize comes from the raw pixel width in size[0], because screenWidth is reassigned to it
	 * before the division. For example, on a 1080 px screen where dpToPx turns 3 dp into 9 px,
	 * itemSize is (1080 − 18) / 3 = 354 px.
	 */
	private void updateItemSize(Context context) {
		int[] size = AppUtils.getScreenSize();
		int width = size[0];
		screenWidth = AppUtils.pxToDp(context, width);
		screenWidth = screenWidth - 40;// 间隔;
		screenWidth = AppUtils.dpToPx(context, screenWidth);
		// the item size is computed from the full screen width
		screenWidth = width;
		int horizontalSpacing = AppUtils.dpToPx(context, 3);
		// A zero or negative width leaves itemSize at 0.
		if (screenWidth > 0) {
			itemSize = (screenWidth - 2 * horizontalSpacing) / 3;
		}
	}

	/**
	 * With a preview view and at least one selection, both labels show counts: two chosen out of
	 * nine gives "(2)" and "(2/9)". Otherwise the plain labels are restored, and sendButton is
	 * written on both paths.
	 */
	public void updateButtonTexts() {
		if ((null != previewView) && (selectedPaths.size() > 0)) {
			previewView.setText(context.getString(R.string.str_preview) + "("
					+ selectedPaths.size() + ")");
			sendButton.setText(context.getString(R.string.str_send) + "("
					+ selectedPaths.size() + "/" + maxSelect + ")");
		} else {
			if (null != previewView) {
				previewView.setText(context.getString(R.string.str_preview));
			}
			sendButton.setText(context.getString(R.string.str_send));
		}
	}

	@Override
	public int getCount() {
		return ((paths != null) && (paths.size() > 0)) ? paths.size() : 0;
	}

	public String getPath(int position) {
		return ((paths != null) && (paths.size() > 0)) ? paths.get(position)
				: null;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_grid_item, null);
			holder = new PhotoHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			holder.selectButton = (ImageButton) convertView
					.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}

		// The size is set again on every bind, so a recycled tile stays a square of itemSize
		// pixels.
		android.view.ViewGroup.LayoutParams params = holder.imageView
				.getLayoutParams();
		params.width = itemSize;
		params.height = itemSize;
		holder.imageView.setLayoutParams(params);
		boolean isSelected = false;

		// Position 0 is drawn as the camera tile whatever paths holds at index 0.
		if (position > 0) {

			String path = "";
			// The placeholder and the unchecked icon are set before loading, so a recycled tile
			// does not keep its previous photo or state.
			holder.imageView.setImageResource(R.drawable.pictures_no);
			if ((paths != null) && (paths.size() > 0)) {
				path = paths.get(position);
			}
			holder.selectButton.setImageResource(R.drawable.ck_f);
			// A bare file name is joined to folderPath, so the file URL and the selection lookup
			// use the same full path that the click handler stores.
			if (!path.contains("/")) {
				path = folderPath + "/" + path;
			}
			ImageLoader.getInstance().displayImage("file://" + path,
					holder.imageView, displayOptions);

			holder.selectButton.setVisibility(View.VISIBLE);
			isSelected = selectedPaths.contains(path);
		} else {// 拍照
			holder.imageView.setImageResource(R.drawable.select_camera);
			holder.selectButton.setVisibility(View.GONE);
		}
		if (singleSelectPosition >= 0) {
			holder.selectButton.setVisibility(View.GONE);
		}
		// The dimming filter is cleared first and applied again only to selected tiles, so
		// recycling cannot leave an unselected tile darkened.
		holder.imageView.setColorFilter(null);
		setItemClick(holder, position);
		// 设置选中状态
		if (isSelected) {
			holder.selectButton.setImageResource(R.drawable.ck_t);
			holder.imageView.setColorFilter(Color.parseColor("#77000000"));
		}
		return convertView;
	}

	private void setItemClick(final PhotoHolder holder, final int position) {
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// paths is read at tap time, so the tap acts on whatever the list holds at that
				// position then.
				String path = paths.get(position);
				if (!StringUtil.isEmpty(path)) {

					if (!path.contains("/")) {
						path = folderPath + "/" + path;
					}
					// A path that is already selected is removed. Otherwise it is added only while
					// fewer than maxSelect are chosen, and at the limit a toast names the maximum.
					// The tile's icon and tint change directly, so the result shows without a
					// rebind.
					if ((singleSelectPosition == -1) && (null != selectedPaths)) {// 选择按钮显示;
						if ((selectedPaths.size() > 0)
								&& (selectedPaths.contains(path))) {
							selectedPaths.remove(path);
							holder.selectButton
									.setImageResource(R.drawable.ck_f);
							holder.imageView.setColorFilter(null);
						} else if (selectedPaths.size() < maxSelect) {
							selectedPaths.add(path);
							holder.selectButton
									.setImageResource(R.drawable.ck_t);
							holder.imageView.setColorFilter(Color
									.parseColor("#77000000"));
						} else {
							AppUtils.showToast(context, "最多能选择" + maxSelect
									+ "张图");
						}
						updateButtonTexts();
					}
				} else {
					path = "";// 拍照
				}
				// Reports the tap only for an empty path or in single-select mode. In multi-select
				// mode a photo tap only toggles the selection.
				if ((null != listener)
						&& ((StringUtil.isEmpty(path))
								|| (singleSelectPosition >= 0))) {
					listener.onSelected(path);
				}

			}
		});
	}

	class PhotoHolder {
		ImageView imageView;
		ImageButton selectButton;
	}

}
