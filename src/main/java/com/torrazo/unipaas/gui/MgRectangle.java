package com.torrazo.unipaas.gui;

/**
 * A rectangle given by its position and size.
 */
public class MgRectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public MgRectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
