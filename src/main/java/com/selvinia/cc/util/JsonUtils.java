/*
 * Turns JSON response strings into result beans, copying the success, code and time fields. Each
 * parse starts from a new bean; an empty input returns it untouched, and any parse error or
 * missing required field sets success to false on the partly filled bean.
 */
package com.selvinia.cc.util;

import com.selvinia.cc.bean.WebChatModifyRemarkResBean;
import com.selvinia.cc.bean.WebChatQueryBeanResBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 解析数据
     */
    public static WebChatQueryBeanResBean parseData(String result) {
        // getBoolean, getInt and getString throw when their field is missing, which leads to the
        // catch below.
        WebChatQueryBeanResBean mWebChatQueryBeanResBean  = new WebChatQueryBeanResBean();
        try {
            if (!StringUtil.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                mWebChatQueryBeanResBean.setSuccess(obj.getBoolean("success"));
                mWebChatQueryBeanResBean.setCode(obj.getInt("code"));
                mWebChatQueryBeanResBean.setTime(obj.getString("time"));

                // data is optional; when present it must be an object, or getJSONObject throws and
                // success is set to false.
                if(obj.has("data")){
                    JSONObject objData = obj.getJSONObject("data");
                    Map<String, String> dataMap =  new HashMap<String, String>();
                    Iterator<String> it = objData.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // org.json's getString coerces non-string values, so numbers or booleans
                        // in data arrive as their text form.
                        String value = objData.getString(key);
                        dataMap.put(key, value);
                    }
                    mWebChatQueryBeanResBean.setData(dataMap);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            mWebChatQueryBeanResBean.setSuccess(false);
        }
        return mWebChatQueryBeanResBean;
    }





    /**
     * 解析数据
     */
    public static WebChatModifyRemarkResBean parseDataRemark(String result) {
        // Shares the header parsing of parseData, but the data member is not read into the bean.
        WebChatModifyRemarkResBean mWebChatQueryBeanResBean  = new WebChatModifyRemarkResBean();
        try {
            if (!StringUtil.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                mWebChatQueryBeanResBean.setSuccess(obj.getBoolean("success"));
                mWebChatQueryBeanResBean.setCode(obj.getInt("code"));
                mWebChatQueryBeanResBean.setTime(obj.getString("time"));

                if(obj.has("data")){
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            mWebChatQueryBeanResBean.setSuccess(false);
        }
        return mWebChatQueryBeanResBean;
    }



}
