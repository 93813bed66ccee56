package Controls.com.torrazo.support;

import android.graphics.drawable.Drawable;

import com.torrazo.unipaas.env.MgColor;

/**
 * Background colour of a control.
 */
public interface IBackground {
	MgColor BackgroundColor();

	void BackgroundColor(MgColor value);

	/** Rebuilds the background from the colour, border and corner settings. */
	void backgroundChanged();

	/** The background the control had when it was created. */
	Drawable OriginalBackground();
}
