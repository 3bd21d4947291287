/*
 * Menu screen with three entries: one opens DiscoveryListActivity, and the other two open
 * CCBrowserActivity with a fixed page address in the "url" extra.
 */
package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.person.DiscoveryListActivity;

public class DiscoveryNewFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public void findViews() {

    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discovery_new, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // findViews binds nothing, so the entries are looked up here on the inflated view; a
        // missing id would throw here.
        view.findViewById(R.id.llXiaXian).setOnClickListener(this);
        view.findViewById(R.id.llCCSpace).setOnClickListener(this);
        view.findViewById(R.id.llCCFlash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view does nothing.
        if (v.getId() == R.id.llXiaXian) {
                DiscoveryListActivity.actionStart(getContext());
        } else if (v.getId() == R.id.llCCSpace) {
            startActivity(new Intent(getContext(), CCBrowserActivity.class).putExtra("url", "https://portal.example/Public/html/6.CC空间.html"));
        } else if (v.getId() == R.id.llCCFlash) {
            startActivity(new Intent(getContext(), CCBrowserActivity.class).putExtra("url", "https://portal.example/Public/html/7.CC闪传.html"));
        }
    }
}
