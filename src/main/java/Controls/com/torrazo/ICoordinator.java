package Controls.com.torrazo;

import com.prirara.java.elemnts.Rectangle;

/**
 * Position store of a logical control: its raw coordinates, its displaced rectangle and its
 * placement shift.
 */
public interface ICoordinator
{
	int X();

	void X(int value);

	int Y();

	void Y(int value);

	int Width();

	void Width(int value);

	int Height();

	void Height(int value);

	/** Shift of the given dimension caused by the container's size change. */
	int getPlacementDif(PlacementData.PlacementDim dim);

	void Refresh(boolean changed);

	boolean RefreshNeeded();

	void RefreshNeeded(boolean value);

	/** The rectangle the control is displayed in. */
	Rectangle getRectangle();
}
