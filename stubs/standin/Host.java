package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android host: under Robolectric a started activity is only recorded, so
 * this does the host's part: it creates each recorded activity, runs the main looper, and reads the
 * screen (visible texts, a PNG).
 */
public class Host {

	/** A new process: the runtime's singletons as they are when the app first starts. */
	public static void newProcess() {
		ClientManager.resetInstance();
		RemoteCommandsProcessor.resetInstance();
		HttpManager.resetInstance();
	}

	/** Ends the program as the system does when its process goes: the worker thread, then the windows. */
	public static void endProcess() throws InterruptedException {
		CoreApplication app = CoreApplication.getInstance();
		Thread[] threads = new Thread[4];
		int count = app.g_ThreadGroup.enumerate(threads);
		if (count > 0)
			ClientManager.getInstance().Exit();
		app.g_Windows.clear();
		for (int i = 0; i < count; i++)
			threads[i].join(10000);
	}

	/** The activities the host has created, newest last. */
	public final List<Activity> activities = new ArrayList<Activity>();

	/** Creates and shows the activity that the intent names. */
	public Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			activities.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Runs the main looper and starts recorded activities until done answers true or the time is up. */
	public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				launch(started);
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The newest activity that is not finishing. */
	public Activity front() {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (!activities.get(i).isFinishing())
				return activities.get(i);
		return null;
	}

	/** The texts of the views shown in the activity, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, String fileName) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(fileName);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
