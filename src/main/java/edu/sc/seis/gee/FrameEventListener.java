package edu.sc.seis.gee;

import javax.swing.JFrame;

/**
 * Is told by the FrameManager when a frame is created and when it is removed.
 */
public interface FrameEventListener {

    /** Called after the FrameManager has created the frame. */
    public void frameAdded(JFrame frame);

    /** Called after the FrameManager has removed and disposed of the frame. */
    public void frameRemoved(JFrame frame);
}
