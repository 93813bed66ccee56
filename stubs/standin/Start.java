package standin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torrazo.core.EmptyWindow;

import jp.co.torrazo.oshisma25.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stands in for a user starting the app on a device (the README's start command): it starts the stand-in
 * application server on 8765 (the port res/raw/execution names), launches MainActivity through the host
 * stand-in, runs until the startup program's form is shown with the focus on its first control, prints the
 * visible views' texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer(8765);
		try {
			final Host host = new Host();
			host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
			assertTrue("the form was not shown", host.runUntil(() -> host.front() instanceof EmptyWindow
					&& host.front().getWindow().getDecorView().findFocus() != null, 30000));
			Activity screen = host.front();
			System.out.println("Screen of " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\":");
			for (String text : Host.visibleTexts(screen))
				System.out.println("  " + text);
			Host.screenshot(screen, "target/screen.png");
			System.out.println("Picture: target/screen.png");
		} finally {
			server.stop();
		}
	}
}
