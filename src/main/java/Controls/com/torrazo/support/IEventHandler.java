package Controls.com.torrazo.support;

/**
 * A control that can ignore the runtime's long-click handling.
 */
public interface IEventHandler {
	boolean IgnoreMagicLongClick();

	void IgnoreMagicLongClick(boolean value);
}
