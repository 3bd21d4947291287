/*
 * Shows a list of poll receipt entries handed over by the caller. actionStart packs a
 * BannounceBean and an ArrayList of PollIDetailBean into the Intent as serializable extras, and
 * initData reads them back under the same keys. initData relies on findViews having already found
 * listview and given it a LinearLayoutManager, because it attaches the adapter to that view. If
 * either extra is missing, no adapter is set and the list stays empty.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 回执详情
 */
public class AnnounceDetailPollReceiptList2Activity extends BaseActivity {

    private RecyclerView listview;

    private BannounceBean bannounceBean;

    ArrayList<PollIDetailBean> pollListHas = new ArrayList<>();


    AnnouncePollAdapter2 pollAdapter;
    /**
     * 打开activity
     *
     * @param context
     */
    public static void actionStart(Context context, BannounceBean bean, ArrayList<PollIDetailBean> list) {

        // The keys "bannounce" and "list_has" must match the ones initData reads; a mismatch
        // leaves the extras null and the screen blank.
        Intent intent = new Intent(context,
                AnnounceDetailPollReceiptList2Activity.class).putExtra("bannounce", bean).putExtra("list_has",list);
        context.startActivity(intent);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_poll_receipt_list2,
                null);
    }

    @Override
    protected void findViews() {
        listview = findViewById(R.id.listview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(layoutManager);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeCenterContent("回执详情");
        bannounceBean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        pollListHas = (ArrayList<PollIDetailBean>) getIntent().getSerializableExtra("list_has");

        if (bannounceBean != null && pollListHas != null) {
            // The adapter gets the respondent list plus the announcement's poll field, so both
            // must be present before it is built.
            pollAdapter = new AnnouncePollAdapter2(this, pollListHas, bannounceBean.poll);
            listview.setAdapter(pollAdapter);
        }
    }

}
