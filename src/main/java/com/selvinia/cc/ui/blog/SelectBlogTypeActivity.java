/*
 * Lists the blog categories and, on a tap, returns the row position under Constants.KEY_BLOG_TYPE
 * with RESULT_OK and closes. The caller's current choice, or -1 if there is none, is passed to
 * BlogTypeAdapter.
 */
package com.selvinia.cc.ui.blog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BlogTypeAdapter;

public class SelectBlogTypeActivity extends BaseActivity {

    ListView listview_blog_type;
    int blog_type;
    BlogTypeAdapter adapter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_blog_type, null);
    }

    @Override
    protected void findViews() {
        listview_blog_type = (ListView) findViewById(R.id.listview_blog_type);
    }

    @Override
    protected void setListener() {

        listview_blog_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the category index. PublishBlogActivity uses it to index
                // Constants.BLOG_TYPES and sends it to the server plus one.
                setResult(RESULT_OK, new Intent().putExtra(Constants.KEY_BLOG_TYPE, position));
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        changeLeftContent("选择博客分类");
        blog_type = getIntent().getIntExtra(Constants.KEY_BLOG_TYPE, -1);
        listview_blog_type.setAdapter(new BlogTypeAdapter(this, blog_type));
    }
}
