/*
 * A ListView BaseAdapter that shows WorkFileBean rows as an icon, a title that always ends with an
 * extension, and a size parsed from a string. Each row view stores its holder in its tag, so a
 * recycled view skips inflation and the child lookups. At bind time XwgUtils.showFileImageView
 * sets an icon, and showImageView then sets it again, so the second result is what stays unless
 * showImageView throws first. Rows have no click handling here.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileDataAdapter extends BaseAdapter {
    private Context context;

    private DisplayImageOptions options;
    private List<WorkFileBean> list;

    public WorkFileDataAdapter(Context context , List<WorkFileBean> list){
        super();
        options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero.
        if (null != list && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be within the list's
        // bounds.
        if (null == list || list.size() <= 0) {
            return null;
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row view is inflated and its holder stored as the tag; a reused view reads its
        // holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_list_file, null);
            mViewHolder.ivImage= (ImageView) convertView.findViewById(R.id.ivImage);
            mViewHolder.tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
            mViewHolder.tvfsize= (TextView) convertView.findViewById(R.id.tvfsize);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        //获取布局的数据
        if (null != list && list.size() > 0) {
            WorkFileBean workFileBean = list.get(position);
            if(workFileBean != null) {
                XwgUtils.showFileImageView(context,workFileBean.getFile_ext(),mViewHolder.ivImage);
                if (StringUtil.isEmpty(workFileBean.getFile_title()) || !workFileBean.getFile_title().contains(".")) {
                    // A null title is turned into "" before the extension is appended, e.g. a null
                    // title with "mp4" shows ".mp4".
                    mViewHolder.tvTitle.setText((workFileBean.getFile_title() == null ? "" : workFileBean.getFile_title())+"."+workFileBean.getFile_ext());
                }else{
                    mViewHolder.tvTitle.setText(workFileBean.getFile_title());
                }
                // The size must be non-empty and numeric, e.g. "2048" is parsed as a long and
                // formatted, while "2KB" clears the text.
                if (StringUtil.isEmpty(workFileBean.getFile_fsize()) || !StringUtil.isNumeric(workFileBean.getFile_fsize())) {
                    mViewHolder.tvfsize.setText("");
                }else{
                    String size = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(workFileBean.getFile_fsize())));
                    mViewHolder.tvfsize.setText(size);

                }
                showImageView(workFileBean, mViewHolder);
            }
        }

        return convertView;
    }

    private void showImageView(WorkFileBean attach,ViewHolder holder) {


        try {
            // Takes the type from file_ext, or from the title's text after its last dot when
            // file_ext is empty.
            String type = attach.getFile_ext();
            if (StringUtil.isEmpty(type) && attach.getFile_title().contains(".")) {
                type = attach.getFile_title().substring(attach.getFile_title().lastIndexOf(".") + 1);
            }
            holder.ivImage.setTag(attach.getFile_url());
            // Cancels any pending load on this recycled ImageView, so an image requested for an
            // earlier row does not land after this row's icon is set.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);

        // The first ending list that matches decides the icon, and a type with no match gets
        // file_other_2; any exception is printed and ends the method.
        if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingImage))) {

            // Unlike the RecyclerView adapter, this loads the full file URL with no resized
            // variant.
            ImageLoader.getInstance().displayImage(attach.getFile_url(),holder.ivImage,options);
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingVideo))) {
            holder.ivImage.setImageResource(R.drawable.file_video);
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingPackage))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingZip))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingAudio))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingVideo))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
        }else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingWebText))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
        }  else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingText))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingWord))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingExcel))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingPdf))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
        } else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingPPT))) {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
        } else {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields are filled once in getView when a row view is first inflated.
     */
    class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvfsize;

    }

}
