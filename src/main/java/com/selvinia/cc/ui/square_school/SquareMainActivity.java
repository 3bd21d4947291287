/*
 * Hosts the square screen by placing a SquareNewFragment in container2 and handing it the Mygroup
 * that the launching Intent carried under "group". The group is read from the Intent on each
 * creation, and the fragment is added only when the container is still empty. Between setListener
 * and onDestroy the activity is registered with the shared advert subject, which may call showAd.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rockerhieu.emojicon.EmojiconsFragment;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.util.XwgUtils;

public class SquareMainActivity extends BaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener
        , YLHAdvertObserver {


    private FragmentManager fragmentManager;

    //SquareNewFragment
    SquareNewFragment newFragment = new SquareNewFragment();
    //传入的群组
    private Mygroup group;

    /**
     * The group travels as a Serializable extra, because findViews reads it back with
     * getSerializableExtra under the same key.
     */
    public static void actionStart(Context context, Mygroup group) {
        context.startActivity(new Intent(context, SquareMainActivity.class).putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_main, null);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void findViews() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // one would stack a duplicate in the container.
        if (fragmentManager.findFragmentById(R.id.container2) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        newFragment.setArguments(bundle);
        transaction.add(R.id.container2, newFragment);
        transaction.show(newFragment);
        // Allowing state loss lets the commit go through even when the activity state has already
        // been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton subject from holding and calling back a destroyed
        // activity.
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    @Override
    public void showAd(int type, String className) {
        // Only type 5 shows an ad; every other type is ignored.
        if (type == 5) {
            XwgUtils.showAd2(this, "back_guangchangshouye");
        }
    }
}
