/*
 * Represents one named parameter of a DataSet as a leaf node in a Swing tree, labelled by its
 * name, and fetches the value from the dataset lazily on first request.
 */
package edu.sc.seis.gee.task.dataSetBrowser;

import edu.sc.seis.fissuresUtil.xml.DataSet;
import edu.sc.seis.fissuresUtil.xml.XMLParameter;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public class ParameterTreeNode extends DefaultMutableTreeNode {

    public ParameterTreeNode(DataSet dataset, String name) {
        this.dataset = dataset;
        this.name = name;
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public boolean isLeaf() {
        return true;
    }

    public String toString() {
        return name;
    }

    /**
     * Gets the parameter from the corresponding dataset, caching it after the
     * first lookup.
     */
    public Object getParameter() {
        // A null lookup result is not cached, so a missing parameter is looked up again on every
        // call.
        if (param == null) {
            param = dataset.getParameter(name);
        }
        return param;
    }

    public Object getParameterValue() {
        // Called to fill param; an Element is converted through XMLParameter, and any other value
        // is returned as stored.
        getParameter();
        if (param instanceof Element) {
            return XMLParameter.getParameter((Element) param);
        }
        return param;
    }

    public DataSet getDataSet() {
        return dataset;
    }

    public String getName() {
        return name;
    }

    private String name;

    private DataSet dataset;

    private Object param;
}
