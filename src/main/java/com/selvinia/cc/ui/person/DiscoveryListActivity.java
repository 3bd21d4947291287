/*
 * Presents a grid of feature entries built from two parallel resource arrays, one of labels and
 * one of icons. A tapped entry is routed to its screen by matching its label against string
 * resources. Most entries open another activity directly. One checks the teacher role first.
 * Web-only entries ask for confirmation in a popup before opening the in-app browser with their
 * URL. initData sets the header and fetches a per-school message switch, which is stored in shared
 * preferences under "msg_switch". The icon TypedArray is held for the activity's life and recycled
 * in onDestroy.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MsgSwitchBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.blog.BlogListNewActivity;
import com.selvinia.cc.ui.chat.ChatMainActivity;
import com.selvinia.cc.ui.contact.ContactMainActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pan.PanListNewActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class DiscoveryListActivity extends BaseActivity {

    /**
     * Labels from R.array.discovery_name; label i must line up with icon i of typedArray and with
     * grid position i.
     */
    private String[] iconName;
    /**
     * Icon array obtained from resources; it has to be recycled, which onDestroy does.
     */
    private TypedArray typedArray = null;

    private GridView application_grid;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DiscoveryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_discovery_list, null);
    }



    @Override
    protected void findViews() {
        application_grid = (GridView) findViewById(R.id.application_grid);
        iconName = getResources().getStringArray(R.array.discovery_name);
        typedArray = getResources().obtainTypedArray(R.array.discovery_img);

        adapter = new ApplicationGridAdapter(this, iconName, typedArray);
        application_grid.setAdapter(adapter);
        application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Guards against a tap arriving with no labels loaded, which would otherwise index
                // an empty or null array.
                if (iconName==null || iconName.length<=0){
                    return;
                }
                // The grid position indexes the labels directly, so the adapter must not show more
                // cells than the label array holds.
                String name = iconName[position];
                // Dispatch is by label text, so changing a string resource changes which branch a
                // cell reaches. A label that matches no branch does nothing.
                if (name.equals(getString(R.string.str_menu_honor))) {
                    startActivity(new Intent(DiscoveryListActivity.this, HonorActivity.class));
                } else if (name.equals(getString(R.string.str_menu_blog_1))) {
                    startActivity(new Intent(DiscoveryListActivity.this, BlogListNewActivity.class));
                } else if (name.equals(getString(R.string.str_menu_files_download))) {
                    startActivity(new Intent(DiscoveryListActivity.this, FileListNewActivity.class));
                } else if (name.equals(getString(R.string.str_menu_pan))) {
                    // Only teachers open this screen; everyone else gets a permission popup
                    // instead.
                    if (XwgUtils.isTeacher(getApplicationContext())) {
                        startActivity(new Intent(DiscoveryListActivity.this, PanListNewActivity.class));
                    } else {
                        showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
                    }
                } else if (name.equals(getString(R.string.str_menu_status))) {
                    showDialogGoWeb("http://bj.portal.example/Report");
                } else if (name.equals(getString(R.string.str_menu_contact))) {
                    ContactMainActivity.actionStart(DiscoveryListActivity.this);
                } else if (name.equals(getString(R.string.str_menu_chat))) {
                    ChatMainActivity.actionStart(DiscoveryListActivity.this);
                }else if (name.equals(getString(R.string.str_menu_school_group))) {
                    showDialogGoWeb("http://sq.portal.example");
                }
            }
        });

    }

    private ApplicationGridAdapter adapter;

    private void showDialogGoWeb(final String url) {
        // Strips the scheme only for the text shown in the popup; the full url is still what the
        // browser receives.
        String s = url.replace("http://", "");
        PopupWindowUtil.getInstance().initCancelOkSpecailView(this, layout_center, new OKListenter() {

            @Override
            public void okClick() {
                // CCBrowserActivity receives the address in the "url" extra.
                startActivity(new Intent(DiscoveryListActivity.this, CCBrowserActivity.class).putExtra("url", url));
            }

            @Override
            public void okClick(String text) {

            }

            @Override
            public void cancelClick() {
                // Cancel closes the popup without opening anything.
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + s);
    }

    private void showDialog(String message) {
        // Single-button popup with an empty title; its OK button just closes it.
        PopupWindowUtil.getInstance().initOkView(this, layout_center, "", message, new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void okClick(String text) {

            }

            @Override
            public void cancelClick() {

            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset together make recycling happen at most once.
        if (typedArray != null) {
            typedArray.recycle();
            typedArray = null;
        }
    }


    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_347));
        getMsgSwitch();
    }

    private List<Mygroup> list;

    private void getMsgSwitch() {
        try {
            // With no groups, or no school id for them, the request is never sent and the stored
            // switch keeps its previous value.
            list = XwgUtils.getExceptCustomGroupList();
            if (null != list && list.size() > 0) {
                String schoolId = XwgUtils.getSchoolId(this, list);
                if (StringUtil.isEmpty(schoolId)) {
                    return;
                }
                QGHttpRequest.getInstance().mmsgCheckSwitch(this, XwgUtils.getUserUUID(this), schoolId, new QGHttpHandler<MsgSwitchBean>(this) {
                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onGetDataSuccess(MsgSwitchBean object) {
                        // Only status 1 is taken as a valid answer. Other statuses, timeouts and
                        // failures leave the preference untouched.
                        if (object != null && object.status == 1) {
                            int mms_switch = object.msgcheck_switch;
                            SharePrefrenceUtil.instance(DiscoveryListActivity.this).saveInt("msg_switch", mms_switch);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during the lookup or request setup is printed and swallowed, so the
            // screen still opens.
            e.printStackTrace();
        }
    }



}
