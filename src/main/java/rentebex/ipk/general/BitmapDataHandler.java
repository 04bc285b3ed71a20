package rentebex.ipk.general;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Images by URL, kept as files in the storage path that the game is given (getSdCardStoragePath).
 */
public class BitmapDataHandler {

	/**
	 * The local file of the image at that URL, downloaded on first use; null when it can't be had.
	 * It blocks while it downloads, so call it off the UI thread.
	 */
	public static String getFilePath(String imagePath) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The name comes from the URL's hashCode in hex; e.g. a hashCode of -1 gives
		// "ad_ffffffff". URLs that share a hashCode share a file.
		File file = new File(dir, "ad_" + Integer.toHexString(imagePath.hashCode()));
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		try {
			dir.mkdirs();
			InputStream in = new URL(imagePath).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.w("KengSDK", "image not downloaded: " + imagePath + ": " + e);
			// A partial file is removed so that the exists check can't return it later.
			file.delete();
			return null;
		}
	}
}
