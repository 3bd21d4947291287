/*
 * Shows the user's groups in a list, loading them on a background thread and rendering them
 * through a handler. onResume starts initContactData, which reads the group list into
 * listClassData and posts message codes to handler. Code 10000 collapses the groups by gid into
 * mapGroups, passes them to adapter_class, sorts them by numeric pid descending and refreshes;
 * when there are none it hides the list instead. Callbacks from the contact and switch-user
 * subjects, registered in setListener and unregistered in onDestroy, feed the same handler. Codes
 * 10005 and 10012 ask the hosting BaseActivity to fetch contact or group data.
 */
package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ContactAdapter2;
import com.selvinia.cc.ui.adapter.GroupAdapter;
import com.selvinia.cc.ui.contact.ContactListNewActivity;
import com.selvinia.cc.ui.contact.MyGroupActvity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements View.OnClickListener, ContactDataObserver, SwitchUserDataObserver {

    @Override
    public void findViews() {
        // initData and setListener dereference these fields, so this binding has to run before
        // them.
        listview_public = (ListView) view.findViewById(R.id.listview_public);
        listview_class = (ListView) view.findViewById(R.id.listview_class);

        layout_mygroup = (RelativeLayout) view.findViewById(R.id.layout_mygroup);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // With a null parent the root's layout params from the XML are not applied against a
        // container.
        return inflater.inflate(R.layout.contact, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // One round-image option set with the group_default placeholder is shared by both
        // adapters.
        options = ImageUtil.getImageOptionRound(R.drawable.group_default);

        // Adapters are created only once and kept across view recreation; only the binding to the
        // new ListView is redone.
        if (adapter_public == null) {
            adapter_public = new ContactAdapter2(getActivity().getApplicationContext(), options);
        }
        listview_public.setAdapter(adapter_public);

        if (adapter_class == null) {
            adapter_class = new GroupAdapter(getActivity().getApplicationContext(), options);
            adapter_class.setChangTitleColor(true);
        }
        listview_class.setAdapter(adapter_class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registrations in setListener so the singleton subjects stop calling back
        // into a destroyed fragment.
        ContactManagerSubject.getInstance().unregisterDataSubject(this);

        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * true shows the group header and list and hides the loading text; false does the reverse.
     */
    private void loadDataFinish(boolean isFinish) {
        if (isFinish) {
            view.findViewById(R.id.tvloadding).setVisibility(View.GONE);
            view.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
            listview_class.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tvloadding).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_group).setVisibility(View.GONE);
            listview_class.setVisibility(View.GONE);
        }

    }

    /**
     * Only data reading happens on the worker thread; all view changes go through handler. If
     * anything throws before the final post, no 10000 message is sent and the list keeps its
     * previous contents.
     */
    private void initContactData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    listClassData = XwgUtils.getExceptCustomGroupList();

                    boolean isAll = XwgUtils.isGetAllGroup(getContext());

                    // The network request is only considered while the application-wide
                    // isGetNetworkData flag is unset. When isAll is true this posts 10000, so that
                    // path renders twice. With no local groups it posts 10012 after count*500 ms;
                    // with count at 0 that is 0 ms.
                    if (!XwgcApplication.getInstance().isGetNetworkData) {
                        if (isAll) {
                            handler.sendEmptyMessage(10000);
                        } else if (listClassData == null || (listClassData != null && listClassData.size() == 0)) {
                            // no local groups yet: fetch them from the network
                            handler.sendEmptyMessageDelayed(10012, count * 500);
                        }
                    }
                    // Posted on every pass, so whatever was loaded, including null, is rendered.
                    handler.sendEmptyMessage(10000);

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Multiplier for the 10012 delay; nothing here changes it, so it stays 0.
     */
    int count = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so groups changed elsewhere show up.
        initContactData();
    }

    WeakRefHandler handler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    // Copies into a local list first, because initContactData and notifyGroupView
                    // can reassign listClassData.
                    ArrayList<Mygroup> c = new ArrayList<Mygroup>();
                    if (listClassData != null)
                        c.addAll(listClassData);

                    mapGroups.clear();

                    if (c.size() > 0) {
                        for (Mygroup p : c) {
                            // Keyed by gid, so duplicates collapse and the later one wins: two
                            // groups with gid "7" leave one entry, the second.
                            mapGroups.put(p.getGid(), p);
                        }
                    }
                    // Empty result: list and loading text are hidden, and the group header is
                    // shown only if DataBaseUtil reports a stored group list.
                    if (mapGroups == null || (mapGroups != null && mapGroups.size() <= 0)) {
                        listview_class.setVisibility(View.GONE);
                        view.findViewById(R.id.tvloadding).setVisibility(View.GONE);

                        if (DataBaseUtil.isExistsGroupList()) {
                            view.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.layout_group).setVisibility(View.GONE);
                        }
                        break;
                    }

                    if (mapGroups != null && mapGroups.size() > 0) {
                        ArrayList<Mygroup> data = new ArrayList<Mygroup>();
                        // HashMap iteration order is arbitrary, which is why the list is sorted
                        // below.
                        for (Map.Entry<String, Mygroup> entry : mapGroups.entrySet()) {
                            Mygroup mapKey = entry.getValue();
                            data.add(mapKey);
                        }
                        adapter_class.setData(data);

                        // Larger pid first: pids "3" and "10" order as 10, then 3.
                        Collections.sort(data, new MyComparator());

                        if (adapter_class != null)
                            adapter_class.notifyDataSetChanged();

                        loadDataFinish(true);
                    }
                    break;
                case 10005:
                    // The cast sits inside try, so a host that is not a BaseActivity only logs a
                    // ClassCastException.
                    try {
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).getContactData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10012:
                    try {
                        // The flag is set before the request so later initContactData passes skip
                        // the network fetch while it stays set.
                        XwgcApplication.getInstance().isGetNetworkData = true;
                        ((BaseActivity) getActivity()).getGroupData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100001:
                    // Sent by notifyGroupData to rerun the full load.
                    initContactData();
                    break;
                case 100006:
                    listview_class.setVisibility(View.GONE);
                    view.findViewById(R.id.tvloadding).setVisibility(View.GONE);
                default:
                    break;
            }

        }
    };

    ListView listview_public, listview_class;

    RelativeLayout layout_mygroup;

    DisplayImageOptions options;

    ContactAdapter2 adapter_public;

    GroupAdapter adapter_class;

    /**
     * Written from the worker thread and from notifyGroupView, read on the handler thread.
     */
    List<Mygroup> listClassData;
    List<String> listPname;

    /**
     * Cleared and rebuilt on every 10000 message.
     */
    Map<String, Mygroup> mapGroups = new HashMap<String, Mygroup>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mygroup:
                // Opens the group screen with the gotoChat extra set to 1.
                startActivity(new Intent(getActivity(), MyGroupActvity.class).putExtra("gotoChat", 1));

                break;

            default:
                break;
        }
    }

    public ContactFragment() {
    }

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void setListener() {
        // Both registrations are undone in onDestroy.
        ContactManagerSubject.getInstance().registerDataSubject(this);

        SwitchUserManagerSubject.getInstance().registerDataSubject(this);

        layout_mygroup.setOnClickListener(this);
        listview_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item is passed whole as an extra, which putExtra accepts only because
                    // Mygroup is Serializable or Parcelable.
                    Mygroup mygroup = (Mygroup) parent.getAdapter().getItem(position);
                    if (mygroup != null) {
                        startActivity(new Intent(getActivity(), ContactListNewActivity.class).putExtra("group", mygroup));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void notifyContactData(Mygroup mygroup, String pid, int up) {

    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void notifyGroupData() {
        // Goes through handler so the reload is started from the handler's thread whatever thread
        // calls this.
        handler.sendEmptyMessage(100001);
    }

    @Override
    public void switchUser() {
        // With null data the list and loading text are hidden via 100006; otherwise both
        // collections are emptied and 10000 renders the empty state.
        if (listClassData == null || (listClassData != null && listClassData.size() < 0)) {
            handler.sendEmptyMessage(100006);
        } else {
            listClassData.clear();
            mapGroups.clear();
            handler.sendEmptyMessage(10000);
        }
    }

    @Override
    public void notifyGroupView() {
        // Reads the list on the calling thread, then posts 10000 to render it.
        listClassData = XwgUtils.getExceptCustomGroupList();
        DebugUtils.error("listClassData:" + (listClassData == null ? 0 : listClassData.size()));
        handler.sendEmptyMessage(10000);
    }

    // sorts groups by pid, descending
    public class MyComparator implements Comparator {

        /**
         * Parses pid as an int, so a non-numeric pid throws NumberFormatException out of
         * Collections.sort. Non-Mygroup arguments compare equal. A smaller p1 pid returns 1, which
         * puts larger pids first.
         */
        public int compare(Object o1, Object o2) {

            if (o1 instanceof Mygroup && o2 instanceof Mygroup) {
                Mygroup p1 = (Mygroup) o1;
                Mygroup p2 = (Mygroup) o2;
                int pid = Integer.parseInt(p1.getPid());
                int pid2 = Integer.parseInt(p2.getPid());
                if (pid == pid2) {
                    return 0;
                } else if (pid < pid2) {
                    return 1;
                } else if (pid > pid2) {
                    return -1;
                }
            }
            return 0;
        }
    }

    /********************************** 创建/修改投票问卷调查项 ********************************/

    private String pkid = "5af3f4bb6196e898698b4567";

    // 创建
    private void createPk(final String utoken, String oid) {
        // Each of the three requests below only logs data.message on success; network failure and
        // timeout are ignored.
        QGHttpRequest.getInstance().createPkOptionsCollection(getActivity(), utoken, null, new QGHttpHandler<StatusBean>(getActivity()) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                DebugUtils.error("ContactFragment", "data.message:" + data.message);
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    // 修改
    private void modifyPk(final String utoken, String oid) {
        // Sends the oid together with the fixed pkid field.
        QGHttpRequest.getInstance().modifyPkOptionsCollection(getActivity(), utoken, oid, pkid, new QGHttpHandler<StatusBean>(getActivity()) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                DebugUtils.error("ContactFragment", "data.message:" + data.message);
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    // 获取
    private void getPkSeting(String oid) {
        // Fetches the setting for oid and logs the returned message.
        QGHttpRequest.getInstance().getPkSetting(getActivity(), oid, new QGHttpHandler<StatusBean>(getActivity()) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                DebugUtils.error("ContactFragment", "data.message:" + data.message);
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }
}
