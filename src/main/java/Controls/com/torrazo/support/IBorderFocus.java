package Controls.com.torrazo.support;

import com.torrazo.unipaas.env.MgColor;

/**
 * Border of a control while it has focus.
 */
public interface IBorderFocus {
	MgColor BorderFocusColor();

	void BorderFocusColor(MgColor value);

	int BorderFocusWidth();

	void BorderFocusWidth(int value);
}
