package com.torrazo.richclient.local.data;

/**
 * Counts the local transactions that are open, so a command opens its own only when none is.
 */
public class TaskTransactionManager {
	public static int LocalOpenedTransactionsCount = 0;
}
