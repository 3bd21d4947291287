/*
 * Hosts a single discovery fragment inside the BaseActivity frame. It adds the fragment to
 * R.id.container once and reuses the instance the FragmentManager restores after recreation, so
 * the container never holds two copies.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fragment.DiscoveryNew2Fragment;

public class DiscoveryMainActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    DiscoveryNew2Fragment discoveryNew2Fragment = new DiscoveryNew2Fragment();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DiscoveryMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_discovery_main, null);
    }



    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_357_1));
        fragmentManager = getSupportFragmentManager();
        // After a configuration change the manager has already restored the fragment, so the field
        // is pointed at that instance instead of adding the freshly built one.
        Fragment restored = fragmentManager.findFragmentById(R.id.container);
        if (restored instanceof DiscoveryNew2Fragment) {
            discoveryNew2Fragment = (DiscoveryNew2Fragment) restored;
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, discoveryNew2Fragment);
            transaction.show(discoveryNew2Fragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws when it runs
            // after the activity's state has been saved.
            transaction.commitAllowingStateLoss();
        }

    }



}
