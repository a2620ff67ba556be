package edu.sc.seis.gee;

import edu.sc.seis.fissuresUtil.exceptionHandler.GlobalExceptionHandler;
import edu.sc.seis.gee.configurator.ConfigurationException;
import edu.sc.seis.gee.configurator.Configure;
import edu.sc.seis.gee.task.Task;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * FrameManager controls which frame is currently selected. Some frames are
 * mother frames which means that their closing will close the child frames as
 * well, and their are higher in lineage that the children of the mother frames
 * so they won't be closed when a mother frame is. Useful when the user has
 * several JFrames open with the same parent.
 */
public class FrameManager {

    private FrameManager() {}

    public static final FrameManager getManager() {
        return frameManager;
    }

    public JFrame createNewMother() {
        // Picks the first free name in the order "GEE", "GEE 1", "GEE 2" and so on, checking
        // mother frame names only.
        String newName = "GEE";
        int windowCount = 1;

        while (true) {
            boolean foundName = false;

            for (Iterator it = motherFrames.iterator();
                 it.hasNext() && !foundName;) {
                JFrame current = (JFrame) it.next();

                if (current.getName().equals(newName)) {
                    foundName = true;
                }
            }

            if (!foundName) {
                return createNewMother(newName);
            } else {
                newName = "GEE " + windowCount++;
            }
        }
    }

    /**
     * This creates a new mother frame. The return frame is then added to all
     * the subcribers.
     */
    public JFrame createNewMother(String name) {
        return createNewMother(name, new JPanel());
    }

    /**
     * This creates a new mother frame. The return frame is then added to all
     * the subcribers.
     */
    public JFrame createNewMother(String name, JPanel panel) {
        return createNewMother(name, panel, new Dimension(600, 500));
    }

    /**
     * This creates a new mother frame. The return frame is then added to all
     * the subcribers.
     */
    public JFrame createNewMother(String name,
                                  JPanel panel,
                                  Dimension dim) {
        // The panel must not be null here. A panel not yet displayable has no graphics
        // configuration, and getUsableScreen then falls back to the default one. reset passes a
        // null panel only to the four-argument form, which accepts it.
        Point loc = getNextMotherLoc(dim, panel.getGraphicsConfiguration());
        return createNewMother(name, panel, dim, loc);
    }

    /**
     * This creates a new mother frame. The return frame is then added to all
     * the subcribers.
     */
    public JFrame createNewMother(String name,
                                  JPanel panel,
                                  Dimension dim,
                                  Point loc) {

        JFrame nf = createNewFrame(name, dim, loc, panel);
        motherFrames.add(nf);

        CommonAccess commonAccess = CommonAccess.getCommonAccess();
        if (commonAccess == null) {
            throw new RuntimeException("CommonAccess is NULL");
        }

        // The menu bar is set after the frame joins motherFrames, so a Windows menu built here
        // already lists this frame.
        setMenuBar(nf);

        return nf;
    }

    /**
     * This creates a new child frame of the given mother frame. The child is
     * removed together with its mother.
     */
    public JFrame createNewChild(String name, JFrame motherFrame) {
        return createNewChild(name, motherFrame, new Dimension(400, 400));
    }

    public JFrame createNewChild(String name,
                                 JFrame motherFrame,
                                 Dimension size) {
        return createNewChild(name, motherFrame, size, new JPanel());
    }

    /**
     * This creates a new child frame of the given mother frame. The child is
     * removed together with its mother.
     */
    public JFrame createNewChild(String name,
                                 JFrame motherFrame,
                                 JPanel panel) {
        // A null size makes the frame pack to its content.
        return createNewChild(name, motherFrame, null, panel);
    }

    /**
     * This creates a new child frame of the given mother frame. The child is
     * removed together with its mother.
     */
    public JFrame createNewChild(String name,
                                 JFrame motherFrame,
                                 Dimension size,
                                 JPanel panel) {
        return createNewChild(name, motherFrame, size, panel, null);
    }

    /**
     * This creates a new child frame of the given mother frame. The child is
     * removed together with its mother.
     */
    public JFrame createNewChild(String name,
                                 JFrame motherFrame,
                                 JPanel panel,
                                 Point location) {
        // A null size makes the frame pack to its content.
        return createNewChild(name, motherFrame, null, panel, location);
    }


    /**
     * This creates a new child frame of the given mother frame. The child is
     * removed together with its mother.
     */
    public JFrame createNewChild(String name,
                                 JFrame motherFrame,
                                 Dimension size,
                                 JPanel panel,
                                 Point location) {

        // Only registered mothers can own children, so a child cannot itself be given children.
        if (!motherFrames.contains(motherFrame)) {
            throw new IllegalArgumentException("Child frame found dressing up in mothers clothes.");
        }

        JFrame frame = createNewFrame(name, size, location, panel);

        childFrames.put(frame, motherFrame);

        return frame;
    }

    /**
     * resets the GEE enviroment by clearing all the JFrames, creating a mother
     * frame, and setting current frame to mother. The newly created mother
     * frame is returned as well.
     */
    public JFrame reset() {

        JFrame[] frames = getAllFrames();

        Dimension size = new Dimension(800, 600);
        Point p;

        //keeps the same location 
        if (currentFrame != null && getCurrentMainFrame() != null) {
            p = getCurrentMainFrame().getLocation();
        } else {
            p = getNextMotherLoc(size, null);
        }

        // Activation tracking is paused while frames are created and disposed, so windowActivated
        // events from them cannot replace currentFrame. It is turned back on only after all old
        // frames are gone.
        switchCurrent = false;

        // The new mother is created before the old frames are removed, so motherFrames never drops
        // to zero and removeFrame does not call appQuit. The frames array was taken earlier, so it
        // does not include this new frame.
        currentFrame = createNewMother("GEE", null, size, p);
        currentFrame.setVisible(true);
        for (int i = 0; i < frames.length; i++) {
            removeFrame(frames[i]);
        }

        switchCurrent = true;
        return currentFrame;
    } // reset

    /**
     * createNewTab creates a JPanel that gets added to the passed in frame.
     * Once the frame holds more than one panel, the panels are put in a
     * JTabbedPane.
     */
    public JPanel createNewTab(JFrame frame, String name) {
        if (frame == null) {
            throw new IllegalArgumentException("frame for tab is null, name="
                    + name);
        }

        JPanel panel = new JPanel();
        panel.setName(name);
        JTabbedPane tab = null;

        // The first tab goes straight into the content pane. From the second on, the map entry for
        // the frame becomes a JTabbedPane, whose first tab is the panel already there, and new
        // panels are appended as its last tab.
        if (frameToPanel.get(frame) == null) {
            // for the case of the first tab.
            frame.getContentPane().add(panel);
            frameToPanel.put(frame, panel);
        } else {
            if (frameToPanel.get(frame) instanceof JTabbedPane) {
                tab = (JTabbedPane) frameToPanel.get(frame);
            }

            if (tab == null) {
                tab = new JTabbedPane();
                // adding the panel to the tab takes it out of the content pane
                tab.add((Component) frameToPanel.get(frame));
                frameToPanel.put(frame, tab);
                frame.getContentPane().add(tab, BorderLayout.CENTER);
            }
            tab.add(panel, tab.getComponentCount());
        }

        frame.setVisible(true);

        return panel;
    } // createNewTab

    /**
     * returns null if no frame is active, including frames that were not
     * created with this class
     */
    public JFrame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * throws a RuntimeException when there is no current frame. If a child is
     * the current frame it returns the mother frame.
     */
    public JFrame getCurrentMainFrame() {

        if (currentFrame == null) {
            throw new RuntimeException("Current frame is null");
        }

        if (motherFrames.contains(currentFrame)) {
            return currentFrame;
        } else {
            // A current frame that is neither mother nor child gives null.
            return (JFrame) childFrames.get(currentFrame);
        }

    } // getCurrentMainFrame

    /**
     * returns the panel associated with the current frame. If the current
     * frame has no panel yet, a new panel is created and added to it.
     */
    public JPanel getCurrentPanel() {

        JPanel panel = getPanelForFrame(currentFrame);

        // A current frame without a panel gets a fresh one registered for it.
        if (panel == null) {
            // let's assume you want a new panel for the frame
            panel = new JPanel();
            currentFrame.getContentPane().add(panel);
            frameToPanel.put(currentFrame, panel);
        }

        return panel;
    } // getCurrentPanel

    /**
     * Sets the current panel. This makes the frame active in the case where you
     * pass in the panel of a non-active tab
     */
    public void setCurrentPanel(JPanel panel) {

        JFrame frame = getFrameForPanel(panel);
        // A panel not held by any managed frame is ignored.
        if (frame != null) {
            if (!frame.isVisible()) {
                frame.setVisible(true);
            }

            if (frame.getState() == java.awt.Frame.ICONIFIED) {
                frame.setState(java.awt.Frame.NORMAL);
            }

            JComponent framePanel = (JComponent) frameToPanel.get(frame);
            if (framePanel instanceof JTabbedPane) {
                ((JTabbedPane) framePanel).setSelectedComponent(panel);
            }

        } // end of if ()
    }// setCurrentPanel

    public JPanel getCurrentMainPanel() {
        return getPanelForFrame(getCurrentMainFrame());
    }

    /**
     * Returns the panel visible in the tabbed pane of the JFrame or the JPanel
     * in the center of the BorderLayout in the content pane of the frame. This
     * does not set the given frame active.
     */
    public JPanel getPanelForFrame(JFrame frame) {
        JComponent panel = (JComponent) frameToPanel.get(frame);
        // Returns the selected tab when the frame holds a tabbed pane, and null for a frame with
        // no registered content.
        if (panel instanceof JTabbedPane) {
            return (JPanel) ((JTabbedPane) panel).getSelectedComponent();
        } else {
            return (JPanel) panel;
        }
    } // getPanelForFrame

    /**
     * Returns the frame which contains the panel.
     */
    public JFrame getFrameForPanel(JPanel panel) {

        // Panels are matched by identity, scanning every frame and every tab.
        for (Iterator it = frameToPanel.keySet().iterator(); it.hasNext();) {

            JFrame curFrame = (JFrame) it.next();
            JComponent curComp = (JComponent) frameToPanel.get(curFrame);
            if (curComp instanceof JTabbedPane) {

                JTabbedPane tabPane = (JTabbedPane) curComp;
                for (int i = 0; i < tabPane.getComponentCount(); i++) {

                    if (tabPane.getComponentAt(i) == panel) {
                        return curFrame;
                    }
                }// for (int i=0; ...
            } else {
                if (curComp == panel) {
                    return curFrame;
                }
            }

        }// for (Iterator it = ...

        return null;
    } // getFrameForPanel

    /**
     * Resizes a frame to the size passed in. This overrides the current size of
     * the frame unless the current size is larger then the new size.
     */
    public void resize(JFrame frame, Dimension size) {
        // Each side becomes the larger of the current and requested value, so a frame is never
        // shrunk. A frame of 800x300 asked to be 600x500 becomes 800x500.
        Dimension frameSize = frame.getSize();

        int width = size.width;
        if (frameSize.getWidth() > width) {
            width = frameSize.width;
        }
        int height = size.height;
        if (frameSize.getHeight() > height) {
            height = frameSize.height;
        }

        setSize(frame, new Dimension(width, height));
    } // resize

    /** Sets the size of the frame to the give dimension.  */
    public void setSize(JFrame frame, Dimension size) {
        frame.setSize(size);
    } // setSize

    public JFrame[] getAllFrames() {

        // Mothers come first, then children in no set order. The array is a snapshot, so callers
        // can remove frames while walking it.
        List allFrames = new ArrayList(motherFrames);
        allFrames.addAll(childFrames.keySet());

        return (JFrame[]) allFrames.toArray(new JFrame[allFrames.size()]);
    } // getAllFrames

    ////////////////////////////////////////////////////
    // recursively goes through all of the components
    // of this component and if the component is a task
    // then reset is called on it.
    //
    ////////////////////////////////////////////////////
    public void clearComponent(Component comp) {
        // A Task is reset, but its own children are not visited. Other containers are searched
        // recursively.
        if (comp instanceof Task) {
            CommonAccess.getCommonAccess().getTaskAction((Task) comp).reset(false);
        }
        
        else if (comp instanceof Container) {
            Container container = (Container) comp;
            Component[] components = container.getComponents();
            
            for (int counter = 0; counter < components.length; counter++) {
                clearComponent(components[counter]);
            }
        }
    }
    

    /**
     * Updates the title of a tab based on the name of the panel. This only
     * changes the appearence of a panel in a tabbed panel in the case of a
     * tabbed pane, otherwise no change is made.
     */
    public void updateName(JPanel panel) {
        // For a panel held by no frame, frame is null and the lookup yields null, so nothing
        // changes.
        JFrame frame = getFrameForPanel(panel);
        
        if (frameToPanel.get(frame) instanceof JTabbedPane) {
            JTabbedPane tab = (JTabbedPane)frameToPanel.get(frame);
            for(int counter = 0; counter < tab.getComponentCount(); counter++){
                if(tab.getComponentAt(counter) == panel){
                    tab.setTitleAt(counter, panel.getName());
                    return;
                }
            }
        }
    }


    /**
     * removes a frame from being managed by this class. If the frame is a
     * mother frame, then its children are also removed. The frame is also
     * disposed of.
     */

    public void removeFrame(JFrame frame) {

        if (motherFrames.contains(frame)) {

            // Children are gathered into a separate list first because removeFrame on a child
            // removes it from childFrames, which would break this iterator.
            Iterator it = childFrames.keySet().iterator();
            List toRemove = new ArrayList();
            while (it.hasNext()) {
                JFrame curChild = (JFrame) it.next();
                JFrame curFrame = (JFrame) childFrames.get(curChild);

                if (curFrame.equals(frame)) {
                    toRemove.add(curChild);
                }
            }

            it = toRemove.iterator();
            while (it.hasNext()) {
                removeFrame((JFrame) it.next());
            }

            motherFrames.remove(frame);
        } else if (childFrames.containsKey(frame)) {
            childFrames.remove(frame);
        }

        if (currentFrame != null && currentFrame == frame) {
            currentFrame = null;
        }

        Object obj =  frameToPanel.get(frame);
        if(obj != null && obj instanceof Component){
            clearComponent((Component)obj);
        }
        frameToPanel.remove(frame);

        // The shared listener is detached before dispose so the windowClosed event that dispose
        // raises does not call removeFrame on this frame a second time.
        frame.removeWindowListener(defWindowListener);
        frame.dispose();

        // The frame's Windows menu leaves the listener list before the listeners are told.
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i) instanceof WindowMenu) {
                ((WindowMenu) bar.getMenu(i)).destroy();
            }
        }

        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FrameEventListener listener = (FrameEventListener) it.next();
            listener.frameRemoved(frame);
        }
        
        // Removing the last mother frame quits the application.
        if(motherFrames.size() == 0){
            CommonAccess.getCommonAccess().appQuit();
        }

    } // removeFrame

    public void addFrameEventListener(FrameEventListener listener) {
        listeners.add(listener);
    }

    public void removeFrameEventListener(FrameEventListener listener) {
        listeners.remove(listener);
    }

    public static Point getLoc(String justification, Dimension objectSize) {
        int x = 0;
        int y = 0;

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        // An unknown justification leaves (0, 0), and the bottom positions keep 40 extra pixels
        // clear. Example: centering 600x500 on 1280x1024 gives (340, 262). Results are negative
        // when the object is larger than the screen.
        if (justification.equals("center")) {
            x = (screenSize.width - objectSize.width) / 2;
            y = (screenSize.height - objectSize.height) / 2;
        } else if (justification.equals("topleft")) {
            x = 0;
            y = 0;
        } else if (justification.equals("topright")) {
            x = screenSize.width - objectSize.width;
            y = 0;
        } else if (justification.equals("bottomleft")) {
            x = 0;
            y = screenSize.height - objectSize.height - 40;
        } else if (justification.equals("bottomright")) {
            x = screenSize.width - objectSize.width;
            y = screenSize.height - objectSize.height - 40;
        }

        return (new Point(x, y));
    }

    // returns the upper left corner starting in the center and heading
    // down to the right, gets some of the width and the height not shown
    // because the JFrame doesn't exist yet.
    private Point getNextMotherLoc(Dimension motherSize,
                                   GraphicsConfiguration graphics) {
        return getNextMotherLoc(motherSize, graphics, null);
    }

    private Point getNextMotherLoc(Dimension motherSize,
                                   GraphicsConfiguration graphics,
                                   JFrame frame) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Rectangle usableScreen = getUsableScreen(graphics);

        // Starts with the frame centered in the usable screen. Example: a usable area of 1280x1000
        // at the origin and a 600x500 frame start at (340, 250), then (370, 280), and so on in
        // 30-pixel diagonal steps.
        Point curPoint = new Point((int) (usableScreen.getCenterX() - motherSize.width / 2),
                                   (int) (usableScreen.getCenterY() - motherSize.height / 2) );

        // The bound uses the full screen size, not the usable area.
        while (curPoint.x + motherSize.width < screenSize.width
               && curPoint.y + motherSize.height < screenSize.height) {
            boolean occupied = false; // there is a frame at this location

            for (Iterator it = motherFrames.iterator(); it.hasNext() && !occupied; ) {
                JFrame curFrame = (JFrame) it.next();

                // A spot counts as taken only when a mother frame's top-left corner is exactly
                // there. The frame parameter is skipped so a frame does not block itself.
                if (frame != curFrame
                    && curFrame.getX() == curPoint.getX()
                    && curFrame.getY() == curPoint.getY()) {
                    occupied = true;
                }
            }

            if (!occupied) {
                return curPoint;
            }

            curPoint.x += 30;
            curPoint.y += 30;
        }

        // couldn't find a location so start up top.
        return new Point(usableScreen.x, usableScreen.y );
    }

    /** returns the portion of the screen that is accesible to the user. */
    private Rectangle getUsableScreen(GraphicsConfiguration graphics) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension size = tk.getScreenSize();
        Insets insets;
        // Without a configuration, the default one is read from a throwaway JFrame that is
        // disposed at once. Example: a 1920x1080 screen with a 40-pixel bottom inset gives (0, 0,
        // 1920, 1040).
        if (graphics != null) {
            insets = tk.getScreenInsets(graphics);
        } else {
            JFrame frame = new JFrame();
            insets = tk.getScreenInsets(frame.getGraphicsConfiguration());
            frame.dispose();
        }

        int width = size.width - insets.left - insets.right;
        int height = size.height - insets.top - insets.bottom;

        return new Rectangle(insets.left, insets.top, width, height);
    }

    /**
     * Tries the bottom row of the screen from left to right, then the right column from top to
     * bottom. It falls back to the widest gap found, which may be narrower than the child. Only
     * child frames count as obstacles; mother frames are ignored.
     */
    private Point getNextChildLoc(Dimension childSize,
                                  GraphicsConfiguration graphics) {

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();

        Insets screenInsets = tk.getScreenInsets(graphics);
        int screenHeight = screenSize.height
                            - screenInsets.top
                            - screenInsets.bottom;

        int screenWidth = screenSize.width
                            - screenInsets.left
                            - screenInsets.right;

        int childHeight = childSize.height;
        int childWidth = childSize.width;

        Coverage coveredX = new Coverage();
        Coverage coveredY = new Coverage();
        Iterator it = childFrames.keySet().iterator();
        for (; it.hasNext();) {
            JFrame current = (JFrame) it.next();

            Point curLoc = current.getLocation();
            Dimension curSize = current.getSize();

            // add to the coverage of x and y points.
            if (curSize.height + curLoc.getY()
                > screenHeight - childHeight) {
                // only interested in frames reaching into the bottom row
                // where the new frame would be placed.
                coveredX.add((int) curLoc.getX(),
                             (int) curLoc.getX() + curSize.width);
            }

            if (curSize.width + curLoc.getX()
                > screenWidth - childWidth) {
                // only interested in frames reaching into the right column
                // where the new frame would be placed.
                coveredY.add((int) curLoc.getY(),
                             (int) curLoc.getY() + curSize.height);
            }
        }

        // check to see if the bottom row can be used.
        int[][] xCoverage = coveredX.getCoveredAreas();
        if (xCoverage.length == 0) {
            return new Point(screenInsets.left, screenHeight - childHeight);
        }

        // Example: a child width of 400 and covered intervals [100,500] and [700,1000] give gaps
        // of 100 and 200, both too small, so the space after 1000 is tried next.
        int curPos = 0;
        int[] xSpace = {0, 0}; // 0 - max amount of x space avaliable,
        //1 - x where xspace is found.

        for (int i = 0; i < xCoverage.length; i++) {
            int spaceAvailable = xCoverage[i][0] - curPos;
            if (spaceAvailable >= childWidth) {
                return new Point(curPos, screenHeight - childHeight);
            }

            // Remembers the widest gap so far for the fallback at the end.
            if (spaceAvailable > xSpace[0]) {
                xSpace[0] = spaceAvailable;
                xSpace[1] = curPos;
            }

            curPos = xCoverage[i][1];
        }

        // This is the space right of the last covered interval. The comparison is strict, so an
        // exact fit is rejected.
        if (curPos + childWidth < screenWidth) {
            return (new Point(curPos, screenHeight - childHeight));
        }

        // check to see if the right column can be used
        int[][] yCoverage = coveredY.getCoveredAreas();
        if (yCoverage.length == 0) {
            return new Point(screenWidth - childWidth, screenInsets.top);
        }

        curPos = 0;
        int[] ySpace = {0, 0}; // 0 - max amount of y space avaliable,
        //1 - y where yspace is found.

        for (int i = 0; i < yCoverage.length; i++) {
            int spaceAvailable = yCoverage[i][0] - curPos;
            if (spaceAvailable >= childHeight) {
                return new Point(screenWidth - childWidth, curPos);
            }

            if (spaceAvailable > ySpace[0]) {
                ySpace[0] = spaceAvailable;
                ySpace[1] = curPos;
            }

            curPos = yCoverage[i][1];
        }

        // return the larges spot that was found.

        if (xSpace[0] > ySpace[0]) {
            return new Point(xSpace[1], screenHeight - childHeight);
        } else {
            return new Point(screenWidth - childWidth, ySpace[1]);
        }
    }

    /**
     * A set of pixel intervals along one screen axis, used to find free space for child frames.
     */
    private class Coverage {

        /**
         * Stores the interval as a unit-height rectangle and merges it with any stored interval it
         * overlaps or comes within 1 pixel of. The merged interval is added again so a chain of
         * merges collapses, and stored intervals stay disjoint. For example, adding [100,300] then
         * [301,500] leaves the single interval [100,500].
         */
        private void add(int begin, int end) {
            Rectangle2D newCoverage = new Rectangle2D.Float(begin, 0,
                                                            end - begin, 1);
            Rectangle2D current;
            for (int i = 0; i < coveredAreas.size(); i++) {
                current = (Rectangle2D) coveredAreas.get(i);
                if (newCoverage.intersects(current)
                    || Math.abs(newCoverage.getMinX() - current.getMaxX()) <= 1
                    || Math.abs(newCoverage.getMaxX() - current.getMinX()) <= 1) {
                    // Returning right after the removal keeps the shifted indices from being used
                    // again.
                    coveredAreas.remove(i);
                    Rectangle2D.union(newCoverage, current, newCoverage);
                    add((int) newCoverage.getMinX(), (int) newCoverage.getMaxX());
                    return;
                }
            }

            coveredAreas.add(newCoverage);
        }

        // returns the covered areas as {begin, end} pairs sorted by begin
        private int[][] getCoveredAreas() {
            List orderedCoveredAreas = new ArrayList();
            Iterator it = coveredAreas.iterator();
            for (int i = 0; i < coveredAreas.size(); i++) {
                Rectangle2D current = (Rectangle2D) it.next();
                int[] covAreas = new int[]{(int) current.getX(),
                                           (int) current.getMaxX()};
                boolean inserted = false;
                // Each pair is inserted before the first pair with a larger begin. previous()
                // steps back over that pair so add puts the new one ahead of it.
                for (ListIterator orIt = orderedCoveredAreas.listIterator();
                     orIt.hasNext(); ) {
                    int[] curOrIt = (int[]) orIt.next();
                    if (current.getMinX() < curOrIt[0]) {
                        orIt.previous();
                        orIt.add(covAreas);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    orderedCoveredAreas.add(covAreas);
                }
            }

            int[][] twoDArray = new int[orderedCoveredAreas.size()][2];
            for (int i = 0; i < orderedCoveredAreas.size(); i++) {
                twoDArray[i] = (int[]) orderedCoveredAreas.get(i);
            }

            return twoDArray;
        }

        private List coveredAreas = new ArrayList();
    }

    private JFrame createNewFrame(String name,
                                  Dimension size,
                                  Point location,
                                  JPanel panel) {

        JFrame nf = new JFrame(name);

        nf.setName(name);

        String resource = "edu/sc/seis/gee/data/images/gee-icon.gif";
        URL url = getClass().getClassLoader().getResource(resource);
        nf.setIconImage(new ImageIcon(url).getImage());
        // Every new frame becomes current, whether or not activation tracking is on.
        currentFrame = nf;
        nf.addWindowListener(defWindowListener);
        nf.getContentPane().setLayout(new BorderLayout());
        if(panel != null){
            panel.setName(name);
            frameToPanel.put(nf, panel);
            nf.getContentPane().add(panel, BorderLayout.CENTER);
        }

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // With no size given, the frame is packed to the preferred size of its content.
        if (size == null) {
            nf.pack();
            size = nf.getSize();
        }

        // The size is clamped in place, so a Dimension passed in by the caller is changed as well.
        if (size.width > screenSize.width) {
            size.width = screenSize.width;
        }
        if (size.height > screenSize.height) {
            size.height = screenSize.height;
        }

        nf.setSize(size);
        // disposing on close lets windowClosed remove the frame
        nf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // A null location places the frame by the child placement rules, along the bottom row or
        // the right column.
        if (location == null) {
            location = getNextChildLoc(size, nf.getGraphicsConfiguration());
        }

        nf.setLocation(location);

        // frameAdded runs before the caller registers the frame as mother or child, so a listener
        // cannot yet tell which kind it is.
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FrameEventListener listener = (FrameEventListener) it.next();
            listener.frameAdded(nf);
        }
        return nf;
    } // createNewFrame()

    public void setMenuBar(JFrame frame) {
        try {
            Configure configure
                        = CommonAccess.getCommonAccess().getConfigure();
            JMenuBar menubar = configure.getMenuBar();
            if (menubar != null) {

                // The Windows menu is added only to a non-empty configured menu bar. Otherwise the
                // frame gets the configured bar alone or an empty one.
                if (menubar.getComponentCount() > 0) {
                    menubar.add(new WindowMenu());
                }

                frame.setJMenuBar(menubar);
            } else {
                frame.setJMenuBar(new JMenuBar());
            }

        } //end of try
        catch (ConfigurationException e) {
            GlobalExceptionHandler.handle("Can't get the menubar due to a configuration problem.",
                                          e);
        }
    }

    private class WindowMenu
            extends JMenu
            implements FrameEventListener {

        /**
         * The menu lists the frames that exist now, then follows later additions and removals
         * through the listener.
         */
        public WindowMenu() {
            super("Windows");
            //initialize the menu
            JFrame[] currentFrames = getAllFrames();
            for (int i = 0; i < currentFrames.length; i++) {
                frameAdded(currentFrames[i]);
            }

            FrameManager.this.addFrameEventListener(this);
        }

        /**
         * Without this call, the manager keeps the menu in its listener list.
         */
        public void destroy() {
            FrameManager manager = FrameManager.getManager();
            manager.removeFrameEventListener(this);
        } // end of destroy

        @Override
        public void frameRemoved(JFrame jf) {
            if (frameMenuItem.get(jf) != null) {
                remove((FrameMenuItem) frameMenuItem.get(jf));
                frameMenuItem.remove(jf);
            }
        } // end of frameRemoved

        @Override
        public void frameAdded(JFrame jf) {
            // Items are labeled with the frame name as it is when the frame is added.
            frameMenuItem.put(jf, new FrameMenuItem(jf));
            add((FrameMenuItem) frameMenuItem.get(jf));
        } // end of frameAdded

        private class FrameMenuItem
                extends JMenuItem {

            private FrameMenuItem(JFrame frame) {
                super(frame.getName());
                jframe = frame;
                addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // An iconified frame is restored before being brought to the
                                // front.
                                if (jframe.getState() == java.awt.Frame.ICONIFIED) {
                                    jframe.setState(java.awt.Frame.NORMAL);
                                }

                                jframe.toFront();
                            }
                        });
            }

            private final JFrame jframe;
        } // end of private class FrameMenuItem

        private Map frameMenuItem = new HashMap();
    } // End of private class WindowMenu


    /**
     * Listeners are notified in the order they were added.
     */
    private List listeners = new ArrayList();
    private List motherFrames = new ArrayList();
    // a map of child frames to there mother
    private Map childFrames = new HashMap();
    private JFrame currentFrame;
    /**
     * Values are either the frame's single JPanel or the JTabbedPane that holds its tabs.
     */
    private HashMap frameToPanel = new HashMap();
    private WindowListener defWindowListener = new MyWindowListener();
    /**
     * This is the single shared instance, created when the class loads. The constructor is
     * private, so getManager is the only way to reach it.
     */
    private static FrameManager frameManager = new FrameManager();
    private static Logger logger = Logger.getLogger(FrameManager.class);
    // determines if the current frame can be changed by going
    // to different frames.
    private boolean switchCurrent;

    private class MyWindowListener extends WindowAdapter {

        @Override
        public void windowClosed(WindowEvent e) {

            // This fires after dispose, including the dispose from DISPOSE_ON_CLOSE when the user
            // closes the window.
            removeFrame((JFrame) e.getWindow());

        }

        @Override
        public void windowActivated(WindowEvent e) {

            // switchCurrent starts false, so activation changes currentFrame only after the first
            // reset.
            if (switchCurrent) {
                currentFrame = (JFrame) e.getWindow();
            }

        }

    }

} // FrameManager
