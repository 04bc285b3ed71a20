/*
 * Rewarded video outcome: onRewar when the video ends, onError on a closed position.
 */
package rentebex.ipk.ad;

public interface AdRewarListener {

	void onRewar();

	void onError();
}
