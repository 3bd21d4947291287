/*
 * Shows file entries in a list, one row per MediaData2Bean, with an icon, a display name that
 * includes the extension, and a formatted size. Each bind first lets XwgUtils.showFileImageView
 * set an icon, then showImageView works out the extension, falling back to the title when needed,
 * and checks it against resource arrays of file endings. Image files get a loaded thumbnail, and
 * every other kind gets a fixed type icon.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileData2Adapter extends BaseAdapter{
	private List<MediaData2Bean> list;
	private Context context;
	/**
	 * Display options shared by every thumbnail load, with album_loading_2 shown while an image
	 * loads.
	 */
	private DisplayImageOptions options= ImageUtil.getImageOptionRound(R.drawable.album_loading_2,8);
	
	public WorkFileData2Adapter(Context context,List<MediaData2Bean> list) {
		this.list= list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, and getItem then returns null.
		if(list!=null&&list.size()>0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(list!=null&&list.size()>0) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_work_detal_list_file, null);
			holder.ivImage=(ImageView)convertView.findViewById(R.id.ivImage);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			holder.tvfsize=(TextView)convertView.findViewById(R.id.tvfsize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			MediaData2Bean item = list.get(position);
			if (item != null) {
				XwgUtils.showFileImageView(context,item.getExt(), holder.ivImage);
					// A title that already contains a dot is shown as is, e.g. "a.docx"; otherwise
					// the extension is appended, so "report" with ext "pdf" becomes "report.pdf".
					if(!StringUtil.isEmpty(item.getTitle())&&item.getTitle().contains(".")) {
						holder.tvTitle.setText(item.getTitle());
					}else {
						holder.tvTitle.setText(item.getTitle() + "." +  item.getExt());
					}
					
					// Positive sizes go through getExpireStr into the str_space_35 template; zero
					// or negative sizes show "0MB".
					if (item.getFilesize()>0) {
						String expireStr=XwgUtils.getExpireStr(item.getFilesize());
						String str=String.format(context.getString(R.string.str_space_35), expireStr);
						holder.tvfsize.setText(str);
					} else {
						holder.tvfsize.setText("0MB");
					}
					
					// Runs after showFileImageView, so the icon chosen here replaces the earlier
					// one.
					showImageView(item, holder);
			}
		}
		return convertView;
	}
	
	private void showImageView(MediaData2Bean item, ViewHolder holder) {

		try {
			String ext = item.getExt();
			// With no ext field, the extension is taken from the text after the title's last dot,
			// e.g. "notes.txt" gives "txt"; a title without a dot leaves ext empty, so the row
			// falls through to the generic icon.
			if (StringUtil.isEmpty(ext)) {
				if (item.getTitle().contains(".")) {
					String append = "";
					int startPoint = item.getTitle().lastIndexOf(".");
					append = item.getTitle().substring(startPoint +1);
					ext = append;
				}
			}
			holder.ivImage.setTag(item.getMedia());
			String[] imageEnding = context.getResources().getStringArray(R.array.fileEndingImage);
			// The ending arrays are tested one after another and the first match picks the icon;
			// only images trigger a network load, and the rest use local drawables.
			if (OpenFiles.checkEndsWithInStringArray(ext, imageEnding)) {
				// Asks for a 166 x 166 thumbnail of the media.
				String url=XwgUtils.getQiNiuAppointSizeUrl(item.getMedia(), 1, 166, 166, true);
				ImageLoader.getInstance().displayImage(url , holder.ivImage,options);
			} else {
				String[] videoEnding = context.getResources().getStringArray(R.array.fileEndingVideo);
				if (OpenFiles.checkEndsWithInStringArray(ext, videoEnding)) {

					holder.ivImage.setImageResource(R.drawable.file_video);
				} else {
					String[] package_ = context.getResources().getStringArray(R.array.fileEndingPackage);
					String[] zip = context.getResources().getStringArray(R.array.fileEndingZip);
					if (OpenFiles.checkEndsWithInStringArray(ext, package_)
							|| OpenFiles.checkEndsWithInStringArray(ext, zip)) {
						holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
					} else {
						String[] music = context.getResources().getStringArray(R.array.fileEndingAudio);
						if (OpenFiles.checkEndsWithInStringArray(ext, music)) {
							holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
						} else {
							String[] video = context.getResources().getStringArray(R.array.fileEndingVideo);
							if (OpenFiles.checkEndsWithInStringArray(ext, video)) {
								holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
							} else {
								String[] webText = context.getResources().getStringArray(R.array.fileEndingWebText);
								String[] txt = context.getResources().getStringArray(R.array.fileEndingText);
								if (OpenFiles.checkEndsWithInStringArray(ext, webText) || OpenFiles.checkEndsWithInStringArray(ext, txt)) {
									holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
								} else {

									
									String[] word = context.getResources().getStringArray(R.array.fileEndingWord);
									if (OpenFiles.checkEndsWithInStringArray(ext, word)) {
										holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
									} else {
										
										String[] excel = context.getResources().getStringArray(R.array.fileEndingExcel);
										if (OpenFiles.checkEndsWithInStringArray(ext, excel)) {
											holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
										} else {

											
											String[] pdf = context.getResources().getStringArray(R.array.fileEndingPdf);
											if (OpenFiles.checkEndsWithInStringArray(ext, pdf)) {
												holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
											} else {
												
												String[] ppt = context.getResources().getStringArray(R.array.fileEndingPPT);
												if (OpenFiles.checkEndsWithInStringArray(ext, ppt)) {
													holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
												} else {
													holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while classifying is logged, and the row keeps whatever icon it already
			// had.
			e.printStackTrace();
		}
	}
	
	/**
	 * Caches the three row views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvfsize;
	}

}
