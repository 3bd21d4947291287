/*
 * Replacement for the iComet client (the client is not served here): a small long-polling HTTP
 * client. prepare takes the configuration; connect opens
 * host:port/url?cname=..&seq=..&token=.. (the host given with its http:// scheme, as the app's
 * configuration names it) for the allocated channel and reports success or
 * failure; comet reads the response's JSON lines in a thread, hands each message on (type "data"
 * or "broadcast" as data, "429" as a kick, "noop" and "next_seq" only move the sequence, other
 * types as errors) and, when a response ends, asks onReconnect and requests again from the next
 * sequence; a broken connection reports onDisconnect. Status: 0 new, 1 ready, 2 connected,
 * 3 reading, 4 stopped, 6 disconnected.
 */
package com.comet;


import android.content.Context;

import com.comet.message.CometMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ICometClient {

    private static final int STATE_NEW = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_COMET = 3;
    private static final int STATE_STOP = 4;
    private static final int STATE_DISCONNECT = 6;

    private static ICometClient instance;

    private volatile int status = STATE_NEW;
    private ICometConf conf;
    private Channel channel;
    private HttpURLConnection connection;
    private Thread reader;
    private String currentUrlKey = "";

    public static synchronized ICometClient getInstance() {
        if (instance == null) {
            instance = new ICometClient();
        }
        return instance;
    }

    public int currStatus() {
        return status;
    }

    public String getCurrentUrlKey() {
        return currentUrlKey;
    }

    public void setCurrentUrlKey(String key) {
        currentUrlKey = key;
    }

    public synchronized boolean prepare(ICometConf conf, Context context) {
        if (conf == null || conf.host == null || conf.host.length() == 0 || conf.channelAllocator == null) {
            return false;
        }
        this.conf = conf;
        this.channel = conf.channelAllocator.allocate();
        status = STATE_READY;
        return true;
    }

    public void connect(Context context) {
        HttpURLConnection opened;
        try {
            opened = open();
        } catch (IOException e) {
            status = STATE_DISCONNECT;
            conf.iConnCallback.onFail(String.valueOf(e.getMessage()));
            return;
        }
        synchronized (this) {
            connection = opened;
            status = STATE_CONNECTED;
        }
        conf.iConnCallback.onSuccess();
    }

    private HttpURLConnection open() throws IOException {
        String address = conf.host + ":" + conf.port + "/" + conf.url
                + "?cname=" + URLEncoder.encode(channel.cname, "UTF-8")
                + "&seq=" + channel.seq
                + "&token=" + URLEncoder.encode(channel.token == null ? "" : channel.token, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(0);
        int code = c.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            c.disconnect();
            throw new IOException("HTTP " + code);
        }
        return c;
    }

    public synchronized void comet() {
        if (status != STATE_CONNECTED) {
            return;
        }
        status = STATE_COMET;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "icomet");
        reader.start();
    }

    private void read() {
        int requests = 0;
        while (status == STATE_COMET) {
            HttpURLConnection c;
            synchronized (this) {
                c = connection;
            }
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                for (String line; status == STATE_COMET && (line = in.readLine()) != null; ) {
                    if (line.trim().length() > 0) {
                        dispatch(line.trim());
                    }
                }
                in.close();
                if (status != STATE_COMET) {
                    return;
                }
                requests++;
                if (!conf.iConnCallback.onReconnect(requests)) {
                    status = STATE_DISCONNECT;
                    conf.iConnCallback.onDisconnect();
                    return;
                }
                HttpURLConnection next = open();
                synchronized (this) {
                    if (status != STATE_COMET) {
                        next.disconnect();
                        return;
                    }
                    connection = next;
                }
                conf.iConnCallback.onReconnectSuccess(requests);
            } catch (IOException e) {
                if (status == STATE_COMET) {
                    status = STATE_DISCONNECT;
                    conf.iConnCallback.onDisconnect();
                }
                return;
            }
        }
    }

    private void dispatch(String line) {
        CometMessage message = new CometMessage();
        try {
            JSONObject json = new JSONObject(line);
            message.type = json.getString("type");
            message.cname = json.optString("cname");
            message.seq = json.optInt("seq");
            message.content = json.optString("content");
        } catch (JSONException e) {
            conf.iCometCallback.onMsgFormatError();
            return;
        }
        conf.iCometCallback.onMsgArrived(message);
        if ("data".equals(message.type) || "broadcast".equals(message.type)) {
            channel.seq = message.seq + 1;
            conf.iCometCallback.onDataMsgArrived(message);
        } else if ("next_seq".equals(message.type)) {
            channel.seq = message.seq;
        } else if ("noop".equals(message.type)) {
            // heartbeat
        } else if ("429".equals(message.type)) {
            conf.iCometCallback.onMsgKick(message);
        } else {
            conf.iCometCallback.onErrorMsgArrived(message);
        }
    }

    private synchronized void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    public void disconnectComet() {
        status = STATE_DISCONNECT;
        close();
    }

    public void stopComet() {
        status = STATE_STOP;
        close();
        if (conf != null && conf.iConnCallback != null) {
            conf.iConnCallback.onStop();
        }
    }

    public void resetStateForInit() {
        close();
        status = STATE_NEW;
    }

    public void resetStateForReconnect() {
        close();
        status = conf != null ? STATE_READY : STATE_NEW;
    }
}
