package edu.sc.seis.gee;

import edu.sc.seis.gee.configurator.Configure;
import edu.sc.seis.gee.task.Task;
import edu.sc.seis.gee.task.TaskAction;

import javax.swing.SwingUtilities;

/**
 * Holds what the whole program shares: the configuration and its task
 * actions. The start, main, makes the one instance.
 */
public class CommonAccess {

    private CommonAccess(Configure configure) {
        this.configure = configure;
    }

    /** Returns the instance made by main, or null before the start. */
    public static CommonAccess getCommonAccess() {
        return commonAccess;
    }

    public Configure getConfigure() {
        return configure;
    }

    /** Returns the TaskAction whose task is the given one. */
    public TaskAction getTaskAction(Task task) {
        return configure.getTaskAction(task);
    }

    /** Ends the program; called when the last mother frame is removed. */
    public void appQuit() {
        // Ends the whole JVM with status 0, whatever other threads are doing.
        System.exit(0);
    }

    /**
     * Starts the program with the bundled configuration and opens the first
     * mother frame.
     */
    public static void main(String[] args) {
        // The instance is set before reset is queued, so code run on the Swing event thread finds
        // it; the file itself is read only when the first menu bar is asked for.
        commonAccess = new CommonAccess(new Configure(CommonAccess.class.getClassLoader()
                .getResource("edu/sc/seis/gee/data/configuration.xml")));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // reset, not createNewMother, turns on the tracking of the active frame
                FrameManager.getManager().reset();
            }
        });
    }

    private static CommonAccess commonAccess;

    private Configure configure;
}
