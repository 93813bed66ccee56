/*
 * Builds a segmented control: a horizontal row of ToggleButtons that act as a radio group, with
 * exactly one checked after each selection. setItems stores the titles and calls relayoutButtons,
 * which creates one button per title and queues its removal and addition on the parent's message
 * queue. createSegmentButton reads the font, colours, images and alignments stored on the panel,
 * so these must be set before setItems. A check change routes through setSelectedSegmentIndex,
 * which updates every button, and then RadioButtonHandler receives a MOUSE_DOWN event. A size
 * change reapplies background images through setImage.
 */
package com.torrazo.richclient.SegmentedControl;

import Controls.com.torrazo.support.IBackground;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.prirara.java.elemnts.ContentAlignmentEnum.ContentAlignment;
import com.prirara.java.elemnts.Font;
import com.prirara.java.elemnts.ImageList;
import com.torrazo.controls.CustomBackgroundDrawable;
import com.torrazo.core.R;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums.MgTwoStateButtonStates;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.HandlerBase;
import com.torrazo.unipaas.gui.low.RadioButtonHandler;
import com.torrazo.unipaas.gui.low.TagData;
import com.torrazo.util.Constants;

import java.util.ArrayList;

import junit.framework.Assert;

public class MgRadioPanel extends LinearLayout implements IBackground {

	// List of the toggle buttons created in this panel
	private ArrayList<ToggleButton> buttonsArray;

	private ImageList _imageList;
	private ContentAlignment horizontalContentAlignment;
	private ContentAlignment verticalContentAlignment;
	/**
	 * Both image flags are set by the constructor and read every time a button is created.
	 */
	private Boolean isImageButton;
	private Boolean isImageButtonWithoutText;
	Font font;
	MgColor foregroundColor;
	/**
	 * Holds the index last passed to setSelectedSegmentIndex, or 0 before any call.
	 */
	private int selectedSegmentIndex;
	private ArrayList<String> items;
	MgColor backgroundColor;
	/**
	 * Replaced on each setImageToButton call, so it refers to the state list of the last button
	 * styled.
	 */
	StateListDrawable sld;
	private Drawable originalBackground;
	private Boolean enableRadioButtons;

	public Boolean getIsImageButton() {
		return isImageButton;
	}

	public void setIsImageButton(Boolean isImageButton) {
		this.isImageButton = isImageButton;
	}

	public Boolean getIsImageButtonWithoutText() {
		return isImageButtonWithoutText;
	}

	public void setIsImageButtonWithoutText(Boolean isImageButtonWithoutText) {
		this.isImageButtonWithoutText = isImageButtonWithoutText;
	}

	public int getSelectedSegmentIndex() {
		return selectedSegmentIndex;
	}

	/**
	 * If no buttons exist yet, nothing is stored. An index that matches no button is still stored
	 * but leaves every button unchecked. With three buttons and index 1, button 1 is checked with
	 * a shadow, and buttons 0 and 2 are unchecked without one.
	 */
	public void setSelectedSegmentIndex(int selectedIndex) {
		if (buttonsArray != null) {
			selectedSegmentIndex = selectedIndex;
			for (int i = 0; i < buttonsArray.size(); i++) {
				ToggleButton btn = buttonsArray.get(i);
				// The listener is detached so that these programmatic setChecked calls do not
				// re-enter onCheckedChanged, which would call this method again and notify the
				// handler.
				btn.setOnCheckedChangeListener(null);
				if (((TagData) btn.getTag()).radioButtonIndex == selectedIndex) {
					btn.setChecked(true);
					btn.setShadowLayer(0.2f, 0.5f, 0.5f, Color.BLACK);
				} else {
					btn.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
					btn.setChecked(false);
				}
				btn.setOnCheckedChangeListener(checkChangeListener);
			}
		}
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public MgColor getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(MgColor foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public MgColor BackgroundColor() {
		return this.backgroundColor;
	}

	public void BackgroundColor(MgColor value) {
		// A null or system colour is ignored and the previous colour is kept.
		if (value == null || value.getIsSystemColor())
			return;

		this.backgroundColor = value;

	}

	public Drawable OriginalBackground() {
		return originalBackground;
	}

	public Boolean getEnableRadioButtons() {
		return enableRadioButtons;
	}

	/**
	 * Buttons created later pick up the flag in createSegmentButton.
	 */
	public void setEnableRadioButtons(Boolean shouldEnable) {
		enableRadioButtons = shouldEnable;
		for (int i = 0; i < buttonsArray.size(); i++) {
			ToggleButton btn = buttonsArray.get(i);
			btn.setEnabled(shouldEnable);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// CTOR
	// /////////////////////////////////////////////////////////////////////////////////////
	public MgRadioPanel(Context context, Boolean isImageButton) {
		super(context);
		this.setIsImageButton(isImageButton);
		this.setIsImageButtonWithoutText(false);
		// Captured before any custom drawable is applied, so OriginalBackground returns the
		// layout's initial background.
		originalBackground = this.getBackground();
		enableRadioButtons = true;
	}

	public MgRadioPanel(Context context) {
		super(context);
		// assertTrue with false always throws AssertionFailedError, so only the two-argument
		// constructor yields a panel.
		Assert.assertTrue("Please call custom CTOR if you want to create MgRadioPanel", false);
	}

	// property Images
	public void setImageList(ImageList imageList) {
		if (_imageList != imageList) {
			_imageList = imageList;
		}
	}

	public ImageList getImageList() {
		return this._imageList;
	}

	public ContentAlignment getHorizontalContentAlignment() {
		return horizontalContentAlignment;
	}

	public void setHorizontalContentAlignment(ContentAlignment horizontalAlignment) {
		horizontalContentAlignment = horizontalAlignment;
	}

	public ContentAlignment getVerticalContentAlignment() {
		return verticalContentAlignment;
	}

	public void setVerticalContentAlignment(ContentAlignment verticalAlignment) {
		verticalContentAlignment = verticalAlignment;
	}

	// get the image according to the passed state.
	Drawable getBackgroundImageForState(MgTwoStateButtonStates state) {
		Drawable drawable = null;

		// Maps each state to a fixed slot of the image list. Any other state returns null.
		switch (state) {
		case CHECKED:
			drawable = getImageList().get(1);
			break;
		case DISABLED:
			drawable = getImageList().get(2);
			break;

		case NORMAL:
			drawable = getImageList().get(3);
			break;
		default:
			break;
		}

		return drawable;
	}

	// Set the images taken from the panel's tag data on each button
	public void setImage() {
		// For each button, copies the image file, style and image count from the panel's own
		// TagData into the button's TagData. It then loads the file at button width times image
		// count, so a width of 80 with 4 images requests 320 pixels. Only when that load succeeds
		// is the image list rebuilt and applied.
		if ((getIsImageButton()) && (buttonsArray != null)) {

			for (ToggleButton btn : buttonsArray) {

				TagData tagData = (TagData) btn.getTag();
				tagData.ImageFileName(((TagData) getTag()).ImageFileName());
				tagData.ImageStyle(((TagData) getTag()).ImageStyle());
				tagData.PBImagesNumber(((TagData) getTag()).PBImagesNumber());

				BitmapDrawable image = GuiUtils.getImageFromFile(tagData.ImageFileName(),
						btn.getLayoutParams().width * tagData.PBImagesNumber(), btn.getLayoutParams().height, tagData.ImageStyle());

				if (image != null) {
					ImageList imageList = GuiUtils.getImageListItemForControl(tagData.ImageFileName(), tagData.PBImagesNumber());
					setImageList(imageList);
					setImageToButton(btn);
				}

			}
		}
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> itemsList) {

		// A null list keeps the previous titles, but the buttons are still rebuilt from them.
		if (itemsList != null) {
			items = itemsList;
		}

		buttonsArray = null;
		
		if (items != null) {
			buttonsArray = new ArrayList<ToggleButton>(items.size());
		}		

		relayoutButtons();
	}

	// set the radio-buttons on the control
	private void relayoutButtons() {
		
		// The panel must already be attached to a parent, whose queue runs the view changes.
		ViewGroup parent = (ViewGroup) MgRadioPanel.this.getParent();
		final MgRadioPanel panel = this;

		// The removal is posted before every addition, so the queue clears the old buttons before
		// attaching new ones. The new buttons exist in buttonsArray immediately but are attached
		// later.
		parent.post(new Runnable() {
			public void run() {
				panel.removeAllViews();
			}
		});

		// put radio buttons on parent
		for (int i = 0; i < getItems().size(); i++) {
			String title = getItems().get(i);
			final ToggleButton btn = createSegmentButton(title);
			// assign index to button
			((TagData) btn.getTag()).radioButtonIndex = i;
			btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,
					1.0f /* weight */));
			buttonsArray.add(btn);

			// the toggle's own look goes; the colour or images that createSegmentButton gave stay
			if (getIsImageButton() ? getImageList() == null : BackgroundColor() == null)
				btn.setBackgroundDrawable(null);

			parent.post(new Runnable() {
				public void run() {
					panel.addView(btn);
				}
			});
		}
	}

	// create the segmentbutton. this button is the radio-button.
	ToggleButton createSegmentButton(String title) {

		ToggleButton btn = new ToggleButton(this.getContext());

		btn.setText("");
		btn.setTextOff("");
		btn.setTextOn("");

		// Set Tag
		btn.setTag(new TagData());

		// Title, colour, typeface and pixel text size are applied only when text is shown. In that
		// case foregroundColor and font must already be set.
		if (!getIsImageButtonWithoutText()) {
			btn.setText(title);
			btn.setTextOff(title);
			btn.setTextOn(title);
			btn.setTextColor(Color.argb(foregroundColor.getAlpha(), foregroundColor.getRed(), foregroundColor.getGreen(), foregroundColor.getBlue()));
			btn.setTypeface(getFont().typeface());
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFont().TextSize());
		}

		// in case image is assigned - set image
		if (getIsImageButton() && getImageList() != null) {
			setImageToButton(btn);
		}

		// The colour drawable is used only for text buttons. Image buttons get their border in
		// setImageToButton.
		if ((!getIsImageButton()) && (BackgroundColor() != null)) {
			int borderColor = GuiUtils.mgColor2Color(new MgColor(Constants.DEFAULT_BORDER_COLOR), GuiUtils.supportTransparency(this));
			int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this));
			btn.setBackgroundDrawable(new CustomBackgroundDrawable(BackgroundColor() != null ? backgroundColor : Color.WHITE, BackgroundColor() != null ? BackgroundColor()
					.getAlpha() : 255, borderColor, 0, 1, this));
		}

		btn.setOnCheckedChangeListener(checkChangeListener);
		btn.setOnTouchListener(touchListener);

		// we set here the state of the button.
		btn.setEnabled(getEnableRadioButtons());

		// Horizontal and Vertical ContentAlignment
		if (getHorizontalContentAlignment() != null) {
			btn.setGravity(getHorizontalContentAlignment().ToGravity());
			btn.setTag(R.id.ContentAlignment, getHorizontalContentAlignment());
		}

		if (getVerticalContentAlignment() != null) {
			btn.setGravity(getVerticalContentAlignment().ToGravity());
			btn.setTag(R.id.ContentAlignment, getVerticalContentAlignment());
		}

		// A new button starts without the shadow that marks the selected segment.
		btn.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);

		return btn;

	}

	// set drawable as the background image in the case we handle image button
	// (we build stateListDrawable - set image according to state)
	void setImageToButton(ToggleButton btn) {

		// A StateListDrawable uses the first entry that matches. A disabled button therefore shows
		// the disabled image even when checked. Among enabled buttons, the checked or normal image
		// is chosen.
		sld = new StateListDrawable();

		// add the background image according to the state of the button (state
		// enabled/checked/normal

		sld.addState(new int[] { -android.R.attr.state_enabled }, (BitmapDrawable) getBackgroundImageForState(MgTwoStateButtonStates.DISABLED));

		sld.addState(new int[] { android.R.attr.state_checked }, (BitmapDrawable) getBackgroundImageForState(MgTwoStateButtonStates.CHECKED));

		sld.addState(new int[] { -android.R.attr.state_checked }, (BitmapDrawable) getBackgroundImageForState(MgTwoStateButtonStates.NORMAL));

		// create a new border (use CustomBackgroundDrawable just to get a
		// border drawable
		int borderColor = GuiUtils.mgColor2Color(new MgColor(Constants.DEFAULT_BORDER_COLOR), GuiUtils.supportTransparency(this));
		int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this));

		// The background colour's alpha is used when a colour is set. Otherwise the alpha is fully
		// opaque at 255.
		CustomBackgroundDrawable cbd = new CustomBackgroundDrawable(backgroundColor, BackgroundColor() != null ? BackgroundColor().getAlpha() : 255, borderColor, 0, 1, btn);

		// Put the state images and the border in a layer
		LayerDrawable btnLayer = new LayerDrawable(new Drawable[] { sld, cbd });

		btn.setBackgroundDrawable(btnLayer);

	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// Utilities
	// /////////////////////////////////////////////////////////////////////////////////////
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The parent is the panel, since relayoutButtons adds every button to it.
			ToggleButton btn = (ToggleButton) buttonView;
			// set index to all panel application
			((MgRadioPanel) btn.getParent()).setSelectedSegmentIndex(((TagData) btn.getTag()).radioButtonIndex);
			// The handler is notified after the selection update, so it reads the new index from
			// the panel.
			RadioButtonHandler.getInstance().handleEvent(HandlerBase.EventType.MOUSE_DOWN, (MgRadioPanel) btn.getParent(), null);

		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			GuiUtils.forceLowerKeyboard(v);
			// Returning false leaves the touch unconsumed, so the button still toggles normally
			// after the keyboard is lowered.
			return false;
		}
	};

	public void backgroundChanged() {
	}

	/**
	 * on size changed method. useful to set the image to this control after the
	 * control initialization (meanwhile the size was changed)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only a non-empty size triggers setImage. The images are sized from each button's layout
		// params, not from w and h.
		if (w > 0 && h > 0)
			setImage();
	}

}
