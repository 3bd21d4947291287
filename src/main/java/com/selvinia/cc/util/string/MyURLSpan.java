package com.selvinia.cc.util.string;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvinia.cc.ui.other.CCBrowserActivity;

public class MyURLSpan extends ClickableSpan {
    private String uriString;
    Context mContext;
    int clickCount=0;

    public MyURLSpan(String uriString, Context context) {
        this.uriString = uriString;
        mContext = context;
    }
    @Override
    public void onClick(final View widget) {  //通过onClick方法来监听对应的链接。
        // Clicks within 300 ms are counted together. Only a lone click opens the link; a double
        // click is ignored and the count is reset.
        clickCount ++;
        widget.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(clickCount ==1){
                    skipChatWebActivity(uriString);
                }
                clickCount =0;
            }
        },300);


    }

    private void skipChatWebActivity(String urlStr) {
        String url;
        if (urlStr.contains("http://") ||urlStr.contains("https://")) {
            url = urlStr;
        }else {
            url = "http://" + urlStr;
        }
        mContext.startActivity(new Intent(mContext, CCBrowserActivity.class).putExtra("url", url));

    }

}
