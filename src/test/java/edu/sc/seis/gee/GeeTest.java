/*
 * Drives the frame manager, the configuration and the task actions through their public calls and
 * checks the frames, menus, tabs and places they produce. The reset hook starts the program only
 * when no shared instance exists yet. It then replaces all frames with one fresh main frame, so
 * each test begins from the same single mother held in main. Every check that touches Swing runs
 * inside onEdt, which blocks until the event thread has run it. Only getLocJustifies and the
 * configuration test build no frames, and they run on the test thread.
 */
package edu.sc.seis.gee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.sc.seis.gee.configurator.ConfigurationException;
import edu.sc.seis.gee.configurator.Configure;
import edu.sc.seis.gee.task.TaskAction;
import edu.sc.seis.gee.task.dataSetBrowser.DataSetBrowser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The program is started once; each test resets the frames and runs on the
 * Swing event thread. No test removes the last mother frame, since that quits
 * the JVM.
 */
public class GeeTest {

    private final FrameManager manager = FrameManager.getManager();

    private JFrame main;

    @Before
    public void reset() throws Throwable {
        if (CommonAccess.getCommonAccess() == null) {
            // main queues its own reset with invokeLater; the invokeAndWait below is queued after
            // it on the same event thread, so it runs second and its frame is the one kept.
            CommonAccess.main(new String[0]);
        }
        onEdt(() -> main = manager.reset());
    }

    private static void onEdt(Runnable body) throws Throwable {
        try {
            // invokeAndWait wraps whatever the body throws in InvocationTargetException;
            // rethrowing the cause lets JUnit see the AssertionError or exception itself, so a
            // failed check reports with its own message.
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static JMenu windowsMenu(JFrame frame) {
        // Index 1 is the Windows menu, the second of the two menus the start test expects.
        return frame.getJMenuBar().getMenu(1);
    }

    @Test
    public void startOpensAMotherWithTheConfiguredMenus() throws Throwable {
        // A second start replaces the shared instance and queues another reset, which runs before
        // the queued checks, so the current main frame is the freshly reset one named GEE.
        CommonAccess.main(new String[0]);
        onEdt(() -> {
            JFrame main = manager.getCurrentMainFrame();
            assertEquals("GEE", main.getName());
            assertTrue(main.isVisible());
            JMenuBar bar = main.getJMenuBar();
            assertEquals(2, bar.getMenuCount());
            assertEquals("Tasks", bar.getMenu(0).getText());
            assertEquals("Windows", bar.getMenu(1).getText());
        });
    }

    @Test
    public void eachMotherHasItsOwnBarWithTheSameActions() throws Throwable {
        onEdt(() -> {
            JFrame second = manager.createNewMother();
            // Configure builds a new bar at each call but fills every bar from the same TaskAction
            // lists, so the bars differ while their first items share one action.
            assertNotSame(main.getJMenuBar(), second.getJMenuBar());
            assertSame(main.getJMenuBar().getMenu(0).getItem(0).getAction(),
                       second.getJMenuBar().getMenu(0).getItem(0).getAction());
        });
    }

    @Test
    public void brokenConfigurationsThrow() throws Exception {
        File unknown = File.createTempFile("unknown", ".xml");
        Files.writeString(unknown.toPath(), "<configuration><menu name='M'>"
                + "<task name='T' class='no.such.Task'/></menu></configuration>");
        File notTask = File.createTempFile("notTask", ".xml");
        Files.writeString(notTask.toPath(), "<configuration><menu name='M'>"
                + "<task name='T' class='java.lang.String'/></menu></configuration>");
        File missing = new File(unknown.getParentFile(), "missing-configuration.xml");
        // Each file fails at a different step of read: the missing file in parsing, no.such.Task
        // in Class.forName, and java.lang.String in the check that the class is a Task; all three
        // must come out as ConfigurationException.
        File[] broken = {missing, unknown, notTask};
        for (int i = 0; i < broken.length; i++) {
            try {
                // getMenuBar is what triggers the first read, so the constructor alone would not
                // throw.
                new Configure(broken[i].toURI().toURL()).getMenuBar();
                fail("no ConfigurationException for " + broken[i]);
            } catch (ConfigurationException e) {
                // expected
            }
        }
    }

    @Test
    public void taskOpensOnceAndRestartsAfterItsFrameIsRemoved() throws Throwable {
        onEdt(() -> {
            JMenuItem item = main.getJMenuBar().getMenu(0).getItem(0);
            assertEquals("Data Set Browser", item.getText());
            TaskAction action = (TaskAction) item.getAction();
            item.doClick();
            Component browser = (Component) action.getTask();
            // The second click finds the task open and only brings its panel forward, so the
            // browser taken after the first click stays the open one.
            item.doClick();
            assertTrue(browser instanceof DataSetBrowser);
            // With one tab, the task's panel sits straight in the content pane, not yet inside a
            // tabbed pane.
            assertSame(browser.getParent(), main.getContentPane().getComponent(0));

            // A second mother is made before main is removed, since removing the last mother quits
            // the JVM.
            JFrame second = manager.createNewMother();
            manager.removeFrame(main);
            // After main's removal the test expects this click to build a new browser, and it must
            // land in second, now the current main frame.
            second.getJMenuBar().getMenu(0).getItem(0).doClick();
            Component next = (Component) action.getTask();
            assertNotSame(browser, next);
            assertSame(second, SwingUtilities.getWindowAncestor(next));
        });
    }

    @Test
    public void mothersAreNamedInTurnAndCascade() throws Throwable {
        onEdt(() -> {
            JFrame first = manager.createNewMother();
            JFrame second = manager.createNewMother();
            // reset's frame is named GEE, and the mothers made after it are numbered from 1.
            assertEquals("GEE 1", first.getName());
            assertEquals("GEE 2", second.getName());
            // a size whose cascade no earlier main frame, kept in place by reset, can sit on
            Dimension size = new Dimension(500, 400);
            JFrame third = manager.createNewMother("third", new JPanel(), size);
            JFrame fourth = manager.createNewMother("fourth", new JPanel(), size);
            // Each new mother cascades 30 pixels right and down from the one before: a third at
            // (100, 100) puts the fourth at (130, 130).
            assertEquals(new Point(third.getX() + 30, third.getY() + 30), fourth.getLocation());
        });
    }

    @Test
    public void childrenFillTheBottomRowThenTheRightColumn() throws Throwable {
        onEdt(() -> {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // A third of the screen width fits three children to a row; on a 1920 by 1080 screen,
            // width is 640 and bottom 780, so the children go to (0, 780), (640, 780) and (1280,
            // 780), and the fourth, with the row full, starts the right column at (1280, 0).
            int width = screen.width / 3;
            Dimension size = new Dimension(width, 300);
            int bottom = screen.height - 300;
            Point[] expected = {new Point(0, bottom), new Point(width, bottom),
                                new Point(2 * width, bottom),
                                new Point(screen.width - width, 0)};
            for (int i = 0; i < expected.length; i++) {
                JFrame child = manager.createNewChild("child " + i, main, size);
                assertEquals(expected[i], child.getLocation());
            }
        });
    }

    @Test
    public void currentFramesAndChildlessChildren() throws Throwable {
        onEdt(() -> {
            JFrame child = manager.createNewChild("child", main);
            // The newest frame becomes the current frame while main stays the current main frame.
            assertSame(child, manager.getCurrentFrame());
            assertSame(main, manager.getCurrentMainFrame());
            try {
                // Only a mother may hold children, so a child passed as mother is refused with
                // IllegalArgumentException.
                manager.createNewChild("grandchild", child);
                fail("a child mothered a child");
            } catch (IllegalArgumentException e) {
                // expected
            }
        });
    }

    @Test
    public void resetKeepsThePlaceAndRemovesTheOldFrames() throws Throwable {
        onEdt(() -> {
            // frames not yet shown, whose bounds the window system can't change under the test
            JFrame mother = manager.createNewMother("placed", new JPanel(),
                                                    new Dimension(600, 500), new Point(50, 60));
            manager.createNewChild("child", mother);
            // reset puts its fresh frame where the placed mother stood and disposes every older
            // frame, the child and the old main frame included, so only the fresh one is left.
            JFrame fresh = manager.reset();
            assertEquals(new Point(50, 60), fresh.getLocation());
            assertArrayEquals(new JFrame[] {fresh}, manager.getAllFrames());
            // A disposed frame is no longer displayable, which shows main was disposed, not just
            // hidden.
            assertFalse(main.isDisplayable());
        });
    }

    @Test
    public void removingAMotherTakesItsChildrenAndTellsListeners() throws Throwable {
        onEdt(() -> {
            JFrame mother = manager.createNewMother();
            JFrame child = manager.createNewChild("child", mother);
            List removed = new ArrayList();
            FrameEventListener listener = new FrameEventListener() {
                public void frameAdded(JFrame frame) {}

                public void frameRemoved(JFrame frame) {
                    removed.add(frame);
                }
            };
            manager.addFrameEventListener(listener);
            // Removing a mother removes its children first, so the listener hears of the child
            // before the mother.
            manager.removeFrame(mother);
            // The manager is shared by all tests, so the listener is taken off before it can
            // record frames removed by later resets.
            manager.removeFrameEventListener(listener);
            assertEquals(Arrays.asList(child, mother), removed);
            assertArrayEquals(new JFrame[] {main}, manager.getAllFrames());
        });
    }

    @Test
    public void windowsMenuFollowsTheFrames() throws Throwable {
        onEdt(() -> {
            JFrame child = manager.createNewChild("child", main);
            // main's Windows menu gains an item titled with the child's name when the child
            // appears, and loses it again on removal.
            assertEquals(2, windowsMenu(main).getItemCount());
            assertEquals("child", windowsMenu(main).getItem(1).getText());
            manager.removeFrame(child);
            assertEquals(1, windowsMenu(main).getItemCount());
        });
    }

    @Test
    public void secondTabPutsBothPanelsInATabbedPane() throws Throwable {
        onEdt(() -> {
            JPanel first = manager.createNewTab(main, "first");
            JPanel second = manager.createNewTab(main, "second");
            // The first tab's panel goes straight into the content pane; the second tab replaces
            // it with a tabbed pane holding both panels, so the content pane still has one
            // component.
            assertEquals(1, main.getContentPane().getComponentCount());
            JTabbedPane tabs = (JTabbedPane) main.getContentPane().getComponent(0);
            assertEquals(2, tabs.getTabCount());
            assertSame(first, tabs.getComponentAt(0));
            assertSame(second, tabs.getComponentAt(1));
            assertEquals("first", tabs.getTitleAt(0));
            assertEquals("second", tabs.getTitleAt(1));
            assertSame(main, manager.getFrameForPanel(first));
            assertSame(main, manager.getFrameForPanel(second));
            tabs.setSelectedIndex(1);
            // Selecting the second tab by hand first shows that setCurrentPanel really switches
            // the tabbed pane back to the first panel.
            manager.setCurrentPanel(first);
            assertSame(first, tabs.getSelectedComponent());
        });
    }

    @Test
    public void resizeNeverShrinks() throws Throwable {
        onEdt(() -> {
            JFrame child = manager.createNewChild("child", main, new Dimension(800, 300));
            // Resize keeps the larger of each side: 800 against 600 keeps the width at 800, while
            // 300 against 500 grows the height to 500.
            manager.resize(child, new Dimension(600, 500));
            assertEquals(new Dimension(800, 500), child.getSize());
        });
    }

    @Test
    public void getLocJustifies() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = new Dimension(600, 500);
        // getLoc is static and builds no frame, so it runs off the event thread; on a 1920 by 1080
        // screen, center gives (660, 290).
        assertEquals(new Point((screen.width - 600) / 2, (screen.height - 500) / 2),
                     FrameManager.getLoc("center", size));
        // bottomright sets the frame flush right and 540 pixels up from the bottom edge, 40 more
        // than its height, giving (1320, 540) on a 1920 by 1080 screen.
        assertEquals(new Point(screen.width - 600, screen.height - 540),
                     FrameManager.getLoc("bottomright", size));
        // A justification the manager doesn't know falls back to the top left corner.
        assertEquals(new Point(0, 0), FrameManager.getLoc("middle", size));
    }
}
