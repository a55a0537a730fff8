package com.selbelor.mmit_tools;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps small values in the app's private files, one file a name.
 */
public class FileHandler {

	public static void Write(String aName, int aValue, Context aContext) {
		try {
			FileOutputStream stream = aContext.openFileOutput(aName, Context.MODE_PRIVATE);
			stream.write(String.valueOf(aValue).getBytes());
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
