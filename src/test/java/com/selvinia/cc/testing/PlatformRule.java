package com.selvinia.cc.testing;

import com.selvinia.platform.PlatformServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.util.List;

/**
 * Starts the platform stand-in (stubs/com/selvinia/platform) before each test and stops it after.
 * The data folder is a test resource folder such as "platform/login" (replies as
 * <folder>/<host>/<path>.json), or none; a test adds replies with reply(...) and reads what the app
 * sent with await(...) or requests(). Other test runs on this machine may hold the ports for a
 * while, so a busy port is retried for up to two minutes.
 */
public class PlatformRule extends ExternalResource {

	private final String dataFolder;
	private PlatformServer server;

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
				return;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
	}

	public void reply(String host, String path, String body) {
		server.reply(host, path, body);
	}

	public void reply(String host, String path, int status, String body) {
		server.reply(host, path, status, body);
	}

	public PlatformServer.Request await(String path, long timeoutMillis) throws InterruptedException {
		return server.await(path, timeoutMillis);
	}

	public List<PlatformServer.Request> requests() {
		return server.requests();
	}
}
