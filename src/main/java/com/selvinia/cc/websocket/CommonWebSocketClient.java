/*
 * Keeps one shared WebSocket connection to a chat server, logs in when it opens, answers server
 * pings, and turns incoming text into listener callbacks. connect opens the socket through OkHttp.
 * On open, the login bean is serialized by assemleMessageByType and queued on the single-thread
 * write executor. Incoming text frames move from OkHttp's thread to the Handler, which parses them
 * as LiveChatRec and routes them through operateRecMessage, or hands the raw text to the listener
 * when parsing fails. The client_id stored from the login reply is then written into say and
 * logout messages, so sendCommonMsg carries the right sender only after login.
 */
package com.selvinia.cc.websocket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * @Desc 通用的WebSocket客户端 - 单例模式
 */
public class CommonWebSocketClient {
    private static final String Tag = CommonWebSocketClient.class.getSimpleName();

    private static CommonWebSocketClient instance;

    /**
     * Single worker thread, so messages queued through sendMessageAtRecListener leave in the order
     * they were submitted and never block the caller.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    private static final int REC_MESSAGE = 1000;

    private static final int ERRCODE_UNKNOWN = -1; //未知错误



    /**************************** WebSocket相关 ****************************/
    private OkHttpClient mOkHttpClient = null;
    /**
     * Set only in onOpen, so it stays null until the handshake succeeds; every send reads it and
     * does nothing while it is null.
     */
    private WebSocket mWebSocket = null;
    /**
     * Socket returned by newWebSocket before it opens; a new connect cancels it so an earlier
     * attempt does not keep running alongside the new one.
     */
    private WebSocket mPendingWebSocket = null;

    /* 注册成功后，服务器给客户端分配的唯一Id */
    private String client_id = null; //分配给客户端的编号 -- 发送聊天类消息需要


    /**************************** 回调Handler相关 ****************************/
    CommonWebSocketListener listener = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * listener callbacks for text frames run there rather than on OkHttp's reader thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REC_MESSAGE){
                String content = (String) msg.obj;
                Log.i(Tag, "Receive Msg : " + content);
                try {
                    Gson gson = new Gson();
                    // A parse that throws, or returns null (as Gson does for empty text), falls
                    // through to the raw-text path below; a successful parse returns early, so the
                    // listener sees only one of the two onMessage forms.
                    LiveChatRec testreturnMessage = gson.fromJson(content, new TypeToken<LiveChatRec>(){}.getType());    //获取实体信息
                    if (testreturnMessage != null){  //返回信息解析成功，说明是Android将信息提交给服务器，服务器然后返回的信息
                        operateRecMessage(listener, testreturnMessage);

                        Log.i(Tag, "Receive Msg Type : " + testreturnMessage.getType() + " , Content : " + testreturnMessage.getContent());
                        return;
                    }
                } catch (Exception e) {
                    Log.i(Tag, "Websocket OnMessage11 Exception:" + e.getMessage());
                }

                //2.非服务器响应消息
                if (listener != null) {
                    listener.onMessage(content);
                }
                Log.i(Tag, "onMessage success txt : " + content);
            }
        }
    };



    /**************************** 单例 ****************************/
    private CommonWebSocketClient(){
        // One OkHttpClient per singleton; each connect reuses it for the new socket.
        this.mOkHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Lazily creates the single instance with double-checked locking; the first caller's thread
     * also decides which Looper the Handler uses.
     */
    public static CommonWebSocketClient getInstance(){
        if (instance == null){
            synchronized (CommonWebSocketClient.class){
                if (instance == null){
                    instance = new CommonWebSocketClient();
                }
            }
        }
        return instance;
    }


    /**************************** 连接相关 ****************************/
    /**
     * @note 连接到默认的WebSocket
     * @param commonWebSocketListener
     */
    public void connect(LiveChatSend sendBean, CommonWebSocketListener commonWebSocketListener){
        // The overload it delegates to sets the same listener again; the URL is the fixed wss
        // address from WebSocketUrlConstants.
        this.listener = commonWebSocketListener;
        connect(WebSocketUrlConstants.webSocktUrl, sendBean, commonWebSocketListener);
    }

    /**
     * @note 连接到指定WebSocket
     * @param url
     * @param commonWebSocketListener
     */
    public void connect(final String url, final LiveChatSend sendBean, final CommonWebSocketListener commonWebSocketListener){
        this.listener = commonWebSocketListener;
        // Any open socket is cancelled, not closed gracefully, and cleared, so sends return false
        // until the new one opens.
        if(mWebSocket != null){
            mWebSocket.cancel();
            mWebSocket = null;
        }
        if(mPendingWebSocket != null){
            mPendingWebSocket.cancel();
        }

        final Request request = new Request.Builder().url(url).build();

        Log.i(Tag, "Url : " + url);
        mPendingWebSocket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, final Response response) {
                // Publishes the socket before queuing the login frame, because sendMessage reads
                // mWebSocket when the executor runs it.
                mWebSocket = webSocket;
                Log.i(Tag, "onOpen success !!");

                // assemleMessageByType returns null for a bean with an empty type, and sendMessage
                // then sends nothing.
                String content = assemleMessageByType(sendBean);
                sendMessageAtRecListener(content);
            }

            @Override
            public void onMessage(WebSocket webSocket, String txt) {
                Message msg = new Message();
                msg.what = REC_MESSAGE;
                msg.obj = txt;
                // Text frames are posted to the Handler; binary frames are dropped by the empty
                // overload below.
                mhandler.sendMessage(msg);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {

            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.i(Tag, "onClosing !!");
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, String reason) {
                // 具体的 code 值的逻辑 会在 listener 中处理
                String tmp = "";
                // A null or empty reason reaches the listener as an empty string, never null.
                if(!TextUtils.isEmpty(reason)){
                    tmp = reason;
                }
                if(commonWebSocketListener != null){
                    commonWebSocketListener.onClosed(code, tmp);
                }
                Log.i(Tag, "onClosed  !! code :" + code + " reason : " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.i(Tag, "onFailure  !!");
                // Runs on OkHttp's thread rather than through the Handler, as onClosed does.
                if(commonWebSocketListener != null)
                commonWebSocketListener.onFailure(t, response);
                if (t != null && !TextUtils.isEmpty(t.getMessage()))  {
                    Log.i(Tag, "onFailure  !!" + t.getMessage());
                }
            }

        });
    }

    /**
     * @Desc 对服务器返回的信息进行操作 （登陆成功以及Ping-pong机制）
     * @param commonWebSocketListener
     * @param message
     */
    private void operateRecMessage(CommonWebSocketListener commonWebSocketListener, LiveChatRec message) {
        String typeStr = message.getType();
        // Messages without a type, or arriving with no listener, are dropped here, so a ping is
        // not answered while the listener is null.
        if (TextUtils.isEmpty(typeStr)){
            return;
        }

        if (commonWebSocketListener == null){
            return;
        }

        if(typeStr.equals(WebSocketUrlConstants.TYPE_LOGIN) ){ //登陆
            // Stored for later say and logout frames; onSuccess fires before onMessage for the
            // same login reply.
            client_id =  message.getClient_id();
            commonWebSocketListener.onSuccess(message);
            commonWebSocketListener.onMessage(message);
        }
        /**
         * ping pong 相关协议 返回服务器狀態 pong
         */
        else if(typeStr.equals(WebSocketUrlConstants.TYPE_PING)  ){
            // A ping is answered with {"type":"pong"} through the write executor and is not passed
            // to the listener.
            LiveChatSend sendBean = new LiveChatSend();
            sendBean.setType(WebSocketUrlConstants.TYPE_PONG);
            String  pingpongStr = assemleMessageByType(sendBean);
            sendMessageAtRecListener(pingpongStr);
        }
        else{
            commonWebSocketListener.onMessage(message);
        }
    }


    /**
     * 将 Android 端需要发送的消息根据不同的规则转换为服务端需要的格式字符串
     * @param sendBean 待发送消息
     * @return 符合服务端要求的 待发送消息字符串
     * */
    public String assemleMessageByType(LiveChatSend sendBean)  {
        String type = sendBean.getType();

        Gson gson = new Gson();
        // A flat string map keeps the JSON one level deep, with only the keys chosen for each
        // type.
        HashMap<String, String> stringObjectTreeMap = new HashMap<>();
        String formatMessage = null;

        // operate message type
        if (!TextUtils.isEmpty(type)){
            if (type.equals(WebSocketUrlConstants.TYPE_PONG)){
                stringObjectTreeMap.put("type" , sendBean.getType());
                formatMessage = gson.toJson(stringObjectTreeMap, new TypeToken<HashMap<String, String>>(){}.getType());

            } else if (type.equals(WebSocketUrlConstants.TYPE_LOGIN)) {
                stringObjectTreeMap.put("type" , sendBean.getType());
                stringObjectTreeMap.put("room_id" , sendBean.getRoom_id());
                stringObjectTreeMap.put("client_ccid" , sendBean.getClient_ccid());
                stringObjectTreeMap.put("client_name" , sendBean.getClient_name());
                // Appending "" converts the role to its string form so it fits the String map.
                stringObjectTreeMap.put("client_role" , sendBean.getClient_role()+"");
                stringObjectTreeMap.put("client_class", sendBean.getClient_class());
                stringObjectTreeMap.put("client_face", sendBean.getClient_face());
                formatMessage = gson.toJson(stringObjectTreeMap, new TypeToken<HashMap<String, String>>(){}.getType());

            }
            else if (type.equals(WebSocketUrlConstants.TYPE_LOGOUT)) {
                stringObjectTreeMap.put("type" , sendBean.getType());
                stringObjectTreeMap.put("client_id" , sendBean.getClient_id());
                formatMessage = gson.toJson(stringObjectTreeMap, new TypeToken<HashMap<String, String>>(){}.getType());

            } else if (type.equals(WebSocketUrlConstants.TYPE_SAY)){
                stringObjectTreeMap.put("type" , sendBean.getType());
                // The client's own id goes out under from_client_id for say, but under client_id
                // for logout.
                stringObjectTreeMap.put("from_client_id" , sendBean.getClient_id());
                stringObjectTreeMap.put("content" , sendBean.getContent());
                formatMessage = gson.toJson(stringObjectTreeMap, new TypeToken<HashMap<String, String>>(){}.getType());
            }

            else {
                // Any other non-empty type serializes the whole bean with Gson's default field
                // names.
                formatMessage = gson.toJson(sendBean, new TypeToken<LiveChatSend>(){}.getType());
            }
        }

        // Null when the type is null or empty.
        return formatMessage;
    }


    /**
     * 提交聊天数据到WebSoket
     */
    public void sendMessageAtRecListener(final String content) {
        // Hands the send to the writer thread and returns at once, so the caller gets no success
        // flag.
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendMessage(content);  //提交到服务器

            }
        });
    }


    /**
     * @desc 发送登出消息
     * @return true 发送成功 false 发送失败
     */
    public boolean sendLogoutMsg(){
        boolean isSuccess = false;
        if(mWebSocket != null){
            LiveChatSend liveChatSend = new LiveChatSend();
            liveChatSend.setType(WebSocketUrlConstants.TYPE_LOGOUT);
            liveChatSend.setClient_id(client_id);

            String content = assemleMessageByType(liveChatSend);

            // Sent directly on the caller's thread, unlike frames queued through the executor;
            // close runs next whatever the send returned.
            isSuccess = sendMessage(content);

            // 1000 is the normal-closure status code; clearing the field afterwards makes later
            // sends return false until connect opens a new socket.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }

        return isSuccess;
    }


    /**
     * @Desc 发送普通消息
     * @param content
     * @return true 发送成功 false 发送失败
     */
    public boolean sendCommonMsg(String content){
        // Null or empty text returns false without touching the socket.
        if(TextUtils.isEmpty(content)){
            return false;
        }

        boolean isSuccess = false;
        if(mWebSocket != null){

            LiveChatSend send = new LiveChatSend();
            send.setType(WebSocketUrlConstants.TYPE_SAY);
            // client_id is null until the login reply arrives.
            send.setClient_id(client_id);
            send.setContent(content);

            String message = assemleMessageByType(send);
            isSuccess = sendMessage(message);
        }
        return isSuccess;
    }


    /**
     * 常规消息发送者子方法
     * @param content
     * @return true 发送成功 false 发送失败
     */
    private boolean sendMessage(String content) {
        boolean isSuccess = false;

        // Reads the field once, so a concurrent reset between the check and the send cannot cause
        // a null dereference.
        WebSocket webSocket = mWebSocket;
        if (!TextUtils.isEmpty(content) && webSocket != null) {
            // OkHttp returns false when it will not enqueue the frame, for example after the
            // socket has started closing.
            isSuccess = webSocket.send(content);
            if (isSuccess) {
                Log.i(Tag, "send msg success : " + content);
            } else {
                Log.i(Tag, "send msg failure : " + content);
            }
        }

        return isSuccess;
    }


    /**
     * 二进制消息发送者子方法
     * @param bytes
     */
    private void sendMessage(ByteString bytes) {
        WebSocket webSocket = mWebSocket;
        // Empty payloads and a missing socket are skipped without any log.
        if (bytes.size() > 0 && webSocket != null) {
            webSocket.send(bytes);
        }
    }

    /**
     * Null before the first onOpen, after connect cancels the socket, and after sendLogoutMsg.
     */
    public WebSocket getWebSocket() {
        return mWebSocket;
    }
}
