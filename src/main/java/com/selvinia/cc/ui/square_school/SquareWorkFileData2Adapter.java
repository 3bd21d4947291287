/*
 * Fills a ListView with file attachments, one row per MediaData2Bean. Each row shows a type icon,
 * a title that ends in an extension, and a formatted size. getView inflates a row only when there
 * is no convertView, and keeps the child views in a ViewHolder stored as the row's tag.
 * showImageView then picks the icon from the file extension: image files get a 166x166 network
 * thumbnail, and other types get a fixed drawable.
 */
package com.selvinia.cc.ui.square_school;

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
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquareWorkFileData2Adapter extends BaseAdapter {
    /**
     * This list may be null; getCount and getView then treat it as empty.
     */
    private List<MediaData2Bean> list;
    private Context context;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2,
            8);

    public SquareWorkFileData2Adapter(Context context, List<MediaData2Bean> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty. Otherwise position must be within range, or
        // get throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_work_detal_list_file, null);
            vh.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            vh.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            MediaData2Bean data = list.get(position);
            if (data != null) {
                // showImageView, called further down, sets the image again, so its result is what
                // stays visible unless it throws before setting one.
                XwgUtils.showFileImageView(context, data.getExt(), vh.ivImage);
                // A title containing a dot is shown as the full name. Otherwise the extension is
                // appended: title "report" with ext "pdf" shows "report.pdf", and a null title
                // with ext "doc" shows ".doc".
                if (!StringUtil.isEmpty(data.getTitle()) && data.getTitle().contains(".")) {
                    vh.tvTitle.setText(data.getTitle());
                } else {
                    String title = data.getTitle() == null ? "" : data.getTitle();
                    vh.tvTitle.setText(StringUtil.isEmpty(data.getExt()) ? title : title + "." + data.getExt());
                }
                // The size text is cleared when the size is not positive, so a recycled row does
                // not keep another file's size.
                if (data.getFilesize() > 0) {
                    String fileSize = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(data.getFilesize()));
                    vh.tvfsize.setText(fileSize);
                } else {
                    vh.tvfsize.setText("");
                }
                showImageView(data, vh);

            }
        }
        return convertView;
    }

    /**
     * 按文件类型显示缩略图或图标
     *
     * @param data
     * @param vh
     */
    private void showImageView(MediaData2Bean data, ViewHolder vh) {
        try {
            ImageLoader.getInstance().cancelDisplayTask(vh.ivImage);
            String suffix = data.getExt();
            if (StringUtil.isEmpty(suffix)) {
                if (data.getTitle().contains(".")) {
                    int len = data.getTitle().lastIndexOf(".");
                    suffix = data.getTitle().substring(len + 1);
                }
            }
            vh.ivImage.setTag(data.getMedia());
            // The checks run in order and the first matching array decides the icon, so an
            // extension listed in two arrays gets the earlier icon.
            if (OpenFiles.checkEndsWithInStringArray(suffix,
                    context.getResources().getStringArray(
                            R.array.fileEndingImage))) {
                // The thumbnail is requested at a fixed 166 by 166 size through XwgUtils.
                String url = XwgUtils.getQiNiuAppointSizeUrl(data.getMedia(), 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(url, vh.ivImage, options);
            } else {
                if (OpenFiles.checkEndsWithInStringArray(suffix,
                        context.getResources().getStringArray(
                                R.array.fileEndingVideo))) {
                    vh.ivImage.setImageResource(R.drawable.file_video);
                } else if (OpenFiles.checkEndsWithInStringArray(suffix,
                        context.getResources().getStringArray(
                                R.array.fileEndingPackage))
                        || OpenFiles.checkEndsWithInStringArray(suffix,
                        context.getResources().getStringArray(
                                R.array.fileEndingZip))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_zip_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingAudio))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_mp3_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingVideo))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_mp3_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix,
                        context.getResources().getStringArray(
                                R.array.fileEndingWebText))
                        || OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources()
                        .getStringArray(R.array.fileEndingText))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_txt_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingWord))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_word_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingExcel))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_excel_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingPdf))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_pdf_2));
                } else if (OpenFiles.checkEndsWithInStringArray(suffix, context
                        .getResources().getStringArray(R.array.fileEndingPPT))) {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_ppt_2));
                } else {
                    vh.ivImage.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.file_other_2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView tvTitle, tvfsize;
        private ImageView ivImage;
    }
}
