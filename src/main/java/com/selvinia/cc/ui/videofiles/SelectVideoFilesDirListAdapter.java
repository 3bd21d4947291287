/*
 * Feeds a list of video directory beans to a ListView and draws each row with its thumbnail,
 * count, creator and date, showing a group header only when the org id changes from the row above.
 * A parallel listChecked of 0/1 flags, indexed like listAblum, holds checkbox state, and
 * initCheckData rebuilds it whenever rows are set, added or removed. In multi-select mode a tap
 * toggles the flag, adds or removes the bean in listSelectGroup by videodir id, and refreshes the
 * count on the OK button. In single mode the tapped bean goes to the listener instead. Call
 * setBtn_ok before setDataList with a selection.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoFilesDirListAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * When true, a tap passes the album to the listener instead of toggling the multi-select list.
	 */
	private boolean isSingel; /*是否是 单选*/
	List<VideoDirBean> listAblum;
	/**
	 * Videodir ids whose rows show the new badge.
	 */
	List<String> listNewImage= new ArrayList<String>();/*有新照片的*/
	/**
	 * Public. When setDataList(list, selection) gets a non-empty selection, this is the same list
	 * object the caller passed, so the caller sees every addition and removal made by selectGroup.
	 */
	public List<VideoDirBean> listSelectGroup; /*已经选择的 目录*/
	/**
	 * Shares its indexes with listAblum, so any change to listAblum's length must be followed by
	 * initCheckData or getView reads a wrong or missing position.
	 */
	List<Integer> listChecked = new ArrayList<Integer>(); /*选择 状态 0 没有选择，1已经被选择*/
	private SelectVideoFilesGroupListener listener;
	/**
	 * Rounded options are used for real thumbnails; defaultOptions is used for the local
	 * placeholder.
	 */
	DisplayImageOptions options;
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
	/**
	 * Optional, because showCountView skips it when it is null.
	 */
	Button btn_ok;
	public SelectVideoFilesDirListAdapter(Context context){
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public SelectVideoFilesDirListAdapter(Context context,List<String> listNewImage,
			SelectVideoFilesGroupListener listener) {
		this.context = context;
		this.listNewImage = listNewImage;
		this.listener = listener;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public void setBtn_ok(Button btn_ok) {
		this.btn_ok = btn_ok;
	}
	public void setIsSingel(boolean isSingel) {
		this.isSingel = isSingel;
	}
	
	/**
	 * 设置 ablum 和 新图片 id
	 * @param listAblum
	 * @param listNewImage
	 */
	public void setDataListNew(List<VideoDirBean> listAblum,List<String> listNewImage){
		this.listAblum = listAblum;
		this.listNewImage = listNewImage;
		initCheckData(listAblum);
	}
	
	public void setDataList(List<VideoDirBean> listAblum){
		this.listAblum = listAblum;
		initCheckData(listAblum);
	}
	/**
	 * Appends and rebuilds listChecked from the current selection.
	 */
	public void addDataList(List<VideoDirBean> listAblum) {
		if (null == this.listAblum) {
			this.listAblum = new ArrayList<VideoDirBean>();
		}
		this.listAblum.addAll(listAblum);
		initCheckData(this.listAblum);
	}
	/**
	 * Only a non-empty list is cleared and dropped, and listChecked is left as it was; getCount
	 * returns 0 in either case.
	 */
	public void clearDataList() {
		if(listAblum != null && listAblum.size() > 0){
			listAblum.clear();
			listAblum = null;
		}
	}
	public void addAblum(VideoDirBean ablum){
		if (null == listAblum) {
			this.listAblum = new ArrayList<VideoDirBean>();
		}
		// Inserting at the top shifts every position by one, which is why the check flags are
		// rebuilt.
		this.listAblum.add(0, ablum);
		initCheckData(this.listAblum);
	}
	public void deleteAblum(VideoDirBean ablum) {
		if (null == this.listAblum || this.listAblum.size() <= 0) {
			return;
		}
		// Removes only the first row whose non-empty videodir_id equals the given one; null beans
		// and empty ids are skipped.
		for (int i = 0; i < this.listAblum.size(); i++) {
			VideoDirBean a = this.listAblum.get(i);
			if (null == a || StringUtil.isEmpty(a.getVideodir_id())
					|| !a.getVideodir_id().equals(ablum.getVideodir_id())) {
				continue;
			}
			this.listAblum.remove(a);
			initCheckData(this.listAblum);
			return;
		}
	}
	public void updateAblum(VideoDirBean ablum){
		if (null == this.listAblum || this.listAblum.size() <= 0) {
			return;
		}
		for (int i = 0; i < this.listAblum.size(); i++) {
			VideoDirBean a = this.listAblum.get(i);
			if (null == a || StringUtil.isEmpty(a.getVideodir_id())
					|| !a.getVideodir_id().equals(ablum.getVideodir_id())) {
				continue;
			}
			// Replaces the bean in place at the same index, so listChecked stays aligned and is
			// not rebuilt.
			this.listAblum.set(i, ablum);
			return;
		}
	}

	@Override
	public int getCount() {
		if(null != listAblum && listAblum.size()>0){
			return listAblum.size();
		}else{
			return 0;
		}
	}

	@Override
	public VideoDirBean getItem(int position) {
		// position is not range-checked; only a null or empty list yields null.
		if(null != listAblum && listAblum.size()>0){
			return listAblum.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_files_list, null);
			holder = new ViewHolder();		
			holder.layout_name = (LinearLayout) convertView.findViewById(R.id.layout_name);
			holder.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
			holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);
			holder.line = convertView.findViewById(R.id.line);
			
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
			holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.ivNewImage = (ImageView) convertView.findViewById(R.id.ivNewImage);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row gets the checkbox and no arrow, reset here because a recycled view may carry
		// other state.
		holder.arrow.setVisibility(View.GONE);
		holder.ckSelect.setVisibility(View.VISIBLE);
		if(null != listAblum && listAblum.size()>0){
			
			VideoDirBean album = listAblum.get(position);
			if(null != album){
				// Rows are grouped by oid. The org header and divider show only when this row's
				// oid is empty or differs from the previous row's, so oids A, A, B put headers on
				// rows 0 and 2.
				if(position > 0 && !StringUtil.isEmpty(album.getOid()) && album.getOid().equals(listAblum.get(position - 1).getOid()))
				{
					holder.layout_name.setVisibility(View.GONE);
					holder.line.setVisibility(View.GONE);
				}else
				{
					holder.line.setVisibility(View.VISIBLE);
					holder.layout_name.setVisibility(View.VISIBLE);
				}
				holder.tvName.setText(album.getTitle());
				holder.tvCreateName.setText("由"+album.getRealname() + "创建");
				holder.tvCount.setText("共" + album.getPhoto_num() + "张");
				holder.tvPname.setText(album.getTopname());
				holder.tvOrgname.setText(album.getOrgname());
				if(album.getCreat_at()>0){
					// creat_at is read as seconds and scaled to milliseconds for the formatter.
					// Zero or a negative value clears the text so a recycled row shows no stale
					// date.
					long timeLong = album.getCreat_at()*1000L;
					String timeStr = DateUtil.showTimeSimpleFormatYmd(timeLong);
					holder.tvCreateTime.setText(timeStr);
				}else{
					holder.tvCreateTime.setText("");
				}
				if(!StringUtil.isEmpty(album.getThumb())){
					ImageLoader.getInstance().displayImage(album.getThumb(), holder.image, options);
				}else{
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.image, defaultOptions);
				}
			}
			if(listNewImage != null && listNewImage.size() > 0 && listNewImage.contains(album.getVideodir_id())){
				holder.ivNewImage.setVisibility(View.VISIBLE);
			}else{
				holder.ivNewImage.setVisibility(View.GONE);
			}
			// The whole row and the checkbox both call selectGroup with the captured position, so
			// either tap toggles the same flag.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectGroup(position);
				}
			});
			holder.ckSelect.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					selectGroup(position);
				}
			});
			showCheckStatusView(holder,position);
		}
		return convertView;
	}
	/**
	 * Marks the row checked when the bean itself, compared by equals rather than by id, is in
	 * listSelectGroup. It only ever sets 1, so unchecking relies on selectGroup writing 0.
	 */
	private void showCheckStatusView(ViewHolder holder, int position) {
		VideoDirBean album = getItem(position);
		if(album != null){
			if(listSelectGroup != null && listSelectGroup.size()>0){
				if(listSelectGroup != null && listSelectGroup.size()>0){
					if(listSelectGroup.contains(album)){
						listChecked.set(position, 1);
					}
				}
			}
		}
		
		// A flag other than 0 or 1 leaves the checkbox as it was.
		if(listChecked != null && listChecked.size()>0){
			int res = listChecked.get(position);
			switch (res) {
			case 0:
				holder.ckSelect.setChecked(false);
				holder.ckSelect.setEnabled(true);
				break;
			case 1:
				holder.ckSelect.setChecked(true);
				holder.ckSelect.setEnabled(true);
				break;
			}
		}
	}
	/**
	 * 显示选择添加的目录数量
	 */
	private void showCountView() {
		if(btn_ok != null){
			if(listSelectGroup != null && listSelectGroup.size()>0){
				// With three directories selected, the label is the OK string followed by (3).
				btn_ok.setText(context.getString(R.string.str_ok)+"(" + listSelectGroup.size() + ")");
			}else{
				btn_ok.setText(context.getString(R.string.str_ok));
			}
		}
	}
	protected void selectGroup(int position) {
		try {
			VideoDirBean album = getItem(position);
			// Throws if listChecked is shorter than the list; the catch below prints the error and
			// drops the tap.
			int state = listChecked.get(position);/*获取当前状态*/
			if(!isSingel){/*是多选*/
				if(listSelectGroup == null){
					listSelectGroup = new ArrayList<VideoDirBean>();
				}
				switch (state) {
				case 0:
					state = 1;
					break;
				case 1:
					state = 0;
					break;
				}
				// A flag of 0 becomes 1, and 1 becomes 0.
				listChecked.set(position, state);
				if(album != null && listSelectGroup != null){
					boolean contains = false;
					int index = 0;
					if(listSelectGroup != null && listSelectGroup.size()>0){
						// Membership is tested by videodir_id, so a different bean object for the
						// same directory counts as selected. A null id in the selection throws,
						// and the catch below handles it.
						for (int i = 0; i < listSelectGroup.size(); i++) {
							if(listSelectGroup.get(i).getVideodir_id().equals(album.getVideodir_id())){
								contains = true;
								index = i;
								break;
							}
						}
					}
					switch (state) {
					// Any state other than 1 removes the first entry with the same id. State 1
					// appends the album only if its id is absent, so no id is added twice.
					default:
						if(contains){
							listSelectGroup.remove(index);
						}
						break;
					case 1:
						if(!contains){
							listSelectGroup.add(album);
						}
						break;
					}
					// The button count is updated first, then notifyDataSetChanged makes getView
					// reapply every checkbox state.
					showCountView();
					notifyDataSetChanged();
				}
			}else{/*是单选*/
				// Single mode leaves listSelectGroup and the flag's value unchanged and hands the
				// album to the listener.
				listChecked.set(position, state);
				notifyDataSetChanged();
				if(listener != null){
					listener.selectVideoFiles(album);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	class ViewHolder {
		LinearLayout layout_name;
		TextView tvPname;
		TextView tvOrgname;
		View line;
		
		ImageView image;
		ImageView ivNewImage;
		TextView tvName;
		TextView tvCreateName;
		TextView tvCreateTime;
		TextView tvCount;
		ImageView arrow;
		CheckBox ckSelect;
	}

	/**
	 * Rebuilds listChecked the same way initCheckData does, then keeps the caller's selection only
	 * if it is non-empty; a null or empty one is replaced with a new list. With a non-empty
	 * selection btn_ok is used without a null check, so setBtn_ok must be called first.
	 */
	public void setDataList(List<VideoDirBean> listAblum,
			List<VideoDirBean> listSelectGroup) {
		this.listAblum = listAblum;
		this.listSelectGroup = listSelectGroup;
		if(null != listAblum && listAblum.size()>0){
			listChecked = new ArrayList<Integer>();
			for (VideoDirBean info : listAblum) {
				boolean contains = false;
				if(listSelectGroup != null && listSelectGroup.size()>0){
					for (VideoDirBean g : listSelectGroup) {
						if(g.getVideodir_id().equals(info.getVideodir_id())){
							contains = true;
							break;
						}
					}
					if(contains){
						listChecked.add(1);/*已经选择*/
					}else{
						listChecked.add(0);/*没有选择*/
					}
				}else{
					listChecked.add(0);
				}
			}
		}
		if(listSelectGroup != null && listSelectGroup.size()>0){
			this.listSelectGroup = listSelectGroup;
			btn_ok.setText(context.getString(R.string.str_ok)+"(" + listSelectGroup.size() + ")");
		}else{
			this.listSelectGroup = new ArrayList<VideoDirBean>();
		}
	}

	/**
	 * Builds one flag per row of this.listAblum: 1 when a selected bean shares its videodir_id,
	 * otherwise 0. A null or empty list leaves the previous flags in place.
	 */
	private void initCheckData(List<VideoDirBean> listAblum) {
		if(null != listAblum && listAblum.size()>0){
			listChecked = new ArrayList<Integer>();
			for (VideoDirBean info : this.listAblum) {
				boolean contains = false;
				if(listSelectGroup != null && listSelectGroup.size()>0){
					for (VideoDirBean g : listSelectGroup) {
						if(g.getVideodir_id().equals(info.getVideodir_id())){
							contains = true;
							break;
						}
					}
					if(contains){
						listChecked.add(1);/*已经选择*/
					}else{
						listChecked.add(0);/*没有选择*/
					}
				}else{
					listChecked.add(0);
				}
			}
		}
	}
}
