/*
 * Shows campaign work attachments as square thumbnails with hidden titles, and on tap either opens
 * a file already on the device or downloads it. onBindViewHolder picks each thumbnail through
 * showImageView, which sorts the file by extension against resource string arrays. A tap goes to
 * showOpenDownloadDialog when XwgUtils reports the file present, and otherwise to
 * downloadWorkFile, which needs network and storage permission before handing off to
 * DownloadFileManager. Download results come back through openDownloadedFile or downloadFailed,
 * which close the shared loading dialog and post their UI work through handler. The download_*
 * fields and loaddingDialog describe only the latest download.
 */
package com.selvinia.cc.ui.compaign;

import android.Manifest;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompaignFileAttachRecyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadFileManager.DownloadFileListener {
    private Activity context;
    private List<CompainWorkAttach> list;
    /**
     * Static so that the static ViewHolder can read it. Each constructor call overwrites it, so
     * every holder created afterwards, by any adapter instance, uses the most recent width.
     */
    private static int columnWidth;

    /**
     * handleMessage adds nothing to the superclass; the adapter uses this handler only to post
     * Runnables after a download ends.
     */
    private WeakRefHandler handler = new WeakRefHandler(context) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public CompaignFileAttachRecyleAdapter(Activity context, List<CompainWorkAttach> list, int columWidth) {
        this.context = context;
        this.list = list;
        this.columnWidth = columWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is built from item_imgadapter, and its ViewHolder constructor sizes the image
        // to columnWidth.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        if (viewHolder != null) {
            if (list != null && list.size() > 0) {
                final CompainWorkAttach vo = list.get(position);
                try {
                    // The title is written to tvName but the view stays hidden. A null or empty
                    // title clears the text so a recycled holder does not keep the previous item's
                    // title.
                    viewHolder.tvName.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(vo.getTitle())) {
                        viewHolder.tvName.setText(vo.getTitle());
                        DebugUtils.error("===title===" + vo.getTitle());
                    } else {
                        viewHolder.tvName.setText("");
                    }

                    // ivDel is hidden for every item.
                    viewHolder.ivDel.setVisibility(View.GONE);

                    if (!StringUtil.isEmpty(vo.getMedia())) {
                        if ((vo.getMedia().equals("default"))) {
                            viewHolder.iv.setImageResource(R.drawable.upload_file_default);
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                    .displayImage("drawable://" + R.drawable.upload_file_default,
                                            viewHolder.iv, ImageUtil.getImageRes(R.drawable.upload_file_default));
                            viewHolder.ivDel.setVisibility(View.GONE);
                            viewHolder.ivDel.setVisibility(View.GONE);
                        } else {
                            showImageView(vo, viewHolder);
                        }
                    } else {
                        if (!TextUtils.isEmpty(vo.getMedia())) {
                            vo.setMedia(vo.getMedia());
                            showImageView(vo, viewHolder);
                        }
                    }
                } catch (Exception e) {
                    // An exception while binding is printed and swallowed, so the click listeners
                    // below are still attached.
                    e.printStackTrace();
                }

                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured at bind time, so the item is read from the
                        // list as it stands when tapped.
                        CompainWorkAttach vo = list.get(position);
                        if (vo != null && !StringUtil.isEmpty(vo.getMedia())) {
                            // This is the same existence check, with mode 3, that
                            // openDownloadedFile uses after a download. Present files go to the
                            // open/download choice, and absent ones go straight to downloading.
                            if (XwgUtils.isFileExistExt(context, vo.getMedia(), vo.getExt(), vo.getTitle(), 3)) {
                                //打开文件
                                showOpenDownloadDialog(vo, view);

                            } else {
                                //下载文件
                                downloadWorkFile(vo);

                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Copies al element by element into a new ArrayList, giving an empty list for null or empty
     * input; isEdit has no effect on the result.
     */
    private ArrayList<CompainWorkAttach> getFinalArr(List<CompainWorkAttach> al, boolean isEdit) {
        ArrayList<CompainWorkAttach> arr = new ArrayList<CompainWorkAttach>();
        if (al != null && al.size() > 0) {
            for (int i = 0; i < al.size(); i++) {
                arr.add(al.get(i));
            }
        }
        DebugUtils.error("arr.size:" + arr.size());
        return arr;
    }

    private void showImageView(CompainWorkAttach vo, ViewHolder viewHolder) {
        if (vo != null && !StringUtil.isEmpty(vo.getMedia())) {
            // The extension comes from ext, lowercased, or else from the text after the last dot
            // of media. Example: ext null and media "x/report.PDF" gives "PDF", which is not
            // lowercased; media with no dot gives lastIndexOf -1, so the whole media string
            // becomes endFlag.
            String endFlag = "";
            if (!StringUtil.isEmpty(vo.getExt())) {
                endFlag = vo.getExt().toLowerCase();
            } else {
                endFlag = vo.getMedia().substring(vo.getMedia().lastIndexOf(".") + 1);
            }
            // Categories are tested in this order and the first array that matches wins. Only
            // image files load the media itself as a picture; the other categories get a fixed
            // icon.
            if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingImage))) {
                String imgUrl = vo.getMedia();
                ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv, ImageUtil.getImageOption());
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                viewHolder.iv.setImageResource(R.drawable.file03);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingZip))) {
                viewHolder.iv.setImageResource(R.drawable.file03);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                viewHolder.iv.setImageResource(R.drawable.file05);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                viewHolder.iv.setImageResource(R.drawable.file04);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingWebText))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingText))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingWord))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else if (OpenFiles.checkEndsWithInStringArray(endFlag, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                viewHolder.iv.setImageResource(R.drawable.file02);
            } else {
                // Reached when no extension array matches, for example a content URI whose whole
                // string served as endFlag. Image content URIs are loaded as pictures, video ones
                // get the video icon, and anything else gets the file03 icon.
                if (vo.getMedia().startsWith("content://media/external/images/media/")) {
                    String imgUrl = vo.getMedia();
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv, ImageUtil.getImageOption());
                } else if (vo.getMedia().startsWith("content://media/external/video/media/")) {
                    viewHolder.iv.setImageResource(R.drawable.file04);
                } else {
                    viewHolder.iv.setImageResource(R.drawable.file03);
                }
            }
        }
    }

    //弹出下载框
    private void showOpenDownloadDialog(final CompainWorkAttach file, View rootView) {
        // Of the listener's three callbacks, only the no-argument downloadClick and openClick act.
        // Downloading again goes through the same network and permission checks.
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(context, rootView, new OpenDownloadListenter() {
            @Override
            public void downloadClick(String url) {
            }

            @Override
            public void downloadClick() {
                downloadWorkFile(file);
            }

            @Override
            public void openClick() {
                XwgUtils.openFileExtName3(context, file.getMedia(), file.getExt(), file.getTitle(), 3);
            }
        }, "是否确定打开该文件?");
    }

    private void downloadWorkFile(CompainWorkAttach attach) {
        // Without network nothing else happens: no fields are set and no dialog appears.
        if (!NetworkUtils.hasNetWork(context)) {
            Utils.showToast(context, "网络连接失败，请检查您的网络设置");
            return;
        }
        // Set before the permission check. They describe the most recently requested download; each
        // download's own listener keeps its ext and title, so the file opened matches the request.
        download_url = attach.getMedia();
        download_ext = attach.getExt();
        download_title = attach.getTitle();
        // When the permission is missing, the activity is asked for it with request code 3 and no
        // download starts in this call. The cast requires context to be a BaseActivity.
        if (!PermissionUtils.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ((BaseActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);

        } else {
            // Any earlier loading dialog is closed first, since the field holds only the latest.
            dismissDialog();
            // The new dialog replaces loaddingDialog, which dismissDialog later closes on success
            // or failure.
            loaddingDialog = new LoadingDialog(context);
            loaddingDialog.loading("下载中，请稍候");
            final String fileExt = attach.getExt();
            final String fileTitle = attach.getTitle();
            download_ext = fileExt;
            download_title = fileTitle;
            download_url = attach.getMedia();
            DownloadFileManager.getInstance().downLoadResFile(context, attach.getMedia(), attach.get_id(), attach.getExt(), attach.getTitle(), true, new DownloadFileManager.DownloadFileListener() {
                @Override
                public void downloadSuccess(String url, boolean isFinish) {
                    // Opens using the url reported by the download manager, together with the ext
                    // and title captured for this request.
                    openDownloadedFile(url, fileExt, fileTitle, isFinish);
                }

                @Override
                public void downloadFailed(String url, int errCode, boolean isEffective) {
                    // Failure handling is shared with the adapter's own listener method.
                    CompaignFileAttachRecyleAdapter.this.downloadFailed(url, errCode, isEffective);
                }
            });
        }
    }

    private String download_url;
    private String download_title;
    private String download_ext;
    LoadingDialog loaddingDialog;

    /**
     * Adapter-level callback: it uses the download_* fields of the latest request and ignores url,
     * unlike the per-download listener.
     */
    @Override
    public void downloadSuccess(String url, boolean isFinish) {
        openDownloadedFile(download_url, download_ext, download_title, isFinish);
    }

    private void openDownloadedFile(final String download_url, final String download_ext, final String download_title, final boolean isFinish) {
        // The dialog is dismissed right away, before the posted open step runs.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When isFinish is false nothing is opened; otherwise a file is opened only if the
                // existence check also passes.
                if (isFinish) {
                    if (XwgUtils.isFileExistExt(context, download_url, download_ext, download_title, 3)) {
                        //打开文件
                        XwgUtils.openFileExtName3(context, download_url, download_ext, download_title, 3);

                    }
                }

            }
        });
    }

    @Override
    public void downloadFailed(String url, int errCode, boolean isEffective) {
        // url, errCode and isEffective are ignored, so every failure shows the same toast after
        // the dialog is closed.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(context, "下载失败，请重试");
            }
        });
    }

    private void dismissDialog() {
        // loaddingDialog stays null until a download starts with permission granted, so this can
        // run before any dialog exists.
        if (loaddingDialog != null) {
            loaddingDialog.dismissDialog();
        }
    }

    /**
     * Holds the thumbnail, delete icon and title views of one item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public ImageView ivDel;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_imgadapter_iv);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            // Fixes the thumbnail to a columnWidth square and caps its maximum size to match.
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = columnWidth;
            iv.setLayoutParams(layoutParams);
            iv.setMaxWidth(columnWidth);
            iv.setMaxHeight(columnWidth);
        }
    }
}
