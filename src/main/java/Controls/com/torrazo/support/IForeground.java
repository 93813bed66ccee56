package Controls.com.torrazo.support;

import android.content.res.ColorStateList;

import com.torrazo.unipaas.env.MgColor;

/**
 * Foreground (text) colour of a control.
 */
public interface IForeground {
	MgColor ForegroundColor();

	void ForegroundColor(MgColor value);

	/** The text colours the control had when it was created. */
	ColorStateList OriginalForgroundColor();

	void OriginalForgroundColor(ColorStateList value);
}
