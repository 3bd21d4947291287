/*
 * Shows collected items of nine bean types in one shared row layout and opens a matching detail
 * screen when a row is tapped. setDataList hands in the list. getView reuses one ViewHolder per
 * row, picks a show* method by the item's runtime class to fill the avatar, title, name, org name
 * and date, and attaches a click listener that picks the target activity the same way. updateData
 * and removeItem edit that same list in place by item id and end with notifyDataSetChanged so the
 * list redraws. Both cast every element to one bean type, so the list is expected to hold a single
 * type at a time.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.blog.BlogDetail;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.compaign.CompaignDetail;
import com.selvinia.cc.ui.file.FileDetailActivity;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.notice.score.ScoreDetailActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the row bean type, but T is never bounded: every branch tests the runtime class
 * with instanceof. An item of any other class gets no text and no click action.
 */
public class CollectAdapater<T> extends BaseAdapter {
    /**
     * Used to inflate rows, load avatars and start detail activities. It must be able to start
     * activities, since the intents carry no new-task flag.
     */
    public Context context;
    /**
     * Image options built once in the constructor and shared by every avatar load, with
     * head_default_icon as the image passed to getImageOptionRound.
     */
    DisplayImageOptions options;
    /**
     * Stores the caller's list reference itself, so updateData and removeItem change the caller's
     * list too. Null until setDataList runs.
     */
    public List<T> listData;

    public CollectAdapater(Context context) {
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    /**
     * Replaces the backing list and redraws at once. Passing null makes getCount report 0, but
     * updateData and removeItem then throw NullPointerException on listData.size().
     */
    public void setDataList(List<T> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Reports 0 for both a null and an empty list, so getView is never asked for a row while
     * listData is null.
     */
    @Override
    public int getCount() {
        return listData != null && listData.size() > 0 ? listData.size() : 0;
    }

    /**
     * Returns null when the list is null or empty. Otherwise it returns the element at position,
     * which may itself be null.
     */
    @Override
    public Object getItem(int position) {
        return listData != null && listData.size() > 0 ? listData.get(position) : null;
    }

    /**
     * The row index doubles as the id, so ids are not stable when updateData or removeItem shift
     * items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row, fills it from the bean at position, and rebinds the click listener
     * so it follows the row's current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available. The holder is created once per
        // new row and stored in the view tag, so later recycles skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from item_collect are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect, null);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Safe from a null list only because getCount keeps getView from being called when
        // listData is null. A null element skips all filling, and the recycled row keeps whatever
        // it showed before.
        final T bean = listData.get(position);
        // Only the first matching branch runs. The same class order is repeated in clickItem, so a
        // row and its tap always resolve to the same branch.
        if (bean != null) {
            if (bean instanceof BannounceBean) {
                showAnnounceView(viewHolder, (BannounceBean) bean);
            } else if (bean instanceof HomeWorkBean) {
                showHomeWorkView(viewHolder, (HomeWorkBean) bean);
            } else if (bean instanceof ScoreBean) {
                showExamView(viewHolder, (ScoreBean) bean);
            } else if (bean instanceof HonorInfo) {
                showHonorView(viewHolder, (HonorInfo) bean);
            } else if (bean instanceof BlogBean) {
                showBlogView(viewHolder, (BlogBean) bean);
            } else if (bean instanceof CompaignBean) {
                showCompaignView(viewHolder, (CompaignBean) bean);
            } else if (bean instanceof FileBean) {
                showFileView(viewHolder, (FileBean) bean);
            } else if (bean instanceof VideoBean) {
                showVideoView(viewHolder, (VideoBean) bean);
            } else if (bean instanceof PhotoBean) {
                showPhotoView(viewHolder, (PhotoBean) bean);
            }
        }
        // Set on every bind, not only when the row is created. A recycled view must drop the
        // listener that pointed at its previous position.
        clickItem(convertView, position);
        return convertView;
    }


    /**
     * Caches the row's child views for reuse through the view tag. receipt is declared but never
     * looked up or set here.
     */
    class ViewHolder {
        ImageView head;
        TextView title;
        TextView name;
        TextView orgname;
        TextView date;
        TextView receipt;
    }

    /**
     * Captures only the position, not the bean. The item is read from listData when the tap
     * happens, so after an in-place edit it may differ from the item shown when the row was bound.
     */
    private void clickItem(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class tests below follow the same order as getView. The extra key differs
                // per detail activity: "bannounce", "key_homeworkbean", "score" and so on. These
                // must match what each activity reads.
                T bean = listData.get(position);
                if (bean != null) {
                    if (bean instanceof BannounceBean) {
                        BannounceBean _announceMsg = (BannounceBean) bean;
                        context.startActivity(new Intent(context,
                        BannounceDetailActivityNew.class).putExtra("bannounce", _announceMsg));
                    } else if (bean instanceof HomeWorkBean) {
                        HomeWorkBean _homeworkmsg = (HomeWorkBean) bean;
                        context.startActivity(new Intent(context,
                        HomeWorkDetail.class).putExtra("key_homeworkbean", _homeworkmsg));
                    } else if (bean instanceof ScoreBean) {
                        ScoreBean _scoremsg = (ScoreBean) bean;
                        context.startActivity(new Intent(context,
                        ScoreDetailActivity.class).putExtra("score", _scoremsg));
                    } else if (bean instanceof HonorInfo) {
                        HonorInfo _honormsg = (HonorInfo) bean;
                        context.startActivity(new Intent(context,
                        HonorDetail.class).putExtra("key_honorinfo", _honormsg));
                    } else if (bean instanceof BlogBean) {
                        BlogBean _blogmsg = (BlogBean) bean;
                        context.startActivity(new Intent(context,
                        BlogDetail.class).putExtra("key_blogbean", _blogmsg));
                    } else if (bean instanceof CompaignBean) {
                        CompaignBean _compaignmsg = (CompaignBean) bean;
                        context.startActivity(new Intent(context,
                        CompaignDetail.class).putExtra("key_compaignbean", _compaignmsg));
                    } else if (bean instanceof FileBean) {
                        FileBean _filemsg = (FileBean) bean;
                        // FileDetailActivity is the only screen here that also gets a "from"
                        // extra, with the value "all".
                        context.startActivity(new Intent(context,
                        FileDetailActivity.class).putExtra("file", _filemsg).putExtra("from", "all"));
                    } else if (bean instanceof VideoBean) {
                        gotoVideoDetail(bean);
                    } else if (bean instanceof PhotoBean) {
                        gotoPhotoDetail(bean);
                    }
                }
            }
        });
    }

    /**
     * 班级相册
     */
    private void gotoPhotoDetail(T bean) {
        // Opens the image viewer on this single photo. Each list extra holds exactly one entry, so
        // "position" 0 points at it. The media URL, access value and bean are sent as parallel
        // one-element lists, and getOid goes under "key_gid".
        PhotoBean mPhotoBean = (PhotoBean) bean;
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(mPhotoBean.getMedia());
        ArrayList<Integer> accessList = new ArrayList<Integer>();
        accessList.add(mPhotoBean.getAccess());
        ArrayList<PhotoBean> listData = new ArrayList<PhotoBean>();
        listData.add(mPhotoBean);
        context.startActivity(new Intent(context,
        ViewImageActivity.class).putStringArrayListExtra("select_image",
                imageList).putExtra("position", 0).putExtra("from",
                "classPhoto").putExtra("key_gid", mPhotoBean.getOid()).putExtra("photoList", listData).putExtra("access", accessList));
    }

    /**
     * Opens SimpleVideoPlayer for one video. The intent carries only the bean, under
     * SimpleVideoPlayer.KEY_VEDIOBEAN. The Bundle built above is not attached to the intent.
     */
    private void gotoVideoDetail(T bean) {
        VideoBean videoBean = (VideoBean) bean;
        Bundle extras = new Bundle();
        extras.putBoolean("localvideo", false);
        extras.putString("videopath", videoBean.getMedia());
        extras.putSerializable("videoBean", videoBean);
        extras.putBoolean("class_video", true);
        // Writes the media path to the debug log before the player starts.
        DebugUtils.error("asenvideo \\ videopath : " + videoBean.getMedia());
        Intent mIntent = new Intent();
        mIntent.setClass(context, SimpleVideoPlayer.class);
        mIntent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, videoBean);
        context.startActivity(mIntent);
    }

    /**
     * Fills an announcement row. An announcement can carry several org names, which are joined
     * into one label.
     */
    private void showAnnounceView(ViewHolder viewHolder, BannounceBean bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        // Joins the names with the separator "、", which is not added after the last one. For
        // example, ["A","B","C"] becomes "A、B、C", and ["A"] stays "A". A null or empty array
        // clears the label, so a recycled row does not show stale names.
        if (bean.getOrgnames() != null && bean.getOrgnames().length > 0) {
            StringBuilder orgNames = new StringBuilder();
            for (int i = 0; i < bean.getOrgnames().length; i++) {
                orgNames.append(bean.getOrgnames()[i]);
                if (i < bean.getOrgnames().length - 1)
                    orgNames.append("、");
            }
            viewHolder.orgname.setText(orgNames.toString());
        } else {
            viewHolder.orgname.setText("");
        }
        // The bean time is in seconds and DateUtil.showTime takes milliseconds. For example,
        // 1,500,000,000 becomes 1,500,000,000,000. The 1000L literal keeps the multiply in long
        // arithmetic, so an int seconds value cannot overflow.
        long time = bean.getCreat_at() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Same layout as the announcement row, but with a single org name taken directly from the
     * bean.
     */
    private void showHomeWorkView(ViewHolder viewHolder, HomeWorkBean bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getCreat_at() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Dates a score row by its exam time (getExamtime) rather than a creation time, again
     * converted from seconds to milliseconds.
     */
    private void showExamView(ViewHolder viewHolder, ScoreBean bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getExamtime() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Dates an honor row by its publish time, getPubtime.
     */
    private void showHonorView(ViewHolder viewHolder, HonorInfo bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getPubtime() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Uses the creation time, like announcements and homework.
     */
    private void showBlogView(ViewHolder viewHolder, BlogBean bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getCreat_at() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Hides the avatar view instead of loading one.
     */
    private void showCompaignView(ViewHolder viewHolder, CompaignBean bean) {
        viewHolder.head.setVisibility(View.GONE);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getCreat_at() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Dates a file row by its media time, getMediatime.
     */
    private void showFileView(ViewHolder viewHolder, FileBean bean) {
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getMediatime() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Shows the video's thumbnail URL in the avatar slot instead of a head URL built from ccid.
     */
    private void showVideoView(ViewHolder viewHolder, VideoBean bean) {
        ImageUtil.displayImageHead(context, bean.getThumb(), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getMediatime() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Shows the photo's own media URL in the avatar slot, using the same round options as the head
     * images.
     */
    private void showPhotoView(ViewHolder viewHolder, PhotoBean bean) {
        ImageUtil.displayImageHead(context, bean.getMedia(), viewHolder.head, options);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.name.setText(bean.getRealname());
        viewHolder.orgname.setText(bean.getOrgname());
        long time = bean.getMediatime() * 1000L;
        viewHolder.date.setText(DateUtil.showTime(time));
    }

    /**
     * Syncs one item's collected state into the list by id. A match with getCollected() != 1 is
     * removed. No match with getCollected() == 1 is appended at the end. A match that is still
     * collected keeps the old instance untouched. A null bean changes nothing, but the list is
     * still refreshed. The list must already be set.
     */
    public void updateData(T bean) {
        if (bean != null) {
            if (bean instanceof BannounceBean) {
                BannounceBean bannounceBean = (BannounceBean) bean;
                boolean isExist = false;
                // Scans from the front and stops at the first id match, so only one copy is
                // removed even if duplicates exist. For example, with ids [a, b, c] and an update
                // for b with collected 0, the list becomes [a, c].
                for (int i = 0; i < listData.size(); i++) {
                    BannounceBean _itemBean = (BannounceBean) listData.get(i);
                    // Items with an empty id never match. The comparison calls equals on the list
                    // item's id, so a null id on the incoming bean simply fails to match. Every
                    // element is cast to BannounceBean, so a list of another type throws
                    // ClassCastException here.
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getBannounce_id()) && _itemBean.getBannounce_id().equals(bannounceBean.getBannounce_id())) {
                        isExist = true;
                        // Removing inside the loop is safe only because the loop breaks right
                        // after. Without the break, the next element would shift into index i and
                        // be skipped.
                        if (bannounceBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                // An uncollected bean that is not in the list is ignored. Only a collected, unseen
                // item is added, so a repeated "collected" update cannot duplicate a row.
                if (!isExist && bannounceBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof HomeWorkBean) {
                HomeWorkBean homeWorkBean = (HomeWorkBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    HomeWorkBean _itemBean = (HomeWorkBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getHid()) && _itemBean.getHid().equals(homeWorkBean.getHid())) {
                        isExist = true;
                        if (homeWorkBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && homeWorkBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof ScoreBean) {
                ScoreBean scoreBean = (ScoreBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    ScoreBean _itemBean = (ScoreBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getsId()) && _itemBean.getsId().equals(scoreBean.getsId())) {
                        isExist = true;
                        if (scoreBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && scoreBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof HonorInfo) {
                HonorInfo honorInfo = (HonorInfo) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    HonorInfo _itemBean = (HonorInfo) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getHid()) && _itemBean.getHid().equals(honorInfo.getHid())) {
                        isExist = true;
                        if (honorInfo.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && honorInfo.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof BlogBean) {
                BlogBean blogBean = (BlogBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    BlogBean _itemBean = (BlogBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getBid()) && _itemBean.getBid().equals(blogBean.getBid())) {
                        isExist = true;
                        if (blogBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && blogBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof CompaignBean) {
                CompaignBean compaignBean = (CompaignBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    CompaignBean _itemBean = (CompaignBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getCid()) && _itemBean.getCid().equals(compaignBean.getCid())) {
                        isExist = true;
                        if (compaignBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && compaignBean.getCollected() == 1) {
                    listData.add(bean);
                }

            } else if (bean instanceof FileBean) {
                FileBean fileBean = (FileBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    FileBean _itemBean = (FileBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getFile_id()) && _itemBean.getFile_id().equals(fileBean.getFile_id())) {
                        isExist = true;
                        if (fileBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && fileBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof PhotoBean) {
                PhotoBean photoBean = (PhotoBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    PhotoBean _itemBean = (PhotoBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getPhoto_id()) && _itemBean.getPhoto_id().equals(photoBean.getPhoto_id())) {
                        isExist = true;
                        if (photoBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && photoBean.getCollected() == 1) {
                    listData.add(bean);
                }
            } else if (bean instanceof VideoBean) {
                VideoBean videoBean = (VideoBean) bean;
                boolean isExist = false;
                for (int i = 0; i < listData.size(); i++) {
                    VideoBean _itemBean = (VideoBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getVideo_id()) && _itemBean.getVideo_id().equals(videoBean.getVideo_id())) {
                        isExist = true;
                        if (videoBean.getCollected() != 1) {
                            listData.remove(i);
                        }
                        break;
                    }
                }
                if (!isExist && videoBean.getCollected() == 1) {
                    listData.add(bean);
                }
            }
        }
        // Runs even when nothing changed, such as for a null bean, an unknown type or an
        // already-present item.
        notifyDataSetChanged();
    }

    /**
     * Deletes the first item whose id equals topicId, for four types only. Every other type
     * reaches the default branch and changes nothing. The list must hold only beans of the type
     * named by the case, or the cast throws ClassCastException.
     */
    public void removeItem(QXTTYPE type, String topicId) {
        switch (type) {
            case HOMEWORK: {
                for (int i = 0; i < listData.size(); i++) {
                    HomeWorkBean _itemBean = (HomeWorkBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getHid()) && _itemBean.getHid().equals(topicId)) {
                        // Breaks right after removing, so index shifting never skips an element,
                        // and duplicate ids past the first are kept.
                        listData.remove(i);
                        break;
                    }
                }
            }
            break;
            // Honors compare getHid, the same getter name homework uses, but on HonorInfo.
            case HONOR: {
                for (int i = 0; i < listData.size(); i++) {
                    HonorInfo _itemBean = (HonorInfo) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getHid()) && _itemBean.getHid().equals(topicId)) {
                        listData.remove(i);
                        break;
                    }
                }
            }
            break;
            case BLOG: {
                for (int i = 0; i < listData.size(); i++) {
                    BlogBean _itemBean = (BlogBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getBid()) && _itemBean.getBid().equals(topicId)) {
                        listData.remove(i);
                        break;
                    }
                }
            }
            break;
            case COMPAIGN: {
                for (int i = 0; i < listData.size(); i++) {
                    CompaignBean _itemBean = (CompaignBean) listData.get(i);
                    if (_itemBean != null && !StringUtil.isEmpty(_itemBean.getCid()) && _itemBean.getCid().equals(topicId)) {
                        listData.remove(i);
                        break;
                    }
                }
            }
            break;
            // Covers the remaining types, such as announcements, scores, files, photos and videos.
            // These can only be removed through updateData with an uncollected bean.
            default:
                break;
        }
        // Refreshes the list whether or not an item was found.
        notifyDataSetChanged();
    }


}
