package Controls.com.torrazo.support;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import com.torrazo.unipaas.env.MgColor;

/**
 * Applies a foreground color to a TextView. It falls back to gray when the view is disabled and to
 * the recorded original colors when no color is given.
 */
public class ForegroundColorDefaultStrategy	{

     TextView view;
     MgColor foregroundColor;  
     
     ColorStateList originalForgroundColor; //The orignial color of the field when it was created
    
     public ForegroundColorDefaultStrategy (TextView view, MgColor color)   
     { 
    	 this.view = view;
    	 this.foregroundColor = color;
     } 

     //The actual color of the foreground - user selected
     public MgColor ForegroundColor()
     {
       return this.foregroundColor; 
     }

     //Sets the foreground color; a disabled view is shown in gray
     public void ForegroundColor(  MgColor value )
     {
    	 
    	 // A disabled view shows gray; a custom color is still stored, as when enabled.
    	 if (!this.view.isEnabled())
         {
    		 if (value != null && value.getIsSystemColor() == false)
    			 foregroundColor = value;
    		 this.view.setTextColor(Color.GRAY);
         }
         else
         {
             // Null restores originalForgroundColor, which stays null until OriginalForgroundColor
             // is called.
             if (value == null)
                 this.view.setTextColor(originalForgroundColor);
             else
             {
                 //The if statements checks if the new color is custom - it might be a translated color name like System Background, so we have to distinguish
                 if ( value.getIsSystemColor() == false )
                 {
                     // Only custom colors are stored. A system color leaves both the stored color
                     // and the view unchanged.
                     foregroundColor = value;
                     this.view.setTextColor(android.graphics.Color.argb(value.getAlpha(), value.getRed(), value.getGreen(), value.getBlue()));
                 }
             }
         }
     }

     public ColorStateList OriginalForgroundColor(){ return originalForgroundColor; }
     public void OriginalForgroundColor( ColorStateList value ){ originalForgroundColor = value; }
}
