package com.torrazo.richclient.tasks;

/**
 * The task services of tasks that the application server runs.
 */
public class RemoteTaskService extends TaskServiceBase {
}
