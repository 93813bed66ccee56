package com.torrazo.richclient.rt;

/**
 * Keeps the table caches of the session.
 */
public class TableCacheManager {
}
