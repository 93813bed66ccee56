package Controls.com.torrazo.support;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.low.GuiUtils;

/**
 * Gradient background of a control: defined once both colours are set.
 */
public class GradientControl {
	private final View control;
	/** The gradient's first and last colours; null while no gradient is defined. */
	public MgColor FromColor, ToColor;
	/** True for a left-to-right gradient, false for top-to-bottom. */
	public boolean Horizontal;

	public GradientControl(View control) {
		this.control = control;
	}

	public boolean gradientDefined() {
		return FromColor != null && ToColor != null;
	}

	/** Sets the control's background to the gradient with the given border and corners. */
	public void setGradientBackgroundDrawable(int borderColor, int cornerRadius, int borderWidth) {
		GradientDrawable drawable = new GradientDrawable(Horizontal ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { GuiUtils.mgColor2Color(FromColor, true), GuiUtils.mgColor2Color(ToColor, true) });
		drawable.setCornerRadius(cornerRadius);
		drawable.setStroke(borderWidth, borderColor);
		GuiUtils.setBackground(control, drawable);
	}
}
