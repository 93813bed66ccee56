package com.torrazo.unipaas.gui.low;

import android.view.View;

import com.torrazo.editors.Editor;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.management.gui.MenuEntry;

/**
 * The runtime's data kept in a View's tag: its container manager, its layout, the chosen menu
 * entry or tab, its image, and (on a form) the last focused control.
 */
public class TagData {
	private ContainerManager _containerManager;
	private MenuEntry _guiMenuEntry;
	private EditorSupportingPlacementLayout _placementLayout;
	private int _selectingIdx;
	private String _imageFileName;
	private GuiEnums.ImageStyle _imageStyle;
	private int _pbImagesNumber = 1;
	private ColumnManager _columnManager;
	private View _lastFocusedControl;
	private MapData _lastFocusedMapData;

	/** The value a choice control (tab, radio) is about to take. */
	String SuggestedValue;
	/** Index of a radio button within its panel. */
	public int radioButtonIndex;
	/** The editor the form shows over a logical control. */
	public Editor TmpEditor;
	/** The browser's last reported status text. */
	public String BrowserControlStatusText;

	public ContainerManager ContainerManager() {
		return _containerManager;
	}

	public void ContainerManager(ContainerManager value) {
		_containerManager = value;
	}

	public MenuEntry guiMenuEntry() {
		return _guiMenuEntry;
	}

	public void guiMenuEntry(MenuEntry value) {
		_guiMenuEntry = value;
	}

	public EditorSupportingPlacementLayout PlacementLayout() {
		return _placementLayout;
	}

	public void PlacementLayout(EditorSupportingPlacementLayout value) {
		_placementLayout = value;
	}

	public int SelectingIdx() {
		return _selectingIdx;
	}

	public void SelectingIdx(int value) {
		_selectingIdx = value;
	}

	public String ImageFileName() {
		return _imageFileName;
	}

	public void ImageFileName(String value) {
		_imageFileName = value;
	}

	public GuiEnums.ImageStyle ImageStyle() {
		return _imageStyle;
	}

	public void ImageStyle(GuiEnums.ImageStyle value) {
		_imageStyle = value;
	}

	/** Number of images side by side in the image file. */
	public int PBImagesNumber() {
		return _pbImagesNumber;
	}

	public void PBImagesNumber(int value) {
		_pbImagesNumber = value;
	}

	public ColumnManager ColumnManager() {
		return _columnManager;
	}

	public void ColumnManager(ColumnManager value) {
		_columnManager = value;
	}

	public View LastFocusedControl() {
		return _lastFocusedControl;
	}

	public void LastFocusedControl(View value) {
		_lastFocusedControl = value;
	}

	public MapData LastFocusedMapData() {
		return _lastFocusedMapData;
	}

	public void LastFocusedMapData(MapData value) {
		_lastFocusedMapData = value;
	}
}
