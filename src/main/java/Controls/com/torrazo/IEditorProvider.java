package Controls.com.torrazo;

import android.view.View;

/**
 * Gives the editor View that currently shows a logical control, if any.
 */
public interface IEditorProvider
{
	View getEditorControl();
}
