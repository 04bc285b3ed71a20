package com.fentenix.ui.resource;

import android.content.Context;

public class ResourceUtils {

	/**
	 * The string resource of that name, or null when there is none.
	 */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier answers 0 when no string of that name exists.
		return id == 0 ? null : context.getString(id);
	}
}
