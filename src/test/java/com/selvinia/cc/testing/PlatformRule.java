package com.selvinia.cc.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvinia.platform.ChatRoomServer;
import com.selvinia.platform.PlatformServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Starts the platform stand-in and the live chat's (stubs/com/selvinia/platform) before each test
 * and stops them after.
 * The data folder is a test resource folder such as "platform/login" (replies as
 * <folder>/<host>/<path>.json), or none; a test adds replies with reply(...) and reads what the app
 * sent with await(...) or requests(). Other test runs on this machine may hold the ports for a
 * while, so a busy port is retried for up to two minutes.
 */
public class PlatformRule extends ExternalResource {

	private final String dataFolder;
	private PlatformServer server;
	private ChatRoomServer chat;

	public PlatformRule() {
		this(null);
	}

	public PlatformRule(String dataFolder) {
		this.dataFolder = dataFolder;
	}

	@Override
	protected void before() throws Throwable {
		File data = null;
		if (dataFolder != null) {
			URL url = PlatformRule.class.getClassLoader().getResource(dataFolder);
			if (url == null) {
				throw new IllegalArgumentException("no test resource folder " + dataFolder);
			}
			data = new File(url.toURI());
		}
		server = new PlatformServer(data);
		long end = System.currentTimeMillis() + 120_000;
		while (true) {
			try {
				server.start();
				chat = new ChatRoomServer();
				chat.listen();
				return;
			} catch (BindException e) {
				server.stop();
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/**
	 * Stops the stand-in once no request of the app is under way, so that no reply or failure of this
	 * test reaches the main thread in the next one: with the stand-in still up, it waits until the
	 * stand-in has answered every request it received and no thread is at work in the app's code
	 * (reading a reply, handing it to the main thread, or sending another), running the main thread's
	 * queue meanwhile. A test whose requests are still under way after a minute fails. The chat
	 * stand-in stops first: an open chat socket keeps the app's reader at work.
	 */
	@Override
	protected void after() {
		chat.stop();
		try {
			long end = System.currentTimeMillis() + 60_000;
			for (int quiet = 0; quiet < 3; ) {
				String atWork = server.underWay() > 0 ? "the stand-in" : atWork();
				if (atWork != null && System.currentTimeMillis() > end) {
					throw new AssertionError("the app's requests were under way a minute after the test: " + atWork);
				}
				quiet = atWork == null ? quiet + 1 : 0;
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			server.stop();
		}
	}

	/**
	 * A thread, other than this one and the stand-in's, at work in code of the sandbox's class loader
	 * (the app and its libraries): running, waiting for a lock, or sleeping; null if none is. A thread
	 * that waits to be handed work (a pool's idle thread, a looper) is not at work.
	 */
	private static String atWork() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = thread.getKey().getState();
			StackTraceElement[] stack = thread.getValue();
			boolean sleeping = stack.length > 0 && stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().equals("sleep");
			if (thread.getKey() == Thread.currentThread() || thread.getKey().getName().equals(PlatformServer.THREAD)
					|| state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED && !sleeping) {
				continue;
			}
			for (StackTraceElement frame : stack) {
				if (frame.getModuleName() == null && frame.getClassLoaderName() == null) {
					return thread.getKey().getName() + " in " + frame;
				}
			}
		}
		return null;
	}

	public void reply(String host, String path, String body) {
		server.reply(host, path, body);
	}

	public void reply(String host, String path, int status, String body) {
		server.reply(host, path, status, body);
	}

	/** Answers the storage SDK's zone query: uploads go to up-na0.qiniup.com, with up-na0.qbox.me as backup. */
	public void replyUploadZone() {
		String zone = "{\"main\":[\"up-na0.qiniup.com\"],\"backup\":[\"up-na0.qbox.me\"]}";
		reply("uc.qbox.me", "/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + zone + ",\"src\":" + zone
				+ ",\"old_acc\":" + zone + ",\"old_src\":" + zone + "}}");
	}

	public PlatformServer.Request await(String path, long timeoutMillis) throws InterruptedException {
		return server.await(path, timeoutMillis);
	}

	public List<PlatformServer.Request> requests() {
		return server.requests();
	}
}
