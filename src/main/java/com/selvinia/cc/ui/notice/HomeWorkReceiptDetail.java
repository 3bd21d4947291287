/*
 * Shows, for one homework item passed in the launching intent, each recipient's name, avatar and
 * whether they have sent a receipt. initData reads the item, titles the screen, binds the adapter
 * to the activity's list and requests the receipt list over HTTP. On a successful response the
 * callback swaps that list for the returned one and signals the handler, which sorts it with
 * MyComparator and hands it to the adapter. Tapping an avatar looks the person up in the local
 * LitePal contacts by ccid and opens ContactDetailMessageActivity with the match or a stub holding
 * only the ccid.
 */
package com.selvinia.cc.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.NotifRecDetailRecBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class HomeWorkReceiptDetail extends BaseActivity{

    

    ListView lv;
    /**
     * Starts empty and is shared with the adapter until a successful response replaces this
     * reference with the returned list.
     */
    List<NotifRecDetailBean> list = new ArrayList<NotifRecDetailBean>();
    NotifReceiptDetailAdapter adapter;
    HomeWorkBean bean;
    MyComparator myComparator;
    
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.notificationreceiptdetail, null);
    }

    /**
     * In this class it is sent only message 0, from the success callback; handleMessage ignores
     * msg.what and re-sorts whatever the list field holds at that moment.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            myComparator = new MyComparator();
            Collections.sort(list, myComparator);
            // Passes the sorted list object itself; the adapter keeps this reference rather than a
            // copy.
            adapter.resetData(list);
        }
    };

    @Override
    protected void findViews() {
        lv = (ListView) findViewById(R.id.notifreceiptdetail_lv);
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            }
        });
    }

    @Override
    protected void initData() {
        // If the extra is missing nothing is set up: no title, no adapter and no request, so the
        // screen stays empty.
        bean = (HomeWorkBean)getIntent().getSerializableExtra("key_homeworkbean");
        if(bean != null){
            changeCenterContent(bean.getTitle());
            // The adapter starts with the same empty list object as the field, which resetData
            // later clears before taking the new list.
            adapter = new NotifReceiptDetailAdapter(getApplicationContext(), list);
            lv.setAdapter(adapter);
            getListData();
        }
        
    }
    
    private void getListData(){
        if(bean != null){
            // The request is keyed by the current user's UUID and the homework's oid and hid.
            QGHttpRequest.getInstance().bHomeWorkGetReceiptList(getApplicationContext(), XwgUtils.getUserUUID(HomeWorkReceiptDetail.this),
                    bean.getOid(), bean.getHid(), new QGHttpHandler<NotifRecDetailRecBean>(HomeWorkReceiptDetail.this, true) {

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                        }

                        @Override
                        public void onGetDataSuccess(NotifRecDetailRecBean t) {
                            // A null response is dropped silently; status 1 means success, and any
                            // other status shows the server's message as a toast.
                            if (t != null) {
                                if (t.status == 1) {
                                    // The field must be assigned before the message is sent, since
                                    // handleMessage reads the field rather than anything in the
                                    // message.
                                    list = t.list;
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Utils.showToast(HomeWorkReceiptDetail.this.getApplicationContext(), t.message);
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                        }
                    });
        }
    }
    
    
    

    class NotifReceiptDetailAdapter extends BaseAdapter {

        /**
         * Empty or failed avatar loads fall back to the default head icon; decoded images are
         * cached in memory and drawn with a corner radius of 8.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.head_default_icon) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.head_default_icon) // 设置图片加载/解码过程中错误时候显示的图片
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .displayer(new RoundedBitmapDisplayer(8))
        .build();
        public NotifReceiptDetailAdapter(Context context, List<NotifRecDetailBean> list) {
            super();
            this.list = list;
            this.context = context;
        }

        Context context;
        List<NotifRecDetailBean> list;

        public void resetData(List<NotifRecDetailBean> list) {
            // Clears the previously held list before switching references, so passing in the very
            // list the adapter already holds would leave it empty.
            if (this.list != null) {
                this.list.clear();
            }
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the Holder stored in the view's tag, avoiding repeated
            // findViewById lookups.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_notifrecdetail, null);
                holder.iv = (ImageView) convertView
                        .findViewById(R.id.item_notifrecdetail_iv);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.item_notifrecdetail_name_tv);
                holder.tvReceipt = (TextView) convertView
                        .findViewById(R.id.item_notifrecdetail_whetherrec_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final NotifRecDetailBean detail = list.get(position);
            holder.tvName.setText(detail.getRealname());
            // Receipt 0 shows an orange not-received badge, 1 a grey received one, and any other
            // value hides it; each branch sets visibility explicitly because a recycled row may
            // still be GONE from an earlier binding.
            switch (detail.getReceipt()) {
            case 0:
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvReceipt.setText("未回执");
                holder.tvReceipt.setTextColor(context.getResources().getColor(
                        R.color.orange));
                holder.tvReceipt
                        .setBackgroundResource(R.drawable.shape_yellow_style);
                break;

            case 1:
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvReceipt.setText("已回执");
                holder.tvReceipt
                        .setTextColor(context.getResources().getColor(R.color.public_desc_font_color));
                holder.tvReceipt.setBackgroundResource(R.drawable.shape_grey);
                break;

            default:
                holder.tvReceipt.setVisibility(View.GONE);
                break;
            }

            // The avatar URL is built from the person's ccid at size 128.
            ImageUtil.displayImageHead(getApplicationContext(), ImageUtil.getQiniuHeadUrl(detail.getCcid(), 128), holder.iv, options);

            // Set again on every getView so a recycled row's avatar opens the person now shown,
            // captured through the final detail.
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String ccid = detail.getCcid();
                    // A null id matches no row, as "ccid = null" would
                    List<Contactinfo> infoList = ccid == null ? new ArrayList<Contactinfo>()
                            : LitePal.where("ccid = ?", ccid).find(Contactinfo.class);
                    Intent intent = new Intent(HomeWorkReceiptDetail.this,ContactDetailMessageActivity.class);
                    // The first matching contact is sent; with no match a new Contactinfo carrying
                    // only the ccid, which may be null, is sent instead.
                    if(infoList.size() > 0){
                        intent.putExtra("contact", infoList.get(0));
                    } else{
                        Contactinfo info = new Contactinfo();
                        info.setCcid(ccid);
                        intent.putExtra("contact", info);
                    }
                    startActivity(intent);
                }
            });
            
            return convertView;
        }

    }

    /**
     * Puts people whose name's spelling starts with a letter a to z ahead of all others, then
     * orders by String.compareTo within each group. For example, spellings li and wang give a
     * negative result, so li comes first; zhang against 123 returns -1 because only zhang starts
     * with a letter.
     */
    public class MyComparator implements Comparator<Object> {
        String strData = "abcdefghijklmnopqrstuvwxyz";

        @Override
        public int compare(Object obj1, Object obj2) {
            try {
                // Any exception, such as a failed cast of obj2 or an error from converterToSpell,
                // is printed and the pair compares as 0; an obj1 that is not a NotifRecDetailBean
                // also yields 0.
                if (obj1 instanceof NotifRecDetailBean) {

                    String name1 = ((NotifRecDetailBean) obj1).getRealname();
                    // Null or empty names get an empty spelling, which falls in the non-letter
                    // group; two such names compare equal.
                    String spell1 = name1 == null || name1.length() == 0 ? "" : StringUtil.converterToSpell(HomeWorkReceiptDetail.this, name1);

                    String name2 = ((NotifRecDetailBean) obj2).getRealname();
                    String spell2 = name2 == null || name2.length() == 0 ? "" : StringUtil.converterToSpell(HomeWorkReceiptDetail.this, name2);
                    // Only the first character is lowercased, with a fixed locale, so an uppercase
                    // initial still counts as a letter; the later compareTo stays case-sensitive,
                    // placing Li before li.
                    boolean isHas1 = spell1.length() > 0 && strData.contains(spell1.substring(0, 1)
                            .toLowerCase(Locale.ENGLISH));
                    boolean isHas2 = spell2.length() > 0 && strData.contains(spell2.substring(0, 1)
                            .toLowerCase(Locale.ENGLISH));
                    // Names in the same group compare as plain strings.
                    if (isHas1 && !isHas2) {
                        return -1;
                    } else if (!isHas1 && isHas2) {
                        return 1;
                    } else {
                        return spell1.compareTo(spell2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

    }

    class Holder {
        ImageView iv;
        TextView tvName, tvReceipt;
    }
}
