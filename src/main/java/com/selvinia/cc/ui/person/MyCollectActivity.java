/*
 * Menu screen for collected items: it inflates a layout of nine rows and, on a tap, opens
 * MyCollectListActivity with a "from" extra naming the item type for that row. setListener points
 * every row at this activity's own onClick, so only the id of the tapped row decides which QXTTYPE
 * value is sent. Nothing is fetched or stored here; the screen only sets its title and routes
 * taps.
 */
package com.selvinia.cc.ui.person;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.ui.BaseActivity;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied at
        // this point; the caller decides how the returned view is attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_my_collect, null);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // All nine rows share this one listener; each id must exist in activity_my_collect, or
        // findViewById returns null and the call throws.
        findViewById(R.id.announce_rl).setOnClickListener(this);
        findViewById(R.id.homework_rl).setOnClickListener(this);
        findViewById(R.id.exam_rl).setOnClickListener(this);
        findViewById(R.id.honor_rl).setOnClickListener(this);
        findViewById(R.id.photo_rl).setOnClickListener(this);
        findViewById(R.id.video_rl).setOnClickListener(this);
        findViewById(R.id.blog_rl).setOnClickListener(this);
        findViewById(R.id.task_rl).setOnClickListener(this);
        findViewById(R.id.file_rl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_my_collect));
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped row to an item type. For example, tapping task_rl sends
        // QXTTYPE.COMPAIGN, and tapping photo_rl sends QXTTYPE.PHOTO. Ids not listed fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.announce_rl:// 通知
                // Every case builds the same Intent and differs only in the "from" value, so a new
                // type needs both a listener line in setListener and a case here.
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.ANNOUNCE));
                break;

            case R.id.homework_rl:// 作业
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.HOMEWORK));
                break;

            case R.id.exam_rl:// 考试
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.EXAM));
                break;

            case R.id.honor_rl:// 荣誉
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.HONOR));
                break;

            case R.id.photo_rl:// 图片
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.PHOTO));
                break;

            case R.id.video_rl:// 视频
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.VIDEO));
                break;

            case R.id.blog_rl:// 日志
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.BLOG));
                break;

            case R.id.task_rl:// 公务
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.COMPAIGN));
                break;

            case R.id.file_rl:// 文件
                startActivity(new Intent(MyCollectActivity.this, MyCollectListActivity.class).putExtra("from", QXTTYPE.FILE));
                break;

            default:
                break;
        }
    }

}
