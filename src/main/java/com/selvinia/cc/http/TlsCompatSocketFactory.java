/*
 * SSLSocketFactory wrapper that hands every socket creation to a wrapped factory. When the result
 * is an SSLSocket, it then enables TLSv1, TLSv1.1 and TLSv1.2 on it. Cipher-suite queries go
 * straight to the wrapped factory. createURLConnection opens an HTTPS connection and installs this
 * wrapper around that connection's current factory.
 */
package com.selvinia.cc.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsCompatSocketFactory extends SSLSocketFactory {

	// SSLSocketFactory转换类
	final SSLSocketFactory target;
	/**
	 * Passed whole to setEnabledProtocols, which replaces the socket's enabled set rather than
	 * adding to it. TLSv1.3 therefore stays off even where the platform supports it, and a listed
	 * version the platform lacks makes the call throw IllegalArgumentException.
	 */
	private static final String[] TLS_VERSION_LIST = new String[] { "TLSv1",
			"TLSv1.1", "TLSv1.2" };

	public TlsCompatSocketFactory(SSLSocketFactory target) {
		this.target = target;
	}

	public static HttpsURLConnection createURLConnection(String address) {
		try {
			URL url = new URL(address);
			// HttpsURLConnection是URLConnection的子类
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

			if (connection instanceof HttpsURLConnection) {
				// 设置成TlsCompatSocketFactory
				System.out.println("config HttpsURLConnection");
				// Wraps the connection's current factory, so that factory's trust and key settings
				// still apply.
				connection
						.setSSLSocketFactory(new TlsCompatSocketFactory(
								connection.getSSLSocketFactory()));
			}
			return connection;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	// 获得默认密码套件
	public String[] getDefaultCipherSuites() {
		return target.getDefaultCipherSuites();
	}

	@Override
	// 获得支持的密码套件
	public String[] getSupportedCipherSuites() {
		return target.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(final Socket s, final String host,
			final int port, final boolean autoClose) throws IOException {
		// This form layers TLS over an already connected socket s; autoClose controls whether
		// closing the TLS socket also closes s.
		final Socket underlyingSocket = target.createSocket(s, host, port,
				autoClose);
		return supportTLS(underlyingSocket);
	}

	@Override
	public Socket createSocket(final String host, final int port)
			throws IOException, UnknownHostException {
		final Socket underlyingSocket = target.createSocket(host, port);
		return supportTLS(underlyingSocket);
	}

	@Override
	public Socket createSocket(final String host, final int port,
			final InetAddress localAddress, final int localPort)
			throws IOException, UnknownHostException {
		final Socket underlyingSocket = target.createSocket(host, port,
				localAddress, localPort);
		return supportTLS(underlyingSocket);
	}

	@Override
	public Socket createSocket(final InetAddress host, final int port)
			throws IOException {
		final Socket underlyingSocket = target.createSocket(host, port);
		return supportTLS(underlyingSocket);
	}

	@Override
	public Socket createSocket(final InetAddress address, final int port,
			final InetAddress localAddress, final int localPort)
			throws IOException {
		final Socket underlyingSocket = target.createSocket(address, port,
				localAddress, localPort);
		return supportTLS(underlyingSocket);
	}

	// 为socket设置TLS等级
	private Socket supportTLS(Socket socket) {
		// 判断socket是否为SSLSocket
		if (socket instanceof SSLSocket) {
			// 为SSLSocket设置TLS版本. 可以在这里移除一些版本
			((SSLSocket) socket).setEnabledProtocols(TLS_VERSION_LIST);

		}

		return socket;
	}
}
