package edu.sc.seis.gee.task;

import edu.sc.seis.fissuresUtil.exceptionHandler.GlobalExceptionHandler;
import edu.sc.seis.gee.FrameManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
 * The action of a configured task. Choosing it creates the task in a new tab
 * of the current main frame, or brings the task forward when it is open.
 */
public class TaskAction extends AbstractAction {

    /**
     * The action is named after its task, whose class must be a Component
     * and have a no-argument constructor.
     */
    public TaskAction(String name, Class taskClass) {
        super(name);
        this.taskClass = taskClass;
    }

    /**
     * Shows the open task, or creates it in a new tab of the current main
     * frame.
     */
    public void actionPerformed(ActionEvent e) {
        FrameManager manager = FrameManager.getManager();
        // One open task per action: a second choice only brings its tab forward.
        if (task != null) {
            manager.setCurrentPanel(panel);
            return;
        }

        Component component;
        try {
            // Any failure, including a class that is not a Component, is reported and leaves no
            // task, so the next choice tries again.
            component = (Component) taskClass.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            GlobalExceptionHandler.handle("Can't create the task " + getValue(NAME), ex);
            return;
        }

        task = (Task) component;
        panel = manager.createNewTab(manager.getCurrentMainFrame(), (String) getValue(NAME));
        panel.setLayout(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);
        panel.revalidate();
    }

    /**
     * Forgets the task, whose frame is gone, so the next choice starts a
     * fresh one. With restart true, the fresh one is started at once.
     */
    public void reset(boolean restart) {
        task = null;
        panel = null;
        if (restart) {
            // The event is null here; actionPerformed never reads it.
            actionPerformed(null);
        }
    }

    /** Returns the open task, or null when there is none. */
    public Task getTask() {
        return task;
    }

    private Class taskClass;

    private Task task;

    /** The tab that holds the open task. */
    private JPanel panel;
}
