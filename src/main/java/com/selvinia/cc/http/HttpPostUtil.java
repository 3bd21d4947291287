/*
 * Sends a JSON string by HTTP POST through HttpURLConnection and returns the first line of the
 * body when the server answers 200. Any other status gives an empty string, and so does any
 * exception, which is printed rather than thrown. The reader and the connection are closed in
 * finally on every path.
 */
package com.selvinia.cc.http;

import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;

public class HttpPostUtil {

	public final static MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");

	public static String postData(String baseUrl, String postJson) {
		String json = "";
		BufferedReader br = null;
		HttpURLConnection conn = null;
		try {
			DebugUtils.error("wx url:" + baseUrl);

			// 1.URL
			URL url = new URL(baseUrl);
			// 2.HttpURLConnection
			conn = (HttpURLConnection) url.openConnection();
			// 2.1 设置访问方法
			conn.setRequestMethod("POST");
			// 2.2 允许输入输出
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// 2.3 设置Header
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			conn.setRequestProperty("accept", "application/json");

			// When StringUtil.isEmpty accepts postJson, no body or Content-Length is written, and
			// the request still goes out when getResponseCode is called below.
			if (!StringUtil.isEmpty(postJson)) {
				// The length is the byte count from getBytes() in the platform default charset,
				// the same bytes written below, so the header matches the body. For non-ASCII text
				// it differs from postJson.length(): a single accented letter is one char but two
				// bytes in UTF-8.
				conn.setRequestProperty("Content-Length",
						String.valueOf(postJson.getBytes().length));
				OutputStream outputStream = conn.getOutputStream();

				outputStream.write(postJson.getBytes());
				outputStream.flush();
				outputStream.close();
				DebugUtils.error("wx", "doJsonPost: conn" + conn.getResponseCode());
			}
		

			
			// 3.返回Code
			if (conn.getResponseCode() == 200) {
				 br = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				// Only the first line is read, so a body that spans several lines returns only its
				// first line.
				json = br.readLine();
			}

			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
