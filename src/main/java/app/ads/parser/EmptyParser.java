package app.ads.parser;

import android.content.Context;

import java.io.InputStream;

/**
 * Ignores the stream, leaving it unread and unclosed. Always reports success and returns a fresh
 * placeholder object.
 */
public class EmptyParser extends BaseInfoParser {

	@Override
	public Object getResult() {
		Object none = new Object();
		return none;
	}

	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		boolean b = true;
		
		return b;
	}

}
