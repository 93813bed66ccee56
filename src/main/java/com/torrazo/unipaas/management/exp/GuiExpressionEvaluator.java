package com.torrazo.unipaas.management.exp;

import com.torrazo.unipaas.management.tasks.Task;

/**
 * Evaluation helpers of the GUI layer's expressions.
 */
public class GuiExpressionEvaluator {

	/**
	 * The task an expression's generation names: 0 is the task itself, 1 its parent, and so on
	 * up the chain (the topmost task when the chain is shorter).
	 */
	public static Task getContextTask(Task task, int generation) {
		for (int i = 0; i < generation && ((com.torrazo.richclient.tasks.Task) task).getParent() != null; i++)
			task = ((com.torrazo.richclient.tasks.Task) task).getParent();
		return task;
	}
}
