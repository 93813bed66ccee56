package Controls.com.torrazo;

import android.view.View;

import com.prirara.java.elemnts.Rectangle;

/**
 * Holds the raw position and size of one logical control and derives DisplayRect from them plus
 * the container's size change. Each coordinate setter recomputes DisplayRect from the new values.
 */
public class BasicCoordinator implements ICoordinator
{
	/**
	 * Null until a coordinate setter or calcDisplayRect runs. The public setter can replace it
	 * with any rectangle until the next recalculation.
	 */
	private Rectangle DisplayRect;

	// -------------------------------------------------------
	/// <summary>Setter for the display rectangle </summary>
	// / <param name="value">the display rectangle</param>
	// -------------------------------------------------------
	public void DisplayRect(Rectangle value)
	{
		DisplayRect = value;
	}

	// -------------------------------------------------------
	/// <summary>Getter for the display rectangle</summary>
	// / <returns> return the display rectangle</returns>
	// -------------------------------------------------------
	public Rectangle DisplayRect()
	{
		return DisplayRect;
	}

	/**
	 * holds the main control of the logical controls container
	 */
	protected final View _containerControl;

	// the logical control handled by this coordinator
	protected final PlacementDrivenLogicalControl _lg;

	/// <summary>
	/// x coordinate
	/// </summary>
	private int _x;

	/// <summary>
	/// y coordinate
	/// </summary>
	private int _y;

	/// <summary>
	/// height
	/// </summary>
	private int _height;

	/// <summary>
	/// width
	/// </summary>
	private int _width;

	/// <summary>
	/// the container is responsible for updating its logical controls
	/// </summary>
	protected final LogicalControlsContainer _logicalControlsContainer;

	/// <summary>
	/// true if a refresh is needed
	/// </summary>
	private boolean _refreshNeeded;

	/// <summary>
	/// constructor
	/// </summary>
	/// <param name="logicalControl"> </param>
	/// <param name="logicalControlsContainer"> </param>
	public BasicCoordinator(PlacementDrivenLogicalControl logicalControl, LogicalControlsContainer logicalControlsContainer)
	{
		_lg = logicalControl;
		_logicalControlsContainer = logicalControlsContainer;
		// Captured once here, so a later change to the container's mainControl is not seen by this
		// coordinator.
		_containerControl = logicalControlsContainer.mainControl;
		// upon Control creation, add it to the parent
		_logicalControlsContainer.add(logicalControl);
	}

	/**
	 * getter and setter for X
	 */
	@Override
	public int X()
	{
		return _x;
	}

	// ----------------------------------
	/// <summary>
	/// x coordinate
	/// </summary>
	// / <param name="value"></param>
	// ----------------------------------
	@Override
	public void X(int value)
	{
		// Compared before assigning, so Refresh learns whether the value really changed. It is
		// still called, with false, when it did not.
		boolean changed = _x != value;
		_x = value;
		// Refresh runs before calcDisplayRect, so an override that reads DisplayRect sees the
		// previous rectangle.
		Refresh(changed);
		calcDisplayRect();
	}

	/**
	 * getter and setter for Y (top)
	 */
	@Override
	public int Y()
	{
		return _y;
	}

	// -----------------------------------
	/// <summary>
	/// y coordinate
	/// </summary>
	// / <param name="value"></param>
	// -----------------------------------
	@Override
	public void Y(int value)
	{
		boolean changed = _y != value;
		_y = value;
		Refresh(changed);
		calcDisplayRect();
	}

	// -----------------------------------
	/// <summary>
	/// getter for height
	/// </summary>
	// -----------------------------------
	@Override
	public int Height()
	{
		return _height;
	}

	// -----------------------------------
	/// <summary>
	/// setter for height
	/// </summary>
	// / <param name="value"></param>
	// -----------------------------------
	@Override
	public void Height(int value)
	{
		boolean changed = _height != value;
		_height = value;
		Refresh(changed);
		calcDisplayRect();
	}

	/**
	 * getter for width
	 */
	@Override
	public int Width()
	{
		return _width;
	}

	// -----------------------------------------------------------
	/// <summary>setter for the width </summary>
	// / <param name="value">width value</param>
	// -----------------------------------------------------------
	@Override
	public void Width(int value)
	{
		boolean changed = _width != value;
		_width = value;
		Refresh(changed);
		calcDisplayRect();
	}

	// -----------------------------------------------------------------
	/// <summary>get translation value in case of container resize</summary>
	// / <param name="dim">The Dimension(Horizonal/Vertical)</param>
	// / <returns>The required translation</returns>
	// -----------------------------------------------------------------
	@Override
	public int getPlacementDif(PlacementData.PlacementDim dim)
	{
		// Placements are scaled by the container's size change and divided by 100, with integer
		// truncation. E.g. SizeChange().x = 200 and placement 25 give 50, while SizeChange().x =
		// -30 and placement 25 give -7.
		int retValue = 0;
		boolean isRightToLeft = false;
		switch (dim)
		{
		case PLACE_X:
			// Reads _lg.placementData, which must be set before any coordinate setter runs,
			// since each setter ends in calcDisplayRect.
			retValue = (_logicalControlsContainer.SizeChange().x * _lg.placementData.getPlacement(dim, isRightToLeft)) / 100;
			// Only the X position subtracts NegativeOffset. Width, Y and height use the plain
			// scaled value.
			retValue -= _logicalControlsContainer.NegativeOffset;
			break;
		case PLACE_DX:
			retValue = (_logicalControlsContainer.SizeChange().x * _lg.placementData.getPlacement(dim, isRightToLeft)) / 100;

			break;
		case PLACE_Y:
		case PLACE_DY:
			retValue = (_logicalControlsContainer.SizeChange().y * _lg.placementData.getPlacement(dim, isRightToLeft)) / 100;
			break;
		default:
			break;
		}

		return retValue;
	}

    /**
     * Refreshes the control
     * @param changed true if a coordinate changed
     */
    @Override
    public void Refresh(boolean changed)
    {
        // BasicCoordinator does nothing in refresh ,extended classes should do...
    }

    /**
     * Refreshes the control
     * @param changed true if a coordinate changed
     * @param wholeParent true if the whole parent should be refreshed
     */
    public void Refresh(boolean changed, boolean wholeParent)
    {
        // BasicCoordinator does nothing here, extended classes may override
    }

        // ---------------------------------------------------------------------------------
        /// <summary>
        /// true if the refresh is needed 
        /// </summary>
        // / <returns></returns>
        // ---------------------------------------------------------------------------------
	@Override
	public boolean RefreshNeeded()
	{
		return _refreshNeeded;
	}

	/**
	 * sets whether the refresh is needed
	 * 
	 * @param value
	 */
	@Override
	public void RefreshNeeded(boolean value)
	{
		_refreshNeeded = value;
	}
	
	/**
	 * Same object as DisplayRect(), so this is null before the first recalculation.
	 */
	@Override
	public Rectangle getRectangle()
	{
		return DisplayRect;
	}

    // -----------------------------------------------------------
    /// <summary> Calculates a new Rectangle after the Resize</summary>
    // -----------------------------------------------------------
    public void calcDisplayRect()
    {
        // Built from the raw coordinates each time, so the displacement is never applied twice.
        // E.g. x=10, width=100, SizeChange().x=200, X placement 0, width placement 50 and
        // NegativeOffset 0 give x=10 and width=200.
        Rectangle rect = new Rectangle(_x, _y, _width, _height);
        boolean isRightToLeft = false;

        rect.X(rect.X() + getPlacementDif(PlacementData.PlacementDim.PLACE_X));
        rect.Y(rect.Y() + getPlacementDif(PlacementData.PlacementDim.PLACE_Y));
        rect.Height(rect.Height() + getPlacementDif(PlacementData.PlacementDim.PLACE_DY));

        int dx = getPlacementDif(PlacementData.PlacementDim.PLACE_DX);
        rect.Width(rect.Width() + dx);

        if (isRightToLeft)
            rect.X(rect.X() - dx);

        DisplayRect = rect; 
    }

}
