package Controls.com.torrazo;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.richclient.events.EventHandler;

/// <summary>
/// This class directed Controls which moved upon size changes.
/// Simply use it to directing other Controls.
/// </summary>
public class PlacementDrivenLogicalControl implements ICoordinator
{
	/// <summary>
	/// The coordinator, used to store logical control's position.
	/// The logical control delegates most of its coordinates handling to its
	/// coordinator.
	/// </summary>
	protected ICoordinator _coordinator;
	
	
	// Raised when the logical control's visibility changed
	public EventHandler VisibleChanged;
	
	// -----------------------------------------------------------------------
	/// <summary> the coordinator </summary>
	// -----------------------------------------------------------------------
	public ICoordinator Coordinator()
	{
		// May be null. Only Refresh checks for that; every other delegating member needs a
		// coordinator set first.
		return _coordinator; 
	}  
	
	// -----------------------------------------------------------------------
	/// <summary> the coordinator </summary>
	// -----------------------------------------------------------------------
	public void Coordinator(ICoordinator value)
	{
		_coordinator = value; 
	}  
	
	/// <summary>
	///  horizontal position
	/// </summary>
	// / <value>The x.</value>
	@Override
	public int X()
    {
        // Delegates to the coordinator and fails if none has been set.
        return _coordinator.X();
    }  
	
	// -----------------------------------------------------------------------
	/// <summary> horizontal position </summary>
	// -----------------------------------------------------------------------
	@Override
	public void X(int value)
    {
		_coordinator.X(value);
	}  
	
	// -----------------------------------------------------------------------
	/// <summary> verical position </summary>
	// -----------------------------------------------------------------------
	@Override
	public int Y()
    {
        return _coordinator.Y();
    }  
	
	// -----------------------------------------------------------------------
	/// <summary> verical position </summary>
	// -----------------------------------------------------------------------
	@Override
	public void Y(int value)
    {
        _coordinator.Y(value);
	}
	
	// -----------------------------------------------------------------------
	/// <summary> Height of the control </summary>
	// -----------------------------------------------------------------------
	@Override
	public int Height()
    {
        return _coordinator.Height();
    }  
	
	// -----------------------------------------------------------------------
	/// <summary> Height of the control </summary>
	// -----------------------------------------------------------------------
	@Override
	public void Height(int value)
    {
		_coordinator.Height(value);
	}  
	
	// -----------------------------------------------------------------------
	/// <summary> Width of the control </summary>
	// -----------------------------------------------------------------------
	@Override
	public int Width()
    {
        return _coordinator.Width();
    }  
	
	// -----------------------------------------------------------------------
	/// <summary> Width of the control </summary>
	// -----------------------------------------------------------------------
	@Override
	public void Width(int value)
    {
		_coordinator.Width(value);
	}  

	
	// -----------------------------------------------------------------------
	/// <summary> Get the Display Rectangle</summary>
	// -----------------------------------------------------------------------
	@Override
	public Rectangle getRectangle()
    {
        // With a BasicCoordinator this is the displaced rectangle, while X(), Width() and the
        // other getters return the raw stored values.
        return _coordinator.getRectangle();
	}  
	/**
	 * The properties related to placement when the control is resized
	 */
	public PlacementData placementData = null;

	
	// ---------------------------------------------------------------------------------
    /// <summary>true if the refresh is needed </summary>
    // ---------------------------------------------------------------------------------
	@Override
	public boolean RefreshNeeded()
	{
		return _coordinator.RefreshNeeded();
	}
	
	// ---------------------------------------------------------------------------------
    /// <summary>true if the refresh is needed </summary>
    // ---------------------------------------------------------------------------------
	@Override
	public void RefreshNeeded(boolean value)
	{
		 _coordinator.RefreshNeeded(value);
	}

	/**
	 * the visibility state of the control
	 */
	private boolean _visible;

	/**
	 * Refreshes the control through its coordinator, if there is one
	 * 
	 * @param changed true if something changed
	 */
	@Override
	public void Refresh(boolean changed)
	{
		// With no coordinator the refresh is skipped without error.
		if (_coordinator != null)
			_coordinator.Refresh(changed);
	}
	
	// -----------------------------------------------------------------------
	/// <summary> returns if the control visible or not </summary>
	// -----------------------------------------------------------------------
	public boolean Visible()
	{
		// False until first set.
		return _visible;
	}
	
	// -----------------------------------------------------------------------
	/// <summary> sets if the control visible or not </summary>
	// -----------------------------------------------------------------------
	public void Visible(boolean value)
	{
		// The XOR is true only when the new value differs from the stored one. Refresh runs
		// either way, getting false for an unchanged value.
		boolean changed = _visible ^ value;
    	_visible = value;
    	Refresh(changed);
	}
	
	
	/**
	 * returns the value if the displacemment between the original non replaced
	 * dimension of control.(width,height, etc) because the coordinator only
	 * knows the current replaced dimensions
	 * 
	 * @param place the placement dimension
	 * @return the displacement
	 */

	@Override
	public int getPlacementDif(PlacementData.PlacementDim place)
	{
		// Delegated unchanged. The coordinator works from the container's size change and this
		// control's placementData, not from the stored size.
		return _coordinator.getPlacementDif(place);
	}
}
