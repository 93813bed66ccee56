package com.torrazo.richclient.tasks;

/**
 * Details of the task whose request opened the tasks that a response holds.
 */
public class OpeningTaskDetails {
}
