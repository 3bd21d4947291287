/*
 * Shows a list of work files in a ListView-style widget, one row per WorkFileBean, with an icon, a
 * display title and a formatted size. getView inflates or reuses a row, caches its child views in
 * a ViewHolder stored as the row tag, fills the text, and then calls showImageView to pick the
 * icon. showImageView matches the file extension against resource string arrays in a fixed order.
 * For image types it loads the file URL through ImageLoader with the shared rounded options. For
 * every other type it sets a local drawable.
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
import com.selvinia.cc.ui.notice.bannounceNew.WorkFileBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileDataAdapter extends BaseAdapter {
    private Context context;
    private List<WorkFileBean> list;
    /**
     * Built once per adapter and shared by every row that loads a remote image, with
     * album_loading_2 as the placeholder.
     */
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);

    public WorkFileDataAdapter(Context context, List<WorkFileBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView and getItem are only reached with a
        // valid position when the list has data.
        return list != null && list.size() > 0 ?
                list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise it indexes directly, so the
        // caller must pass a position below getCount().
        return list != null && list.size() > 0 ?
                list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row takes the layout's own sizes and is not attached
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_list_file, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous bean's data; every field below is set on
            // each call, including empty fallbacks, so no old text survives.
            holder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            WorkFileBean bean = list.get(position);
            if (bean != null) {
                // Sets a first icon from the extension; when showImageView's branches complete
                // without throwing, its choice replaces this one.
                XwgUtils.showFileImageView(context, bean.getFile_ext(), holder.ivImage);
                // A title that already contains a dot is shown as is, e.g. "report.docx";
                // otherwise the extension is appended, so title "report" with extension "pdf"
                // shows "report.pdf".
                if (!StringUtil.isEmpty(bean.getFile_title()) && bean.getFile_title().contains(".")) {
                    holder.tvTitle.setText(bean.getFile_title());
                } else {
                    holder.tvTitle.setText(bean.getFile_title() + "." + bean.getFile_ext());
                }

                // Only a non-empty numeric size is parsed; "2048" becomes 2048L, goes through
                // XwgUtils.getExpireStr, and is inserted into the str_space_35 format. Anything
                // else clears the field, so the parse below cannot see a non-numeric string.
                if (!StringUtil.isEmpty(bean.getFile_fsize()) && StringUtil.isNumeric(bean.getFile_fsize())){
                    String str = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(bean.getFile_fsize())));
                    holder.tvfsize.setText(str);
                }else {
                    holder.tvfsize.setText("");
                }
                showImageView(bean, holder);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvfsize;
    }

    /**
     * The whole lookup is wrapped in a catch, so any exception thrown while choosing the icon is
     * printed and the row keeps whatever icon it already had.
     */
    private void showImageView(WorkFileBean bean, ViewHolder holder) {
        try {
            String endStr = bean.getFile_ext();
            // When the extension is empty, falls back to the text after the last dot of the title,
            // e.g. "photo.JPG" gives "JPG".
            if (StringUtil.isEmpty(endStr) && bean.getFile_title().contains(".")) {
                endStr = bean.getFile_title().substring(bean.getFile_title().lastIndexOf(".") + 1);
            }
            // The tag is set before any branch, so every row's icon view carries the current
            // bean's URL, including rows that show a local drawable.
            holder.ivImage.setTag(bean.getFile_url());
            //图片
            if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(
                            R.array.fileEndingImage))) {
                ImageLoader.getInstance().displayImage(bean.getFile_url(), holder.ivImage, options);
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageResource(R.drawable.file_video);
            } //zip rar等
            else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingZip))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } //类似mp3格式
            else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingAudio))) {

                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingText))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(endStr,
                    context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                // Any extension that matches none of the arrays, including an empty one, gets the
                // generic file icon.
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
