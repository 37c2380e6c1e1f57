/*
 * Shows the given string as a toast popup in the given context.
 */
package com.example.runningmusic;

import android.content.Context;
import android.widget.Toast;

public class Tool {
	public static final void message(Context context, String string) {

		Toast toast = Toast.makeText(context, string, 500);
		toast.show();
	}

}
