/*
 * Gson adapter that writes and reads only the status and total integers of a CompainWorkList.
 * Reading skips the workList array and any other key. Any exception is printed and swallowed, so
 * read returns the object with whatever fields were set before the failure.
 */
package com.selvinia.cc.http;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.selvinia.cc.bean.CompainWorkList;

public class CompainWorkListTypeAdapter extends TypeAdapter<CompainWorkList> {

	@Override
	public void write(JsonWriter out, CompainWorkList worklist) {
		try {
			out.beginObject();
			out.name("status").value(worklist.status);
			out.name("total").value(worklist.total);
			out.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public CompainWorkList read(JsonReader in) {
		CompainWorkList mCompainWorkList = new CompainWorkList();
		try {
			in.beginObject();
			while (in.hasNext()) {
				String key = in.nextName();
				switch (key) {
				case "status":
					mCompainWorkList.status = in.nextInt();
					break;
				// The list entries are skipped, so an object read here never holds them and
				// carries only the counts.
				case "workList":
					in.skipValue();
					break;
				case "total":
					mCompainWorkList.total = in.nextInt();
					break;
				default:
					in.skipValue();
					break;
				}
			}
			in.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCompainWorkList;
	}

}
