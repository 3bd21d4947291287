package cn.com.dorreto.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘调用参数（JSON），没有的字段读作空字符串
 */
public class MyJsonObject extends JSONObject {

	public MyJsonObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public String getString(String name) {
		return optString(name);
	}
}
