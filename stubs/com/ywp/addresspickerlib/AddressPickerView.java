/*
 * Replacement for the library's AddressPickerView (the library and its region data are not served
 * here): a list that walks down a region tree (province, city, district) read from the app's
 * assets, "address.json" for address type 0 and "address_<type>.json" otherwise, each a JSON array
 * of {"name", "code", "children": [...]}. Picking a region without children calls onSureClick with
 * the names joined and the three levels' codes. Without such an asset the list is empty.
 */
package com.ywp.addresspickerlib;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends ListView {

    public interface OnAddressPickerSureListener {

        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    private OnAddressPickerSureListener listener;
    private JSONArray level = new JSONArray();
    private final List<JSONObject> picked = new ArrayList<>();

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(level.optJSONObject(position));
            }
        });
        setAddress_json_type(0);
    }

    public void setAddress_json_type(int type) {
        String name = type == 0 ? "address.json" : "address_" + type + ".json";
        JSONArray regions = new JSONArray();
        try {
            InputStream in = getContext().getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                regions = new JSONArray(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // No region data for this type: the list stays empty.
        }
        picked.clear();
        show(regions);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void show(JSONArray regions) {
        level = regions;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < regions.length(); i++) {
            names.add(regions.optJSONObject(i).optString("name"));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private void pick(JSONObject region) {
        picked.add(region);
        JSONArray children = region.optJSONArray("children");
        if (children != null && children.length() > 0 && picked.size() < 3) {
            show(children);
            return;
        }
        StringBuilder address = new StringBuilder();
        String[] codes = new String[3];
        for (int i = 0; i < picked.size(); i++) {
            address.append(picked.get(i).optString("name"));
            codes[i] = picked.get(i).optString("code");
        }
        if (listener != null) {
            listener.onSureClick(address.toString(), codes[0], codes[1], codes[2]);
        }
    }
}
