/*
 * Shows who has and has not submitted for one notification, with submitted users sorted first.
 * initData reads the NotifBean from the "notrecdetail" extra and requests the receipt list for it.
 * A successful response replaces the list field and sends message 0 to the handler, which sorts
 * the list by submit status and passes it to the adapter. Each row shows an avatar, a name and a
 * status label. Tapping the avatar opens the contact page, and tapping the row of a submitted user
 * opens that user's submission detail.
 */
package com.selvinia.cc.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.NotifSubmitDetaiListBean;
import com.selvinia.cc.bean.NotifSubmitDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 通知提交详情
 */
public class NotificationSubmitDetailListActivity extends BaseActivity {
    /**
     * Bound in findViews, which must run before initData sets the adapter on it.
     */
    ListView lv;
    /**
     * Starts as the adapter's empty list; a successful request replaces it with the server's list,
     * which is then sorted in place.
     */
    List<NotifSubmitDetailBean> list = new ArrayList<>();
    NotifBean bean;
    NotifReceiptDetailAdapter adapter;
    MyComparator myComparator;

    @Override
    protected void findViews() {
        lv = (ListView) findViewById(R.id.notifreceiptdetail_lv);
    }

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(this).inflate(R.layout.notificationreceiptdetail, null);
        return centerView;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Without this extra nothing is shown: no title change, no adapter and no request.
        bean = (NotifBean) getIntent().getSerializableExtra("notrecdetail");
        if (bean == null) {
            return;
        }
        changeCenterContent(bean.getTitle());
        // The adapter starts on the empty list, so the view shows no rows until the response
        // arrives.
        adapter = new NotifReceiptDetailAdapter(getApplicationContext(), list);
        lv.setAdapter(adapter);
        getHomeworkReceipt();
    }

    private void getHomeworkReceipt() {
        if (bean != null) {
            QGHttpRequest.getInstance().getHomeworkReceipt(this, XwgUtils.getUserUUID(getApplicationContext()), bean.getNid(), new QGHttpHandler<NotifSubmitDetaiListBean>(this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onGetDataSuccess(NotifSubmitDetaiListBean mNotifSubmitDetaiListBean) {
                    // Only a non-null response with status 1 updates the screen; any other status
                    // is ignored without a message to the user.
                    if (mNotifSubmitDetaiListBean != null && mNotifSubmitDetaiListBean.status == 1) {
                        list = mNotifSubmitDetaiListBean.getUser();
                        // Sorting and rebinding are left to the handler; this callback only hands
                        // over the new list.
                        handler.sendEmptyMessage(0);
                    }
                }

            });
        }
    }

    //    详情
    class NotifReceiptDetailAdapter extends BaseAdapter {

        Context context;
        List<NotifSubmitDetailBean> list;

        public NotifReceiptDetailAdapter(Context context, List<NotifSubmitDetailBean> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Clears the list the adapter held before and then takes the given one. After the first
         * response, the previous list is the initial empty list, not the fetched one.
         */
        public void resetData(List<NotifSubmitDetailBean> beans) {
            if (list != null) {
                list.clear();
            }
            this.list = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a position in that
            // case.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // A row view is inflated and its children looked up only once; recycled views reuse
            // the Holder stored in the tag.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.item_notifrecdetail, null);
                holder.iv = (ImageView) view.findViewById(R.id.item_notifrecdetail_iv);
                holder.tvName = (TextView) view.findViewById(R.id.item_notifrecdetail_name_tv);
                holder.tvReceipt = (TextView) view.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
                holder.layout_user = (RelativeLayout) view.findViewById(R.id.layout_user);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            final NotifSubmitDetailBean detail = list.get(position);
            holder.tvName.setText(detail.getName());
            // In this data, 0 means submitted (labelled 已提交, near-opaque black) and 1 means not
            // submitted (labelled 未提交, near-opaque red, since parseColor reads the leading ee as
            // alpha).
            switch (detail.getSubmit()) {
                case 0:
                    holder.tvReceipt.setText("已提交");
                    holder.tvReceipt.setTextColor(Color.parseColor("#ee000000"));
                    break;
                case 1:
                    holder.tvReceipt.setText("未提交");
                    holder.tvReceipt.setTextColor(Color.parseColor("#eeff0000"));
                    break;
            }
            String loadCCid = detail.getCcid();
            ImageUtil.displayImageHead(getApplicationContext(), ImageUtil.getQiniuHeadUrl(loadCCid,
                    128), holder.iv, options);
            // Listeners are set again on every bind so that a recycled view acts on its current
            // row's ccid, not on an earlier one.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up a locally stored contact with this ccid and passes the first match
                    // if there is one. Otherwise it passes a new Contactinfo that carries only the
                    // ccid.
                    List<Contactinfo> findList = LitePal.where("ccid = ?", loadCCid).find(Contactinfo.class);
                    Intent intent = new Intent(NotificationSubmitDetailListActivity.this, ContactDetailMessageActivity.class);
                    if (findList.size() > 0) {
                        intent.putExtra("contact", findList.get(0));
                    } else {
                        Contactinfo contactInfo = new Contactinfo();
                        contactInfo.setCcid(loadCCid);
                        intent.putExtra("contact", contactInfo);
                    }
                    startActivity(intent);
                }
            });
            holder.layout_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows with a submit value other than 0 ignore taps, so only users who
                    // submitted can open the detail.
                    if (detail.getSubmit() == 0) {
                        // context here is the application context given in initData, and starting
                        // an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(new Intent(context, NotificationSubmitDetailActivity.class)
                                .putExtra("notrecdetail", bean)
                                .putExtra("ccid", detail.getCcid())
                                .putExtra("name", detail.getName())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                }
            });
            return view;
        }

        /**
         * Avatars fall back to the default head icon when the URI is empty or loading fails, are
         * cached in memory and are drawn with 8-pixel rounded corners.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_default_icon)
                .showImageOnFail(R.drawable.head_default_icon)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();


    }

    /**
     * Runs once per successful response. It builds a new comparator each time and sorts the
     * activity's list before handing it to the adapter.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            myComparator = new MyComparator();
            // Collections.sort is stable, so users keep the server's order within each status
            // group. For example, submit values [1, 0, 1, 0] become [0, 0, 1, 1].
            Collections.sort(list, myComparator);
            adapter.resetData(list);
        }
    };

    /**
     * 比较器
     */
    public class MyComparator implements Comparator<Object> {
        String strData = "abcdefghijklmnopqrstuvwxyz";

        @Override
        public int compare(Object obj1, Object obj2) {

            try {
                // Compares submit values in ascending order. Any other pair of object types
                // compares as equal.
                if (obj1 instanceof NotifSubmitDetailBean && obj2 instanceof NotifSubmitDetailBean) {
                    return Integer.compare(((NotifSubmitDetailBean) obj1).getSubmit(), ((NotifSubmitDetailBean) obj2).getSubmit());
                } else
                    return 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Caches the row's child views so getView does not search the view tree again for recycled
     * rows.
     */
    class Holder {
        ImageView iv;
        TextView tvName, tvReceipt;
        RelativeLayout layout_user;
    }

}
