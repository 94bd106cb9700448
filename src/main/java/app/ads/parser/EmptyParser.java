/*
 * Parser that never reads the stream, always reports success and returns a fresh plain Object.
 */
package app.ads.parser;

import android.content.Context;

import java.io.InputStream;

public class EmptyParser extends BaseInfoParser {

	@Override
	public Object getResult() {
		return new Object();
	}

	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		return true;
	}

}
