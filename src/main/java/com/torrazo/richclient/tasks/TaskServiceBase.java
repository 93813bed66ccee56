package com.torrazo.richclient.tasks;

/**
 * The services a task gets from where it runs (the server or the local data).
 */
public abstract class TaskServiceBase {
}
