package jp.co.torrazo.oshisma25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.util.OSEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.AppServer;
import standin.Host;
import standin.PushService;

/** The app's own entries, run from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppEntriesTest {

	private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
	private final Host host = new Host();
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		server = new AppServer(8765);
	}

	@After
	public void tearDown() throws Exception {
		Host.endProcess();
		server.stop();
	}

	/** Launches MainActivity and runs until the startup program's form is shown. */
	private void start(Intent intent) {
		host.launch(intent.setClass(app, MainActivity.class));
		assertTrue(host.runUntil(() -> host.front() instanceof EmptyWindow, 30000));
	}

	private Map<String, String> initialRequest() {
		for (Map<String, String> request : server.requests)
			if (request.containsKey("device_udf|getargs"))
				return request;
		return null;
	}

	@Test
	public void urlSchemeLaunchSavesTheUrlAndSendsItsQuery() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("oshisma25://localhost:8765/rt?a=1")));
		assertEquals("http://localhost:8765/rt?a=1", PreferenceManager.getDefaultSharedPreferences(app).getString("URL", null));
		assertEquals("a=1", initialRequest().get("device_udf|getargs"));
	}

	@Test
	public void aLinkToAnotherServerSendsItsQueryButLeavesTheUrl() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("oshisma25://other.test:8765/rt?a=2")));
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("URL", null));
		assertEquals("a=2", initialRequest().get("device_udf|getargs"));
	}

	@Test
	public void pushMessageOpensTheAppAndRegistrationGivesThePushId() throws Exception {
		PushService push = new PushService(app, 8766);
		try {
			start(new Intent());
			Push.register("sender-1");
			assertTrue(host.runUntil(() -> !push.registrationIds().isEmpty() && !MainActivity.devicePNID.isEmpty(), 10000));
			String id = push.registrationIds().iterator().next();
			assertEquals(id, OSEnvironment.get("device_udf|getpushid"));

			assertTrue(push.send(id, "news=42"));
			assertTrue(host.runUntil(() -> "news=42".equals(OSEnvironment.get("device_udf|GetArgs")), 30000));
			assertEquals("Return String", OSEnvironment.get("device_udf|other"));
		} finally {
			push.stop();
		}
	}

	/**
	 * Grants or denies the app's AUTHENTICATE_ACCOUNTS as the package manager reports it (Robolectric reports
	 * every permission the app requests as granted, so a denied one is left out of the requested ones).
	 */
	private void authenticateAccounts(boolean granted) {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		for (int i = 0; i < info.requestedPermissions.length; i++)
			if (info.requestedPermissions[i].endsWith("AUTHENTICATE_ACCOUNTS"))
				info.requestedPermissions[i] = granted ? android.Manifest.permission.AUTHENTICATE_ACCOUNTS : "denied.AUTHENTICATE_ACCOUNTS";
	}

	@Test
	public void accountIsAddedOnlyWithThePermission() {
		authenticateAccounts(false);
		start(new Intent());
		AccountManager accounts = AccountManager.get(app);
		assertEquals(0, accounts.getAccountsByType("jp.co.torrazo.oshisma25.account").length);

		authenticateAccounts(true);
		start(new Intent());
		Account[] added = accounts.getAccountsByType("jp.co.torrazo.oshisma25.account");
		assertEquals(1, added.length);
		assertEquals(app.getString(R.string.app_name), added[0].name);
	}
}
