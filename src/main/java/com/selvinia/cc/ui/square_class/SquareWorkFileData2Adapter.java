/*
 * Lists file attachments in an AdapterView, one row per item with an icon, a display name and an
 * optional size line. getView reuses rows through a ViewHolder kept in the view's tag and fills in
 * the name and size. showImageView then picks the icon: image files get a sized thumbnail loaded
 * with ImageLoader, and other files get a fixed drawable from the first matching extension group.
 */
package com.selvinia.cc.ui.square_class;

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

public class SquareWorkFileData2Adapter extends BaseAdapter{
    private List<MediaData2Bean> list;
    private Context context;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2,8);

    public SquareWorkFileData2Adapter(Context context, List<MediaData2Bean> list){
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        if(list != null && list.size() > 0){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null here rather than an exception; getItemId is just the
        // position.
        if(list != null && list.size() > 0){
            return list.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored with setTag
        // lets later calls skip the findViewById lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_detal_list_file,null);
            holder.ivImage = (ImageView)convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvfsize= (TextView) convertView.findViewById(R.id.tvfsize);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // If the list or the item is null, the row is returned without changes and still shows
        // whatever it was last bound to.
        if(list!= null && list.size() > 0){
            final MediaData2Bean bean = list.get(position);
            if(bean!= null){
                // showImageView runs after this call and sets the same image view again, so its
                // choice is what stays on screen unless it fails before setting anything.
                XwgUtils.showFileImageView(context,bean.getExt(),holder.ivImage);
                // A title that already contains a dot is shown as is; otherwise the extension is
                // added, so "report" with ext "pdf" shows "report.pdf", and an empty ext leaves
                // "report".
                if(!StringUtil.isEmpty(bean.getTitle()) && bean.getTitle().contains(".")){
                    holder.tvTitle.setText(bean.getTitle());
                }else{
                    // A null title becomes an empty string, so with ext "pdf" the row reads
                    // ".pdf".
                    String title = bean.getTitle() == null ? "" : bean.getTitle();
                    holder.tvTitle.setText(StringUtil.isEmpty(bean.getExt()) ? title : title + "." + bean.getExt());
                }
                // For a size of zero or less the text is cleared, so a recycled row does not keep
                // the previous file's size.
                if(bean.getFilesize() > 0){
                    String fz = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(bean.getFilesize()));
                    holder.tvfsize.setText(fz);
                }else{
                    holder.tvfsize.setText("");
                }
                showImageView(bean,holder);
            }
        }
        return convertView;
    }
      class ViewHolder{
          private ImageView ivImage;
          private TextView tvTitle;
          private TextView tvfsize;
      }

    private void showImageView(MediaData2Bean bean,ViewHolder holder){
        try{
            // Cancelling first stops an image load started for the row's previous item from
            // landing on this reused view.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
            String exe = bean.getExt();
            // fall back to the extension in the title
            if(StringUtil.isEmpty(exe)){
                // The text after the last dot is used, so "notes.v2.txt" gives "txt"; a null title
                // throws here, and the catch below leaves the icon that showFileImageView set.
                if(bean.getTitle().contains(".")){
                    exe =  bean.getTitle().substring(bean.getTitle().lastIndexOf(".") + 1);
                }
            }
            holder.ivImage.setTag(bean.getMedia());
            // The groups are tested in this order and the first match wins. Only image extensions
            // start a load, at 166 by 166 with the rounded options. An extension that matches no
            // group gets the generic file icon.
            if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingImage))) {
                String qiNiuurl = bean.getMedia();
                qiNiuurl = XwgUtils.getQiNiuAppointSizeUrl(qiNiuurl, 1,166, 166,true);
                ImageLoader.getInstance().displayImage(qiNiuurl, holder.ivImage,options);
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageResource(R.drawable.file_video);
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingZip))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingText))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(exe, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
