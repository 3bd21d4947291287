/*
 * Inflates the fragment_square_main_new layout without a parent and does nothing else: the view
 * lookup, listener and data hooks that BaseFragment requires are left empty.
 */
package com.selvinia.cc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseFragment;

public class SquareMainNewFragment extends BaseFragment{

    @Override
    public View getFramentLayout(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_square_main_new,null);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


}
