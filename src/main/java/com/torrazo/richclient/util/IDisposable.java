package com.torrazo.richclient.util;

/**
 * An object that holds a session (such as log-message accumulation) which ends when the object is
 * disposed of through its own methods.
 */
public interface IDisposable {
}
