package Controls.com.torrazo.support;

/**
 * Rounded corners of a control.
 */
public interface ICornerRadius {
	int CornerRadius();

	void CornerRadius(int value);
}
