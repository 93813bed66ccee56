package Controls.com.torrazo;

import com.prirara.java.elemnts.Rectangle;

/**
 * Placement percentages of a control: how much of the container's size change moves it (X, Y)
 * and resizes it (Width, Height).
 */
public class PlacementData
{
	public enum PlacementDim { PLACE_X, PLACE_DX, PLACE_Y, PLACE_DY }

	/** The percentages: X and Y move the control, Width and Height resize it. */
	public Rectangle Placement;

	public PlacementData(Rectangle placement)
	{
		Placement = placement;
	}

	/**
	 * Gets the percentage of one dimension. In right-to-left layout the X movement is mirrored:
	 * a control that keeps its left edge in left-to-right layout keeps its right edge.
	 */
	public int getPlacement(PlacementDim dim, boolean isRightToLeft)
	{
		switch (dim)
		{
		case PLACE_X:
			return isRightToLeft ? 100 - Placement.X() - Placement.Width() : Placement.X();
		case PLACE_DX:
			return Placement.Width();
		case PLACE_Y:
			return Placement.Y();
		default:
			return Placement.Height();
		}
	}
}
