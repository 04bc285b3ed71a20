package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The dialog shown while a request to the account server runs.
 */
public class IPayLoadingDialog extends ProgressDialog {

	/**
	 * A dialog needs an activity's window, so an application context won't do.
	 */
	public IPayLoadingDialog(Activity activity) {
		super(activity);
	}
}
