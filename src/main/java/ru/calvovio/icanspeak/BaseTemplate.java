/*
 * Reads the raw resource R.raw.phrases completely as UTF-8 and returns it as one string, taking up
 * to 256 characters per read until the reader reports the end.
 */
package ru.calvovio.icanspeak;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The base a first run starts from: the template in res/raw/phrases.
 */
public class BaseTemplate {
	public static String getStringFromRawFile(Activity activity) throws IOException {
		StringBuilder text = new StringBuilder();
		InputStream in = activity.getResources().openRawResource(R.raw.phrases);
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			char[] buffer = new char[256];
			for (int numRead = reader.read(buffer); numRead != -1; numRead = reader.read(buffer))
				text.append(buffer, 0, numRead);
		} finally {
			// Runs even when a read throws, and closing the reader also closes the resource stream
			// under it; the IOException still reaches the caller.
			reader.close();
		}
		return text.toString();
	}
}
