package com.torrazo.unipaas.management.gui;

import java.util.ArrayList;

/**
 * A menu: its entries in display order.
 */
public class MgMenu extends ArrayList<MenuEntry> {
}
