/*
 * Runs the app's MainActivity against a local AppServer on a fixed port and exercises the controls
 * of the form that opens. It covers painting, editing, table paging and columns, tabs, a segmented
 * radio panel, the navigation drawer, a web browser and a picture. setUp starts a new process and
 * the server, launches the activity, waits for a focused EmptyWindow, and keeps the window and its
 * MgForm. User actions are real touch events or the widgets' own calls. Results are checked on the
 * widgets, on pixels of a drawn bitmap, and on request XMLs the server records, which request
 * waits for. runUntil advances the main looper in 20 ms steps for up to 30 s.
 */
package com.torrazo.unipaas.gui.low;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrazo.controls.MgGroupBox;
import com.torrazo.controls.MgLinkLabel;
import com.torrazo.controls.MgNavigationDrawer;
import com.torrazo.controls.MgPictureBox;
import com.torrazo.controls.MgTabControl;
import com.torrazo.controls.MgWebBrowser;
import com.torrazo.controls.MyForm;
import com.torrazo.controls.TableControl;
import com.torrazo.core.EmptyWindow;
import com.torrazo.richclient.SegmentedControl.MgRadioPanel;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.unipaas.Events;

import jp.co.torrazo.oshisma25.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.Host;

/**
 * The jobs of the form's controls, each run from MainActivity against the stand-in server with the sample
 * program (stubs/standin/program.xml), on a screen as large as the form was designed for; the screens are written
 * to forms-*.png in the temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FormJobsTest {

	private AppServer server;
	private final Host host = new Host();
	private EmptyWindow window;
	private MgForm form;

	@Before
	public void setUp() throws Exception {
		// Host.newProcess here and Host.endProcess in tearDown bracket each test.
		Host.newProcess();
		// A fixed port, the one in the page URL the browser test expects.
		server = new AppServer(8765);
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// A focused view in the front EmptyWindow is the sign that the program has shown its form.
		assertTrue("no form shown", runUntil(() -> host.front() instanceof EmptyWindow && host.front().getWindow().getDecorView().findFocus() != null));
		window = (EmptyWindow) host.front();
		// window.Form is a MyForm whose Form field is the MgForm the controls are looked up on.
		form = (MgForm) ((MyForm) window.Form).Form;
	}

	@After
	public void tearDown() throws Exception {
		Host.endProcess();
		server.stop();
	}

	/** Runs the program, the screen's clock going on (animations, frames, taps), until done. */
	private boolean runUntil(BooleanSupplier done) {
		return host.runUntil(() -> {
			// Each check first advances the main looper's clock by 20 ms, so animations and
			// delayed work move on; host.runUntil gives up after 30000 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return done.getAsBoolean();
		}, 30000);
	}

	private Object widget(String name, int row) {
		// The widget of the named control for a table row; the tests pass row 0 for controls
		// outside the table.
		return ControlsMap.getInstance().object2Widget(form.getCtrl(name), row);
	}

	/** Waits for a request to the server that holds each of the texts, and gives it. */
	private String request(String... texts) {
		String[] found = new String[1];
		boolean sent = runUntil(() -> {
			// The list is copied on each pass because the server may add to it while the looper
			// runs.
			for (String xml : new ArrayList<String>(server.requestXmls)) {
				boolean all = true;
				for (String text : texts)
					all &= xml.contains(text);
				// If several requests match, the last one wins; the search repeats until one
				// matches or runUntil times out.
				if (all)
					found[0] = xml;
			}
			return found[0] != null;
		});
		assertTrue("no request with " + String.join(", ", texts) + " in " + server.requestXmls, sent);
		return found[0];
	}

	/** The screen as the user sees it, also written to forms-NAME.png in the temporary folder. */
	private Bitmap screen(String name) throws Exception {
		// Saves a screenshot file, then draws the decor view into an ARGB bitmap of its size for
		// the pixel checks.
		Host.screenshot(window, new File(System.getProperty("java.io.tmpdir"), "forms-" + name + ".png").getPath());
		View root = window.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The place of a point of a view on the screen. */
	private static int[] onScreen(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Adds the view's offset in the window to the point, since bitmap pixels are in window
		// coordinates.
		return new int[] { at[0] + x, at[1] + y };
	}

	/** A tap of the user at a point of the view. */
	private void tap(View view, int x, int y) {
		// Down and up at the same point 50 ms apart, then 500 ms of looper time so the tap is
		// handled.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A tap on a tab; the page slides in. */
	private void selectTab(int index) {
		// Selects through the action bar, then waits until the pager shows the page and is
		// scrolled to index times its width, the end of the slide.
		window.getSupportActionBar().getTabAt(index).select();
		MgTabControl tabs = (MgTabControl) widget("tabMain", 0);
		runUntil(() -> tabs.getCurrentItem() == index && tabs.getScrollX() == index * tabs.getWidth());
	}

	@Test
	public void formShowsEveryControlAndKeepsPlacementWhenItsContainerIsResized() throws Exception {
		List<String> texts = Host.visibleTexts(window);
		// Each caption and segment text must be among the texts the window shows.
		for (String text : new String[] { "Send", "Keep", "Info", "S", "M", "L", "On", "Off", "Form", "Table", "Web" })
			assertTrue(text + " in " + texts, texts.contains(text));
		MgGroupBox group = (MgGroupBox) widget("grpInfo", 0);
		Line line = (Line) widget("lineInfo", 0);
		LogicalControl welcome = (LogicalControl) widget("lblWelcome", 0), secret = (LogicalControl) widget("lblSecret", 0);
		assertEquals(20, (int) welcome.Font().TextSize());
		assertFalse(secret.Visible());
		assertTrue(((View) widget("picLogo", 0)).isShown());

		Bitmap bitmap = screen("form");
		// Point 100,30 of the group box lies on the line, so it must have the line's colour.
		int[] lineAt = onScreen(group, 100, 30);
		assertEquals("the line is painted on its group box", 0xFF3366CC, bitmap.getPixel(lineAt[0], lineAt[1]));
		int[] groupAt = onScreen(group, 0, 0);
		// A point inside the group box away from any control gives the background colour the next
		// checks compare against.
		int background = bitmap.getPixel(groupAt[0] + 196, groupAt[1] + 80);
		Rect hidden = secret.getRectangle().Bounds();
		// Every second pixel across the hidden label's centre row must be background.
		for (int x = hidden.left; x < hidden.right; x += 2)
			assertEquals("the hidden label is not painted", background, bitmap.getPixel(groupAt[0] + x, groupAt[1] + hidden.centerY()));
		int[] welcomeAt = onScreen(group, welcome.getRectangle().X(), welcome.getRectangle().Bounds().centerY());
		boolean painted = false;
		// At least one pixel in the first 60 of the label's centre row must differ from the
		// background.
		for (int x = 0; x < 60; x++)
			painted |= bitmap.getPixel(welcomeAt[0] + x, welcomeAt[1]) != background;
		assertTrue("the static text is painted on its group box", painted);

		// the group box gets 40 wider: its line keeps its placement (stretches by 100% of the change)
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) group.getLayoutParams();
		// Trace: the line ended at 192 and the box widens by 40, so X2 becomes 232, and the
		// label's width grows from 184 to 224.
		params.width += 40;
		group.setLayoutParams(params);
		runUntil(() -> line.X2() == 232);
		bitmap = screen("form-resized");
		int[] end = onScreen(group, 200, 30); // beyond its old end (192), left of the picture
		assertEquals(0xFF3366CC, bitmap.getPixel(end[0], end[1]));
		assertEquals(184 + 40, welcome.getRectangle().Width());
	}

	@Test
	public void editingATextThroughItsEditorChangesTheFieldThatGoesWithTheNextEvent() throws Exception {
		LgText name = (LgText) widget("edtName", 0);
		View formView = (View) window.Form;
		// After the tap the editor sits at the control's X and Y.
		tap(formView, 130, 40); // on edtName: the form's editor is put over it
		EditText editor = (EditText) name.getEditorControl();
		assertNotNull(editor);
		assertEquals(name.getRectangle().X(), editor.getLeft());
		assertEquals(name.getRectangle().Y(), editor.getTop());
		// Text set on the editor reaches the control at once, and reaches field 0 of the current
		// record once the looper runs.
		editor.setText("Nagoya");
		assertEquals("Nagoya", name.Text());
		assertTrue(runUntil(() -> "Nagoya".equals(String.valueOf(((DataView) form.getTask().DataView()).getCurrRec().getFieldValue(0)).trim())));

		tap(((MgRadioPanel) widget("rdoSize", 0)).getChildAt(2), 10, 10); // the next event
		// The next event's request carries handler H5 and field 0 with the new value.
		request("handler=\"H5\"", "<fld id=\"0\" val=\"Nagoya");
	}

	@Test
	public void tableShowsRowsAsksForMoreAndIsEditedSelectedReorderedAndDisposed() throws Exception {
		selectTab(1);
		TableControl table = (TableControl) widget("tblCities", 0);
		TableManager manager = GuiUtils.getTableManager(table);
		ListView rows = table.TableItems();
		assertTrue(Host.visibleTexts(window).contains("City"));
		assertEquals("Tokyo", ((LogicalControl) widget("edtCity", 0)).Text());
		assertEquals("9", ((LogicalControl) widget("lblCount", 1)).Text());
		screen("table");
		// Expected backgrounds for a plain row, an alternate row and the selected row.
		int white = Color.WHITE, alternate = 0xFFE8F0FF, highlight = 0xFFFFD27F;
		assertEquals(white, ((android.graphics.drawable.ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
		assertEquals("alternate rows", alternate, ((android.graphics.drawable.ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

		// a tap on Osaka's city: the row is selected and highlighted, and the cell edited in the table's editor
		tap(rows, 40, 36 + 18);
		assertEquals(1, manager.getSelectionIndex());
		assertEquals(highlight, ((android.graphics.drawable.ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
		EditText cell = (EditText) manager.getEditor().Control();
		assertEquals("Osaka", cell.getText().toString());
		// The cell editor's top is the table's top padding plus the header height plus the row's
		// top plus 2.
		assertEquals("over the cell, 2 below the row's top", table.getPaddingTop() + table.getTableHeaderLayout().getHeight() + rows.getChildAt(1).getTop() + 2,
				cell.getTop());
		cell.setText("Kobe");
		assertEquals("Kobe", ((LogicalControl) widget("edtCity", 1)).Text());

		// scrolling to rows not loaded asks the server, and they are shown
		String asked = "<command type=\"getRows\" task=\"T1\" control=\"tblCities\"";
		// Row requests are counted before scrolling, so only a new request makes the later check
		// pass.
		long askedBefore = server.requestXmls.stream().filter(xml -> xml.contains(asked)).count();
		for (int drag = 0; drag < 2; drag++) { // the user drags the rows up, twice by three rows
			// Two drags of three rows, 108 px each, take the list past the rows loaded so far.
			rows.scrollListBy(3 * 36);
			runUntil(() -> true);
		}
		assertTrue(runUntil(() -> server.requestXmls.stream().filter(xml -> xml.contains(asked)).count() > askedBefore));
		int last = rows.getLastVisiblePosition();
		assertTrue(last > 6);
		// Row positions start at 0, so row last shows City last+1 once the server's rows arrive.
		assertTrue(runUntil(() -> widget("edtCity", last) != null && ((LogicalControl) widget("edtCity", last)).Text().equals("City " + (last + 1))));
		screen("table-scrolled");

		// a column resized, hidden and reordered
		ColumnManager count = manager.getColumnManagerByMagicIdx(1);
		count.setWidth(80, true);
		assertEquals(80, table.getColumn(1).Width());
		// Hiding the column makes its header invisible and its width 0.
		count.Visible(false);
		assertEquals(View.INVISIBLE, table.getTableHeaderLayout().getChildAt(1).getVisibility());
		assertEquals(0, table.getColumn(1).Width());
		count.Visible(true);
		// Moving it before column 0 sends H10 with the new column order.
		manager.reorder(count, manager.getColumnManagerByMagicIdx(0));
		request("handler=\"H10\"", "value=\"lblCount,edtCity\"");

		// Once the window is destroyed, the widget mapping and the table manager are gone.
		new Instrumentation().callActivityOnDestroy(window); // the form's window closes
		assertEquals(null, widget("edtCity", 0));
		assertEquals(null, GuiUtils.getTableManager(table));
	}

	@Test
	public void tabsShowThePagesAndReportTheSelectionThatTheProgramCanChange() throws Exception {
		ActionBar actionBar = window.getSupportActionBar();
		MgTabControl tabs = (MgTabControl) widget("tabMain", 0);
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
		// Three tabs, the second titled Table.
		assertEquals(3, actionBar.getTabCount());
		assertEquals("Table", actionBar.getTabAt(1).getText());

		selectTab(2); // a tap on the tab
		assertEquals(2, actionBar.getSelectedNavigationIndex());
		// Selecting page 2 sends H4 with value 2 and sets field 2 to 2.
		request("handler=\"H4\"", "value=\"2\"", "<fld id=\"2\" val=\"2\"");
		// Changing the pager's page, as a swipe would, must move the action bar's selection too
		// and send value 1.
		tabs.setCurrentItem(1); // a swipe
		runUntil(() -> actionBar.getSelectedNavigationIndex() == 1 && tabs.getScrollX() == tabs.getWidth());
		request("handler=\"H4\"", "value=\"1\"");
		screen("tabs");

		// the program selects the first page: the answer to the menu's event sets the tab's field
		server.laterRequests = request -> request.contains("handler=\"H3\"") ? "<task id=\"T1\"><dataview><rec id=\"1\" flags=\"202000\" val=\"00010\"/></dataview></task>" : "";
		Events.OnMenuSelection(form.getMenu().get(0), form);
		assertTrue(runUntil(() -> tabs.getCurrentItem() == 0 && actionBar.getSelectedNavigationIndex() == 0));
	}

	@Test
	public void radioPanelShowsSegmentsAndReportsTheChoiceOfEnabledItems() throws Exception {
		MgRadioPanel sizes = (MgRadioPanel) widget("rdoSize", 0), locked = (MgRadioPanel) widget("rdoLocked", 0);
		assertEquals(3, sizes.getChildCount());
		// Segments count as equal when their widths differ by at most 1 px, allowing for rounding.
		assertTrue("equal segments", Math.abs(sizes.getChildAt(0).getWidth() - sizes.getChildAt(2).getWidth()) <= 1);
		assertTrue(((ToggleButton) sizes.getChildAt(1)).isChecked());
		tap(sizes.getChildAt(2), 10, 10);
		assertTrue(((ToggleButton) sizes.getChildAt(2)).isChecked());
		assertFalse(((ToggleButton) sizes.getChildAt(1)).isChecked());
		assertEquals(2, sizes.getSelectedSegmentIndex());
		request("handler=\"H5\"", "value=\"2\"");
		screen("radio");

		// Item 1 of rdoLocked is disabled, so a tap leaves it unchecked and the selection stays at
		// 0.
		assertFalse(locked.getChildAt(1).isEnabled());
		tap(locked.getChildAt(1), 10, 10);
		assertFalse(((ToggleButton) locked.getChildAt(1)).isChecked());
		assertEquals(0, locked.getSelectedSegmentIndex());
	}

	@Test
	public void drawerShowsTheMenusEntriesAndAChoiceRaisesItsEventAndClosesIt() throws Exception {
		MgNavigationDrawer drawer = (MgNavigationDrawer) window.Form.getParent();
		drawer.openDrawer(Gravity.START);
		runUntil(() -> drawer.isDrawerOpen(Gravity.START));
		ListView entries = (ListView) drawer.findViewById(com.torrazo.core.R.id.left_drawer);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < entries.getChildCount(); i++)
			shown.add(((TextView) entries.getChildAt(i)).getText().toString());
		// Only visible, enabled menu items are listed.
		assertEquals("visible, enabled items only", "[Refresh, About]", shown.toString());
		screen("drawer");
		// Choosing the first entry sends H3 with event 11 and closes the drawer.
		entries.performItemClick(entries.getChildAt(0), 0, 0);
		request("handler=\"H3\"", "event=\"11\"");
		assertTrue(runUntil(() -> !drawer.isDrawerOpen(Gravity.START)));

		// Setting the same menu again must not add its entries twice, so the adapter still holds
		// 2.
		drawer.setNavigationDrawerMenu(drawer.getMenu()); // the menu set again: its entries once
		assertEquals(2, entries.getAdapter().getCount());
	}

	@Test
	public void browserLoadsItsPageAndReportsItsExternalEventTitleAndFocus() throws Exception {
		selectTab(2);
		MgWebBrowser browser = (MgWebBrowser) widget("webInfo", 0);
		// Once its tab is showing, the browser loads its page from the server's files.
		assertTrue(runUntil(() -> "http://localhost:8765/files/page.html".equals(shadowOf(browser).getLastLoadedUrl())));
		assertTrue("the stand-in serves the page", new String(new URL(server.fileUrl("page.html")).openStream().readAllBytes()).contains("external.MGExternalEvent"));
		// The test calls MGExternalEvent on the page's external interface by reflection, as the
		// page's button would, which sends H6 with event 4 and value hello.
		Object external = shadowOf(browser).getJavascriptInterface("external");
		Method call = external.getClass().getMethod("MGExternalEvent", String.class);
		call.setAccessible(true);
		call.invoke(external, "hello"); // what the page's button calls
		request("handler=\"H6\"", "event=\"4\"", "value=\"hello\"");
		// A new page title sends H7 with event 5 and the page's URL as the value.
		shadowOf(browser).getWebChromeClient().onReceivedTitle(browser, "Sample page");
		request("handler=\"H7\"", "event=\"5\"", "value=\"http://localhost:8765/files/page.html\"");
		// the page takes the focus (Robolectric's stand-in for the browser's engine takes none itself)
		browser.getOnFocusChangeListener().onFocusChange(browser, true);
		request("handler=\"H8\"", "event=\"3\"");

		// a link to another of the application's pages loads in the control; one to another site opens outside it
		WebViewClient client = shadowOf(browser).getWebViewClient();
		// A link within the server's files loads in the control; a link elsewhere leaves the
		// loaded URL unchanged and starts an ACTION_VIEW activity instead.
		client.shouldOverrideUrlLoading(browser, server.fileUrl("picture.png"));
		assertEquals(server.fileUrl("picture.png"), shadowOf(browser).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(browser, "https://www.example.com/");
		assertEquals(server.fileUrl("picture.png"), shadowOf(browser).getLastLoadedUrl());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.example.com/", opened.getDataString());
	}

	@Test
	public void linkLabelTakesTheFocusAndThePictureComesFromTheServerScaledToItsSize() throws Exception {
		MgLinkLabel send = (MgLinkLabel) widget("btnSend", 0);
		// Tapping the link label sends H9 with event 3 and makes the label the form's last focused
		// control.
		tap(send, 5, 5);
		request("handler=\"H9\"", "event=\"3\"");
		assertEquals(send, ((TagData) ((View) window.Form).getTag()).LastFocusedControl());

		MgPictureBox picture = (MgPictureBox) widget("picLogo", 0);
		// The picture is requested with a queryCachedFile command and fetched from the server.
		request("<command type=\"queryCachedFile\" filepath=\"picture.png\"");
		assertTrue(server.getCount("picture.png") > 0);
		assertTrue(runUntil(() -> picture.getDrawable() instanceof BitmapDrawable));
		Bitmap image = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals("the 48 pixel picture fits the 96 pixel box", 96, image.getWidth());
		assertEquals(96, image.getHeight());
		Bitmap bitmap = screen("picture");
		// The box's centre, 48,48, must show the picture's colour in the drawn screen.
		int[] centre = onScreen(picture, 48, 48);
		assertEquals(0xFFF58A1E, bitmap.getPixel(centre[0], centre[1]));
	}
}
