/*
 * Hosts a side navigation drawer whose list mirrors the selectable entries of an MgMenu and
 * forwards item clicks to the menu handler. The constructor wires an ActionBarDrawerToggle to the
 * hosting EmptyWindow's support action bar. setNavigationDrawerMenu then fills the list, recording
 * the menu uid and any icon file for each list position in sparse maps. A click maps its position
 * back to a MenuEntry through these maps, stores the entry in the view's TagData, raises
 * MENU_ITEM_SELECTED and closes the drawer. The adapter reads the same maps to draw icons and
 * align rows that have none.
 */
package com.torrazo.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrazo.core.EmptyWindow;
import com.torrazo.core.R;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.gui.GuiMenuEntry;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.HandlerBase;
import com.torrazo.unipaas.gui.low.ImageUtils;
import com.torrazo.unipaas.gui.low.MgMenuHandler;
import com.torrazo.unipaas.gui.low.TagData;
import com.torrazo.unipaas.management.gui.MenuEntry;
import com.torrazo.unipaas.management.gui.MgMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MgNavigationDrawer extends DrawerLayout {

	private MyForm form;

	public MyForm getForm() {
		return form;
	}

	public void setForm(MyForm form) {
		this.form = form;
	}

	/**
	 * Keyed by list position, not by menu order: skipped entries leave no gaps, so position 1 is
	 * always the second listed entry.
	 */
	SparseIntArray menuUidMap = new SparseIntArray();
	SparseArray<String> menuIconMap = new SparseArray<String>();
	/**
	 * Self-reference used by the inner classes; it is assigned only after the constructor has set
	 * up the layout.
	 */
	MgNavigationDrawer navigationDrawer = null;
	ListView drawerList = null;
	ArrayList<String> navigationItems = new ArrayList<>();
	private ActionBarDrawerToggle navigationDrawerToggle = null;
	MgMenu menu = null;
	EmptyWindow context = null;
	/**
	 * True when any listed entry has an icon, so rows without one are indented to line up.
	 */
	boolean iconExists = false;

	private static final int ICON_SIZE_DP = 30;

	public MgNavigationDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an EmptyWindow, or the cast throws ClassCastException; its support
		// action bar must also exist, since setNavigationDrawerLayout calls into it.
		this.context = (EmptyWindow) context;
		// Click handling later reads and writes the selected entry through this view's tag.
		GuiUtils.CreateTagData(this);

		setNavigationDrawerLayout();
		navigationDrawer = this;
	}

	public ActionBarDrawerToggle getToggle() {
		return navigationDrawerToggle;
	}

	public MgMenu getMenu() {
		return menu;
	}

	public void setNavigationDrawerLayout() {

		navigationDrawerToggle = new ActionBarDrawerToggle(context, this,
				R.drawable.ic_drawer_light, R.string.empty, R.string.empty) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context.getSupportActionBar().setHomeButtonEnabled(true);

		// The toggle is registered as the drawer listener so it receives open and close events.
		setDrawerListener(navigationDrawerToggle);

	}

	public void setNavigationDrawerMenu(MgMenu menu) {
		this.menu = menu;
		// a menu set again replaces the listed entries with its own
		navigationItems.clear();
		menuUidMap.clear();
		menuIconMap.clear();
		iconExists = false;
		// Example: entries Open, a separator, a hidden Save and Exit are listed as Open at 0 and
		// Exit at 1, with menuUidMap holding 0 to Open's uid and 1 to Exit's uid.
		Iterator<MenuEntry> menuIterator = menu.iterator();
		int position = 0;
		while (menuIterator.hasNext()) {
			MenuEntry entry = menuIterator.next();
			if (menuEntryIsValid(entry)) {
				// Ampersands are stripped from the entry text before it is listed.
				navigationItems.add(GuiUtils.removeAllAmpersands(entry
						.TextMLS()));
				menuUidMap.append(position, entry.menuUid());
				if (entry.ImageFile() != null && !entry.ImageFile().isEmpty()) {
					menuIconMap.append(position, entry.ImageFile());
					iconExists = true;
				}
				position++;
			}
		}
		// The layout must contain a ListView with id left_drawer; every call attaches a new
		// listener and a new adapter to it.
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Set the adapter for the list view
		drawerList.setAdapter(new NavigationDrawerListAdapter(context,
				R.layout.drawer_list_item, navigationItems));
	}

	/**
	 * Only visible, enabled entries whose type is neither SEPARATOR nor MENU appear in the list.
	 */
	private boolean menuEntryIsValid(MenuEntry entry) {
		return (entry.menuType() != GuiMenuEntry.MenuType.SEPARATOR
				&& entry.menuType() != GuiMenuEntry.MenuType.MENU
				&& entry.getVisible() && entry.getEnabled());
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// The previous selection is cleared before searching, so when no uid matches, the
			// event is raised with no entry in the tag.
			try {
				// find the selected item in the menu: the list holds only the
				// valid entries, so the position is mapped to the menu uid

				Iterator<MenuEntry> menuIt = getMenu().iterator();

				// remove previous menu from tag
				((TagData) navigationDrawer.getTag()).guiMenuEntry(null);

				// Matching is by uid. menuUidMap.get returns 0 for an unmapped position, so in
				// that case only an entry whose uid is 0 could match.
				while (menuIt.hasNext()) {
					MenuEntry entry = menuIt.next();
					if (entry.menuUid() == menuUidMap.get(position)) {
						((TagData) navigationDrawer.getTag())
								.guiMenuEntry(entry);
						break;
					}
				}

				// tell the magic system that a menu was selected
				MgMenuHandler.getInstance().handleEvent(
						HandlerBase.EventType.MENU_ITEM_SELECTED,
						navigationDrawer, null);

			} catch (Exception ex) {
				// Failures are only printed; the drawer still closes below.
				ex.printStackTrace();
			}

			// close the navigation drawer when selecting item
			navigationDrawer.closeDrawers();

		}
	}

	private class NavigationDrawerListAdapter extends ArrayAdapter<String> {
		public NavigationDrawerListAdapter(Context context,
				int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is built on each call instead of reusing convertView, so the extra
			// padding below is added to the layout's base padding once and never on top of an
			// earlier call.
			View view = super.getView(position, null, parent);

			String iconFilePath = menuIconMap.get(position);
			// Example: if dpToPx gives 60 for 30 dp, a left padding of 8 and a compound padding of
			// 4 make an icon-less row start its text at 72.
			int iconSizePx = ImageUtils
					.dpToPx(MgNavigationDrawer.ICON_SIZE_DP);
			if (iconFilePath != null) {
				Drawable drawable = ImageUtils.getImage(iconFilePath, true,
						iconSizePx, iconSizePx,
						GuiEnums.ImageStyle.CTRL_IMAGE_STYLE_SCALE_FIT);
				// Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds
				// variant, draws with the drawable's current bounds.
				drawable.setBounds(0, 0, iconSizePx, iconSizePx);
				((TextView) view).setCompoundDrawables(drawable, null, null,
						null);
			} else {
				// align items without icon with the items that have one
				if (iconExists) {
					TextView textView = (TextView) view;
					int padding = textView.getPaddingLeft() + iconSizePx;
					padding += textView.getCompoundDrawablePadding();
					textView.setPadding(padding, textView.getPaddingTop(),
							textView.getPaddingRight(), textView.getPaddingBottom());
				}

			}
			return view;
		}
	}

}
