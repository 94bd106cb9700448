/*
 * Base for the response parsers: subclasses implement parse and getResult and share accessors that
 * tolerate missing keys. When a key is absent or holds JSON null, getString yields "" while the
 * object and array getters yield null. Callers therefore test for empty or null instead of
 * catching exceptions.
 */
package app.ads.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {
	
	public abstract boolean parse(Context context, InputStream inputStream) throws Exception;
	public abstract Object getResult();

	/**
	 * Reads one byte at a time until end of stream and always closes the stream. An IOException
	 * ends reading and returns the bytes collected so far, which ByteArrayOutputStream.toString
	 * decodes with the platform default charset.
	 */
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		try {
			while ( (i=is.read()) != -1) {
				bo.write(i);
			}
		} catch (IOException e) {
		    e.getMessage();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.getMessage();
			}
		}
		return bo.toString();
	}
	
	public JSONObject getJsonObject(JSONObject jobj, String key) throws JSONException {
		JSONObject jo = null;
		if (hasKey(jobj, key) && isNotNull(jobj, key)) {
			jo = jobj.getJSONObject(key);
		}
		return jo;
	}
	
	public JSONArray getJsonArray(JSONObject jobj, String key) throws JSONException {
		JSONArray ja = null;
		if (hasKey(jobj, key) && isNotNull(jobj, key)) {
			ja = jobj.getJSONArray(key);
		}
		return ja;
	}
	
	public JSONObject getJsonObjectAt(JSONArray jarray, int index) throws JSONException {
		JSONObject jo = null;
		// An index at or past the length yields null instead of an exception.
		if (jarray != null && jarray.length() > index) {
			jo = jarray.getJSONObject(index);
		}
		return jo;
	}	
	
	public String getString(JSONObject jobj, String key) throws JSONException {
		String s = "";
		if (hasKey(jobj, key) && isNotNull(jobj, key)) {
			s = jobj.getString(key);
		}
		return s;
	}
	
	public boolean hasKey(JSONObject jobj, String key) {
		boolean b = true;
		if ( !jobj.has(key) ) {
			b = false;
			new StringBuilder(String.valueOf(key)).append(" : don't has").toString();
		}
		return b;
	}
	
	public boolean isNotNull(JSONObject jobj, String key) {
		boolean b = true;
		if ( jobj.isNull(key) ) {
			b = false;
			new StringBuilder(String.valueOf(key)).append(" : is null").toString();
		}
		return b;
	}
}
