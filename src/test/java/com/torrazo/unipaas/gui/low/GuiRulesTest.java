/*
 * Robolectric tests that build a form from inline control XML and check the widgets FormCreator
 * makes from it: table cell geometry, hit-testing a point to a control and row, right-to-left
 * mirroring, resizing by placement percentages, row colours, colours kept on controls, and hit
 * distances for lines. Each test must call show first, because show loads the shared parser, sets
 * the form field and builds the window, and widget looks controls up through that field. Show also
 * idles the main looper so that layout work posted during the build is finished before any size or
 * position is read.
 */
package com.torrazo.unipaas.gui.low;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.controls.CustomBackgroundDrawable;
import com.torrazo.controls.MgGroupBox;
import com.torrazo.controls.MgLinkLabel;
import com.torrazo.controls.TableControl;
import com.torrazo.core.EmptyWindow;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.SegmentedControl.MgRadioPanel;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.unipaas.env.MgColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the form's controls rest on, on forms that FormCreator builds from the server's form XML: hit-testing
 * a point to a control and row, cell rectangles and right-to-left mirroring, placement percentages, colour by row,
 * the colours controls keep and the hit distance of a line.
 */
@RunWith(RobolectricTestRunner.class)
public class GuiRulesTest {

	/**
	 * Table 300 wide with a 30 high title, 40 high rows and three rows; column A is 100 wide on
	 * layer 1 and column B 60 wide on layer 2, and txtA and lblB sit in the layer of their column,
	 * so a control is found by the column it shares a layer with.
	 */
	private static final String TABLE = "<control name=\"tbl\" type=\"TABLE\" x=\"0\" y=\"0\" w=\"300\" h=\"200\" rowHeight=\"40\" titleHeight=\"30\""
			+ " alternate=\"#FFE8F0FF\" colorBy=\"1\" highlight=\"#FF3366CC\" rows=\"a|1;b|2;c|3\"/>"
			+ "<control name=\"colA\" type=\"COLUMN\" parent=\"tbl\" layer=\"1\" text=\"A\" w=\"100\"/>"
			+ "<control name=\"colB\" type=\"COLUMN\" parent=\"tbl\" layer=\"2\" text=\"B\" w=\"60\"/>"
			+ "<control name=\"txtA\" type=\"TEXT\" parent=\"tbl\" layer=\"1\" x=\"4\" y=\"2\" w=\"90\" h=\"36\"/>"
			+ "<control name=\"lblB\" type=\"LABEL\" parent=\"tbl\" layer=\"2\" x=\"4\" y=\"2\" w=\"50\" h=\"36\"/>";

	/**
	 * Set by show and read by widget, so it always belongs to the form shown last.
	 */
	private MgForm form;

	/** Shows a form with these controls in a window, as the runtime opens it. */
	private EmptyWindow show(String controls) throws Exception {
		EmptyWindow window = Robolectric.buildActivity(EmptyWindow.class).setup().get();
		// The parser must hold the form XML and be rewound to index 0 before fillData reads the
		// controls from it.
		ClientManager.getInstance().getParser().setXMLdata("<form text=\"Rules\" width=\"320\" height=\"400\">" + controls + "</form>");
		ClientManager.getInstance().getParser().setCurrIndex(0);
		form = new MgForm(new Task(new MGData(0, null, false)));
		form.fillData();
		FormCreator.build(window, form);
		// Without idling, posted layout has not run yet and widths, cell rectangles and hit tests
		// would see an unlaid view.
		shadowOf(Looper.getMainLooper()).idle();
		return window;
	}

	private Object widget(String name, int row) {
		// Row 0 is used for the table and for controls outside a table; controls inside table
		// cells are fetched per row, such as txtA in row 1.
		return ControlsMap.getInstance().object2Widget(form.getCtrl(name), row);
	}

	@Test
	public void aPointHitsTheNearestControlOfItsCellAndRowAndCellsMirrorRightToLeft() throws Exception {
		show(TABLE);
		TableControl table = (TableControl) widget("tbl", 0);
		TableManager manager = GuiUtils.getTableManager(table);
		// Column 1 starts where column 0 ends, at x 100; the rectangle's Y is 0 even for row 2 and
		// its height is the 40 row height.
		Rectangle cell = table.getCellRect(1, 2);
		assertEquals("x of column 1 after column 0", 100, cell.X());
		assertEquals(0, cell.Y());
		assertEquals(60, cell.Width());
		assertEquals(40, cell.Height());
		// The tail column fills what the real columns leave: 300 - (100 + 60) = 140.
		assertEquals("the tail column takes the rest", 300 - 160, table.getCellRect(TableControl.TAIL_COLUMN_IDX, 0).Width());
		table.ShowColumnDividers(true);
		table.ShowLineDividers(true);
		// Turning dividers on takes one pixel from the cell in each direction, 60 to 59 and 40 to
		// 39.
		assertEquals("a divider takes a pixel", 59, table.getCellRect(1, 2).Width());
		assertEquals(39, table.getCellRect(1, 2).Height());
		// A column's right edge belongs to it: x 100 is still column 0, 101 is column 1, and 161
		// lies past 100 + 60 in the tail.
		assertEquals("the end of a column is in it", 0, table.findColumnByX(100));
		assertEquals(1, table.findColumnByX(101));
		assertEquals(TableControl.TAIL_COLUMN_IDX, table.findColumnByX(161));

		// the title is 30 high, rows 40: y 125 is in row 2, and x 120 in column 1
		MapData hit = manager.HitTest(new Point(120, 125), false, true);
		assertSame(form.getCtrl("lblB"), hit.getControl());
		assertEquals(2, hit.getIdx());
		// (75 - 30) / 40 gives row 1, and x 10 falls in column A, whose layer holds txtA.
		hit = manager.HitTest(new Point(10, 75), false, true);
		assertSame(form.getCtrl("txtA"), hit.getControl());
		assertEquals(1, hit.getIdx());
		// y 155 is 30 + 3 * 40 + 5, inside a fourth row that the three rows do not have, so
		// nothing is hit.
		assertNull("no row below the last", manager.HitTest(new Point(10, 30 + 3 * 40 + 5), false, true));

		// right to left: x is measured from the right edge of the shown table
		table.ShowColumnDividers(false);
		table.RightToLeftLayout(true);
		int width = table.getWidth();
		// Mirrored, column 0 spans width - 100 to width and column 1 spans width - 160 to width -
		// 100, so x width - 10 is in column 0 and width - 110 in column 1.
		assertEquals(width - 100, table.getCellRect(0, 0).X());
		assertEquals(width - 160, table.getCellRect(1, 0).X());
		assertEquals(0, table.findColumnByX(width - 10));
		assertEquals(1, table.findColumnByX(width - 110));
	}

	@Test
	public void logicalControlsMoveAndGrowByTheirPercentagesOfTheContainersChange() throws Exception {
		// The label's placement moves it by 50% of the container's width change, widens it by 50%
		// and heightens it by 100% of the height change; the line's placement moves only its
		// second end by all of the width change.
		show("<control name=\"grp\" type=\"GROUP\" x=\"0\" y=\"0\" w=\"200\" h=\"100\" text=\"G\"/>"
				+ "<control name=\"lbl\" type=\"LABEL\" parent=\"grp\" x=\"10\" y=\"10\" w=\"100\" h=\"20\" text=\"L\" placement=\"50,0,50,100\"/>"
				+ "<control name=\"line\" type=\"LINE\" parent=\"grp\" x1=\"10\" y1=\"50\" x2=\"110\" y2=\"50\" placement=\"0,0,100,0\"/>"
				+ TABLE);
		MgGroupBox group = (MgGroupBox) widget("grp", 0);
		LogicalControl label = (LogicalControl) widget("lbl", 0);
		Line line = (Line) widget("line", 0);
		assertEquals(10, label.getRectangle().X());
		assertEquals(110, line.X2());

		// From 200 by 100 to 300 by 150: dx 100 gives x 10 + 50 = 60, width 100 + 50 = 150, line
		// end 110 + 100 = 210; dy 50 gives height 20 + 50 = 70.
		group.setLayoutParams(new RelativeLayout.LayoutParams(300, 150)); // 100 wider, 50 higher
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("moves by 50% of dx", 60, label.getRectangle().X());
		assertEquals("grows by 50% of dx", 150, label.getRectangle().Width());
		assertEquals("grows by 100% of dy", 70, label.getRectangle().Height());
		assertEquals(10, label.getRectangle().Y());
		assertEquals("the line's end follows 100% of dx", 210, line.X2());
		assertEquals(10, line.X1());

		// a control in a table cell follows its column's change of width
		TableManager manager = GuiUtils.getTableManager((TableControl) widget("tbl", 0));
		LogicalControl text = (LogicalControl) widget("txtA", 1);
		assertEquals(90, text.getRectangle().Width());
		// Column A grows from 100 to 140, and txtA in row 1 takes all of the 40 pixels: 90 becomes
		// 130.
		manager.getColumnManagerByMagicIdx(0).setWidth(140, true);
		assertEquals(130, text.getRectangle().Width());
	}

	@Test
	public void rowsAreColouredByTheTableAlternatelyAndSelectedRowsHighlighted() throws Exception {
		show(TABLE);
		TableControl table = (TableControl) widget("tbl", 0);
		TableManagerUnlimitedItems manager = (TableManagerUnlimitedItems) GuiUtils.getTableManager(table);
		int alternate = Color.rgb(0xE8, 0xF0, 0xFF), highlight = Color.rgb(0x33, 0x66, 0xCC);
		// Alpha is ORed in so only the RGB part is compared; rows 0 and 2 stay white and the odd
		// row 1 takes the table's alternate colour.
		assertEquals(Color.WHITE, manager.GetColorByRow(0, true) | 0xFF000000);
		assertEquals(alternate, manager.GetColorByRow(1, true) | 0xFF000000);
		assertEquals(Color.WHITE, manager.GetColorByRow(2, true) | 0xFF000000);
		manager.setSelectionIndex(1);
		// The second argument decides whether selection counts: with true row 1 shows the
		// highlight, with false the alternate colour under it.
		assertEquals("the selected row is highlighted", highlight, manager.GetColorByRow(1, true) | 0xFF000000);
		assertEquals(alternate, manager.GetColorByRow(1, false) | 0xFF000000);

		// With a half-transparent table background, unselected rows get colour 0, including row 3,
		// while the selected row keeps its highlight.
		table.BackgroundColor(new MgColor(128, 255, 255, 255, false));
		assertEquals("a see-through table colours no row", 0, manager.GetColorByRow(0, true));
		assertEquals(0, manager.GetColorByRow(3, true));
		assertEquals(highlight, manager.GetColorByRow(1, true) | 0xFF000000);

		// Colouring by column (0) turns off alternate rows.
		manager.setColorBy(0); // coloured by column: no alternate rows
		assertFalse(manager.isRowAlternate(1));
	}

	@Test
	public void coloursGivenStayOnARadioPanelsButtonsAndWithADisabledLink() throws Exception {
		show("<control name=\"rdo\" type=\"RADIO\" x=\"0\" y=\"0\" w=\"200\" h=\"40\" items=\"A,B\" bg=\"#FF80C0FF\"/>"
				+ "<control name=\"lnk\" type=\"LINK\" x=\"0\" y=\"50\" w=\"100\" h=\"30\" enabled=\"N\"/>");
		MgRadioPanel radio = (MgRadioPanel) widget("rdo", 0);
		// Two items give two buttons, and each takes the panel's colour through a
		// CustomBackgroundDrawable background.
		assertEquals(2, radio.getChildCount());
		assertTrue("the panel's colour on its buttons", radio.getChildAt(0).getBackground() instanceof CustomBackgroundDrawable);
		MgLinkLabel link = (MgLinkLabel) widget("lnk", 0);
		// A disabled link draws gray, while the getter still returns the colour given, whose red
		// is 204.
		link.ForegroundColor(new MgColor(255, 204, 0, 0, false));
		assertEquals("shown gray while disabled", Color.GRAY, link.getCurrentTextColor());
		assertEquals("the colour given is kept", 204, link.ForegroundColor().getRed());
	}

	@Test
	public void aLineIsHitWithinHalfItsWidthAndTheTopmostEnabledControlFirst() throws Exception {
		// lblOver overlaps lblUnder for x 60..110 at y 100..130 and is disabled; the thick line is
		// 6 wide on y 10, the thin one 1 wide on x 10.
		EmptyWindow window = show("<control name=\"lblUnder\" type=\"LABEL\" x=\"10\" y=\"100\" w=\"100\" h=\"30\" text=\"under\"/>"
				+ "<control name=\"lblOver\" type=\"LABEL\" x=\"60\" y=\"100\" w=\"100\" h=\"30\" text=\"over\" enabled=\"N\"/>"
				+ "<control name=\"thick\" type=\"LINE\" x1=\"10\" y1=\"10\" x2=\"110\" y2=\"10\" lineWidth=\"6\"/>"
				+ "<control name=\"thin\" type=\"LINE\" x1=\"10\" y1=\"50\" x2=\"10\" y2=\"90\" lineWidth=\"1\"/>");
		// The window's form view carries a TagData whose container manager hit-tests the controls
		// outside tables.
		BasicControlsManager manager = (BasicControlsManager) ((TagData) window.Form.getTag()).ContainerManager();
		// Half of 6 is 3, so y 13 on a line at y 10 is hit and y 14 is not; the same distance
		// holds past the end at x 110, where 112 is hit and 114 is not.
		assertSame(form.getCtrl("thick"), manager.HitTest(new Point(60, 13), true, true).getControl());
		assertNull("beyond half the width", manager.HitTest(new Point(60, 14), true, true));
		assertSame("near the end point", form.getCtrl("thick"), manager.HitTest(new Point(112, 10), true, true).getControl());
		assertNull(manager.HitTest(new Point(114, 10), true, true));
		// A 1-wide line still gets a distance of 2: x 12 on a line at x 10 is hit, 13 is not.
		assertSame("a thin line is hit within 2", form.getCtrl("thin"), manager.HitTest(new Point(12, 70), true, true).getControl());
		assertNull(manager.HitTest(new Point(13, 70), true, true));

		// Point (80, 110) lies in both labels; with the third argument false the topmost, lblOver,
		// wins though it is disabled, and with true the disabled one is skipped for lblUnder.
		assertSame("the topmost control that is hit", form.getCtrl("lblOver"), manager.HitTest(new Point(80, 110), true, false).getControl());
		assertSame("a disabled one is passed over", form.getCtrl("lblUnder"), manager.HitTest(new Point(80, 110), true, true).getControl());
		assertTrue(((View) window.Form).isShown());
	}
}
