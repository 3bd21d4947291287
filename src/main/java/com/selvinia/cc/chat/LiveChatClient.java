/*
 * Keeps one process-wide WebSocket chat connection and translates between JSON text frames and
 * chat records. connect opens the socket, and once it opens, the login payload is encoded and
 * queued on a single background thread. Incoming text frames are posted to a Handler, parsed with
 * Gson and routed to the ChatCallback by type, with pings answered automatically. The socket, the
 * current callback and the server-assigned client id are fields shared by the listener, the
 * handler and the send methods. say and logout send nothing until connect has created a socket,
 * and they carry the client id only after a login reply has stored it.
 */
package com.selvinia.cc.chat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveChatClient {

    private static final String TAG = LiveChatClient.class.getSimpleName();

    private static final int MSG_CHAT = 1000;
    private static final int NO_VALUE = -1;
    /**
     * Lazily created by getInstance; the constructor is private, so all callers share this one
     * client and its socket.
     */
    private static LiveChatClient instance = null;

    /**
     * The handler dispatches parsed messages to this field; each openChat or connect call replaces
     * it, so only the latest caller receives messages.
     */
    ChatCallback callback;
    /**
     * A single worker thread sends queued frames in submission order and never blocks the caller.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Built with the no-argument constructor during construction, so it runs on the looper of
     * whichever thread first calls getInstance; if that thread has no Looper, construction throws.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_CHAT:
                    String txt = (String) msg.obj;
                    Log.i(TAG, "Receive Msg : " + txt);

                    try {
                        Gson gson = new Gson();
                        // Malformed JSON throws and falls into the catch, which hands the original
                        // text to onRawMessage instead.
                        LiveChatRec rec = gson.fromJson(txt, new TypeToken<LiveChatRec>() {}.getType());
                        // Gson yields null for an empty frame, which is then passed on unparsed.
                        if(rec != null){
                            dispatchRecord(callback, rec);
                            Log.i(TAG, "Receive Msg Type : " + rec.getType() + " , Content : " + rec.getContent());
                            // Leaving the switch here skips the success log below, so that log
                            // appears only for raw or failed frames.
                            break;
                        }else{
                            if(callback != null) {
                                callback.onRawMessage(txt);
                            }
                        }
                    }catch (Exception e){
                        Log.i(TAG, "Websocket OnMessage11 Exception:" + e.getMessage());
                        if(callback != null) {
                            callback.onRawMessage(txt);
                        }
                    }
                    Log.i(TAG, "onMessage success txt : " + txt);

                    break;
            }
        }
    };

    private OkHttpClient client = null;
    private WebSocket webSocket = null;
    /**
     * Server-assigned id stored from the login reply and sent with say and logout; it stays null
     * until that reply arrives.
     */
    private String clientId;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static LiveChatClient getInstance() {
        if(instance == null) {              //Single Checked
            synchronized (LiveChatClient.class) {
                if(instance == null) {      //Double Checked
                    instance = new LiveChatClient();
                }
            }
        }
        return instance;
    }

    private LiveChatClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = builder.build();
    }

    /**
     * Connects to the fixed server URL; send is the login payload delivered once the socket opens.
     */
    public void openChat(LiveChatSend send, ChatCallback callback) {

        this.callback = callback;
        connect(ChatConstants.URL, send, callback);
    }

    /**
     * Replaces any current socket, cancelling the old one at once without a close handshake.
     * newWebSocket returns immediately while the handshake continues in the background, so the
     * field is non-null before onOpen fires.
     */
    public void connect(String url, LiveChatSend send, ChatCallback callback) {

        this.callback = callback;
        if(webSocket != null){
            webSocket.cancel();
            webSocket = null;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        Log.i(TAG, "Url : " + url);
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                LiveChatClient.this.webSocket = webSocket;
                Log.i(TAG, "onOpen success !!");

                //Send Auth
                String json = encodeSend(send);
                sendAsync(json);
            }

            @Override
            public void onMessage(final WebSocket webSocket, final String txt) {
                // Hands the frame to the handler so parsing and callbacks run on its looper thread
                // rather than on OkHttp's reader thread.
                Message msg = new Message();
                msg.what = MSG_CHAT;
                msg.obj = txt;
                handler.sendMessage(msg);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.i(TAG, "onClosing !!");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {

                // onClosed receives an empty string rather than null when the server gave no
                // reason.
                String reasonJson = "";
                if(!TextUtils.isEmpty(reason)){
                    reasonJson = reason;
                }

                // Closure and failure use the callback captured by this connect call, not the
                // field, and run on OkHttp's thread rather than through the handler.
                if(callback != null) {
                    callback.onClosed(code, reasonJson);
                }

                Log.i(TAG, "onClosed  !! code :" + code + " reason : " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.i(TAG, "onFailure  !!");

                if(callback != null){
                    callback.onFailure(t, response);
                }

                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    Log.i(TAG, "onFailure  !!" + t.getMessage());
                }
            }
        });
    }

    /**
     * Records with an empty type are dropped, and so is everything when no callback is set, so
     * even pings then go unanswered. A login reply stores its client id and reaches both onLogin
     * and onMessage. A ping is answered with a pong and never reaches the callback. Every other
     * type goes to onMessage.
     */
    private void dispatchRecord(ChatCallback callback, LiveChatRec record) {

        String type = record.getType();
        if(TextUtils.isEmpty(type)){
            return;
        }

        if(callback == null){
            return;
        }

        if(type.equals(ChatConstants.TYPE_LOGIN)) {

            clientId = record.getClient_id();
            callback.onLogin(record);

            callback.onMessage(record);

        }else if(type.equals(ChatConstants.TYPE_PING)) {

            LiveChatSend send = new LiveChatSend();
            send.setType(ChatConstants.TYPE_PONG);
            String json = encodeSend(send);
            sendAsync(json);
        }else{
            callback.onMessage(record);
        }
    }

    /**
     * The type selects the payload: pong sends only type, and login sends type plus six client
     * fields. Logout sends type and client_id, and say renames client_id to from_client_id
     * alongside content. Any other type serializes the whole LiveChatSend. A null or empty type
     * returns null, which sendRaw refuses to send.
     */
    public String encodeSend(LiveChatSend send){
        String type = send.getType();
        Gson gson = new Gson();
        String json = null;
        LiveChatSend pong = send;

        Map<String, String> parseMap = new HashMap<>();

        if(!TextUtils.isEmpty(type)){
            if(type.equals(ChatConstants.TYPE_PONG)){

                Map<String, String> map = parseMap;
                map.put("type", send.getType());
                json = gson.toJson(map, new TypeToken<HashMap<String, String>>() {
                }.getType());

            }else if(type.equals(ChatConstants.TYPE_LOGIN)){

                Map<String, String> map = parseMap;
                map.put("type", send.getType());
                map.put("room_id", send.getRoom_id());
                map.put("client_ccid", send.getClient_ccid());
                map.put("client_name", send.getClient_name());
                // Converted to its string form so the map stays String-valued, e.g. a numeric role
                // 2 becomes "2".
                map.put("client_role", "" + send.getClient_role());
                map.put("client_class", send.getClient_class());
                map.put("client_face", send.getClient_face());
                json = gson.toJson(map, new TypeToken<HashMap<String, String>>() {
                }.getType());

            }else if(type.equals(ChatConstants.TYPE_LOGOUT)){

                Map<String, String> map = parseMap;
                map.put("type", send.getType());
                map.put("client_id", send.getClient_id());
                json = gson.toJson(map, new TypeToken<HashMap<String, String>>() {
                }.getType());

            }else if(type.equals(ChatConstants.TYPE_SAY)) {

                Map<String, String> map = parseMap;
                map.put("type", send.getType());
                map.put("from_client_id", send.getClient_id());
                map.put("content", send.getContent());
                json = gson.toJson(map, new TypeToken<HashMap<String, String>>() {
                }.getType());

            }else{
                json = gson.toJson(pong, new TypeToken<LiveChatSend>() {
                }.getType());
            }
        }
        return json;
    }



    /**
     * Queues the text on the worker thread and returns at once; the outcome of the send is only
     * logged.
     */
    public void sendAsync(String txt) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                sendRaw(txt);
            }
        });
    }

    /**
     * Sends logout synchronously on the calling thread, then starts a normal close with code 1000.
     * It clears the field so later say calls return false, while the captured callback still gets
     * onClosed. The result tells whether the logout frame was queued, and is false when no socket
     * exists.
     */
    public boolean logout() {

        boolean bRet = false;
        if(webSocket != null){

            LiveChatSend send = new LiveChatSend();
            send.setType(ChatConstants.TYPE_LOGOUT);
            send.setClient_id(clientId);
            String json = encodeSend(send);
            bRet = sendRaw(json);

            webSocket.close(1000, null);
            webSocket = null;
        }
        return bRet;
    }

    /**
     * Sends chat text synchronously on the calling thread and returns false for empty text, a
     * missing socket or a rejected send.
     */
    public boolean say(String txt) {

        boolean bRet = false;
        if(!TextUtils.isEmpty(txt) && webSocket != null){

            LiveChatSend send = new LiveChatSend();
            send.setType(ChatConstants.TYPE_SAY);
            send.setClient_id(clientId);
            send.setContent(txt);
            String json = encodeSend(send);
            bRet = sendRaw(json);
        }
        return bRet;
    }

    /**
     * OkHttp's send returns false once the socket is closing or its outgoing queue is full, so
     * true means queued, not delivered.
     */
    private boolean sendRaw(String txt) {

        boolean bRet = false;
        if(!TextUtils.isEmpty(txt) && webSocket != null){
            bRet = webSocket.send(txt);
            if(bRet) {
                Log.i(TAG, "send msg success : " + txt);
            }else{
                Log.i(TAG, "send msg failure : " + txt);
            }
        }
        return bRet;
    }
    /**
     * Does nothing for an empty byte string or when no socket exists.
     */
    private void sendBytes(ByteString bytes) {

        if (bytes.size() > 0 && webSocket != null) {
            webSocket.send(bytes);
        }
    }

    /**
     * Null before the first connect and after logout.
     */
    public WebSocket getWebSocket() {
        return webSocket;
    }


}
