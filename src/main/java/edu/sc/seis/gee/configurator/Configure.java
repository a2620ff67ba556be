package edu.sc.seis.gee.configurator;

import edu.sc.seis.gee.task.Task;
import edu.sc.seis.gee.task.TaskAction;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Configure reads the configuration XML file: each &lt;menu name="..."&gt;
 * holds &lt;task name="..." class="..."/&gt; entries, and each configured task
 * gets one TaskAction.
 */
public class Configure {

    /**
     * The file at the URL is read when the first menu bar is asked for.
     */
    public Configure(URL configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns a new menu bar at each call, so every frame can have its own.
     * The menu bars share the TaskAction of each task.
     */
    public JMenuBar getMenuBar() throws ConfigurationException {
        // A failed read leaves menus null, so the next call reads the file again.
        if (menus == null) {
            read();
        }

        JMenuBar menuBar = new JMenuBar();
        for (Iterator it = menus.keySet().iterator(); it.hasNext();) {
            String menuName = (String) it.next();
            JMenu menu = new JMenu(menuName);
            List actions = (List) menus.get(menuName);
            for (int i = 0; i < actions.size(); i++) {
                // Every bar gets new items, but they all wrap the same TaskAction, so a task
                // opened from one frame counts as open for all.
                menu.add(new JMenuItem((TaskAction) actions.get(i)));
            }
            menuBar.add(menu);
        }
        return menuBar;
    }

    /**
     * Returns the TaskAction whose task is the given one, or null when no
     * configured task is that task.
     */
    public TaskAction getTaskAction(Task task) {
        // menus is null until the first getMenuBar, so a call before then throws
        // NullPointerException. Matching is by identity with the open task, so a task that is not
        // open never matches.
        for (Iterator it = menus.values().iterator(); it.hasNext();) {
            List actions = (List) it.next();
            for (int i = 0; i < actions.size(); i++) {
                TaskAction action = (TaskAction) actions.get(i);
                if (action.getTask() == task) {
                    return action;
                }
            }
        }
        return null;
    }

    private void read() throws ConfigurationException {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(configuration.toString());
        } catch (Exception e) {
            throw new ConfigurationException("Can't read the configuration "
                    + configuration, e);
        }

        // Menus are built in a local map and assigned only at the end, so a failure part way
        // leaves no half-read menus. A repeated menu name replaces the earlier list but keeps the
        // first one's place in the order.
        Map readMenus = new LinkedHashMap();
        NodeList menuList = document.getElementsByTagName("menu");
        for (int i = 0; i < menuList.getLength(); i++) {
            Element menu = (Element) menuList.item(i);
            List actions = new ArrayList();
            NodeList taskList = menu.getElementsByTagName("task");
            for (int j = 0; j < taskList.getLength(); j++) {
                Element task = (Element) taskList.item(j);
                actions.add(new TaskAction(task.getAttribute("name"),
                                           getTaskClass(task.getAttribute("class"))));
            }
            readMenus.put(menu.getAttribute("name"), actions);
        }
        menus = readMenus;
    }

    private Class getTaskClass(String className) throws ConfigurationException {
        Class taskClass;
        try {
            taskClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ConfigurationException("No task class " + className, e);
        }

        // Only the Task marker is checked here; a class that is not a Component or has no
        // no-argument constructor fails only when the task is first chosen.
        if (!Task.class.isAssignableFrom(taskClass)) {
            throw new ConfigurationException(className + " is not a Task");
        }
        return taskClass;
    }

    private URL configuration;

    /**
     * Menu names, in file order, to the list of TaskActions of their tasks;
     * null until the file is read.
     */
    private Map menus;
}
