/*
 * Hosts the contact screen: findViews puts a ContactFragment into container2, and initData sets
 * the centre title to the contacts menu string. The static actionStart helpers open it, one of
 * them also passing a Mygroup under the key "group".
 */
package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fragment.ContactFragment;

public class ContactMainActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ContactMainActivity.class));
    }

    public static void actionStart(Context context, Mygroup group) {
        context.startActivity(new Intent(context, ContactMainActivity.class).putExtra("group", group));
    }

    private FragmentManager fragmentManager;
    ContactFragment newFragment = new ContactFragment();

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_contact_main, null);
    }

    @Override
    protected void findViews() {
        fragmentManager = getSupportFragmentManager();
        // A ContactFragment already in container2, such as one the fragment manager restored after
        // recreation, is reused instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.container2) instanceof ContactFragment) {
            newFragment = (ContactFragment) fragmentManager.findFragmentById(R.id.container2);
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.container2, newFragment);
        ft.show(newFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of losing it if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_menu_contact));
    }
}
