package rentebex.ipk.general;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RUtils {

	/**
	 * The application's meta-data value of that name as text, or null when it has none.
	 */
	public static String getMetaDataKey(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// Any meta-data type becomes text; e.g. a Boolean true gives "true" and an integer 4
			// gives "4".
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
