package jp.co.torrazo.oshisma25;

import com.torrazo.core.CoreApplication;

/**
 *  Creates a GCMHelper and registers the device for push messages.
 */
public class Push {

	public static void register(String sendid) {
		GCMHelper helper = new GCMHelper(CoreApplication.getInstance().getApplicationContext(), sendid);
		helper.registerGCM();

}

}
