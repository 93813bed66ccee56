package com.torrazo.unipaas.gui;

/**
 * A key with its modifier, as the keyboard mapping names it.
 */
public class KeyboardItem {
}
