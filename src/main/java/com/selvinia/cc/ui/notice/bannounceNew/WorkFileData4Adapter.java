/*
 * A RecyclerView adapter that lists MediaData2Bean attachments, showing each row's type icon, a
 * title that always ends with an extension, and a formatted size. Tapping a row whose extension is
 * in the image ending list opens ShowImageViewActivity with that one media URL. Any other row goes
 * through downloadOrOpenFile: if a local copy exists, a popup offers to open it or download it
 * again; if not, the file is downloaded. A download needs network and write-storage permission and
 * shows a LoadingDialog held in a single field. It ends on a Handler, either opening the file or
 * showing a failure toast. The adapter is also a DownloadFileManager.DownloadFileListener, and
 * those callbacks read the ext and title fields of the last request.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkFileData4Adapter extends RecyclerView.Adapter<WorkFileData4Adapter.ViewHolder> implements DownloadFileManager.DownloadFileListener{
    private Context context;

    private DisplayImageOptions options;
    private List<MediaData2Bean> list;
    private LoadingDialog loaddingDialog;

    public WorkFileData4Adapter(Context context , List<MediaData2Bean> list){
        super();
        // Rounded display options with the loading placeholder and radius 8; only showImageView
        // passes them to ImageLoader.
        options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
        this.list = list;
        this.context = context;
    }
    @Override
    public WorkFileData4Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not given to inflate, so layout params declared on the XML root are not
        // applied to the row.
        View v = View.inflate(context, R.layout.item_work_detal_list_file_receipt,null);
        return new WorkFileData4Adapter.ViewHolder(v);
    }

    //绑定数据
    @Override
    public void onBindViewHolder(WorkFileData4Adapter.ViewHolder holder, final int position){
        if(list==null||list.size()<=0){
            return ;
        }
        //获取布局的数据
        if (null != list && list.size() > 0) {
            // Position indexes straight into the list; a null entry returns before any view is
            // touched, so the row keeps whatever was bound to it earlier.
            final MediaData2Bean fileBean = list.get(position);

            if(fileBean == null){
                return;
            }
            //设置图片
            XwgUtils.showFileImageView(context,fileBean.getExt(),holder.ivImage);


            //显示标题和fsizer
            if (StringUtil.isEmpty(fileBean.getTitle()) || !fileBean.getTitle().contains(".")) {
                holder.tvTitle.setText(fileBean.getTitle()+"."+fileBean.getExt());
            }else{
                holder.tvTitle.setText(fileBean.getTitle());
            }
            //大小
            try {
                // A positive size is formatted through getExpireStr into the str_space_35
                // template; zero or less clears the text so a recycled row does not keep an older
                // size.
                if (fileBean.getFilesize() > 0) {
                    String size = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(fileBean.getFilesize()));
                    holder.tvfsize.setText(size);
                } else {
                    holder.tvfsize.setText("");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            //打开图片或者下载/打开文件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // The image check matches ext against the fileEndingImage resource array;
                        // a match opens the viewer with a one-element list at position 0, without
                        // any download.
                        if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(),context.getResources().getStringArray(R.array.fileEndingImage))) {

                            ArrayList<String> media_arr = new ArrayList<>();
                            media_arr.add(fileBean.getMedia());
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("select_image", media_arr);
                            intent.putExtra("position", 0);
                            context.startActivity(intent);

                        }else {
                            downloadOrOpenFile(v,fileBean);

                        }
                    }catch (Exception e){

                        downloadOrOpenFile(v,fileBean);

                    }
                }
            });
            
            

        }

    }

    /**
     * Takes the type from ext, or from the title's text after its last dot when ext is empty, e.g.
     * "notes.docx" gives "docx". Image types load a 166 by 166 resized URL. Other types get a
     * fixed icon from the first ending list that matches, checked in order, and a type with no
     * match gets file_other_2. Exceptions, such as a null title with an empty ext, are printed and
     * leave the icon unchanged.
     */
    private void showImageView(MediaData2Bean attach,ViewHolder holder) {


        try {
            String type = attach.getExt();
            if (StringUtil.isEmpty(type) && attach.getTitle().contains(".")) {
                type = attach.getTitle().substring(attach.getTitle().lastIndexOf(".") + 1);
            }
            holder.ivImage.setTag(attach.getMedia());

        if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingImage))) {
            String newsr = XwgUtils.getQiNiuAppointSizeUrl(attach.getMedia(),
                    1, 166, 166, true);

            ImageLoader.getInstance().displayImage(newsr, holder.ivImage, options);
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
     * Looks up the three child views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        TextView tvTitle;
        TextView tvfsize;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvfsize = (TextView) itemView.findViewById(R.id.tvfsize);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, which is why onBindViewHolder is never called
        // for such a list.
        if (null != list && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Only the most recent request's url, ext and title are kept here. Each download's own
     * listener keeps its ext and title, so the file opened matches the one requested.
     */
    private String url,ext,title;
    private void downloadOrOpenFile(View v, final MediaData2Bean attach) {
        if(attach!=null) {
            // Prefers media_old and falls back to media when it is empty. openClick and
            // downloadWorkFile make the same choice, so the existence check, the open and the
            // download all refer to one URL.
            String file_url = attach.getMedia_old();
            if (StringUtil.isEmpty(file_url)) {
                file_url = attach.getMedia();
            }
            if (XwgUtils.isFileExistExt(context, file_url,
                    attach.getExt(), attach.getTitle(), 3)) {//文件已经在本地存在

                // A local copy exists, so the user chooses in the popup between opening it and
                // downloading it again.
                showOpenDownloadDialog(v, attach);

            }else {//文件不在本地，需要下载
                downloadWorkFile(attach);
            }
        }
    }
    private void showOpenDownloadDialog(View v, final MediaData2Bean attach) {
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(context, v, new OpenDownloadListenter() {
            @Override
            public void downloadClick() {
                downloadWorkFile(attach);
            }

            @Override
            public void downloadClick(String url) {

            }

            @Override
            public void openClick() {

                String file_url = attach.getMedia_old();
                if (StringUtil.isEmpty(file_url)) {
                    file_url = attach.getMedia();
                }
                // Opens the local copy found under the same URL, ext and title used in the
                // existence check.
                XwgUtils.openFileExtName3(context,file_url,attach.getExt(),attach.getTitle(), 3);
            }
        }, "是否确定打开该文件?");
    }
    private void downloadWorkFile(MediaData2Bean attach) {

        // The network check comes first, then the permission check; failing either returns before
        // any dialog is created.
        if (!NetworkUtils.hasNetWork(context)) {
            Utils.showToast(context, "网络连接失败，请检查您的网络设置");
            return;
        }
        if (!PermissionUtils.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Casting context to BaseActivity means this adapter must be built with a BaseActivity
            // as its context when permission may be missing.
            XwgUtils.requestPermission((BaseActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        // A new dialog is created for each download. Any earlier one is closed first, since the
        // field holds only the latest.
        dismissDialog();
        loaddingDialog = new LoadingDialog(context);
        loaddingDialog.loading("下载中，请稍候");
        String file_url = attach.getMedia_old();
        if (StringUtil.isEmpty(file_url)) {
            file_url = attach.getMedia();
        }
        final String fileExt = attach.getExt();
        final String fileTitle = attach.getTitle();
        // Records the request in the shared fields that the adapter's own downloadSuccess reads.
        ext = fileExt;
        title = fileTitle;
        url = file_url;
        // Success goes to the captured fileExt and fileTitle, and failure is routed to the
        // adapter's own downloadFailed, which closes the dialog and shows the toast.
        DownloadFileManager.getInstance().downLoadResFile(context, file_url, "", attach.getExt(), attach.getTitle(), false, new DownloadFileManager.DownloadFileListener() {
            @Override
            public void downloadSuccess(String url, boolean b) {
                openDownloadedFile(url, fileExt, fileTitle);
            }

            @Override
            public void downloadFailed(String url, int error, boolean b) {
                WorkFileData4Adapter.this.downloadFailed(url, error, b);
            }
        });


    }

    private void dismissDialog() {
        // The null check covers the case where no download has started yet.
        if (loaddingDialog != null) {
            loaddingDialog.dismissDialog();
        }
    }

    /**
     * Created when the adapter is built, so it posts to that thread's looper. Both download
     * outcomes run their UI work through it, whichever thread the download manager calls back on.
     */
    Handler handler = new Handler();

    @Override
    public void downloadSuccess(final String url, boolean b) {
        // Reads ext and title from the fields, so it opens with the values of the most recent
        // downloadWorkFile call.
        openDownloadedFile(url, ext, title);
    }

    private void openDownloadedFile(final String url, final String ext, final String title) {
        // The dialog is dismissed at once, before the posted open runs. The file is opened only if
        // it can now be found locally under the given url, ext and title.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (XwgUtils.isFileExistExt(context, url, ext, title, 3)) {//检测文件是否存在
                    XwgUtils.openFileExtName3(context,url,ext,title, 3);
                }
            }
        });

    }

    @Override
    public void downloadFailed(String url, int error, boolean b) {
        // Dismisses the loading dialog before posting the retry toast, so the dialog does not stay
        // on screen after a failure.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(context, "下载失败，请重试");
            }
        });

    }

}
