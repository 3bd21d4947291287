/*
 * Lists a chat's image and video messages in a grid and opens the one that is tapped. Images go to
 * ViewImageActivity, and videos play in a MicroVideoPlayFragment added over the grid. The chat id
 * comes from the intent, and the list is loaded once the grid is posted. The same list backs both
 * the adapter and the click handler. The back key and the title's back action share one path,
 * which either clears the player fragments or finishes the activity.
 */
package com.selvinia.cc.ui.chat.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.GridviewAdapter;
import com.selvinia.cc.ui.chat.microvideo.MicroVideoPlayFragment;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 聊天中的图片和视频  全部查看
 *
 */
public class ChatMediaAllAcitivity extends BaseActivity {


    /**
     * Chat id read from the "sid" intent extra, 0 when absent; it filters the message query.
     */
    public int sid;
    GridView gv_media;
    GridviewAdapter adapter;
    /**
     * Stays empty until the posted query replaces it, so taps that arrive before then find an
     * empty list and do nothing.
     */
    List<MessageInfo> listMessage=new ArrayList<>();

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.chat_media_all,null);
    }

    @Override
    protected void findViews() {

        gv_media = (GridView)findViewById(R.id.gv_media);

        sid = getIntent().getIntExtra("sid", 0);
        // The query runs in a Runnable posted to the grid, so it runs on the main thread after
        // findViews has returned.
        gv_media.post(new Runnable() {
            @Override
            public void run() {
                // Selects type 3 (image) and type 4 (video) messages, newest sendtime first; grid
                // position i matches listMessage index i because the adapter is built from this
                // same list.
                listMessage = LitePal.where("sid="+sid+" and (type = 3 or type =4)").order("sendtime desc").find(MessageInfo.class);
                adapter = new GridviewAdapter(ChatMediaAllAcitivity.this,listMessage);
                gv_media.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void setListener() {

        gv_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listMessage == null || listMessage.size() <= 0){
                    return;
                }
                MessageInfo messageInfo = listMessage.get(position);
                if(messageInfo == null) return;
                String content = "";
                switch (messageInfo.getType()){
                    case 3: // 图片
                        List<String> listPath = new ArrayList<String>();
                        // A non-empty local content path is preferred, otherwise the remote URL is
                        // used; no check is made that the local file exists.
                        if(!StringUtil.isEmpty(messageInfo.getContent())){
                            listPath.add(messageInfo.getContent());
                        }else{
                            listPath.add(messageInfo.getHttpUrl());
                        }
                        // The viewer gets a one-item list at position 0, together with the message
                        // itself.
                        startActivity(new Intent(ChatMediaAllAcitivity.this,ViewImageActivity.class).
                                putStringArrayListExtra("select_image", (ArrayList<String>) listPath).putExtra("position", 0).
                                putExtra("from", "message").putExtra("message",messageInfo));
                        break;
                    case 4: // 视频
                        boolean localVideo = false;
                        // Unlike images, a local path is used only if the file exists; a stale
                        // path falls back to the URL, and localvideo stays false.
                        if(!StringUtil.isEmpty(messageInfo.getContent())) {
                            File file = new File(messageInfo.getContent());
                            if (file.exists()) {
                                localVideo = true;
                                content = messageInfo.getContent();
                            } else {
                                content = messageInfo.getHttpUrl();
                            }
                        }else{
                            content = messageInfo.getHttpUrl();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("localvideo", localVideo);
                        bundle.putString("videopath", content);
                        MicroVideoPlayFragment fragment = new MicroVideoPlayFragment();
                        fragment.setArguments(bundle);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.add(R.id.fragment_container, fragment);
                        // Putting the transaction on the back stack lets backPage pop the player
                        // and return to the grid.
                        ft.addToBackStack(null);
                        ft.commit();
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {

        changeLeftContent("聊天图片");

    }

    @Override
    protected void back() {
        backPage();
    }

    private void backPage(){
        // Looks up whatever fragment sits in fragment_container and matches its class by simple
        // name rather than by type.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment!=null){
            if(fragment.getClass().getSimpleName().equals("MicroVideoFragment")){
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack,
                // not just the top one.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else if(fragment.getClass().getSimpleName().equals("MicroVideoPlayFragment")){
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Runs for any fragment that is found, including one whose name matches neither case
            // and so is not popped.
            showTitle();
        }else{
            // With no fragment shown, going back leaves the activity.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so an open player closes before the activity does.
        backPage();
    }
}
