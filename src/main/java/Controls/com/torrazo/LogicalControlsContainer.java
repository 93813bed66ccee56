package Controls.com.torrazo;

import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;

/**
 * A container View (form or group box) of logical controls. It knows the container's original
 * size, so its coordinators can shift their controls by the size change.
 */
public class LogicalControlsContainer
{
	public final View mainControl;

	/** Amount subtracted from every shifted X position. */
	public int NegativeOffset;

	/** The container's size as the server defined it; null until it is set. */
	public Point OrgSize;

	private final ArrayList<PlacementDrivenLogicalControl> _logicalControls = new ArrayList<PlacementDrivenLogicalControl>();

	public LogicalControlsContainer(View mainControl)
	{
		this.mainControl = mainControl;
	}

	public void add(PlacementDrivenLogicalControl lg)
	{
		_logicalControls.add(lg);
	}

	public ArrayList<PlacementDrivenLogicalControl> getLogicalControls()
	{
		return _logicalControls;
	}

	/** Current size minus the original size; (0,0) before the container is laid out. */
	public Point SizeChange()
	{
		if (OrgSize == null || mainControl.getWidth() == 0)
			return new Point(0, 0);
		return new Point(mainControl.getWidth() - OrgSize.x, mainControl.getHeight() - OrgSize.y);
	}
}
