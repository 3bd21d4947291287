/*
 * Searches the stored messages of one conversation (a personal chat, a class group or a notice
 * chat) for a text, and lets the user jump from a hit into that chat. initData reads the
 * SearchBean and the search text from the intent extras and builds an empty adapter. onResume then
 * runs getData each time the screen comes to the foreground, so the results include messages
 * stored in the meantime. getData resolves the conversation's Chat row, queries its MessageInfo
 * rows by content and turns each one into a SearchBean that goToChat later uses.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SearchBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SearchAdapter;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SearchMessageActivity extends BaseActivity {
    TextView tvResult;
    DisplayImageOptions options;
    ListView listViewMessage;
    SearchAdapter messageAdapter;
    /**
     * Null until initData finds a search bean; onPostExecute skips updating while it is null.
     */
    ArrayList<SearchBean> listMessage;
    SearchBean searchBean;
    String searchContent, searchCondition;
    String summary;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.search_message, null);
    }

    @Override
    protected void findViews() {
        listViewMessage = (ListView) findViewById(R.id.listViewMessage);
        tvResult = (TextView) findViewById(R.id.tvResult);
    }

    @Override
    protected void setListener() {
        listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) messageAdapter.getItem(position);
                if (bean != null) {
                    goToChat(bean, position);
                }

            }
        });
    }

    int type;

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_message_history));
        searchBean = (SearchBean) getIntent().getSerializableExtra("key_searchbean");
        if (searchBean != null) {
            type = searchBean.getType();
            searchContent = getIntent().getStringExtra("key_searchcontent");
            options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
            listMessage = new ArrayList<SearchBean>();
            // The adapter always gets mode 2 here, whatever the bean's type.
            messageAdapter = new SearchAdapter(this, listMessage, searchContent, 2, options);
            listViewMessage.setAdapter(messageAdapter);
        }
    }

    private void getData() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Search types map to chat types: 3 to 1, 4 to 2 and 5 to 3. For example, a
                // class-group search (type 4) looks up a Chat of type 2. Any other type queries
                // nothing and leaves listMessage unchanged.
                int chatType = 0;
                if (type == 3) {
                    chatType = 1; //个人
                } else if (type == 5) {
                    chatType = 3; //通知
                } else if (type == 4) {
                    chatType = 2; //班群

                } else {
                    chatType = 0;
                }
                Chat searchChat = null;
                if (type == 3 || type == 4 || type == 5) {
                    if (!StringUtil.isEmpty(searchContent)) {

                        // With no stored chat for this id and chat type, the list is reset to
                        // empty and the query is skipped.
                        searchChat = MessageUtil.checkChatIsExists(searchBean.getId(), chatType);
                        if (searchChat == null) {
                            listMessage = new ArrayList<SearchBean>();
                            return null;
                        }
                        String params = XwgUtils.sqliteEscape(searchContent);
                        // Hits are limited to this chat's sid and to rows whose type column is 1.
                        // The search text is escaped with '/' as the LIKE escape character.
                        searchCondition = "content like '%" + params + "%'escape'/' and sid=" + searchChat.getId() + " and type ==1";
                        List<MessageInfo> infoLists = LitePal.where(searchCondition).find(MessageInfo.class);

                        // Replaced on every run. onPostExecute shows it, and clears the summary
                        // when it has no hits.
                        listMessage = new ArrayList<SearchBean>();
                        if (infoLists != null && infoLists.size() > 0) {
                            for (MessageInfo info : infoLists) {
                                SearchBean bean = new SearchBean();
                                // This sid is replaced by the searched bean's id below, so each
                                // hit carries the contact or group id that goToChat uses to find
                                // the chat again.
                                bean.setId("" + info.getSid());
                                if (searchChat != null) {
                                    bean.setName(searchChat.getTitle());
                                }
                                bean.setChildId("" + info.getId());
                                bean.setContent(info.getContent());
                                bean.setId(searchBean.getId());
                                // The chat type is mapped back to the search type so that goToChat
                                // can pick the right screen.
                                switch (searchChat.getType()) {
                                    case 1:
                                        bean.setType(3);//个人
                                        break;
                                    case 2:
                                        bean.setType(4);//班群
                                        break;
                                    case 3:
                                        bean.setType(5);//通知
                                        break;
                                }
                                listMessage.add(bean);
                            }
                            summary = "共" + listMessage.size() + "条与\""
                                    + searchContent + "\"相关的消息";

                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (listMessage != null) {
                    messageAdapter.resetData(listMessage, searchContent);
                    tvResult.setText(listMessage.size() > 0 ? summary : "");
                }
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the hits in step with messages stored while another
        // screen was open.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void goToChat(SearchBean bean, int position) {
        if (bean != null) {
            // Only personal (3) and group (4) hits open a chat; notice hits and other types do
            // nothing on tap.
            if (bean.getType() == 3) {
                Chat chatObj = MessageUtil.checkChatIsExists(bean.getId(), 1);
                // A missing chat is replaced by a new Chat so the intent can still be built;
                // key_id carries the id of the matched message.
                if (chatObj == null) {
                    chatObj = new Chat();
                }
                Intent intent = new Intent(this, ChatMessageActivity.class);
                intent.putExtra("sid", chatObj.getId())
                        .putExtra("targetId", bean.getId())
                        .putExtra("key_id", bean.getChildId());//传入对应子项的id

                startActivity(intent);
            } else if (bean.getType() == 4) {
                Chat chatObj = MessageUtil.checkChatIsExists(bean.getId(), 2);
                if (chatObj == null) {
                    chatObj = new Chat();
                }
                Intent intent = new Intent(this, GroupChatMessageActivty.class);
                intent.putExtra("sid", chatObj.getId())
                        .putExtra("targetId", bean.getId())
                        .putExtra("key_id", bean.getChildId());
                startActivity(intent);
            }
        }
    }
}
