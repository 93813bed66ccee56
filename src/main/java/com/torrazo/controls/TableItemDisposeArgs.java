package com.torrazo.controls;

/**
 * Arguments of a table's dispose event.
 */
public class TableItemDisposeArgs {
}
