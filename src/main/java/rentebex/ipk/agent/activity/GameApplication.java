/*
 * Readies the SDK's shared state when the process starts.
 */
package rentebex.ipk.agent.activity;

import android.app.Application;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.general.ShareManager;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShareManager.init(getApplicationContext());
		// Runs after ShareManager.init, since the fetch thread stores its result through
		// ShareManager.
		OnlineTaskHandler.init(getApplicationContext());
	}
}
