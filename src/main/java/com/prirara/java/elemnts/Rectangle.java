package com.prirara.java.elemnts;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * A mutable rectangle given by its left, top, width and height.
 */
public class Rectangle {
	private int _x;
	private int _y;
	private int _width;
	private int _height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}

	public Rectangle(Rect rect) {
		this(rect.left, rect.top, rect.width(), rect.height());
	}

	public int X() {
		return _x;
	}

	public void X(int value) {
		_x = value;
	}

	public int Y() {
		return _y;
	}

	public void Y(int value) {
		_y = value;
	}

	public int Width() {
		return _width;
	}

	public void Width(int value) {
		_width = value;
	}

	public int Height() {
		return _height;
	}

	public void Height(int value) {
		_height = value;
	}

	/**
	 * @return X + Width, the first column right of the rectangle
	 */
	public int Right() {
		return _x + _width;
	}

	/**
	 * @return the same area as an Android Rect
	 */
	public Rect Bounds() {
		return new Rect(_x, _y, _x + _width, _y + _height);
	}

	/**
	 * The right and bottom edges are outside the rectangle.
	 */
	public boolean Contains(Point pt) {
		return pt.x >= _x && pt.x < _x + _width && pt.y >= _y && pt.y < _y + _height;
	}
}
