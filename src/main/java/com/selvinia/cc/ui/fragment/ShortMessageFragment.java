/*
 * Shows the user's short messages in a paged, newest-first list that merges a local LitePal table
 * with a server list. getData counts stored rows: if there are any, getDataFromDb queries a page
 * at currentOffset and posts it as WHAT_GETDATA_FROMDB, and the first such page also starts
 * getDataFromNet; otherwise the network is asked directly. Server items are upserted through
 * manageNetSmS, and only unseen ones reach the list as WHAT_GETDATA_SUCCESS. Messages pushed
 * through addSMS arrive as WHAT_ADDSMS. All list changes go through mHandler, ids blocks duplicate
 * smsids, and writeLock guards mList. Scrolling to the footer loads the next stored page, and
 * switchUser resets every paging field and reloads.
 */
package com.selvinia.cc.ui.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.SmsListRecBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.SmsAdapter;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.SMSDataObserver;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Registered with the SMS and user-switch subjects in setListener and with the honor subject in
 * initData; onDestroy unregisters all three.
 */
public class ShortMessageFragment extends BasicFragment implements SMSDataObserver, SwitchUserDataObserver, AbsListView.OnScrollListener {
    /**
     * Codes of the messages handled by mHandler; each loading path ends by sending one of them, so
     * mList and the views change inside handleMessage.
     */
    static final int WHAT_GETDATA_SUCCESS=0;
    static final int WHAT_GETDATA_TIMEOUT=1;
    static final int WHAT_GETDATA_FAILURE=2;
    static final int WHAT_GETDATA_NODATA=3;
    static final int WHAT_GETDATA_FROMDB=4;
    static final int WHAT_ADDSMS= 5;
    static final int WAHT_UPDATA_ISREAD =6;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 7;
    /**
     * Bundle key for the first-load flag carried through the load messages; when it is true, every
     * unread stored row is marked read once the data arrives.
     */
    private static final String KEY_BOOLEAN ="firstpagefirstfragment";
    private ListView lv;
    private List<SmsBean> mList;
    /**
     * Only the write lock is taken, around every change of mList in the handler and in updateSMS.
     */
    ReentrantReadWriteLock mLock;
    ReentrantReadWriteLock.WriteLock writeLock;
    View footerView;
    private SmsAdapter mAdapter;
    public static final String KEY_HONORINFO="key_honorinfo";
    /**
     * Smsids already delivered to the list; afterFilterRepeatData adds to it and switchUser clears
     * it.
     */
    private HashSet<String> ids;
    private MyComparator comparator;
    private TextView tv;
    /**
     * -1 means not yet counted; otherwise the stored row count, which grows as rows are added, and
     * onScroll compares it with the item total to detect the end.
     */
    int maxDateNum =-1;
    /**
     * isGetDBing stops a scroll from starting a second page query while one is pending, and
     * isGetDBcomplete stops page queries once every row is shown.
     */
    boolean isGetDBing =false;
    boolean isGetDBcomplete =false;
    boolean isNeedGetNext =true;
    int count=0;
    /**
     * Row offset of the next stored page; with limit 10, two loaded pages give offset 20, so the
     * next query skips the 20 newest rows.
     */
    int currentOffset=0;
    int limit=10;
    /**
     * Index of the last visible ListView item, footer included.
     */
    int lastVisibleIndex;
    private int p=1;
    private boolean isHasReadUpdating =false;
    /**
     * While true, getDataFromNet asks the server for at least 40 items.
     */
    private boolean isDbNoData =true;
    private boolean firstInLoading =true;
    private boolean firstGetDataFromNet =true;
    public ShortMessageFragment() {
        mLock = new ReentrantReadWriteLock();
        writeLock=mLock.writeLock();
        ids=new HashSet<>();
    }

    /**
     * The callback returns true (handled) only for a WHAT_LOAD_DATA_FROM_CREATE message while
     * isNeedStop is set; every other message goes to the switch below.
     */
    private WeakRefHandler mHandler=new WeakRefHandler(getActivity(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return isNeedStop && message.what==WHAT_LOAD_DATA_FROM_CREATE;
        }
    }) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GETDATA_SUCCESS:
                    Bundle dataSuccess = msg.getData();
                    List<SmsBean> success = (List<SmsBean>) msg.obj;
                    if (success != null && success.size()>0) {
                        getAndSendUnReadCount(SmsBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        // Network items were already saved by manageNetSmS, so the stored count
                        // and the page offset grow by the batch size: 10 rows shown at offset 10
                        // plus 3 new items gives offset 13.
                        writeLock.lock();
                        try {
                            if (success != null && success.size() > 0) {
                                maxDateNum += success.size();
                                currentOffset += success.size();
                                count++;
                                if (mList == null) {
                                    mList = new ArrayList<SmsBean>();
                                }
                                mList.addAll(success);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Sorting puts the newest sendtime first, and the comparator also
                                // sets isread to 1 on each bean it compares.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } catch (Exception e) {

                        }finally {
                            writeLock.unlock();
                        }
                    }
                    // This runs even when the batch was empty, so a first load still marks stored
                    // rows read.
                    boolean b= dataSuccess.getBoolean(KEY_BOOLEAN,false);
                    if(b){
                        updateIsRead();
                    }
                    break;
                case WHAT_GETDATA_TIMEOUT:
                    // Error and no-data texts replace the list only when nothing is shown yet;
                    // enabling tv makes a tap on it call getData again.
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("网络超时 点我重试");
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("获取失败 检查网络");
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_NODATA:
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try {
                        // Appends the stored page and advances currentOffset by the rows that
                        // passed the duplicate filter.
                        List<SmsBean> e = (List<SmsBean>) msg.obj;
                        if (e != null && e.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            if (mList == null) {
                                mList = new ArrayList<SmsBean>();
                            }
                            mList.addAll(e);
                            currentOffset += e.size();
                        }

                        if (mList != null && mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                        } else {
                            lv.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                        }
                    } finally {
                        // Clearing isGetDBing here lets the next scroll request another page. The
                        // first stored page also starts a network fetch of page 1 with size 10,
                        // once per user, because switchUser sets firstGetDataFromNet again.
                        isGetDBing = false;
                        writeLock.unlock();
                        if(firstGetDataFromNet) {
                            boolean b1 = msg.getData().getBoolean(KEY_BOOLEAN);
                            getDataFromNet(1, 10,b1);
                            firstGetDataFromNet = false;
                        }
                    }

                    boolean isFirst=msg.getData().getBoolean(KEY_BOOLEAN,false);
                    if(isFirst){//第一次从首页过来才做此操作
                        updateIsRead();

                    }
                    break;
                case WHAT_ADDSMS:
                    List<SmsBean> lists= (List<SmsBean>) msg.obj;
                    // Pushed messages are filtered by ids, then each is upserted; added counts
                    // only those not yet stored. For 3 pushed with one already stored, added is 2,
                    // both counters grow by 2, and all 3 are prepended and re-sorted.
                    List<SmsBean> listFilter= afterFilterRepeatData(lists);
                    if(listFilter!=null && listFilter.size()>0){
                        writeLock.lock();
                        try{
                            if(mList!=null && mList.size()>0){
                                int added=0;
                                for (SmsBean smsBean:listFilter) {
                                    if(!manageNetSmS(smsBean,true)){
                                        added++;
                                    }
                                }
                                maxDateNum +=added;
                                currentOffset +=added;
                                mList.addAll(0,listFilter);
                                Collections.sort(mList,comparator);
                                mAdapter.setData(mList);
                            }
                            else {
                                // With nothing shown, the messages are stored and the list is
                                // reloaded from the table starting at offset 0.
                                for (SmsBean smsBean:listFilter) {
                                    manageNetSmS(smsBean,true);
                                }
                                currentOffset=0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(SmsBean.class);
                        }
                        finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    // Clears the guard set by updateIsRead, even if the update failed.
                    isHasReadUpdating =false;
                    getAndSendUnReadCount(SmsBean.class);
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    boolean b1=msg.getData().getBoolean(KEY_BOOLEAN,false);
                    getData(b1);
                    break;
            }
        }
    };

    /** 过滤掉已经接收过的短信*/
    private List<SmsBean> afterFilterRepeatData(List<SmsBean> data){
        // Keeps the input order and returns a new list of the items whose smsid is not in ids yet,
        // adding each to ids; a duplicate inside one batch is dropped after its first copy. A null
        // ids, or null or empty data, returns data unchanged.
        if(ids!=null && data!=null && data.size()>0){
            List<SmsBean> afterFilter=new ArrayList<>();
            for(int i=0;i<data.size();i++){
                SmsBean sms=data.get(i);
                if(ids.contains(sms.getSmsid())){

                }
                else {
                    ids.add(sms.getSmsid());
                    afterFilter.add(sms);
                }
            }
            return afterFilter;
        }
        return data;
    }

    private void getData() {
        getData(false);
    }

    /**
     * A table with rows loads a stored page; an empty table asks the server for page 1, and that
     * size 10 is raised to 40 because getMaxDateNum has just set isDbNoData.
     */
    private void getData(boolean isFirst) {
        getMaxDateNum();
        if(maxDateNum >0){
            getDataFromDb(isFirst);
        }
        else {
            getDataFromNet(1,10,isFirst);
        }
    }

    /**
     * If counting throws, maxDateNum and isDbNoData keep their previous values.
     */
    private void getMaxDateNum() {
        try{
            maxDateNum = LitePal.count(SmsBean.class);
            if(maxDateNum ==0){
                isDbNoData =true;
            }
            else{
                isDbNoData =false;
            }
        }catch (Exception e){

        }
    }

    private void getDataFromDb() {
        getDataFromDb(false);
    }

    /**
     * The query runs on mHandler's thread: newest sendtime first, limit rows after skipping
     * currentOffset rows, then filtered by ids and sent as WHAT_GETDATA_FROMDB with the first-load
     * flag.
     */
    private void getDataFromDb(boolean isFirst) {
        isGetDBing =true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SmsBean> smsBeen = (ArrayList<SmsBean>) LitePal.order("sendtime desc").limit(limit).offset(currentOffset).find(SmsBean.class);
                List<SmsBean> afterFilter= afterFilterRepeatData(smsBeen);
                Message e=Message.obtain();
                e.obj=afterFilter;
                Bundle bundle=new Bundle();
                bundle.putBoolean(KEY_BOOLEAN,isFirst);
                e.setData(bundle);
                e.what=WHAT_GETDATA_FROMDB;
                mHandler.sendMessage(e);
            }
        });

    }

    private void getDataFromNet(int p,int size,final boolean isFirst){
        // With an empty table, a request for 10 items becomes a request for 40.
        if(isDbNoData && size<40){
            size=40;
        }
        QGHttpRequest.getInstance().getSmsList(getActivity(), XwgUtils.getUserUUID(getActivity()), p,size, new QGHttpHandler<SmsListRecBean>(getActivity(),false) {
            @Override
            public void onNetWorkTimeOut() {
                mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
            }

            @Override
            public void onGetDataSuccess(SmsListRecBean data) {
                // Only status 1 with a non-empty list counts as data. Each item gets the current
                // time as receivetime and is upserted; items already stored clear isNeedGetNext
                // and are left out, and the rest are filtered by ids and sent.
                if(data !=null && data.status==1){
                    isDbNoData =false;
                    if(data.list!=null && data.list.size()>0){
                        List<SmsBean> tempData=new ArrayList<SmsBean>();
                        for(int i=0;i< data.list.size();i++){
                            SmsBean e = data.list.get(i);
                            e.setReceivetime(System.currentTimeMillis());
                            boolean b = manageNetSmS(e,false);
                            if(b){
                                isNeedGetNext =false;
                            }
                            else{
                                tempData.add(e);
                            }
                        }
                        List<SmsBean> afterFilerRepeat= afterFilterRepeatData(tempData);
                        //有数据
                        Message message = Message.obtain();
                        message.what=WHAT_GETDATA_SUCCESS;
                        message.obj= afterFilerRepeat;
                        Bundle bundle=new Bundle();
                        bundle.putBoolean(KEY_BOOLEAN,isFirst);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                        return;
                    }
                }
                // Checks the field p, not the page parameter, before reporting that there is no
                // data.
                if(ShortMessageFragment.this.p==1){
                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                }

            }
        });
    }

    /**
       返回值 true 表示 smsid 在库中已存在   ,其余false
     */
    private boolean manageNetSmS(SmsBean smsbean,boolean isNewData) {
        String smsid =smsbean.sqsid;
        if(!TextUtils.isEmpty(smsid)){
            smsbean.setSender(smsbean.realname);
            smsbean.setSmsid(smsbean.sqsid);
            smsbean.setSendtime(smsbean.pubtime);
            List<SmsDetailReceiverBean> receivers = smsbean.getReceiver();
            if(receivers!=null && receivers.size()>0){
                String s = XwgUtils.convertToJsonArr(receivers);
                if(!TextUtils.isEmpty(s)){
                    smsbean.setReceivers(s);
                }
            }
            List<SmsBean> success=LitePal.where("smsid=?",smsid).find(SmsBean.class);
            if(success!=null && success.size()>0){
                if (isNewData) {
                    if(judgeNewDataReadState()){
                        smsbean.setIsread(1);
                    }
                    else {
                        smsbean.setIsread(0);
                    }
                }
                else {
                    smsbean.setIsread(success.get(0).getIsread());
                }
                smsbean.updateAll("smsid=?",smsbean.getSmsid());
                return true;
            }
            else{
                if(judgeNewDataReadState()){
                    smsbean.setIsread(1);
                }
                else {
                    smsbean.setIsread(0);
                }
                smsbean.save();
            }
        }
        return false;
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
       return inflater.inflate(R.layout.honorfragment,null);
    }

    @Override
    public void findViews() {
        lv = (ListView) view.findViewById(R.id.honorfragment_lv);
        tv = (TextView) view.findViewById(R.id.honorfragment_tv);
        tv.setEnabled(false);
        footerView= LayoutInflater.from(activity).inflate(R.layout.footerview_nto,null);
        mAdapter=new SmsAdapter(activity);
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        SMSManagerSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mList directly; a click on the footer or with no list
                // throws, and the exception is swallowed.
                try {
                    SmsBean e = mList.get(position);
                    if(e!=null && !TextUtils.isEmpty(e.getSmsid())){
                        Intent intent=new Intent(getActivity(), ShortMessageDetail.class);
                        intent.putExtra("key_smsid",e.getSmsid());
                        startActivity(intent);
                    }
                }
                catch (Exception e2){

                }
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        comparator=new MyComparator();
        HonorManagerSubject.getInstance().registerDataSubject(this);
        // Only the fragment at position 0 queues a first load with the flag set, and only once.
        if(position==0 && firstInLoading){
            Message message = Message.obtain();
            Bundle bundle=new Bundle();
            bundle.putBoolean(KEY_BOOLEAN,true);
            message.setData(bundle);
            message.what=WHAT_LOAD_DATA_FROM_CREATE;
            mHandler.sendMessage(message);
            firstInLoading =false;
        }
    }

    @Override
    public void switchToPositon(int cposition) {
        super.switchToPositon(cposition);
        if(judgeNewDataReadState()){
            XwgUtils.setNofityMessageRead(getContext(),0);
        }
        if(position == cposition){
            if(view ==null || lv ==null || tv ==null){
                if(activity !=null){
                    view = LayoutInflater.from(activity).inflate(R.layout.honorfragment, null);
                    findViews();
                    setListener();
                    initData();
                    loadDataWhenLvUnVisible();
                }
                else {
                    DebugUtils.error("asen REDALERT position 为"+position+"的fragment atvity null");
                }
            }
            else {
                if (lv.getVisibility() != View.VISIBLE) {
                    loadDataWhenLvUnVisible();
                }
            }
        }
        else {
            if(lv!=null && tv !=null){
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The flag allows one update at a time. The update runs on mHandler's thread and sets isread
     * from 0 to 1 on every stored row, then WAHT_UPDATA_ISREAD clears the flag.
     */
    private void updateIsRead() {
        if(isHasReadUpdating){
            return;
        }
        else {
            isHasReadUpdating =true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //把 isread 从0 改为1
                    try{
                        ContentValues contentValues=new ContentValues();
                        contentValues.put("isread",1);
                        LitePal.updateAll(SmsBean.class,contentValues,"isread=0");
                    }
                    catch (Exception e){

                    }
                    mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
                }
            });
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState==SCROLL_STATE_IDLE && lastVisibleIndex== mAdapter.getCount()){
            if(!isGetDBcomplete && !isGetDBing){
                getDataFromDb();
            }

        }


    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
        if(maxDateNum >=0 && totalItemCount==maxDateNum +1){
            isGetDBcomplete =true;
            hideFooterView();
        }
    }
    private void hideFooterView(){
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SMSManagerSubject.getInstance().unregisterDataSubject(this);
        HonorManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void switchUser() {
        maxDateNum =-1;
        isGetDBing =false;
        isGetDBcomplete =false;
        isNeedGetNext =true;
        count=0;
        currentOffset=0;
        limit=10;
        lastVisibleIndex=0;
        p=1;
        firstGetDataFromNet=true;
        if(mList!=null){
            mList.clear();
        }
        if(ids!=null){
            ids.clear();
        }
        mAdapter.setData(null);
        getData();
    }

    /**
     * Orders beans by descending sendtime; equal times or non-SmsBean arguments compare as 0. Each
     * compared bean gets isread set to 1 in memory, which saves nothing.
     */
    public class MyComparator implements Comparator<Object>{
        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs instanceof SmsBean && rhs instanceof SmsBean) {
                SmsBean lhsHonor = (SmsBean) lhs;
                SmsBean rhsHonor = (SmsBean) rhs;
                lhsHonor.setIsread(1);
                rhsHonor.setIsread(1);
                long lhsSendTime = lhsHonor.getSendtime();
                long rhsSendTime = rhsHonor.getSendtime();
                if (lhsSendTime == rhsSendTime) {
                    return 0;
                }
                if (lhsSendTime < rhsSendTime) {
                    return 1;
                } else if (lhsSendTime > rhsSendTime) {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * The message has no bundle, so the load runs with the first-load flag false, after a delay of
     * minStayTime.
     */
    private void loadDataWhenLvUnVisible() {
        Message message=Message.obtain();
        message.what=WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(message,minStayTime);
    }

    @Override
    public void addSMS(List<SmsBean> messages) {
        Message.obtain(mHandler,WHAT_ADDSMS,messages).sendToTarget();
    }

    @Override
    public void updateSMS(SmsBean messages) {
            writeLock.lock();
            try {
                if (!TextUtils.isEmpty(messages.getSmsid()) && mList !=null) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            SmsBean sms = mList.get(i);
                            if (sms.getSmsid().equals(messages.getSmsid())) {
                                mList.set(i, messages);
                                break;
                            }
                        }
                        Collections.sort(mList, comparator);
                        mAdapter.setData(mList);
                    }
                }
            }
            finally {
                writeLock.unlock();
            }
        }
}
