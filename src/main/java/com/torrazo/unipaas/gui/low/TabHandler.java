package com.torrazo.unipaas.gui.low;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrazo.controls.MgTabControl;
import com.torrazo.controls.TabPage;

import junit.framework.Assert;

/**
 * Handles the events of tab controls.<br>
 * Events that are not handled here are passed to the {@link DefaultHandler}.<br>
 * This class is a singleton.<br>
 */
public class TabHandler extends HandlerBase {

	static private TabHandler instance;

	/**
	 * Lazily creates the shared instance on first use; every caller, including the delayed retry
	 * below, goes through the same object.
	 */
	public static TabHandler getInstance() {
		if (instance == null)
			instance = new TabHandler();
		return instance;
	}

	@Override
	public void handleEvent(EventType type, final Object sender, final Object e) {
		switch (type) {
		case PLACEMENT_LAYOUT:
			Assert.assertTrue("TabHandler was used for a non-tab control!", sender instanceof MgTabControl);
			final MgTabControl tabControl = ((MgTabControl)sender);
			EditorSupportingPlacementLayout layout = ((TagData) ((View)sender).getTag()).PlacementLayout();
			if (layout != null) { 
				for (TabPage tabPage : tabControl.getTabPages()) {
					EditorSupportingPlacementLayout pageLayout = ((TagData) tabPage.getTag()).PlacementLayout();
					pageLayout.layout(tabPage, e);
				}
			} else {
				// the placement layout is not available yet, so try again a bit later
				final Handler handler = new Handler();
				// Reposts the same event every 100 ms until the tab control's layout exists; the
				// retry passes null as the event argument.
				handler.postDelayed(new Runnable() {
					public void run() {
						TabHandler.getInstance().handleEvent(EventType.PLACEMENT_LAYOUT, tabControl, null);
					}
				}, 100);
			}
			break;

		default:
			DefaultHandler.getInstance().handleEvent(type, sender, e);
			break;
		}
	}

	public void addHandler(final MgTabControl tab) {
		tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				try {
					// Only selections flagged by magicSelectingHandler are reported; other page
					// changes only move the pager.
					if (tab.magicSelectingHandler) {
						((TagData) tab.getTag()).SelectingIdx(position);
						GuiUtils.setSuggestedValueOfChoiceControlOnTagData(tab, position + "");
						// raise a MOUSE_DOWN event for the selected page
						TabHandler.getInstance().handleEvent(EventType.MOUSE_DOWN, tab, null);
					}
				} catch (Exception e) {
					// Errors are printed and swallowed so a failure here does not escape from the
					// pager's page-change callback.
					e.printStackTrace();
				}
			}
		});
	}

}
