package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationAdapter;
import com.selvinia.cc.ui.attend.AttendMainActivity;
import com.selvinia.cc.ui.manager.CountDispatcher;
import com.selvinia.cc.ui.manager.ValueListener;
import com.selvinia.cc.ui.manager.ValueNotifier;
import com.selvinia.cc.ui.blog.BlogList;
import com.selvinia.cc.ui.compaign.CompaignList;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.photo.VideoListNewActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

/**
 * 资源
 */
public class ApplicationFragment extends BaseFragment implements ValueListener {

    GridView gridView;
    ApplicationAdapter adapter;
    private int roleType;
    private ImageView icon1,icon2,icon3,icon4,icon5,icon6;

    public static ApplicationFragment newInstance(){
        return new ApplicationFragment();
    }

    @Override
    public void findViews() {
        gridView = (GridView)view.findViewById(R.id.gridView);

    }

    /**
     * Each call builds a new adapter, so every checkedStates entry starts over and refreshCounts
     * has to fill them in again. This runs from initData, reload, onResume and after the role list
     * loads.
     */
    private void setupAdapter(){
        // roleType decides which screen grid position 6 opens in openRoleModule: 1 opens courses
        // and 2 opens attendance.
        if(XwgUtils.isTypeTwoUser(getContext())){
            roleType = 2;
        }else{
            roleType = 1;
        }
        adapter =new ApplicationAdapter(getContext(),roleType);
        gridView.setAdapter(adapter);
        refreshCounts();
    }


    @Override
    public void setListener() {
        // onDestroy removes this listener again with unregister, so the two calls must stay
        // paired.
        ValueNotifier.getInstance().dispatch(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openModule(position);
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setupAdapter();
        loadRoles();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so it has no container to attach to here.
        return inflater.inflate(R.layout.fragment_application,null);
    }

    public void reload() {
        setupAdapter();
        loadRoles();
    }

    @Override
    public void onIntValue(int value) {
        // This posts to the handler, so refreshCounts runs there and not on the notifier's calling
        // thread.
        Message message = new Message();
        message.obj = value;
        message.what = REFRESH_WHAT;
        handler.sendMessage(message);
    }

    @Override
    public void onStringValue(String value) {
        // The handler never reads obj, so the string is dropped and any value just triggers
        // refreshCounts.
        Message message = new Message();
        message.obj = 2;
        message.what = REFRESH_WHAT;
        handler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ValueNotifier.getInstance().unregister(this);
    }


    /**
     * REFRESH_WHAT is the only message code the handler acts on. Any other code is ignored.
     */
    public static final int REFRESH_WHAT = 10000;
    WeakRefHandler handler = new WeakRefHandler(getContext()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_WHAT:
                    refreshCounts();
                    break;
            }
        }
    };

    /**
     * Maps a badge number to a preference key and an adapter slot. Each slot equals the grid
     * position openModule uses, so "TAS" lights slot 3 (CompaignList) and "ALB" lights slot 0
     * (AblumListActivity). A missing key reads as false and clears the badge.
     */
    private void updateBadge(int postion){
        switch (postion){
            case 1:
                boolean task = SharePrefrenceUtil.getInstance(getContext()).getBoolean("TAS",new boolean[]{false});
                if(task){
                    adapter.checkedStates.put(3,true);
                }
                else {
                    adapter.checkedStates.put(3,false);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                boolean ablum = SharePrefrenceUtil.getInstance(getContext()).getBoolean("ALB",new boolean[]{false});
                if(ablum){
                    adapter.checkedStates.put(0,true);
                }
                else {
                    adapter.checkedStates.put(0,false);
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                boolean video = SharePrefrenceUtil.getInstance(getContext()).getBoolean("VID",new boolean[]{false});
                if(video){
                    adapter.checkedStates.put(1,true);
                }
                else {
                    adapter.checkedStates.put(1,false);
                }
                adapter.notifyDataSetChanged();
                break;
            case 4:
                boolean blog = SharePrefrenceUtil.getInstance(getContext()).getBoolean("BLO",new boolean[]{false});
                if(blog){
                    adapter.checkedStates.put(2,true);
                }
                else {
                    adapter.checkedStates.put(2,false);
                }
                adapter.notifyDataSetChanged();
                break;
            case 5:
                boolean file = SharePrefrenceUtil.getInstance(getContext()).getBoolean("FIL",new boolean[]{false});
                if(file){
                    adapter.checkedStates.put(4,true);
                }
                else {
                    adapter.checkedStates.put(4,false);
                }
                adapter.notifyDataSetChanged();
                break;
            case 6:
                boolean live = SharePrefrenceUtil.getInstance(getContext()).getBoolean("LIV",new boolean[]{false});
                if(live){
                    adapter.checkedStates.put(5,true);
                }
                else {
                    adapter.checkedStates.put(5,false);
                }
                adapter.notifyDataSetChanged();
                break;
            default:break;
        }
    }

    /***
     *  刷新资源Badge
     */
    private void refreshCounts() {
        // These six reads only choose the CountDispatcher call. The badges themselves are read
        // again inside updateBadge.
        boolean ct = SharePrefrenceUtil.getInstance(getContext()).getBoolean("TAS",new boolean[]{false});
        boolean cp = SharePrefrenceUtil.getInstance(getContext()).getBoolean("ALB",new boolean[]{false});
        boolean sms = SharePrefrenceUtil.getInstance(getContext()).getBoolean("VID",new boolean[]{false});
        boolean call = SharePrefrenceUtil.getInstance(getContext()).getBoolean("BLO",new boolean[]{false});
        boolean sys = SharePrefrenceUtil.getInstance(getContext()).getBoolean("FIL",new boolean[]{false});
        boolean atd = SharePrefrenceUtil.getInstance(getContext()).getBoolean("LIV",new boolean[]{false});
        updateBadge(1);
        updateBadge(2);
        updateBadge(3);
        updateBadge(4);
        updateBadge(5);
        updateBadge(6);
        // One raised flag takes the setUnreadCount path, and only all six clear takes
        // addUnreadCount.
        if(ct || cp || sms || call || sys || atd){
            CountDispatcher.getInstance().setUnreadCount(2,getContext());
        }else {
            CountDispatcher.getInstance().addUnreadCount(2,getContext());
        }
    }


    private void openModule(int pos){
        switch (pos){
            case 0:startActivity(new Intent(getActivity(), AblumListActivity.class));break;
            case 1:startActivity(new Intent(getActivity(), VideoListNewActivity.class));break;
            case 2:startActivity(new Intent(getActivity(), BlogList.class));break;
            case 3:startActivity(new Intent(getActivity(), CompaignList.class));break;
            case 4:startActivity(new Intent(getActivity(), FileListNewActivity.class));break;
            case 5:startActivity(new Intent(getActivity(), LiveListActivity.class));break;
            // Position 6 has no fixed screen; it depends on roleType, and any roleType other than
            // 1 or 2 does nothing.
            case 6:openRoleModule();break;
            default:break;
        }
    }

    /**身份相关的插件**/
    private void openRoleModule(){
        switch (roleType){
            case 1:
                startActivity(new Intent(getActivity(),CourseListActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(),AttendMainActivity.class));
                break;
            default:
                break;
        }
    }


    private void loadRoles(){
        XwgApiClient.getInstance().getRoleList(getActivity(),XwgUtils.getUuid(getContext()),new QGHttpHandler<RoleList>(getContext()){

            @Override
            public void onGetDataSuccess(RoleList response) {
                // An empty or null role list leaves the stored roles and the adapter as they were.
                if( response!=null && response.total>0){
                    Clientuser user = XwgUtils.getCurrentClientUser();
                    if(user!=null){
                        // The roles are saved on the current user, matched by ccid, before
                        // setupAdapter runs, so roleType comes from the updated user.
                        user.setRoles(new Gson().toJson(response.list));
                        user.updateAll("ccid=?",user.getCcid());
                        setupAdapter();
                    }
                }

            }

            // These are overridden empty, so a failed or invalid role request shows nothing to the
            // user.
            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
        refreshCounts();
    }
}
