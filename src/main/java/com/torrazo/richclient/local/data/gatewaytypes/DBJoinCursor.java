package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * A cursor over joined data sources (the SQLite gateway does not support joins).
 */
public class DBJoinCursor {
}
