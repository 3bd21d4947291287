/*
 * Keeps string settings in one JSON cache file whose top-level object maps a path name to an array
 * of one-pair objects, such as {"defaultid":[{"a":"1"},{"b":"2"}]}. Save methods store the given
 * Context, make sure the file exists, read the whole file, then rewrite it from scratch, copying
 * other paths and unchanged pairs back before appending the new pairs. Readers stream through the
 * file with JsonReader and never set a context, so ensureCacheFile builds FileCache from whatever
 * context the last save stored, null before any save or after reset. An empty or null path is
 * stored under DEFAULT_ID.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsStore {

	private final static String DEFAULT_ID = "defaultid";
	private Context context;
	private static SettingsStore instance = null;
	private File cacheFile;

	private SettingsStore() {

	}

	public static SettingsStore getInstance() {
		if (instance == null) {
			synchronized (SettingsStore.class) {
				if (instance == null)
					instance = new SettingsStore();
			}
		}
		return instance;
	}

	/**
	 * Also points cacheFile at the FileCache location; returns false only when creating a missing
	 * file fails.
	 */
	public boolean ensureCacheFile() {
		boolean flag = true;
		FileCache cache = new FileCache(context);
		cacheFile = cache.getCacheFile();
		if (!cacheFile.exists()) {
			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	public void saveSetting(Context ctx, String path, String aKey,
			String aValue) {
		this.context = ctx;
		// Nothing is written for an empty key or when the file cannot be created.
		if (!ensureCacheFile() || TextUtils.isEmpty(aKey))
			return;

		try {
			// FileWriter truncates the file, so what it held is read first and written back.
			JsonObject stored = readStored();
			JsonWriter writer = new JsonWriter(new FileWriter(cacheFile));

			if (TextUtils.isEmpty(path)) {
				path = DEFAULT_ID;
			}
			writer.beginObject();
			writeOtherPaths(writer, stored, path);

			writer.name(path);
			writer.beginArray();
			// Removing the saved key from the old pairs keeps one value per key: saving a=3 into
			// [{"a":"1"},{"b":"2"}] gives [{"b":"2"},{"a":"3"}].
			writeOtherKeys(writer, stored, path, Collections.singleton(aKey));

			writer.beginObject();
			writer.name(aKey).value(aValue);
			writer.endObject();

			writer.endArray();
			writer.endObject();
			writer.close();

		} catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			unsupportedEncodingException.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rewrite as saveSetting but for many pairs under the path named by aKey; each key in
	 * entrySet replaces its old value, and the new pairs follow HashMap iteration order, one
	 * object each.
	 */
	public void saveSettings(Context ctx, String aKey,
			HashMap<String, String> entrySet) {
		this.context = ctx;
		if (!ensureCacheFile() || entrySet == null || entrySet.size() == 0)
			return;

		try {
			JsonObject stored = readStored();
			JsonWriter writer = new JsonWriter(new FileWriter(cacheFile));

			if (TextUtils.isEmpty(aKey)) {
				aKey = DEFAULT_ID;
			}
			writer.beginObject();
			writeOtherPaths(writer, stored, aKey);

			writer.name(aKey);
			writer.beginArray();
			writeOtherKeys(writer, stored, aKey, entrySet.keySet());

			Set<Map.Entry<String, String>> set = entrySet.entrySet();
			Iterator<Map.Entry<String, String>> i = set.iterator();
			while (i.hasNext()) {
				Map.Entry<String, String> me = i.next();
				writeEntry(writer, me.getKey(), me.getValue());
			}

			writer.endArray();
			writer.endObject();
			writer.close();

		} catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			unsupportedEncodingException.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** What the cache file holds; an empty or unreadable file gives an empty object. */
	private JsonObject readStored() throws IOException {
		FileReader fr = new FileReader(cacheFile);
		try {
			JsonElement stored = JsonParser.parseReader(fr);
			return stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
		} catch (JsonParseException e) {
			return new JsonObject();
		} finally {
			fr.close();
		}
	}

	/** Writes back the stored paths other than the one being saved. */
	private void writeOtherPaths(JsonWriter writer, JsonObject stored, String path)
			throws IOException {
		for (Map.Entry<String, JsonElement> me : stored.entrySet()) {
			if (!me.getKey().equals(path)) {
				writer.name(me.getKey());
				new Gson().toJson(me.getValue(), writer);
			}
		}
	}

	/** Writes back the path's stored pairs whose keys are not being saved now. */
	private void writeOtherKeys(JsonWriter writer, JsonObject stored, String path,
			Collection<String> keys) throws IOException {
		if (!stored.has(path))
			return;
		for (JsonElement pair : stored.getAsJsonArray(path)) {
			for (String key : keys) {
				pair.getAsJsonObject().remove(key);
			}
			// Pairs left empty after removal are dropped rather than written as {}.
			if (pair.getAsJsonObject().size() > 0)
				new Gson().toJson(pair, writer);
		}
	}

	public void writeEntry(JsonWriter writer, String aKey, String aValue)
			throws IOException {
		writer.beginObject();
		writer.name(aKey).value(aValue);
		writer.endObject();
	}

	/**
	 * With an empty key the whole file comes back as text with its lines joined without newlines;
	 * otherwise the value of aKey under path, or null when it is absent.
	 */
	public String getSetting(String path, String aKey) {
		String aValue = null;
		if (!ensureCacheFile())
			return null;
		try {
			if (TextUtils.isEmpty(aKey)) {
				FileInputStream inf = new FileInputStream(cacheFile);
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inf));
				StringBuilder sb = new StringBuilder();
				String str = "";
				while ((str = bufferedReader.readLine()) != null) {
					sb.append(str);
				}
				bufferedReader.close();
				return sb.toString();
			} else {
				FileReader fr = new FileReader(cacheFile);

				JsonReader reader = new JsonReader(fr);
				try {
				reader.beginObject();

				String found = null;
				while (reader.hasNext()) {
					if (TextUtils.isEmpty(path))
						path = DEFAULT_ID;
					String name = reader.nextName();
					if (name.equals(path)) {
						reader.beginArray();

						while (reader.hasNext()) {
							reader.beginObject();
							while (reader.hasNext()) {
								String appId = reader.nextName();
								// If the key appears in more than one pair, the last one read
								// wins.
								if (appId.equals(aKey)) {
									found = reader.nextString();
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
				// found is copied only after the whole object is parsed, so an empty or malformed
				// file throws before this and the method returns null even if the key was already
				// seen.
				aValue = found;
				} finally {
					reader.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aValue;
	}

	/**
	 * Returns values in the order of keys, with null for keys not found: keys [a,c] over
	 * [{"a":"1"},{"b":"2"}] give ["1", null]. Returns null for empty keys, when no key matches, or
	 * on any read error.
	 */
	public List<String> getSettings(String path, ArrayList<String> keys) {
		if (!ensureCacheFile())
			return null;
		HashMap<String, String> values = null;
		List<String> vals = null;
		try {
			if (keys == null || keys.size() <= 0)
				return vals;
			FileReader fr = new FileReader(cacheFile);
			JsonReader reader = new JsonReader(fr);
			try {
			reader.beginObject();
			while (reader.hasNext()) {
				if (TextUtils.isEmpty(path))
					path = DEFAULT_ID;
				String name = reader.nextName();
				if (name.equals(path)) {
					reader.beginArray();

					while (reader.hasNext()) {
						reader.beginObject();
						while (reader.hasNext()) {
							String key = reader.nextName();
							if (keys.contains(key)) {
								if (values == null)
									values = new HashMap<String, String>();
								String val1 = reader.nextString();
								values.put(key, val1);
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

			if (values != null && values.size() > 0) {
				vals = new ArrayList<String>();
				for (int i = 0; i < keys.size(); i++) {
					vals.add(values.get(keys.get(i)));
				}
				values.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vals;
	}

	public void clearCache() {
		// Deletes only once ensureCacheFile has set cacheFile; the next save or read recreates it
		// empty.
		if (cacheFile != null) {
			cacheFile.delete();
		}
	}

	public void reset() {
		// The next getInstance builds a new object; fields are cleared too for any caller still
		// holding this one.
		instance = null;
		cacheFile = null;
		context = null;
	}

}
