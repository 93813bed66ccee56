/*
 * Declares paired getters and setters for a control's border: whether it is visible, its colour
 * and its width.
 */
package Controls.com.torrazo.support;

import com.torrazo.unipaas.env.MgColor;

/**
 * Border of a control.
 */
public interface IBorder {
	boolean BorderVisible();

	void BorderVisible(boolean value);

	MgColor BorderColor();

	void BorderColor(MgColor value);

	int BorderWidth();

	void BorderWidth(int value);
}
