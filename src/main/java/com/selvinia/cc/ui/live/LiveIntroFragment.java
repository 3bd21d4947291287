/*
 * Shows a live session's introduction taken from a LiveBean that is passed in the fragment
 * arguments: lecturer name, start time, avatar, and HTML content rendered in a MyWebView. initData
 * writes into the views that findViews binds, so findViews must already have run. The fragment
 * registers itself as the web view's listener, so image taps inside the HTML open the image viewer
 * and link clicks open the in-app browser.
 */
package com.selvinia.cc.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class LiveIntroFragment extends BaseFragment implements MyWebView.MyWebViewListener {
    private MyWebView content_webview;
    private TextView teacher;
    private TextView date;
    private ImageView head;

    private LiveBean liveBean;

    @Override
    public void findViews() {
        content_webview = view.findViewById(R.id.content_webview);
        teacher = view.findViewById(R.id.teacher);
        date = view.findViewById(R.id.date);
        head = view.findViewById(R.id.head);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires an arguments bundle that holds a "live_bean" entry; if either is missing,
        // liveBean ends up null and the next line throws a NullPointerException.
        liveBean = (LiveBean) getArguments().getSerializable("live_bean");
        teacher.setText("主讲："+liveBean.getPrealname());
        initWebViewConfig(liveBean.getContent());

        // The avatar loads only when pccid is non-empty; otherwise the head view keeps whatever
        // image the layout gives it.
        if (!StringUtil.isEmpty(liveBean.getPccid())) {
            ImageUtil.displayImageHead(getContext(),
                    ImageUtil.getQiniuHeadUrl(liveBean.getPccid(), 128),
                    head, ImageUtil.getImageOptionRound(R.drawable.head_default_icon));
        }
        // Start time is stored in seconds. The L suffix keeps the multiplication in long even if
        // the getter returns int, so 1,700,000,000 s becomes 1,700,000,000,000 ms with no
        // overflow. A value of zero or less leaves the date label untouched.
        if(liveBean.getLive_start_time()>0){
            long startTime = liveBean.getLive_start_time()*1000L;
            date.setText("时间："+DateUtil.showTimeSimpleFormat(startTime));
        }
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_live_intro, null);
    }

    public void initWebViewConfig(String html) {
        // For empty or null HTML, no listener is set and nothing is loaded, so the web view stays
        // blank.
        if (!StringUtil.isEmpty(html)) {
            content_webview.setMyWebViewListener(this);
            // Padding dimensions come back in pixels and are converted to dp before being handed
            // to setLiveHtmlContent.
            float contentRight = getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
            float contentLeft = getResources().getDimension(R.dimen.mywebview_parentview_padding_left);
            content_webview.setLiveHtmlContent(html, Utils.px2dip(getContext(), contentRight),Utils.px2dip(getContext(), contentLeft));
        }
    }

    // js控制
    @Override
    public void jsImgClick(String filepath, int position, ArrayList<String> attachfilesList) {
        // Opens the image viewer with every attachment path and the tapped index, tagged with
        // "from" set to "notice".
        startActivity(new Intent(getContext(), ViewImageActivity.class).putStringArrayListExtra("select_image", attachfilesList).putExtra("position", position).putExtra("from", "notice"));
    }

    @Override
    public void pageFinished(WebView view, String url, ArrayList<String> imgList) {

    }

    @Override
    public void overrideUrlLoading(String url) {
        // The clicked link is handed to CCBrowserActivity under the "url" extra.
        Intent intent = new Intent(getContext(), CCBrowserActivity.class);
        intent.putExtra("url", url);
        DebugUtils.error("haha","url : "+url);
        startActivity(intent);
    }
}
