/*
 * Builds a signing string from request parameters: it splits the encoded parameter text on "&",
 * lowercases each parameter name while leaving its value unchanged, sorts the pieces with
 * BankUtil.MyComparator and joins them again with "&". Null or empty parameters, or any exception,
 * give an empty builder.
 */
package com.selvinia.cc.util;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class OneCardUtils {
    public static StringBuilder sortSign(RequestParams params){
        try {
            List<String> allRequestData = new ArrayList<String>();
            if(params!=null&& !StringUtil.isEmpty(params.toString()))
            {
                String[] requestData = params.toString().split("&");
                if(requestData!=null&&requestData.length>0)
                {
                    for(int k = 0 ; k < requestData.length ; k++){
                        String myHeadDataStr = requestData[k];
                        if(myHeadDataStr.contains("=")){
                            // 参数名转小写，值保持不变
                            String[] str = myHeadDataStr.split("=");
                            // Everything from the first "=" is kept as is, e.g. "Name=a=b" splits
                            // into ["Name","a","b"] but becomes "name=a=b".
                            String allHeadDataStr = str[0].toLowerCase(Locale.ROOT) + myHeadDataStr.substring(str[0].length() , myHeadDataStr.length());
                            allRequestData.add(allHeadDataStr);
                        }else {
                            // A piece without "=" is kept as it stands.
                            allRequestData.add(myHeadDataStr);
                        }
                    }
                }

                StringBuilder signBuf = sortData(allRequestData);
                DebugUtils.error("===sign==" + signBuf.toString());
                return  signBuf;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new StringBuilder();
    }

    public static StringBuilder sortData(List<String> list) {
        // Sorts the caller's list in place before joining.
        Collections.sort(list, new BankUtil.MyComparator());
        StringBuilder buf = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // "&" goes between items only, e.g. [a=1, b=2] gives "a=1&b=2"; an empty list
                // gives an empty builder.
                if (i != list.size() - 1) {
                    buf.append(list.get(i) + "&");
                } else {
                    buf.append(list.get(i));
                }
            }
        }
        return buf;
    }
}
