package com.torrazo.richclient.env;

/**
 * Maps keyboard keys to the runtime's actions.
 */
public class KeyboardMappingTable {
}
