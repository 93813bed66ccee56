package com.torrazo.unipaas.management.tasks;

/**
 * A task of the runtime, as the GUI layer sees it.
 */
public interface ITask {
}
