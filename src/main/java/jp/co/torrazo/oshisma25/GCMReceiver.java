package jp.co.torrazo.oshisma25;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a push message (com.google.android.c2dm.intent.RECEIVE) and opens the app with its text as the
 * "gcm-message" extra, which MainActivity hands to the application as getargs.
 */
public class GCMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start = new Intent(context, MainActivity.class);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start.putExtra("gcm-message", intent.getStringExtra("message"));
		context.startActivity(start);
	}
}
