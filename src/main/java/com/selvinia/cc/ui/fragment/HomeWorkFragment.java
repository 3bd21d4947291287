/*
 * Shows a newest-first list of homework items. Items are paged in from the local LitePal table and
 * merged with pages fetched from the server. Loading starts in switchToPositon, which posts a
 * delayed load message; the handler then counts DB rows and reads a page of ten by offset. On the
 * first load, or when the table is empty, it also requests page 1 from the server, and those items
 * are stored through DataBaseUtil before they reach the list. DB and network results come back as
 * Messages to mHandler, which appends them to mList under writeLock, advances currentOffset,
 * re-sorts with MyComparator and pushes the list into the adapter. Scrolling to the footer loads
 * the next DB page until the row count is reached, and observer callbacks add, update or remove
 * items, or reset everything on a user switch.
 */
package com.selvinia.cc.ui.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HomeWorkListReceiveBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.HomeWorkFragmentAdapter;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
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

public class HomeWorkFragment extends BasicFragment implements HomeWorkDataObserver,AbsListView.OnScrollListener,SwitchUserDataObserver{

  /**
   * Intent extra key under which the clicked HomeWorkBean is passed to HomeWorkDetail.
   */
  public static final String KEY_HOMEWORKBEAN = "key_homeworkbean";

  private ListView lv;

  private TextView tv;

  /**
   * Shared by the handler and the observer callbacks, so every change to it is made while holding
   * writeLock; after each change it is re-sorted newest first before the adapter gets it.
   */
  private List<HomeWorkBean> mList;

  /**
   * Replaced on every getData call, so the set of ids it records starts empty again with each full
   * load.
   */
  private MyComparator comparator;

  /**
   * Added as the last list row, at adapter position getCount(); onScrollStateChanged uses that
   * position to detect the bottom, and it is hidden once every DB row has been shown.
   */
  View footerView;

  private HomeWorkFragmentAdapter mAdapter;

  //总共的消息的条数 从DB去取出来的
  int maxDateNum=-1;
  //判断是否从服务器获取数据 为了控制不要在停留过程中 多次请求重复数据的
  boolean isGetHistorying=false;
  //是否正在从DB读取数据
  boolean isGetDBing=false;
  //是否都从DB中读取下来数据了
  boolean isGetDBcomplete=false;
  //判断是否需要继续向下请求
  boolean isNeedGetNext = true;
  //记录读取的次数
  int count=0;
  //每次从DB读取的起始位置0 10 20 30 依次 第2次从第十条开始读取  第三次从20开始
  int currentOffset=0;
  //每页多少条
  int limit=10;
  //记录从服务器获取数据那一页
  private int p=1;
  /**
   * Keeps updateIsRead from queuing a second batch update while one is pending; the
   * WAHT_UPDATA_ISREAD message clears it.
   */
  private boolean isHasReadUpdating=false;

  /**
   * Only the first getData that finds DB rows also asks the server; later loads page from the DB
   * alone. switchUser sets it again.
   */
  private boolean firstGetDataFromNet = true;

  /**
   * Set by getMaxDateNum from the row count and cleared by a successful server reply; while it is
   * set, getDataFromNet enlarges the requested page.
   */
  private boolean isDbNoData = true;

  /**
   * Only the write lock is used, so it works as a plain mutual-exclusion lock around mList and the
   * paging counters.
   */
  ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

  ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

  private WeakRefHandler mHandler = new WeakRefHandler(getActivity(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Only a WHAT_LOAD_DATA_FROM_CREATE message is stopped here, and only while isNeedStop
      // is set; every other message falls through to handleMessage below.
      return isNeedStop&&(msg.what == WHAT_LOAD_DATA_FROM_CREATE);
    }
  }) {
    @Override
    public void handleMessage(Message msg) {
      // Each case runs on the handler's thread and is the only place where DB and network results
      // reach mList and the adapter.
      switch (msg.what){
        case WHAT_GETDATA_SUCCESS:
          isGetHistorying=false;
          List<HomeWorkBean> tempList = (List<HomeWorkBean>) msg.obj ;
          if (tempList!=null&&tempList.size()>0) {
            // The unread count is refreshed only when the server returned items that were passed
            // on to the list.
            getAndSendUnReadCount(HomeWorkBean.class);
            lv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            writeLock.lock();
            try{
              if (tempList != null&&tempList.size()>0) {
                // Both counters grow by the number of new items, so the next DB page starts after
                // rows that are already shown. For example, with offset 10 and 3 new items, the
                // next read starts at 13.
                maxDateNum += tempList.size();
                currentOffset += tempList.size();
                count++;
                if (mList == null) {
                  mList = new ArrayList<>();
                }
                mList.addAll(tempList);
              }
              if (mList != null && mList.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                Collections.sort(mList, comparator);
                mAdapter.setData(mList);
              } else {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无数据");
              }
            }finally {
              writeLock.unlock();
            }
          }
          break;
        case WHAT_GETDATA_TIMEOUT:
            // Each of the three error cases changes the view only while nothing is listed, so a
            // failed refresh leaves items that are already shown in place. Enabling tv lets a tap
            // call getData again.
            if (mList==null||mList.size()==0) {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("网络超时 点我重试");
                tv.setEnabled(true);
            }
          break;
        case WHAT_GETDATA_FAILURE:
            if (mList==null||mList.size()==0) {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("获取失败 检查网络");
                tv.setEnabled(true);
            }
          break;
        case WHAT_GETDATA_NODATA:
            if (mList==null||mList.size()==0) {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无数据");
                tv.setEnabled(true);
            }
          break;
          case WHAT_ADDHOMEWORKBEAN:
            List<HomeWorkBean> addlist = (List<HomeWorkBean>) msg.obj;
            if (addlist!=null&&addlist.size()>0){
              writeLock.lock();
              try{
                if (mList!=null&&mList.size()>0){
                  // An id enters this set only when compare handles that bean during a sort, so it
                  // holds the ids of listed items that took part in a comparison.
                  HashSet<String> set = comparator.getHashSet();
                  if (set!=null){
                    boolean repeat = false;
                    for(HomeWorkBean bean:addlist){
                      String hid = bean.getHid();
                      // Each incoming bean is stored before the duplicate check, so the DB holds
                      // it even when the list is then rebuilt.
                      DataBaseUtil.manageNetHomeWork(bean  , judgeNewDataReadState()) ;
                      if (set.contains(hid)){
                        repeat = true;
                      }
                    }
                    // If any incoming id is already listed, the offset-based paging can no longer
                    // be trusted, so the list is emptied and fully reloaded from the first DB
                    // page. The return exits inside try, and finally still releases the lock.
                    if (repeat){
                        currentOffset = 0;
                        mList.clear();
                        mAdapter.setData(null);
                        getMaxDateNum();
                        getData();
                        return;
                    }
                  }
                 /*
                 * 分页的时候,用户获取数据时候，新生成的作业 会影响 从数据库拿出来的数据,所以一定要做一下判断
                 * */
                  maxDateNum+=addlist.size();
                  currentOffset += addlist.size();
                  mList.addAll(0,addlist);
                  Collections.sort(mList, comparator);
                  mAdapter.setData(mList);
                }else{
                  // With nothing listed yet, the beans are stored and the first page is read back
                  // from the DB instead of being shown directly.
                  for(HomeWorkBean bean:addlist){
                    DataBaseUtil.manageNetHomeWork(bean  , judgeNewDataReadState()) ;
                  }
                  currentOffset = 0;
                  getMaxDateNum();
                  getData();
                }
                getAndSendUnReadCount(HomeWorkBean.class);
              }finally {
                writeLock.unlock();
              }
            }
            break;
          case WAHT_UPDATA_ISREAD:
            isHasReadUpdating=false;
            getAndSendUnReadCount(HomeWorkBean.class);
            break;
        // Reached after getDataFromDb; isGetDBing is cleared in finally so that even a failed
        // update lets scrolling request the next page.
        case WHAT_GETDATA_FROMDB:
          writeLock.lock();
          try{
            List<HomeWorkBean> nexttempList = (List<HomeWorkBean>) msg.obj ;
            if (nexttempList != null&&nexttempList.size()>0) {
              lv.setVisibility(View.VISIBLE);
              tv.setVisibility(View.INVISIBLE);
              if (mList==null) {
                mList = new ArrayList<>();
              }
              mList.addAll(nexttempList);
              currentOffset += nexttempList.size();
            }
            if (mList!=null&&mList.size()>0){
              lv.setVisibility(View.VISIBLE);
              tv.setVisibility(View.INVISIBLE);
              Collections.sort(mList, comparator);
              mAdapter.setData(mList);
            }else{
              lv.setVisibility(View.GONE);
              tv.setVisibility(View.VISIBLE);
              tv.setText("暂无数据");
            }
          }finally {
            isGetDBing=false;
            writeLock.unlock();
          }
          break;
        case WHAT_LOAD_DATA_FROM_CREATE:
          getData();
          break;
      }
    }
  };

  /**
   * Message codes shared by mHandler and the methods that post to it.
   */
  static final int WHAT_LOAD_DATA_FROM_CREATE = 7;
  static final int WAHT_UPDATA_ISREAD = 6;
  static final int WHAT_ADDHOMEWORKBEAN = 5;
  static final int WHAT_GETDATA_FROMDB = 4;
  static final int WHAT_GETDATA_SUCCESS = 0;
  static final int WHAT_GETDATA_NODATA = 3;
  static final int WHAT_GETDATA_TIMEOUT = 1;
  static final int WHAT_GETDATA_FAILURE = 2;


  @Override
  public View getFramentLayout(LayoutInflater inflate) {
    return inflate.inflate(R.layout.honorfragment,null);
  }

  @Override
  public void findViews() {
    lv = (ListView) view.findViewById(R.id.honorfragment_lv);
    tv = (TextView) view.findViewById(R.id.honorfragment_tv);
    // Disabled until an error or empty message enables it, so taps on the placeholder only retry
    // after a failed or empty load.
    tv.setEnabled(false);
    mAdapter = new HomeWorkFragmentAdapter(activity,XwgUtils.isTeacher(activity));
    footerView = LayoutInflater.from(activity).inflate(R.layout.footerview_nto, null);
    lv.addFooterView(footerView);
    lv.setAdapter(mAdapter);
  }

  /**
   * A fresh comparator resets the recorded ids. When the table has rows, a DB page is shown first;
   * the server is asked only on the first such call or whenever the table is empty.
   */
  private void getData(){
    comparator = new MyComparator();
    getMaxDateNum();
    if (maxDateNum>0){
      getDataFromDb();
      if (firstGetDataFromNet) {
        getDataFromNet(1,10);
        firstGetDataFromNet = false;
      }
    }else{
      getDataFromNet(1,10);
    }
  }

  /**
   * A thrown exception is swallowed, which leaves maxDateNum and isDbNoData at their previous
   * values.
   */
  private void getMaxDateNum() {
    try {
      int counts = LitePal.count(HomeWorkBean.class);
      maxDateNum = counts;
      if (counts==0){
        isDbNoData = true;
      }else{
        isDbNoData = false;
      }
    } catch (Exception e) {
    }
  }

  /**
   * Runs the query on the calling thread and hands the page to the handler. For example, with
   * offset 20 and limit 10, it returns rows 21 to 30 by creat_at descending.
   */
  private void getDataFromDb() {
    isGetDBing=true;
    ArrayList<HomeWorkBean> honorMessages = (ArrayList<HomeWorkBean>) LitePal.order("creat_at desc").limit(limit).offset(currentOffset).find(HomeWorkBean.class);
    Message.obtain(mHandler,WHAT_GETDATA_FROMDB,honorMessages).sendToTarget();
  }

  private void getDataFromNet(int page, int pageSize) {
    int nextpageSize = pageSize;
    // When the local table is empty, the first request asks for at least 40 items, so a call with
    // page size 10 sends 40 instead.
    if (isDbNoData&&nextpageSize<40){
      nextpageSize = 40;
    }
    QGHttpRequest.getInstance().getHomeWorkListByCcid(getActivity(), XwgUtils.getUserUUID(getActivity()), page, nextpageSize, new QGHttpHandler<HomeWorkListReceiveBean>(getActivity()) {
      @Override
      public void onGetDataSuccess(HomeWorkListReceiveBean receiveBean) {
        if (receiveBean!=null&&receiveBean.status==1){
          isDbNoData = false;
          List<HomeWorkBean> list = receiveBean.list;
          if (list!=null&&list.size()>0){
            ArrayList<HomeWorkBean> tempList = new ArrayList<HomeWorkBean>();
            Gson gson = new Gson();
            for(int i=0;i<list.size();i++){
              HomeWorkBean homeWorkBean = list.get(i);
              // The server id becomes hid, the key used for duplicate checks, removal and updates,
              // and the receipt and read objects are kept as JSON strings.
              homeWorkBean.setHid(homeWorkBean._id);
              homeWorkBean.setReceipts(gson.toJson(homeWorkBean.receipt));
              homeWorkBean.setReads(gson.toJson(homeWorkBean.read));
              // Only beans for which manageNetHomeWork returns false are sent to the list; a true
              // result clears isNeedGetNext instead.
              if (!DataBaseUtil.manageNetHomeWork(homeWorkBean,judgeNewDataReadState())){
                tempList.add(homeWorkBean);
              }else{
                isNeedGetNext=false;
              }
            }
            Message.obtain(mHandler,WHAT_GETDATA_SUCCESS,tempList).sendToTarget();
            return;
          }
        }else{
          isGetHistorying=false;
        }
        // This is reached with an empty list or a status other than 1, and the no-data view is
        // shown only while p is 1.
        if (p==1){
          mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
        }
      }

      @Override
      public void onNetWorkFailure() {
        isGetHistorying=false;
        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
      }

      @Override
      public void onNetWorkTimeOut() {
        isGetHistorying=false;
        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
      }
    });
  }

  @Override
  public void setListener() {
    // Registered here and unregistered in onDestroy, together with the subject registered in
    // initData.
    SwitchUserManagerSubject.getInstance().registerDataSubject( this );
    lv.setOnScrollListener(this);
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getData();
      }
    });
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        //点击底部的footerView时不处理
        if (mList == null || pos < 0 || pos >= mList.size()) {
          return;
        }
        HomeWorkBean homeWorkBean = mList.get(pos);
        activity.startActivity(new Intent(activity, HomeWorkDetail.class).putExtra(KEY_HOMEWORKBEAN,homeWorkBean));
      }
    });
  }

  @Override
  public void initData() {
    HomeWorkManagerSubject.getInstance().registerDataSubject( this );
  }

  @Override
  public void switchToPositon(int position) {
    super.switchToPositon( position );
    // Entering this tab marks notification type 2 as read when judgeNewDataReadState allows it.
    if(judgeNewDataReadState()){
      XwgUtils.setNofityMessageRead(getContext(),2);
    }
    if (this.position == position) {
      //已经创建了的，就不需要创建了
      if(view!=null&&lv!=null&&tv!=null){
        if (lv.getVisibility()!=View.VISIBLE){
          loadDataWhenLvUnVisible();
        }
        return;
      }

      if (activity==null){
        DebugUtils.error("ming REDALERT position 为"+position+"的fragment atvity null");
        return;
      }
      // The layout is built on first selection, then views, listeners and observers are wired
      // before the first load is posted.
      view = LayoutInflater.from(activity).inflate(R.layout.honorfragment,null);
      findViews();
      setListener();
      initData();
      loadDataWhenLvUnVisible();
    }else {
      // When another tab is selected, this one swaps to its placeholder, so returning to it
      // triggers the reload above.
      if(lv!=null&&tv!=null) {
        lv.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
      }
    }
  }

  private void loadDataWhenLvUnVisible() {
    Message msg = Message.obtain();
    msg.what = WHAT_LOAD_DATA_FROM_CREATE;
    // The load is delayed by minStayTime. The handler callback can drop it while isNeedStop is
    // set, so a brief pass over this tab may not start a load.
    mHandler.sendMessageDelayed(msg,minStayTime);
  }


  private void updateIsRead(){
    if(isHasReadUpdating){
      return;
    }
    isHasReadUpdating =true;
    // The update is posted to the handler rather than run in place, and the message sent
    // afterwards refreshes the unread count and releases isHasReadUpdating.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        //批量设置 当前未读的作业读取状态
        try{
          // Marks every unread row in the table as read in one statement; a failure is ignored and
          // the completion message is still sent.
          ContentValues values = new ContentValues();
          values.put( "isread",1 );
          LitePal.updateAll(HomeWorkBean.class,values,"isread=0");
        }catch(Exception e){

        }
        mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
      }
    });
  }

  @Override
  public void switchUser() {
    // Returns all paging state to its starting values so the new user's data is read from offset
    // 0.
    maxDateNum=-1;
    //判断是否从服务器获取数据 为了控制不要在停留过程中 多次请求重复数据的
    isGetHistorying=false;
    //是否都从DB中读取下来数据了
    isGetDBcomplete=false;
    //判断是否需要继续向下请求
    isNeedGetNext = true;
    //记录读取的次数
    count=0;
    //每次从DB读取的起始位置0 10 20 30 依次 第2次从第十条开始读取  第三次从20开始
    currentOffset=0;
    //每页多少条
    limit=10;
    lastVisibleIndex=0;
    //记录从服务器获取数据那一页
    p = 1;
    if(mList!=null&&mList.size()>0){
      mList.clear();
    }
    // The list and adapter are emptied before reloading, so the old user's items are not shown.
    // firstGetDataFromNet is set again, so the new user's first load also asks the network.
    firstGetDataFromNet = true;
    mAdapter.setData(null);
    getData();
  }

  @Override
  public void updateNTOHomework(HomeworkSubmitBean bean) {

  }

  int lastVisibleIndex;
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    //判断是否从DB上获取完数据了
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mAdapter.getCount() && !isGetDBcomplete &&!isGetDBing) {
      getDataFromDb();
    }
  }
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {

    lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;//得到最后一个可见的item的下标
    //判断是否走到数据库最后一条了
    if (maxDateNum >= 0 && totalItemCount == maxDateNum + 1 && !isGetHistorying) {
      //左边为逐页分出的list的总条数+1=totalItemCount
      //右边为允许分页获取的数据总条数刚刚达到最后一条 maxDateNum+1=totalItemCount
      isGetDBcomplete = true;
      hideFooterView();
    }
  }

  private void hideFooterView() {
    footerView.setVisibility(View.GONE);
  }

  @Override
  public void addHomeWork(List<HomeWorkBean> list) {
    // Posted instead of handled in place, so the merge runs on the handler's thread like the other
    // list updates.
    Message msg = Message.obtain(mHandler,WHAT_ADDHOMEWORKBEAN, list);
    msg.sendToTarget();
  }

  @Override
  public void removeHomeWork(String _id) {
    writeLock.lock();
    try{
      findAndRemove(_id);
    }finally {
      writeLock.unlock();
    }
  }

  private void findAndRemove(String _id){
    int position = -1;
    // Matches on hid, and only the first match is removed. Both counters drop by one so the next
    // DB page does not skip a row.
    if (!TextUtils.isEmpty(_id)&&mList!=null&&mList.size()>0) {
      for (int i = 0; i < mList.size(); i++) {
        String hid = mList.get(i).getHid();
        if (hid.equals(_id)) {
          position = i;
          break;
        }
      }
      if (position != -1) {
        mList.remove(position);
        maxDateNum--;
        currentOffset--;
        if (mList.size() > 0) {
          Collections.sort(mList, comparator);
          mAdapter.setData(mList);
        } else {
          lv.setVisibility(View.GONE);
          tv.setVisibility(View.VISIBLE);
          tv.setText("暂无数据");
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    HomeWorkManagerSubject.getInstance().unregisterDataSubject( this );
    SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
  }


  @Override
  public void updateHomework(HomeWorkBean newBeanMsg) {
    writeLock.lock();
    try{
      // Both early returns leave the try block, so finally still releases the lock.
      if(TextUtils.isEmpty(newBeanMsg.getHid())){
        return;
      }
      if(mList==null||mList.size()==0){
        return;
      }
      for(int i=0;i<mList.size();i++){
        HomeWorkBean bean = mList.get(i);
        if(bean.getHid().equals(newBeanMsg.getHid())){
          // The matching item is replaced by the new bean and the list is re-sorted, since
          // creat_at may have changed. If no item matches, the list is only re-sorted.
          mList.set(i,newBeanMsg);
          break;
        }
      }
      Collections.sort(mList, comparator);
      mAdapter.setData(mList);
    }finally{
      writeLock.unlock();
    }
  }

  /**
   * Orders beans by creat_at, largest first, and records every hid it compares into a set that the
   * add-merge uses to detect duplicates.
   */
  public class MyComparator implements Comparator<Object> {
    private HashSet<String>set;

    /**
     * Starts with an empty id set.
     */
    public MyComparator(){
      if(set==null){
        set = new HashSet<String>();
      }else{
        set.clear();
      }
    }

    public HashSet<String> getHashSet() {
      return set;
    }

    public void clear(){
      if (set!=null){
        set.clear();
      }else{
        set = new HashSet<String>();
      }
    }

    public int compare(Object object1, Object object2) {
      if (object1 instanceof HomeWorkBean && object2 instanceof HomeWorkBean) {
        HomeWorkBean homeWorkBean1 = (HomeWorkBean) object1;
        HomeWorkBean homeWorkBean2 = (HomeWorkBean) object2;
        String id1 = homeWorkBean1.getHid();
        String id2 = homeWorkBean2.getHid();
        set.add(id1);
        set.add(id2);
        long creat_at1 = homeWorkBean1.getCreat_at();
        long creat_at2 = homeWorkBean2.getCreat_at();
        // For example, creat_at 200 against 100 returns -1, so the item created at 200 is placed
        // first. Objects that are not HomeWorkBean compare as equal.
        if (creat_at1 == creat_at2) {
          return 0;
        } else if (creat_at1 < creat_at2) {
          return 1;
        } else if (creat_at1 > creat_at2) {
          return -1;
        }
      }
      return 0;
    }
  }

}
