/*
 * Checks that OSEnvironment.get answers device variables under Robolectric's screen qualifiers,
 * matching names regardless of case, and returns null for an unknown name; also checks that
 * getStackTrace includes the calling test's frame.
 */
package com.torrazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torrazo.core.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class OSEnvironmentTest {

	@Test
	public void deviceVariables() {
		// A set-up activity is made the current one before any device variable is read.
		CoreApplication.getInstance().currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("Portrait", OSEnvironment.get("DEVICE_ORIENTATION"));
		assertEquals("360", OSEnvironment.get("device_screen-width"));
		// The mdpi qualifier means 160 dots per inch.
		assertEquals("160", OSEnvironment.get("device_dpi"));
		assertEquals("1", OSEnvironment.get("device_touch"));
		assertEquals("android", OSEnvironment.get("device_os"));
		// the app's user-defined functions answer device_udf|name
		assertEquals("Return String", OSEnvironment.get("device_udf|anything"));
		// other names are system properties; OS is os.name
		assertEquals(System.getProperty("os.name"), OSEnvironment.get("os"));
		assertNull(OSEnvironment.get("no.such.variable"));
	}

	@Test
	public void stackTraceListsTheCallersFrames() {
		assertTrue(OSEnvironment.getStackTrace().contains("OSEnvironmentTest.stackTraceListsTheCallersFrames("));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscape() {
		// The "land" qualifier replaces the class's "port" for this test only.
		assertEquals("Landscape", OSEnvironment.get("device_orientation"));
	}
}
