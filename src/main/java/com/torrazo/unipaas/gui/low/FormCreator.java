/*
 * Shows each runtime form in its own window. open queues the form and starts an EmptyWindow, and
 * the window calls buildPending, which takes the oldest queued form and builds it. build walks the
 * form's controls in list order. Forms, group boxes and tab pages become containers with a
 * BasicControlsManager; texts, labels and lines become logical controls drawn in them; the other
 * controls become Views. Tables are handed to buildTable. Each widget is registered in
 * ControlsMap, which is how setValue, setFocus, setRows and dispose find it later. A control asked
 * to take focus before its window exists waits in _pendingFocus.
 */
package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.PlacementData;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirara.java.elemnts.Font;
import com.prirara.java.elemnts.Rectangle;
import com.torrazo.controls.MgGroupBox;
import com.torrazo.controls.MgLinkLabel;
import com.torrazo.controls.MgNavigationDrawer;
import com.torrazo.controls.MgPictureBox;
import com.torrazo.controls.MgTabControl;
import com.torrazo.controls.MgWebBrowser;
import com.torrazo.controls.MyForm;
import com.torrazo.controls.TableControl;
import com.torrazo.controls.TableControlUnlimitedItems;
import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.core.R;
import com.torrazo.richclient.SegmentedControl.MgRadioPanel;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows a form of the runtime in an EmptyWindow: builds a View (or a logical control) for each
 * of its controls with the server's properties, inside the View of its parent control.
 */
public class FormCreator {
	/** Forms whose window is starting. */
	private static final ConcurrentLinkedQueue<MgForm> _pendingForms = new ConcurrentLinkedQueue<MgForm>();

	/** Opens a window for the form; its Views are built when the window is created. */
	public static void open(MgForm form) {
		// The form is queued before the activity starts, so the window finds it when it is
		// created. Each window takes the oldest form in the queue.
		_pendingForms.add(form);
		CoreApplication app = CoreApplication.getInstance();
		app.currentActivity.startActivity(new Intent(app.currentActivity, EmptyWindow.class));
	}

	/** Builds the next pending form in the window (called by the window when it is created). */
	public static void buildPending(EmptyWindow window) {
		// If the queue is empty, poll gives null and nothing is built; the focus check below then
		// matches only a pending focus whose form is null.
		MgForm form = _pendingForms.poll();
		if (form != null)
			build(window, form);
		// A focus that setFocus could not give earlier, because the Views did not exist yet, is
		// given now, but only if it belongs to the form just built.
		if (_pendingFocus != null && _pendingFocus.getForm() == form) {
			setFocus(_pendingFocus);
			_pendingFocus = null;
		}
	}

	/** Disposes the tables of the window's form with their rows and columns: the window closes. */
	public static void dispose(EmptyWindow window) {
		// The tables are found through ControlsMap at row 0, where place registered each table's
		// View.
		for (MgControl ctrl : ((MgForm) window.Form.Form).getCtrls())
			if (ctrl.getType() == GuiEnums.MgControlType.CTRL_TYPE_TABLE) {
				TableControl table = (TableControl) ControlsMap.getInstance().object2Widget(ctrl, 0);
				table.TableDisposed.invoke(table, null);
			}
	}

	/** Shows a value the runtime gives a control in what shows it. */
	public static void setValue(MgControl ctrl, String value) {
		// Only row 0 is looked up, so this reaches controls outside table rows; cells of a row are
		// kept under their row index.
		Object widget = ControlsMap.getInstance().object2Widget(ctrl, 0);
		if (widget instanceof LogicalControl) {
			((LogicalControl) widget).Text(value);
			// If the form's shared editor is showing this control right now, it is refreshed from
			// the logical control so it shows the new text as well.
			View editor = ((LogicalControl) widget).getEditorControl();
			if (editor != null)
				((LogicalControl) widget).setProperties(editor, false);
		} else if (widget instanceof MgRadioPanel)
			((MgRadioPanel) widget).setSelectedSegmentIndex(Integer.parseInt(value));
		else if (widget instanceof MgTabControl)
			selectTab((MgTabControl) widget, Integer.parseInt(value));
		else if (widget instanceof MgWebBrowser)
			((MgWebBrowser) widget).loadUrl(value);
		else if (widget instanceof android.widget.TextView)
			((android.widget.TextView) widget).setText(value);
	}

	/** A control to focus whose form's window was not built yet (its window starts later). */
	private static MgControl _pendingFocus;

	/** Puts the focus on a control: a logical text gets its form's editor. */
	public static void setFocus(MgControl ctrl) {
		// widget is null while the form's window is not built yet. Only one pending focus is kept,
		// so a later call replaces an earlier one.
		Object widget = ControlsMap.getInstance().object2Widget(ctrl, 0);
		if (widget == null && _pendingForms.contains(ctrl.getForm()))
			_pendingFocus = ctrl;
		// A logical text has no View of its own, so the container's shared editor is put over it
		// and takes the focus instead.
		if (widget instanceof LgText && ((LgText) widget).ContainerManager() instanceof BasicControlsManager)
			((BasicControlsManager) ((LgText) widget).ContainerManager()).showTmpEditor((LgText) widget).requestFocus();
		else if (widget instanceof View)
			((View) widget).requestFocus();
	}

	/** Shows a tab control's page with its tab selected; the selection is not reported. */
	public static void selectTab(MgTabControl tab, int index) {
		// setSelectedNavigationItem selects the tab and setCurrentItem shows its page. The flag is
		// false only while these two calls run.
		tab.magicSelectingHandler = false;
		tab.setSelectedNavigationItem(index);
		tab.setCurrentItem(index);
		tab.magicSelectingHandler = true;
	}

	/**
	 * Shows the rows the server gave a table from its row first on ("a|b;c|d": the cells of each
	 * row, in the children's order).
	 */
	public static void setRows(MgControl table, int first, String rows) {
		// The table's View is registered at row 0, and its manager is reached through that View.
		TableManager manager = GuiUtils.getTableManager((View) ControlsMap.getInstance().object2Widget(table, 0));
		// Example: rows "a|b;c|d" with first 5 fills row 5 with a,b and row 6 with c,d. With an
		// item count of 6, only row 5 is filled. The -1 in the cell split keeps trailing empty
		// cells, so "a|" gives the cells "a" and "".
		String[] values = rows.split(";");
		for (int i = 0; i < values.length && first + i < manager.getTable().getItemsCount(); i++)
			fillRow(manager, manager.getChildren(), first + i, values[i].split("\\|", -1));
		try {
			// The table is refreshed once, after all rows are filled.
			manager.refreshTable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Lays a container's logical controls out for its present size (their placement). */
	private static final View.OnLayoutChangeListener PLACEMENT_ON_LAYOUT = new View.OnLayoutChangeListener() {
		// Runs on every layout change of a form or group box. The View's TagData must already hold
		// a PlacementLayout, which build sets before it adds this listener.
		public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
			((TagData) v.getTag()).PlacementLayout().layout(v, null);
		}
	};

	/**
	 * null gives null, so the control keeps its default colour. "system" gives a white fallback
	 * marked as a system colour. Otherwise the hex after the first character is parsed as a long
	 * and cast, so eight digits fit. Example: "#80FF0000" is longer than 7 and gives alpha 128,
	 * red 255, green 0, blue 0. "#3366CC" gets alpha 255.
	 */
	static MgColor color(String value) {
		if (value == null)
			return null;
		if (value.equals("system"))
			return new MgColor(255, 255, 255, 255, true);
		int c = (int) Long.parseLong(value.substring(1), 16);
		return new MgColor(value.length() > 7 ? Color.alpha(c) : 255, Color.red(c), Color.green(c), Color.blue(c), false);
	}

	/**
	 * The server's x, y, w and h become left, top, right and bottom. Example: x 10 and w 50 give
	 * left 10 and right 60. A missing property counts as 0.
	 */
	private static Rect bounds(MgControl ctrl) {
		int x = ctrl.intProp("x", 0), y = ctrl.intProp("y", 0);
		return new Rect(x, y, x + ctrl.intProp("w", 0), y + ctrl.intProp("h", 0));
	}

	/**
	 * visible "N" maps to INVISIBLE, so the View keeps its space in the layout. Registration at
	 * row 0 lets setValue and setFocus find the View.
	 */
	private static void place(View view, ViewGroup container, MgControl ctrl) {
		container.addView(view);
		GuiUtilsBase.setBounds(view, bounds(ctrl), true);
		view.setVisibility("N".equals(ctrl.prop("visible", "Y")) ? View.INVISIBLE : View.VISIBLE);
		view.setEnabled(!"N".equals(ctrl.prop("enabled", "Y")));
		ControlsMap.getInstance().setMapData(ctrl, 0, view);
	}

	/** A tap on a container hits its logical controls: a modifiable text gets the editor. */
	private static void addHitTesting(final ViewGroup container, final BasicControlsManager manager) {
		// Events other than UP are consumed, because Android sends the rest of a gesture only to a
		// listener that took its DOWN. The hit is tested on UP.
		container.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP)
					return true;
				MapData mapData = manager.HitTest(new Point((int) event.getX(), (int) event.getY()), true, true);
				// Returning false on a miss leaves the tap to the container's own handling.
				if (mapData == null)
					return false;
				Object lg = ControlsMap.getInstance().object2Widget(mapData.getControl(), 0);
				// Other logical controls, and texts that cannot be modified, are passed to
				// DefaultHandler as a tap, so it reports a click or a selection.
				if (lg instanceof LgText && ((LgText) lg).Modifiable())
					manager.showTmpEditor((LgText) lg).requestFocus();
				else
					DefaultHandler.getInstance().handleEvent(HandlerBase.EventType.MOUSE_DOWN, lg, null);
				return true;
			}
		});
	}

	private static void setLogicalProperties(LogicalControl lg, MgControl ctrl, BasicControlsManager manager) {
		// The coordinator links the logical control to its container's logical-controls container.
		EditorSupportingCoordinator coordinator = new EditorSupportingCoordinator(lg, manager.getLogicalControlsContainer());
		// The placement property is four comma-separated integers and defaults to all zeros.
		String[] placement = ctrl.prop("placement", "0,0,0,0").split(",");
		lg.placementData = new PlacementData(new Rectangle(Integer.parseInt(placement[0]), Integer.parseInt(placement[1]), Integer.parseInt(placement[2]),
				Integer.parseInt(placement[3])));
		lg.Coordinator(coordinator);
		Rect r = bounds(ctrl);
		lg.X(r.left);
		lg.Y(r.top);
		lg.Width(r.width());
		lg.Height(r.height());
		lg.Visible(!"N".equals(ctrl.prop("visible", "Y")));
		lg.Enabled(!"N".equals(ctrl.prop("enabled", "Y")));
		lg.Modifiable(!"N".equals(ctrl.prop("modifiable", "Y")));
		// Defaults: opaque black text, no background colour (null) and font size 28.
		lg.ForegroundColor(color(ctrl.prop("fg", "#FF000000")));
		lg.BackgroundColor(color(ctrl.prop("bg", null)));
		lg.Font(new Font(Typeface.DEFAULT, ctrl.intProp("font", 28)));
		// The logical control is registered last. ControlsMap then keeps it as the widget, even
		// after a View is mapped to the same control.
		ControlsMap.getInstance().add(ctrl, 0, lg);
	}

	/** Builds the form's Views in the window. */
	public static void build(EmptyWindow window, MgForm form) {
		MyForm formView = new MyForm(window, form);
		// window.Form is set first, so dispose can reach the form when the window closes.
		window.Form = formView;
		window.setTitle(form.prop("text", ""));
		// containers maps each container control (group box, tab) to its View, so later children
		// find their parent. managers maps each ViewGroup that holds logical controls to its
		// manager.
		HashMap<MgControl, ViewGroup> containers = new HashMap<MgControl, ViewGroup>();
		HashMap<ViewGroup, BasicControlsManager> managers = new HashMap<ViewGroup, BasicControlsManager>();
		BasicControlsManager formManager = new BasicControlsManager(formView);
		managers.put(formView, formManager);
		addHitTesting(formView, formManager);
		((TagData) formView.getTag()).PlacementLayout(new EditorSupportingPlacementLayout(formView,
				new Rect(0, 0, Integer.parseInt(form.prop("width", "0")), Integer.parseInt(form.prop("height", "0"))), false));
		// The listener is added after the PlacementLayout it reads. A form width or height of "0"
		// gives an empty rectangle, so the placement takes the first size it is laid out with.
		formView.addOnLayoutChangeListener(PLACEMENT_ON_LAYOUT);
		// A form with a menu is wrapped in a navigation drawer: the form fills the drawer, and a
		// white list 240 dp wide sits at its start edge.
		if (!form.getMenu().isEmpty()) {
			MgNavigationDrawer drawer = new MgNavigationDrawer(window, null);
			drawer.addView(formView, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ListView list = new ListView(window);
			list.setId(R.id.left_drawer);
			list.setBackgroundColor(Color.WHITE);
			drawer.addView(list, new DrawerLayout.LayoutParams(ImageUtils.dpToPx(240), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
			drawer.setForm(formView);
			drawer.setNavigationDrawerMenu(form.getMenu());
			window.setContentView(drawer);
		} else
			window.setContentView(formView);

		for (MgControl ctrl : form.getCtrls()) {
			// A parent must come before its children in getCtrls, or no container is found for
			// them. A child of a tab goes on the page getLayer() - 1, so layer 2 means the second
			// page.
			ViewGroup container = ctrl.Parent == null ? formView : containers.get(ctrl.Parent);
			if (container instanceof MgTabControl)
				container = ((MgTabControl) container).getTabPages().get(ctrl.getLayer() - 1);
			// Columns and the controls inside a table are skipped here; buildTable collects them
			// itself.
			if (ctrl.getType() == GuiEnums.MgControlType.CTRL_TYPE_COLUMN || (ctrl.Parent != null && ctrl.Parent.getType() == GuiEnums.MgControlType.CTRL_TYPE_TABLE))
				continue;
			BasicControlsManager manager = managers.get(container);
			switch (ctrl.getType()) {
			case CTRL_TYPE_TEXT:
			case CTRL_TYPE_LABEL: {
				LgText text = new LgText(ctrl, container);
				// Only text controls get a border; labels are drawn without one.
				text.ShowBorder(ctrl.isTextControl());
				setLogicalProperties(text, ctrl, manager);
				text.Text(ctrl.getDisplayValue());
				break;
			}
			case CTRL_TYPE_LINE: {
				Line line = new Line(ctrl, container);
				setLogicalProperties(line, ctrl, manager);
				line.X1(ctrl.intProp("x1", 0));
				line.Y1(ctrl.intProp("y1", 0));
				line.X2(ctrl.intProp("x2", 0));
				line.Y2(ctrl.intProp("y2", 0));
				line.LineWidth(ctrl.intProp("lineWidth", 1));
				// The lineStyle property must name a LineStyle constant exactly (NORMAL, DASH or
				// DOT); valueOf throws on any other string.
				line.LineStyle(GuiEnums.LineStyle.valueOf(ctrl.prop("lineStyle", "NORMAL")));
				break;
			}
			case CTRL_TYPE_GROUP: {
				MgGroupBox group = new MgGroupBox(window);
				GuiUtils.CreateTagData(group);
				group.AddTitle();
				group.Text(ctrl.prop("text", ""));
				group.ForegroundColor(color(ctrl.prop("fg", null)));
				group.BackgroundColor(color(ctrl.prop("bg", null)));
				place(group, container, ctrl);
				// The group box becomes a container in its own right, with a manager, hit testing,
				// and a placement based on its server w and h.
				BasicControlsManager groupManager = new BasicControlsManager(group);
				managers.put(group, groupManager);
				addHitTesting(group, groupManager);
				((TagData) group.getTag()).PlacementLayout(new EditorSupportingPlacementLayout(group, new Rect(0, 0, ctrl.intProp("w", 0), ctrl.intProp("h", 0)), false));
				group.addOnLayoutChangeListener(PLACEMENT_ON_LAYOUT);
				containers.put(ctrl, group);
				break;
			}
			case CTRL_TYPE_LINK: {
				final MgLinkLabel link = new MgLinkLabel(window);
				link.setText(ctrl.getDisplayValue());
				link.ForegroundColor(color(ctrl.prop("fg", null)));
				// a tap takes the focus (reported) and clicks
				link.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							link.SetFocus(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The click goes through ButtonHandler, which passes it on to
						// DefaultHandler.
						ButtonHandler.getInstance().handleEvent(HandlerBase.EventType.MOUSE_DOWN, link, null);
					}
				});
				link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						try {
							if (hasFocus)
								link.SetFocus(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				place(link, container, ctrl);
				break;
			}
			case CTRL_TYPE_IMAGE: {
				MgPictureBox picture = new MgPictureBox(window);
				GuiUtils.CreateTagData(picture);
				((TagData) picture.getTag()).ImageFileName(ctrl.prop("localImage", null));
				((TagData) picture.getTag()).ImageStyle(GuiEnums.ImageStyle.CTRL_IMAGE_STYLE_SCALE_FIT);
				picture.BackgroundColor(color(ctrl.prop("bg", null)));
				place(picture, container, ctrl);
				break;
			}
			case CTRL_TYPE_TAB: {
				MgTabControl tab = new MgTabControl(window, null);
				tab.setId(View.generateViewId());
				GuiUtils.CreateTagData(tab);
				TabHandler.getInstance().addHandler(tab);
				// The pages come from the comma-separated items, so "A,B" gives two pages. Each
				// page gets its own manager and hit testing, so logical controls can sit on it.
				tab.setTabPageOrder(ctrl.prop("items", "").split(","));
				tab.setLayerOrder(new String[0]);
				for (View page : tab.getTabPages()) {
					BasicControlsManager pageManager = new BasicControlsManager(page);
					managers.put((ViewGroup) page, pageManager);
					addHitTesting((ViewGroup) page, pageManager);
				}
				place(tab, container, ctrl);
				// The display value is the index of the page to show; when it is blank, no page is
				// selected here.
				if (!ctrl.getDisplayValue().trim().isEmpty())
					selectTab(tab, Integer.parseInt(ctrl.getDisplayValue().trim()));
				containers.put(ctrl, tab);
				break;
			}
			case CTRL_TYPE_BROWSER: {
				final MgWebBrowser browser = new MgWebBrowser(window);
				GuiUtils.CreateTagData(browser);
				browser.SetUrl(ctrl.prop("url", ""));
				browser.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						try {
							// A title change of the page is reported as a change of status text.
							BrowserHandler.getInstance().handleEvent(HandlerBase.EventType.STATUS_TEXT_CHANGED, browser, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				browser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						try {
							if (hasFocus)
								BrowserHandler.getInstance().handleEvent(HandlerBase.EventType.GOT_FOCUS, browser, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				place(browser, container, ctrl);
				break;
			}
			case CTRL_TYPE_RADIO: {
				MgRadioPanel radio = new MgRadioPanel(window, false);
				GuiUtils.CreateTagData(radio);
				place(radio, container, ctrl);
				radio.setFont(new Font(Typeface.DEFAULT, ctrl.intProp("font", 28)));
				radio.setForegroundColor(color(ctrl.prop("fg", "#FF000000")));
				radio.BackgroundColor(color(ctrl.prop("bg", null)));
				radio.setItems(new ArrayList<String>(Arrays.asList(ctrl.prop("items", "").split(","))));
				radio.setEnableRadioButtons(!"N".equals(ctrl.prop("enabled", "Y")));
				// An empty display value selects the first item, at index 0.
				radio.setSelectedSegmentIndex(Integer.parseInt(ctrl.getDisplayValue().isEmpty() ? "0" : ctrl.getDisplayValue()));
				break;
			}
			case CTRL_TYPE_TABLE:
				buildTable(window, container, form, ctrl);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A table with its columns and children, and the rows the server gave ("a|b;c|d") of its
	 * count rows; the others are asked for when they are scrolled to.
	 */
	private static void buildTable(EmptyWindow window, ViewGroup container, MgForm form, MgControl ctrl) {
		TableControlUnlimitedItems table = new TableControlUnlimitedItems(window, null);
		GuiUtils.CreateTagData(table);
		table.Init();
		place(table, container, ctrl);
		ArrayList<MgControl> columns = new ArrayList<MgControl>();
		ArrayList<GuiMgControl> children = new ArrayList<GuiMgControl>();
		// Every form control whose parent is this table is sorted here. Columns are kept in list
		// order, and all other children in list order too. That order is the order of the cells in
		// each row string.
		for (MgControl child : form.getCtrls())
			if (child.Parent == ctrl)
				if (child.getType() == GuiEnums.MgControlType.CTRL_TYPE_COLUMN)
					columns.add(child);
				else
					children.add(child);
		TableManagerUnlimitedItems manager = new TableManagerUnlimitedItems(table, ctrl, children, columns.size(), 0);
		for (int i = 0; i < columns.size(); i++) {
			ColumnManager column = manager.createColumn(columns.get(i), i);
			column.Text(columns.get(i).prop("text", ""));
			// A column without a w property is 100 wide.
			column.setWidth(columns.get(i).intProp("w", 100), true);
			column.setOrgWidth(columns.get(i).intProp("w", 100));
			column.Visible(!"N".equals(columns.get(i).prop("visible", "Y")));
		}
		// Each column starts where the ones before it end. Example: widths 100 and 80 give start
		// positions 0 and 100.
		int startX = 0;
		for (ColumnManager column : manager.getColumns()) {
			column.setStartXPos(startX);
			startX += column.Width();
		}
		table.BackgroundColor(color(ctrl.prop("bg", "#FFFFFFFF")));
		if (ctrl.prop("alternate", null) != null)
			manager.setAlternateColor(color(ctrl.prop("alternate", null)));
		manager.setColorBy(ctrl.intProp("colorBy", 0));
		manager.setHighlightBgColor(color(ctrl.prop("highlight", "#FF3366CC")));
		manager.setTitleHeight(ctrl.intProp("titleHeight", 40));
		manager.setRowHeight(ctrl.intProp("rowHeight", 40));
		// An empty rows property is checked first, because splitting "" would give one empty row.
		String[] rows = ctrl.prop("rows", "").isEmpty() ? new String[0] : ctrl.prop("rows", "").split(";");
		manager.setIncludesFirst(true);
		manager.setIncludesLast(true);
		// count defaults to the number of rows given. Example: with a count of 100 and 20 rows
		// given, rows 20 to 99 are asked for when they are scrolled to.
		manager.SetTableItemsCount(ctrl.intProp("count", rows.length));
		for (int row = 0; row < rows.length; row++)
			fillRow(manager, children, row, rows[row].split("\\|", -1));
		try {
			manager.refreshTable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addRowTapping(table, manager);
	}

	/**
	 * A tap on a row selects it (highlighted) and clicks the control tapped; a modifiable text
	 * gets the table's editor over its cell.
	 */
	private static void addRowTapping(final TableControlUnlimitedItems table, final TableManager manager) {
		final Point touched = new Point();
		// Records where the list was last touched. It returns false, so the list still handles the
		// touch and reports the item click.
		table.TableItems().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				touched.set((int) event.getX(), (int) event.getY());
				return false;
			}
		});
		table.TableItems().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// the point in the table's coordinates, its row counted from the top index
				Point pt = new Point(touched.x, table.getTableHeaderLayout().getHeight() + (position - table.TopIndex()) * table.RowHeight + touched.y - row.getTop());
				MapData mapData = manager.HitTest(pt, false, true);
				if (mapData == null)
					return;
				// The selected row is the row of the control that was hit.
				manager.setSelectionIndex(mapData.getIdx());
				try {
					manager.refreshTable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Object lg = ControlsMap.getInstance().object2Widget(mapData.getControl(), mapData.getIdx());
				if (lg instanceof LgText && ((LgText) lg).Modifiable()) {
					View editor = manager.showTmpEditor((LgText) lg);
					// The editor is laid out right after it is shown, so it sits over the cell
					// before it takes the focus.
					manager.getEditor().Layout();
					editor.requestFocus();
				}
				// The tap is reported even when the editor was shown.
				DefaultHandler.getInstance().handleEvent(HandlerBase.EventType.MOUSE_DOWN, lg, null);
			}
		});
	}

	/** Creates a table row's logical controls and gives them the row's values. */
	static void fillRow(TableManager manager, ArrayList<GuiMgControl> children, int row, String[] values) {
		// The row is created first; children that have no logical control in this row afterwards
		// are skipped.
		manager.createRow(row);
		for (int i = 0; i < children.size(); i++) {
			MgControl child = (MgControl) children.get(i);
			Object widget = ControlsMap.getInstance().object2Widget(child, row);
			if (!(widget instanceof LogicalControl))
				continue;
			LogicalControl lg = (LogicalControl) widget;
			lg.placementData = new PlacementData(new Rectangle(0, 0, 100, 0));
			// The column is found by the child's layer, layer 1 being the first column. Example: a
			// column starting at 100 and a child x of 5 give 105.
			lg.X(manager.getColumnManagerByMagicIdx(child.getLayer() - 1).getStartXPos() + child.intProp("x", 0));
			lg.Y(manager.getMgTableTop() + child.intProp("y", 0));
			lg.Width(child.intProp("w", 0));
			lg.Height(child.intProp("h", 0));
			lg.ForegroundColor(color(child.prop("fg", "#FF000000")));
			lg.Font(new Font(Typeface.DEFAULT, child.intProp("font", 28)));
			// Values are matched to children by position; a row with fewer values gives the rest
			// an empty text.
			lg.Text(i < values.length ? values[i] : "");
		}
		// The row is validated once all its controls have their values.
		manager.validateRow(row);
	}
}
