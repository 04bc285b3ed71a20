/*
 * Receives the native ads that AdTaskHandler builds from the ad network's reply.
 */
package rentebex.ipk.ad;

public interface NativeDataListener {

	void onNativeData(ADNativeData data);
}
