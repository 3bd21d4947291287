/*
 * Binds a list of notification records to list rows, showing the sender head, times, title,
 * receipt badge, text or link, and an attachment area that is an image grid for kind 1, a voice
 * clip for kind 2, or hidden for kind 3. Both getView and updateView bind a row through init,
 * which sets content and visibility, and then setListener, which wires the clicks; setListener
 * must run second because it reapplies the voice area's clickability. Image grids are served by
 * the inner ImgAdapter, which sizes its cells from gv_maxWidth, computed once in the constructor.
 * Voice playback is tracked through currentPosition, which is set when a clip starts and cleared
 * on stop or on MediaPlayer completion.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.constants.NotifConstants;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.notice.NotificationReceiptDetail;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class NotifAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener {
    Context context;
    List<NotifBean> listNTO;
    /**
     * Overwritten by init on every bind: it becomes null for a row without attachments and a new
     * list for a kind 1 row, so it only reflects the last row bound.
     */
    ArrayList<String> pics;

    DisplayImageOptions options;
    /**
     * Upper limit in pixels for the image grid width, computed once in the constructor and shared
     * by init's column widths and ImgAdapter's cell sizes.
     */
    int gv_maxWidth = 0;
    ListView listView;
    /**
     * Row position of the voice clip currently playing, or -1 when none is playing;
     * clickVoiceNotify compares it with the clicked row to decide between play and stop.
     */
    int currentPosition = -1;

    private OnItemNTOVideoClickListener videoListener = null;
    private OnItemNTOPicClickListener picListener = null;
    private OnItemNTOMainBodyClickListener bodyListener = null;

    AnimationDrawable animationDrawable;
    /**
     * Set of picture URLs; removeLoadingPic takes entries out of it.
     */
    HashSet<String> loadingPics;

    public NotifAdapter(Context context,DisplayImageOptions options) {
        this.context = context;
        this.options = options;
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException.
        int screen_widthpx = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // The width goes to dp, loses 80, and goes back to px: if px2dip gives 360, the grid limit
        // is dip2px of 280.
        int gv_max_widthdp = XwgUtils.px2dip(context, screen_widthpx) - 80;
        gv_maxWidth = XwgUtils.dip2px(context, gv_max_widthdp);
        loadingPics = new HashSet<String>();

        initImageLoader(context);
    }

    ImageLoaderConfiguration NTOConfig;
    DisplayImageOptions NTOOptions;
    ImageLoader NTOImageLoader;

    private void initImageLoader(Context context) {
        NTOImageLoader = ImageLoader.getInstance();
        // Grid images use these options: the default picture for an empty URL, while loading and
        // on failure, memory and disk caching, integer downsampling, RGB_565 to halve bitmap
        // memory against ARGB_8888, a reset of the recycled view before loading, and a 100 ms
        // fade-in.
        NTOOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.picasso_pic_default).showImageOnLoading(R.drawable.picasso_pic_default).showImageOnFail(R.drawable.picasso_pic_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
    }

    public void removeLoadingPic(String url) {
        // An absent URL or an empty set makes this a no-op.
        if (loadingPics != null && loadingPics.size() > 0 && loadingPics.contains(url)) {
            loadingPics.remove(url);
        }
    }

    /**
     * 刷新指定位置的条目
     */
    @SuppressLint("InflateParams")
    public void updateView(int itemIndex) {
        // 得到第一个可以显示控件的位置
        int visiblePosition = listView.getFirstVisiblePosition();
        // The ListView only holds views for visible rows, so the child index is the item index
        // minus the first visible position: with first visible 5 and item 7, child 2 is rebound.
        DebugUtils.error("NTO 通知界面更新通知 viewchildat" + (itemIndex - visiblePosition));
        View convertView = listView.getChildAt(itemIndex - visiblePosition);

        ViewHolder holder = null;
        // For an off-screen item getChildAt returns null; a fresh row is then inflated and bound,
        // but it is not added to the ListView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notiflist, null);
            holder.titleColorbar = convertView.findViewById(R.id.item_nto_title_view);
            holder.rl_mainbody = (RelativeLayout) convertView.findViewById(R.id.item_nto_mainbody_rl);
            holder.tvReceiveTime = (TextView) convertView.findViewById(R.id.item_nto_receivetime_tv);
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.item_nto_sendtime_tv);
            holder.tvSender = (TextView) convertView.findViewById(R.id.item_nto_sender_tv);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_nto_title_tv);
            holder.tvReceipt = (TextView) convertView.findViewById(R.id.item_nto_receipt_tv);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_nto_content_tv);
            holder.tvContentLink = (TextView) convertView.findViewById(R.id.item_nto_content_link_tv);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_nto_icon_iv);
            holder.rlGvOrVideo = (RelativeLayout) convertView.findViewById(R.id.item_gvorvedio_rl);
            holder.gv = (ChatInfoGridView) convertView.findViewById(R.id.item_nto_gv);
            holder.rlVideo = (RelativeLayout) convertView.findViewById(R.id.item_nto_video_rl);
            holder.ivVideo = (ImageView) convertView.findViewById(R.id.item_nto_video_anim_iv);
            holder.tvVideo = (TextView) convertView.findViewById(R.id.item_nto_video_len_tv);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.item_nto_detailorreceiptdetail_tv);
            holder.divideline2 = convertView.findViewById(R.id.item_nto_divideline2);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.item_nto_content_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // itemIndex must be a valid index into listNTO, and setListView must have been called, or
        // this method throws.
        NotifBean bean = listNTO.get(itemIndex);
        init(holder, bean);
        setListener(holder, bean, itemIndex);
    }

    public void setListView(ListView listview) {
        this.listView = listview;
    }

    public void setDataList(List<NotifBean> list) {
        this.listNTO = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getView for rows before
        // setDataList is called.
        return listNTO == null ? 0 : listNTO.size();
    }

    @Override
    public NotifBean getItem(int position) {
        // Returns null for a null or empty list; an out-of-range position on a non-empty list
        // still throws.
        return listNTO != null && listNTO.size() > 0 ? listNTO.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_notiflist, null);
            holder.titleColorbar = view.findViewById(R.id.item_nto_title_view);
            holder.rl_mainbody = (RelativeLayout) view.findViewById(R.id.item_nto_mainbody_rl);
            holder.tvReceiveTime = (TextView) view.findViewById(R.id.item_nto_receivetime_tv);
            holder.tvSendTime = (TextView) view.findViewById(R.id.item_nto_sendtime_tv);
            holder.tvSender = (TextView) view.findViewById(R.id.item_nto_sender_tv);
            holder.tvTitle = (TextView) view.findViewById(R.id.item_nto_title_tv);
            holder.tvReceipt = (TextView) view.findViewById(R.id.item_nto_receipt_tv);
            holder.tvContent = (TextView) view.findViewById(R.id.item_nto_content_tv);
            holder.tvContentLink = (TextView) view.findViewById(R.id.item_nto_content_link_tv);
            holder.ivIcon = (ImageView) view.findViewById(R.id.item_nto_icon_iv);
            holder.rlGvOrVideo = (RelativeLayout) view.findViewById(R.id.item_gvorvedio_rl);
            holder.gv = (ChatInfoGridView) view.findViewById(R.id.item_nto_gv);
            holder.rlVideo = (RelativeLayout) view.findViewById(R.id.item_nto_video_rl);
            holder.ivVideo = (ImageView) view.findViewById(R.id.item_nto_video_anim_iv);
            holder.tvVideo = (TextView) view.findViewById(R.id.item_nto_video_len_tv);
            holder.tvDetail = (TextView) view.findViewById(R.id.item_nto_detailorreceiptdetail_tv);
            holder.divideline2 = view.findViewById(R.id.item_nto_divideline2);
            holder.rl_content = (RelativeLayout) view.findViewById(R.id.item_nto_content_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The holder is rebound in full on every call, because a recycled view still shows the
        // previous item's state.
        final NotifBean bean = listNTO.get(position);
        init(holder, bean);
        setListener(holder, bean,position);
        return view;
    }

    private void init(ViewHolder holder, NotifBean bean) {
        // title_colorbar
        switch (bean.getSort()) {
            case 1:
                holder.titleColorbar.setBackgroundResource(R.color.notif_item_title_purple);
                break;
            case 2:
                holder.titleColorbar.setBackgroundResource(R.color.notif_item_title_green);
                break;
            default:
                holder.titleColorbar.setBackgroundResource(R.color.notif_item_title_green);
                break;
        }
        // receiv_time
        holder.tvReceiveTime.setText(DateUtil.showTimeWeekFormat(bean.getReceivetime()));
        // icon
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), holder.ivIcon, options);
        // sender
        holder.tvSender.setText(bean.getSender());
        // title
        XwgUtils.initTextContent(context, holder.tvTitle, bean.getTitle());
        // receipt
        switch (bean.getType()) {
            // The receipt badge is shown only for receipt-type notifications: red "需要回执" until
            // answered, grey "已回执" after, and red for any unknown receipt value.
            case NotifConstants.NOTIF_TYPE_COMMON:// 普通
                holder.tvReceipt.setVisibility(View.GONE);
                break;
            case NotifConstants.NOTIF_TYPE_RECEIPT:// 回执
                holder.tvReceipt.setVisibility(View.VISIBLE);
                switch (bean.getReceipt()) {
                    case NotifConstants.RESULT_RECEIPT_NO:// 回执未操作
                        holder.tvReceipt.setText("需要回执");
                        holder.tvReceipt.setBackgroundColor(Color.RED);
                        break;
                    case NotifConstants.RESULT_RECEIPT_YES:// 已回执
                        holder.tvReceipt.setText("已回执");
                        holder.tvReceipt.setBackgroundColor(Color.parseColor("#B2B2B2"));
                        break;
                    default:
                        holder.tvReceipt.setText("需要回执");
                        holder.tvReceipt.setBackgroundColor(Color.RED);
                        break;
                }
                break;
            default:
                holder.tvReceipt.setVisibility(View.GONE);
                break;
        }
        // 判断ccid是否等于当前用户的ccid,显示 回执详情或者详情
        String ccid = bean.getCcid();
        // A null ccid throws here. For the user's own notifications the sender name and the badge
        // are replaced, and the detail entry is shown only for non-common types, where it opens
        // the receipt detail.
        if (ccid.equals(XwgUtils.getUserCCID(context))) {// 自己发送的
            // 发送者
            holder.tvSender.setText(context.getResources().getString(R.string.str_person));
            holder.tvReceipt.setVisibility(View.GONE);
            if (bean.getType() == NotifConstants.NOTIF_TYPE_COMMON) {// 普通通知不需要显示回执详情这个条目
                holder.divideline2.setVisibility(View.GONE);
                holder.tvDetail.setVisibility(View.GONE);
            } else {
                holder.divideline2.setVisibility(View.VISIBLE);
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(context.getResources().getString(R.string.str_receipt_detail));
            }
        } else {// 不是自己发送的
            // For other senders only kind 3 (link) shows the detail entry, which opens the link in
            // the browser; this hides the receipt badge even if the receipt switch above showed
            // it.
            if (bean.getKind() == 3) {
                holder.divideline2.setVisibility(View.VISIBLE);
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(context.getResources().getString(R.string.str_detail));
                holder.tvReceipt.setVisibility(View.GONE);
            }else {
                holder.divideline2.setVisibility(View.GONE);
                holder.tvDetail.setVisibility(View.GONE);
            }
        }
        // send_time
        long send_time = (bean.getSendtime()) * 1000L;
        holder.tvSendTime.setText(DateUtil.showTimeSimpleFormat(send_time));
        // content
        if (TextUtils.isEmpty(bean.getContent())) {
            // With no content the whole content block is hidden, whatever the kind.
            holder.rl_content.setVisibility(View.GONE);
        } else {
            holder.rl_content.setVisibility(View.VISIBLE);
            // Kinds 1 and 2 show formatted text; kind 3 shows the raw content in the link view.
            switch (bean.getKind()) {
                case 1:
                case 2:
                    holder.tvContentLink.setVisibility(View.GONE);
                    holder.tvContent.setVisibility(View.VISIBLE);
                    XwgUtils.initTextContent(context, holder.tvContent, bean.getContent());
                    break;
                case 3:// 网址链接
                    holder.tvContentLink.setVisibility(View.VISIBLE);
                    holder.tvContent.setVisibility(View.GONE);
                    holder.tvContentLink.setText(bean.getContent());
                    break;
            }
        }

        // 附件(图片或者语音),attachs为JSON数组
        if (TextUtils.isEmpty(bean.getAttachs())) {
            // An empty attachment string hides the whole grid-or-voice block.
            pics = null;
            holder.rlGvOrVideo.setVisibility(View.GONE);
        } else {
            holder.rlGvOrVideo.setVisibility(View.VISIBLE);
            switch (bean.getKind()) {
                case 1:// 多图
                    holder.rlVideo.setVisibility(View.GONE);
                    holder.gv.setVisibility(View.VISIBLE);
                    // The attachments are a JSON array of image URLs; on a parse error pics keeps
                    // the entries read before it.
                    pics = new ArrayList<>();
                    try {
                        JSONArray arr = new JSONArray(bean.getAttachs());
                        for (int i = 0; i < arr.length(); i++) {
                            pics.add(arr.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Columns follow the count: one image gives one column, two or four give two,
                    // and three, five or more give three, e.g. five images lay out three per row.
                    if (pics != null && pics.size() != 0) {
                        if (pics.size() == 1) {
                            holder.gv.setVisibility(View.VISIBLE);
                            holder.gv.setNumColumns(1);
                            // A single image column is capped at 350 px, so on a wide screen it
                            // never spans the whole grid limit.
                            if (gv_maxWidth < 350) {
                                holder.gv.setColumnWidth(gv_maxWidth);
                            } else {
                                holder.gv.setColumnWidth(350);
                            }
                        } else {
                            // Two columns leave 4 px and three leave 6 px for spacing, the same
                            // subtractions ImgAdapter uses for its cells.
                            if (pics.size() == 2 || pics.size() == 4) {
                                    holder.gv.setVisibility(View.VISIBLE);
                                    holder.gv.setNumColumns(2);
                                    holder.gv.setColumnWidth((gv_maxWidth - 4) / 2);
                            } else {
                                holder.gv.setVisibility(View.VISIBLE);
                                holder.gv.setNumColumns(3);
                                holder.gv.setColumnWidth((gv_maxWidth - 6) / 3);
                            }
                        }
                    } else {
                        holder.gv.setVisibility(View.GONE);
                    }

                    // A new ImgAdapter is built on every bind, so a recycled grid never shows a
                    // previous item's images; the tag holds the notification id as a string.
                    ImgAdapter imgAdapter = new ImgAdapter(bean, pics);
                    holder.gv.setAdapter(imgAdapter);
                    holder.gv.setTag(bean.getNid() + "");
                    break;
                case 2:// 语音
                    holder.gv.setVisibility(View.GONE);
                    holder.rlVideo.setVisibility(View.VISIBLE);
                    // Status drives the voice label: -1 offers a retry, 0 disables clicks while
                    // loading, 1 shows the clip length.
                    DebugUtils.error(bean.getStatus()+"--stauts");
                    switch (bean.getStatus()) {
                        case -1:// 下载失败状态
                            holder.rlVideo.setClickable(true);
                            holder.tvVideo.setText("加载资源失败 点击重下");
                            break;
                        case 0:// 下载中的状态
                            holder.rlVideo.setClickable(false);
                            holder.tvVideo.setText("正在加载-");
                            break;
                        case 1:// 下载成功的状态
                            holder.rlVideo.setClickable(true);
                            String pathUrl = "";
                            int voicelen;
                            try {
                                // When several attachment entries exist, the loop leaves the last
                                // one as the voice path; the same last-entry rule is used by the
                                // click handlers.
                                JSONArray arr = new JSONArray(bean.getAttachs());
                                for (int i = 0; i < arr.length(); i++) {
                                    pathUrl = arr.getString(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            File file = new FileCache(context).getBelowSidFile(-1, pathUrl);
                            voicelen = XwgUtils.getMediaDuration(file);
                            // The shown length is capped at 60, so a 75 second clip reads as 60.
                            if (voicelen > 60) {
                                voicelen = 60;
                            }
                            // The leading spaces pad the label and the trailing double quote marks
                            // seconds.
                            holder.tvVideo.setText("   " + voicelen + "\"");
                            break;
                    }
                    break;
                case 3:// url展示
                    // Kind 3 never shows the attachment block, even with attachments, since its
                    // link is opened through the detail entry.
                    holder.rlGvOrVideo.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void setListener(ViewHolder holder, final NotifBean bean, final int position) {
        // Setting a listener makes the view clickable, so taps on the main body and on the
        // attachment block are taken here and do nothing.
        holder.rl_mainbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.rlGvOrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The handler reads bean.getStatus() at tap time, so a status changed after binding is
        // honoured without a rebind.
        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pathUrl = "";
                File file ;
                // In the failed state, any cached file is deleted and a voice (2) download restarts.
                // In the loading state, a download restarts only when a cached file exists and the
                // kind is voice (2). The old file is deleted before downloading again.
                switch (bean.getStatus()) {
                    case -1:// 下载失败状态
                        // Marking this row current and releasing the player first stops any clip
                        // that is playing before the retry.
                        currentPosition = position;
                        MediaPlayerUtil.recycleResource(false, holder.ivVideo);
                        try {
                            JSONArray arr = new JSONArray(bean.getAttachs());
                            for (int i = 0; i < arr.length(); i++) {
                                pathUrl = arr.getString(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        file = new FileCache(context).getBelowSidFile(-1, pathUrl);
                        if (file != null && file.exists()) {// 文件存在
                            file.delete();
                        }
                        // 重新下载
                        if (bean.getKind() == 2) {
                            ResourceUtil.getInstance().downLoad(context, bean, pathUrl, 1, true);
                        }
                        break;
                    case 0:// 下载中的状态
                        try {
                            JSONArray arr = new JSONArray(bean.getAttachs());
                            for (int i = 0; i < arr.length(); i++) {
                                pathUrl = arr.getString(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FileCache fileCache = new FileCache(context);
                        file = fileCache.getBelowSidFile(-1, pathUrl);
                        if (file != null && file.exists()) {// 文件存在
                            file.delete();
                            // 重新下载
                            if (bean.getKind() == 2) {
                                ResourceUtil.getInstance().downLoad(context, bean, pathUrl, 1, true);
                            }
                        }
                        break;
                    case 1:// 下载成功的状态
                        // Only a downloaded clip can be played or stopped.
                        clickVoiceNotify(holder, position, bean);
                        break;
                }
            }
        });
        // setOnClickListener always makes a view clickable, so this line must come after it to
        // keep the area unclickable while loading (status 0).
        holder.rlVideo.setClickable(bean.getStatus() != 0);

        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's own notification opens the receipt detail with the whole bean; any
                // other sender's opens the last attachment entry as a URL in the in-app browser.
                Intent intent = new Intent();
                if (bean.getCcid().equals(XwgUtils.getUserCCID(context))) {// 通知回执详情
                    intent.setClass(context, NotificationReceiptDetail.class);
                    intent.putExtra("notrecdetail", bean);
                    context.startActivity(intent);
                } else {// 外链,跳转到cc浏览器
                    String url = "";
                    try {
                        JSONArray arr = new JSONArray(bean.getAttachs());
                        for (int i = 0; i < arr.length(); i++) {
                            url = arr.getString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent cc = new Intent(context,CCBrowserActivity.class).putExtra("url",url);
                    context.startActivity(cc);
                }
            }
        });

        holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unanswered receipt opens the confirmation popup; tapping an answered
                // badge does nothing.
                switch (bean.getReceipt()) {
                    case NotifConstants.RESULT_RECEIPT_NO:// 未回执
                        PopupWindowUtil.getInstance().initReceipt(context, holder.tvReceipt, bean, "确认回执？");
                        break;
                }
            }
        });
        // contenttv长按监听
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Kind 2 notifications get no text popup on long press.
                if (bean.getKind() == 1 || bean.getKind() == 3) {
                    PopupWindowUtil.getInstance().initNOTTextLongClick(context, holder.tvContent, bean.getContent(), 1);
                }
                // Returning false leaves the long press unconsumed, so other handlers of the view
                // still get it.
                return false;
            }
        });
        // tvContentLink长按监听
        holder.tvContentLink.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (bean.getKind() == 1 || bean.getKind() == 3) {
                    PopupWindowUtil.getInstance().initNOTTextLongClick(context, holder.tvContentLink, bean.getContent(), 1);
                }
                return false;
            }
        });
        // tvTitle长按监听
        holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (bean.getKind() == 1 || bean.getKind() == 3) {
                    PopupWindowUtil.getInstance().initNOTTextLongClick(context, holder.tvTitle, bean.getTitle(), 0);
                }
                return false;
            }
        });
        // ivIcon点击事件
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link notifications (kind 3) do not open a contact page.
                if (bean.getKind() != 3) {
                    String ccid = bean.getCcid();
                    // The sender is looked up in the local LitePal Contactinfo table; with no
                    // match nothing opens, and with several matches the first one is used.
                    List<Contactinfo> contact = DataSupport.where("ccid = ?", ccid).find(Contactinfo.class);
                    if (contact.size() > 0) {
                        Intent intent = new Intent(context, ContactDetailMessageActivity.class);
                        Contactinfo info = contact.get(0);
                        intent.putExtra("contact", info);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 点击播放或停止
     */
    protected void clickVoiceNotify(ViewHolder holder, final int position, NotifBean bean) {
        // The icon is reset to its still frame before playback either starts or stops.
        holder.ivVideo.setImageResource(R.drawable.rec_icon_03);
        // Tapping the row that is playing stops it and clears currentPosition; tapping any other
        // row makes it current and plays its clip.
        if (position == currentPosition) {
            MediaPlayerUtil.recycleResource(false, holder.ivVideo);
            currentPosition = -1;
        } else {
            currentPosition = position;
            try {
                String pathUrl = "";
                if (null != bean && !StringUtil.isEmpty(bean.getAttachs())) {
                    JSONArray jsonArray = new JSONArray(bean.getAttachs());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // As in init, the last array entry becomes the file path looked up in
                        // FileCache.
                        pathUrl = jsonArray.getString(i);
                    }
                }
                File f = new FileCache(context).getBelowSidFile(-1, pathUrl);
                XwgUtils.muteAudioFocus(context,true);
                // This adapter is passed as the completion listener, so onCompletion clears
                // currentPosition when the clip ends.
                MediaPlayerUtil.play(context, false, f.getAbsolutePath(), holder.ivVideo, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Caches the row's views in the row's tag so a rebind skips lookups; gv and rlVideo both sit
     * inside rlGvOrVideo, and init shows at most one of them.
     */
    static class ViewHolder {
        // item主体
        View titleColorbar; // 标题栏颜色条目
        RelativeLayout rl_mainbody;// item_main
        TextView tvReceiveTime;
        ImageView ivIcon;
        TextView tvSender;
        TextView tvTitle;
        TextView tvReceipt;
        TextView tvSendTime;
        // main/content
        TextView tvContent; // 内容
        TextView tvContentLink; // 链接
        // main/gv_video
        RelativeLayout rlGvOrVideo;
        ChatInfoGridView gv; // 多张图片
        RelativeLayout rlVideo; // 语音;与ChatInfoGridView只显示其中一个
        ImageView ivVideo; // 背景和动画
        TextView tvVideo; // 语音时长
        // main/detail
        View divideline2;
        TextView tvDetail;
        RelativeLayout rl_content;
    }

    public interface OnItemPhotoClickListener {
        void onItemPhotoClick(View view, int position);
    }

    /**
     * Callback type stored by setNTOVideoClickListener.
     */
    public interface OnItemNTOVideoClickListener {
        void ntoVideoClick(NotifBean bean, int position);
    }

    public void setNTOVideoClickListener(OnItemNTOVideoClickListener listener) {
        videoListener = listener;
    }

    /**
     * Receives the full image URL list of a notification and the index of the tapped image, as
     * ImgAdapter sends them.
     */
    public interface OnItemNTOPicClickListener {
        void ntoPicClick(ArrayList<String> bean, int position);
    }

    public void setNTOPicClickListener(OnItemNTOPicClickListener listener) {
        picListener = listener;
    }

    /**
     * Callback type stored by setNTOMainBodyClickListener.
     */
    public interface OnItemNTOMainBodyClickListener {
        void mainBodyClick(NotifBean bean, int position);
    }

    public void setNTOMainBodyClickListener(OnItemNTOMainBodyClickListener listener) {
        bodyListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resetting currentPosition means the next tap on the finished row starts playback again
        // instead of trying to stop it.
        currentPosition = -1;
    }

    /**
     * Adapter for the image grid of one notification. oneColumnSize, twoColumnSize and threeColumnSize are the cell sizes for one
     * image, for two or four, and for any other count. They are derived from gv_maxWidth exactly
     * as the column widths set in init, so cells and columns match. For gv_maxWidth 300 they are
     * 300, 148 and 98.
     */
    private class ImgAdapter extends BaseAdapter {
        NotifBean bean;
        ArrayList<String> list;
        /**
         * The starting values are replaced in the constructor, except oneColumnSize when
         * gv_maxWidth is 350 or more.
         */
        int oneColumnSize = 350;
        int twoColumnSize = 250;
        int threeColumnSize = 150;

        /**
         * For gv_maxWidth 840 the sizes become 350, 418 and 278.
         */
        public ImgAdapter(NotifBean bean, ArrayList<String> ridArr) {
            this.list = ridArr;
            this.bean = bean;
            if (gv_maxWidth < 350) {
                oneColumnSize = gv_maxWidth;
            }
            twoColumnSize = (gv_maxWidth - 4) / 2;
            threeColumnSize = (gv_maxWidth - 6) / 3;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero cells, which is the case when init found no
            // parseable image.
            return list == null || list.size() == 0 ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Cells read their URLs straight from list, so getItem and getItemId are not used for
            // content.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View view, ViewGroup viewGroup) {
            GvHolder holder;
            // The image view is looked up once per inflated cell and kept in a GvHolder tag.
            if (view == null) {
                holder = new GvHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
                holder.iv_item = (ImageView) view.findViewById(R.id.item_imgadapter_iv);
                view.setTag(holder);
            } else {
                holder = (GvHolder) view.getTag();
            }

            // 按图片数量设置尺寸并加载
            final String imgurl = list.get(position);
            // Each cell is made square at the size that matches the grid's column width for this
            // image count.
            if (list.size() == 1) {
                ViewGroup.LayoutParams param = holder.iv_item.getLayoutParams();
                param.width = oneColumnSize;
                param.height = oneColumnSize;
                holder.iv_item.setLayoutParams(param);
                // The single image is requested at 350 wide regardless of oneColumnSize. The cell itself is
                // sized oneColumnSize square.
                String newURL = XwgUtils.getQiNiuAppointSizeUrl(imgurl, 0, 350, -1, true);
                NTOImageLoader.displayImage(newURL, holder.iv_item, NTOOptions);
            } else if (list.size() == 2 || list.size() == 4) {// 展示2,4张
                ViewGroup.LayoutParams param = holder.iv_item.getLayoutParams();
                param.width = twoColumnSize;
                param.height = twoColumnSize;
                holder.iv_item.setLayoutParams(param);
                // Images in grids of two or four are requested at the cell size in both
                // dimensions, so the server sends pictures that match the cells.
                String newURL = XwgUtils.getQiNiuAppointSizeUrl(imgurl, 1, twoColumnSize, twoColumnSize, true);
                DebugUtils.error("qiniu newURL:::" + newURL);
                NTOImageLoader.displayImage(newURL, holder.iv_item, NTOOptions);
            } else {
                ViewGroup.LayoutParams param = holder.iv_item.getLayoutParams();
                param.width = threeColumnSize;
                param.height = threeColumnSize;
                holder.iv_item.setLayoutParams(param);
                String newURL = XwgUtils.getQiNiuAppointSizeUrl(imgurl, 1, threeColumnSize, threeColumnSize, true);
                NTOImageLoader.displayImage(newURL, holder.iv_item, NTOOptions);
            }
            // The tag holds the original URL, not the resized one used for loading.
            holder.iv_item.setTag(imgurl);
            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no picture listener set, taps on images are ignored.
                    if (picListener != null) {
                        picListener.ntoPicClick(list, position);
                    }
                }
            });
            return view;
        }

        private class GvHolder {
            ImageView iv_item;
        }
    }
}
