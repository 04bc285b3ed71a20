/*
 * Implemented by game activities that MainActivity tells the music stream volume at creation.
 */
package rentebex.ipk.agent.activity;

public interface ExtensionActivity {

	void onSoundChangeRequest(Number volume);
}
