/*
 * Deserializes a PkBasedataList whose BaseData key holds either a single object or an array,
 * turning both shapes into a list of PkBaseDataBean.
 */
package com.selvinia.cc.ui.zbpk;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//解析BaseData 和Member 解析
public class PkBaseDataListAdapter implements JsonDeserializer<PkBasedataList> {
    @Override
    public PkBasedataList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A plain Gson without this adapter, so the fallback parse of PkBasedataList uses default
        // reflection rather than calling back here.
        Gson gson = new Gson();
        PkBasedataList result = new PkBasedataList();
        // json must be a JSON object, because this call sits outside both try blocks.
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            // Throws when BaseData is missing or is an array; for example
            // {"BaseData":{"Name":"A"}} yields a one-element list.
            PkBaseDataBean baseData = gson.fromJson(jsonObject.get("BaseData").getAsJsonObject(), PkBaseDataBean.class);
            List<PkBaseDataBean> baseDataList = new ArrayList<>();
            baseDataList.add(baseData);
            result.setBaseData(baseDataList);
        } catch (Exception e) {
            try {
                // Reads BaseData as an array; if this also throws, the empty result with BaseData
                // null is returned.
                result = gson.fromJson(jsonObject, PkBasedataList.class);
            } catch (Exception e2) {
            }
        }

        return result;
    }
}
