package com.torrazo.unipaas.management.gui;

/**
 * The status bar of a form.
 */
public class MgStatusBar {
}
