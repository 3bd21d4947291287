/*
 * Stand-in for the live rooms' chat server (not the app's code; it cannot be had here). A WebSocket
 * server over TLS (wss, with the platform stand-in's keystore) on the served Java-WebSocket library,
 * listening on this machine's addresses at the port that WebSocketUrlConstants and ChatConstants
 * name; the app's chat-server.example and socketchat.example reach it through the same hosts file as
 * the platform stand-in. The rooms are
 * its own, with no canned answers. Each text frame is a JSON object
 * with a "type", as CommonWebSocketClient.assemleMessageByType sends it and LiveChatRec reads it:
 * - login (room_id, client_name, client_face, ...): the socket joins that room under a new client id
 *   and is answered {type: login, client_id, client_name};
 * - say (from_client_id, content): every socket of the sender's room, the sender's too, gets
 *   {type: say, from_client_name, from_client_face, content} with the name and face of the sender's login;
 * - logout (client_id): the socket leaves its room, as it does when it closes;
 * - pong, and anything else: no answer.
 */
package com.selvinia.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChatRoomServer extends WebSocketServer {

	/** The port of WebSocketUrlConstants.webSocktUrl and ChatConstants.URL. */
	public static final int PORT = 7272;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** A socket that has logged in: its id, room, name and face. */
	private static class Client {
		final String id;
		final String room;
		final String name;
		final String face;

		Client(String id, String room, String name, String face) {
			this.id = id;
			this.room = room;
			this.name = name;
			this.face = face;
		}
	}

	private final CountDownLatch started = new CountDownLatch(1);
	private volatile Exception failure;
	private int ids;

	public ChatRoomServer() {
		super(new InetSocketAddress(PORT));
		setReuseAddr(true);
		setDaemon(true);
		setConnectionLostTimeout(0);
	}

	/** Starts the server and returns once it listens; a port that is taken throws (a server starts once: make another to retry). */
	public void listen() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = ChatRoomServer.class.getClassLoader().getResourceAsStream(PlatformServer.KEYSTORE)) {
			keys.load(in, PlatformServer.KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PlatformServer.KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
		start();
		started.await();
		if (failure != null) {
			throw failure;
		}
	}

	@Override
	public void onStart() {
		// the selector and its workers take the platform stand-in's thread name, which the tests' rule knows
		Thread.currentThread().setName(PlatformServer.THREAD);
		for (Thread worker : decoders) {
			worker.setName(PlatformServer.THREAD);
		}
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket socket, ClientHandshake handshake) {
	}

	@Override
	public synchronized void onMessage(WebSocket socket, String text) {
		Map<String, String> message;
		try {
			message = GSON.fromJson(text, new TypeToken<Map<String, String>>() {
			}.getType());
		} catch (JsonParseException e) {
			return;
		}
		String type = message == null ? null : message.get("type");
		Client sender = socket.getAttachment();
		if ("login".equals(type)) {
			Client client = new Client(String.valueOf(++ids), message.get("room_id"), message.get("client_name"), message.get("client_face"));
			socket.setAttachment(client);
			send(socket, "type", "login", "client_id", client.id, "client_name", client.name);
		} else if ("say".equals(type) && sender != null) {
			for (WebSocket other : getConnections()) {
				Client member = other.getAttachment();
				if (member != null && Objects.equals(member.room, sender.room)) {
					send(other, "type", "say", "from_client_name", sender.name, "from_client_face", sender.face, "content", message.get("content"));
				}
			}
		} else if ("logout".equals(type)) {
			socket.setAttachment(null);
		}
	}

	/** Sends the JSON object of these names and values. */
	private static void send(WebSocket socket, String... namesAndValues) {
		Map<String, String> message = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			message.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		try {
			socket.send(GSON.toJson(message));
		} catch (WebsocketNotConnectedException e) {
			// the socket closed meanwhile: it has left its room
		}
	}

	@Override
	public void onClose(WebSocket socket, int code, String reason, boolean remote) {
		// a closed socket is no longer among getConnections(): it has left its room
	}

	@Override
	public void onError(WebSocket socket, Exception e) {
		// a null socket: the server itself failed (such as a taken port) and has stopped
		if (socket == null) {
			failure = e;
			started.countDown();
		}
	}

	/** Closes every socket and the port. */
	@Override
	public void stop() {
		try {
			stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
