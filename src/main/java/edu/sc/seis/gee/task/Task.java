package edu.sc.seis.gee.task;

/**
 * Marks the components that are tasks. Each task is started by its
 * TaskAction, which FrameManager resets when the task's frame is removed.
 */
public interface Task {
}
