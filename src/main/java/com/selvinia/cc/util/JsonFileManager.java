/*
 * Keeps small string key/value pairs in one JSON file, shaped as an object whose members are
 * categories, each an array of one-pair objects, for example {"defaultid":[{"k":"v"}]}. Both
 * writeIntoFile overloads read the whole stored object, rewrite the file from scratch and splice
 * the new pairs into the target category. The readFromFile overloads stream through the file with
 * JsonReader and pick out values by category and key. The singleton keeps the Context and the File
 * as shared state, so reads depend on a writeIntoFile call having stored a Context first.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonFileManager {
    /**
     * Set by canOperateJsonFile on each read or write; null until one of those has run or after
     * release.
     */
    private File file;
    /**
     * Only the writeIntoFile overloads assign this, so both readFromFile overloads use whichever
     * Context the last write left here.
     */
    private Context mContext;

    private static JsonFileManager instance = null;

    private JsonFileManager() {}

    /**
     * Double-checked lazy creation, so every caller shares one manager and its file and context
     * fields.
     */
    public static JsonFileManager getInstance() {
        if (instance == null) {
            synchronized(JsonFileManager.class) {
                if (instance == null) {
                    instance = new JsonFileManager();
                }
            }
        }
        return instance;
    }

    // 判断是否可操作json文件
    public boolean canOperateJsonFile(){
        // The path comes from FileCache each time, and the file is created empty if it is absent;
        // false is returned only when that creation throws.
        FileCache mFileCache = new FileCache(mContext);
        file = mFileCache.getResourceJson();
        if (file.exists()) {
            return true;
        } else {
            try {
                file.createNewFile();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     *  写入单个键值对
     *  json { "category" : [{key : value}] }
     */
    public void  writeIntoFile(Context mContext, String category, String key, String value){
        // Stored before canOperateJsonFile, which builds its FileCache from this field.
        this.mContext = mContext;
        if (!canOperateJsonFile()) return;
        if (TextUtils.isEmpty(key)) return;
        JsonWriter writer;
        try {
            // FileWriter without the append flag truncates the file, so what it held is read first
            // and written back.
            JsonObject stored = readStored();
            writer = new JsonWriter(new FileWriter(file));
            if (TextUtils.isEmpty(category)) {
                category = DEFAULTID;
            }
            writer.beginObject();
            // Other categories are copied back first, so the target category always ends up as the
            // last member of the rewritten object.
            writeOtherCategories(writer, stored, category);
            writer.name(category);
            writer.beginArray();
            // Stored pairs of this category with the same key are dropped before the new one is
            // appended, e.g. {"a":[{"x":"1"},{"y":"2"}]} written with a/x=3 becomes
            // {"a":[{"y":"2"},{"x":"3"}]}.
            writeOtherKeys(writer, stored, category, Collections.singleton(key));
            writer.beginObject();
            writer.name(key).value(value);
            writer.endObject();
            writer.endArray();
            writer.endObject();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量写入
     * json { "category" : [{key1 : value1},{key2 : value2},{key3 : value3}] }
     */
    public void writeIntoFile(Context mContext, String category, HashMap<String, String> maps) {
        // Same flow as the single-pair overload, but every key in the map replaces its stored pair
        // at once.
        this.mContext = mContext;
        if (!canOperateJsonFile()) return;
        if (maps == null || maps.size() == 0) return;
        JsonWriter writer;
        try {
            JsonObject stored = readStored();
            writer = new JsonWriter(new FileWriter(file));
            if (TextUtils.isEmpty(category)) {
                category = DEFAULTID;
            }
            writer.beginObject();
            writeOtherCategories(writer, stored, category);
            writer.name(category);
            writer.beginArray();
            // All map keys are removed from the stored pairs here, so no key is left in the
            // category twice after the batch.
            writeOtherKeys(writer, stored, category, maps.keySet());
            Set<Map.Entry<String, String>> set = maps.entrySet();
            // Appended in HashMap iteration order, which can differ from the order the pairs were
            // put in.
            for (Map.Entry<String, String> entry : set) {
                generateObj(writer, entry.getKey(), entry.getValue());
            }
            writer.endArray();
            writer.endObject();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 文件里已存的内容; 空的或读不懂的文件为空对象 */
    private JsonObject readStored() throws IOException {
        FileReader reader = new FileReader(file);
        try {
            JsonElement stored = JsonParser.parseReader(reader);
            // A top-level value that parses but is not an object, such as an array, is also
            // treated as empty, so the next write replaces it.
            return stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        } finally {
            reader.close();
        }
    }

    /** 写回已存的其它分类 */
    private void writeOtherCategories(JsonWriter writer, JsonObject stored, String category) throws IOException {
        for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
            if (!entry.getKey().equals(category)) {
                writer.name(entry.getKey());
                // Each kept category is serialised unchanged from the parsed tree.
                new Gson().toJson(entry.getValue(), writer);
            }
        }
    }

    /** 写回本分类中已存、这次不写的键值 */
    private void writeOtherKeys(JsonWriter writer, JsonObject stored, String category, Collection<String> keys) throws IOException {
        // A category seen for the first time has nothing stored to carry over.
        if (!stored.has(category)) return;
        for (JsonElement pair : stored.getAsJsonArray(category)) {
            for (String key : keys) {
                // Removes the keys from the parsed tree itself; stored is not reused after this
                // write, so changing it is harmless.
                pair.getAsJsonObject().remove(key);
            }
            // An object whose only key was replaced is now empty and is left out instead of being
            // written as {}.
            if (pair.getAsJsonObject().size() > 0) {
                new Gson().toJson(pair, writer);
            }
        }
    }

    /** 生成一个Object对象*/
    public void generateObj(JsonWriter writer, String key, String value) throws IOException {
        // Writes one {key: value} element, the same shape the single-pair overload writes inline.
        writer.beginObject();
        writer.name(key).value(value);
        writer.endObject();
    }

    /**
     *  获取json文件内容
     *
     *	key为空时返回整个文件内容
     *	否则根据category和key获取value值
     */
    public String readFromFile(String category, final String key) {
        // Returns null when the file cannot be made ready, when nothing matches, or when any read
        // or parse step throws.
        String value = null;
        if(!canOperateJsonFile())  return value;
        try {
            JsonReader reader = null;
            FileInputStream fis = null;
            BufferedReader bufferReader = null;
            // key为空时读取整个文件
            if (TextUtils.isEmpty(key)) {
                /** 将获取的json字符串转成StringBuilder对象，并最终转为string字符串 */
                StringBuilder jsonStr = new StringBuilder();
                fis = new FileInputStream(file);
                bufferReader = new BufferedReader(new InputStreamReader(fis));
                try {
                String tmpStr = null;
                // readLine drops line breaks, so the whole-file result is the lines joined without
                // separators.
                while((tmpStr = bufferReader.readLine()) != null){
                    jsonStr.append(tmpStr);
                }
                value = jsonStr.toString();
                } finally {
                    bufferReader.close();
                }
            }else {
                // Streams the file rather than parsing it whole; an empty file fails at
                // beginObject and ends in the null result.
                reader = new JsonReader(new FileReader(file));
                try {
                reader.beginObject();
                while (reader.hasNext()) {
                    // An empty category is mapped to the default one, matching the name the
                    // writers use.
                    if (TextUtils.isEmpty(category)) {
                        category = DEFAULTID;
                    }
                    if (reader.nextName().equals(category)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                if(reader.nextName().equals(key)){
                                    // No break follows, so if the key occurs in several objects of
                                    // the category the last one read wins.
                                    value=reader.nextString();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        // Skips the whole array of every non-matching category.
                        reader.skipValue();
                    }
                }
                reader.endObject();
                } finally {
                    reader.close();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Clears any value found before the failure, so partial reads are never returned.
            value = null;
        }
        return value;
    }

    /**
     * 获多个值(category/key)
     */
    public List<String> readFromFile(String category,ArrayList<String> keys) {
        // Returns null when keys is null or empty, when none of them is found, or on any
        // exception.
        List<String> vaules = null;
        if(!canOperateJsonFile())  return vaules;
        try {
            if (keys != null && keys.size() > 0) {
                JsonReader reader = new JsonReader(new FileReader(file));
                HashMap<String, String> values = null;
                try {
                reader.beginObject();
                while (reader.hasNext()) {
                    if (TextUtils.isEmpty(category)) {
                        category = DEFAULTID;
                    }
                    if (reader.nextName().equals(category)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String key = reader.nextName();
                                // ArrayList.contains is a linear scan, run once for each name read
                                // in the category.
                                if (keys.contains(key)) {
                                    String v = reader.nextString();
                                    if (values == null) {
                                        values = new HashMap<String, String>();
                                    }
                                    // A key stored in several objects keeps the last value read.
                                    values.put(key, v);
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                } finally {
                    reader.close();
                }
                // Results follow the order of the keys argument, with null for keys not found,
                // e.g. keys [a, b, c] with only a and c stored gives [va, null, vc].
                if (values != null && values.size() > 0) {
                    vaules = new ArrayList<String>();
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        vaules.add(values.get(key));
                    }
                    values.clear();
                    values = null;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return vaules;
    }

    /**
     * Category used by every read and write when the caller passes an empty one.
     */
    private static final String DEFAULTID = "defaultid";

    public void deleteResourceFile() {
        // Does nothing until a read or write has set file through canOperateJsonFile.
        if (file != null) {
            file.delete();
        }
    }

    public void release() {
        // Drops the shared instance, so the next getInstance builds a new manager with no Context
        // or File.
        instance = null;
        file = null;
        mContext = null;
    }
}
