/*
 * Searches contacts on the server from a query typed into the screen's own search bar, which
 * replaces the title bar. Tapping the search icon or using the keyboard action leads to
 * performSearch, which calls HttpApi.searchContact with the user's token and a
 * SearchContactHandler that holds the query. Results are listed through ContactSearchAdapter, and
 * tapping a row goes to SearchResultClickListener. The back icon finishes the screen, and the soft
 * keyboard is hidden on destroy.
 */
package com.selvinia.cc.ui.contact;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ContactSearchAdapter;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.text.StringUtils;

/**
 * 联系人搜索
 */
public class ContactSearchActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton, searchIcon;
    EditText searchEdit;
    TextView emptyMessageView;
    LinearLayout dataLayout;
    ContactSearchAdapter adapter;
    ListView resultListView;
    DisplayImageOptions displayOptions;

    @Override
    @SuppressLint("InflateParams")
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.contact_search, null);
    }

    @Override
    protected void findViews() {
        backButton = (ImageView) findViewById(R.id.search_back);
        searchIcon = (ImageView) findViewById(R.id.search_title_search_icon);
        searchEdit = (EditText) findViewById(R.id.search_title_content_et);
        searchEdit.setFocusable(true);
        // Focus is requested so typing can start as soon as the screen opens.
        searchEdit.requestFocus();
        emptyMessageView = (TextView) findViewById(R.id.tvMsg);
        resultListView = (ListView) findViewById(R.id.listview_contact);
        dataLayout = (LinearLayout) findViewById(R.id.layout_data);

        displayOptions = ImageOptions.getDisplayOptions(R.drawable.head_default_icon);

        // The adapter is created only once, even if the views are found again.
        if (adapter == null) {
            adapter = new ContactSearchAdapter(getApplicationContext(), displayOptions);
        }
        resultListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // The keyboard's editor action is handled by SearchEditorActionListener.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));


        resultListView.setOnItemClickListener(new SearchResultClickListener(this));

    }

    @Override
    protected void initData() {
        // The title bar is hidden because the layout has its own search bar with a back icon.
        hideTitle();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_title_search_icon:
                performSearch();
                break;
            default:
                break;
        }
    }

    public void performSearch() {
        String query = searchEdit.getText().toString();
        // An empty query shows a toast and sends no request.
        if (!StringUtils.isEmpty((CharSequence) query)) {
            HttpApi.getInstance().searchContact(getApplicationContext(), CommonUtil.getToken(getApplicationContext()), query,
                    new SearchContactHandler(this, getApplicationContext(), false, query));
        } else {
            CommonUtil.showToast(getApplicationContext(), "请输入要搜索的内容");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that the focused search box may have opened.
        hideSoftInput();
    }
}
