package com.prirara.java.elemnts;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The images of a control, e.g. the parts of an image strip, by index.
 */
public class ImageList extends ArrayList<Drawable> {
}
