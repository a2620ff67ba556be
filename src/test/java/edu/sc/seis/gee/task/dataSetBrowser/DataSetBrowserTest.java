/*
 * Drives DataSetBrowser without showing it, opening small data set files and reading the tree
 * model and value label straight from its package-level fields.
 */
package edu.sc.seis.gee.task.dataSetBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.TreeModel;

import org.junit.Test;

public class DataSetBrowserTest {

    private static File dataSet() throws Exception {
        File file = File.createTempFile("dataset", ".xml");
        Files.writeString(file.toPath(), "<dataset>"
                + "<parameter><name>station</name><value> CASEE </value></parameter>"
                + "<parameter><name>network</name><value>SP</value></parameter>"
                + "</dataset>");
        return file;
    }

    @Test
    public void showsTheParametersInFileOrderAndTheSelectedValue() throws Exception {
        File file = dataSet();
        DataSetBrowser browser = new DataSetBrowser();
        browser.open(file);
        TreeModel model = browser.tree.getModel();
        Object root = model.getRoot();
        assertEquals(file.getName(), root.toString());
        assertEquals(2, model.getChildCount(root));
        assertEquals("station", model.getChild(root, 0).toString());
        assertEquals("network", model.getChild(root, 1).toString());
        // Row 0 is the root named after the file, so row 1 is station; the selection listener sets
        // the label to its trimmed value.
        browser.tree.setSelectionRow(1);
        assertEquals("CASEE", browser.value.getText());
    }

    @Test
    public void unknownParameterHasNoValue() throws Exception {
        ParameterTreeNode node = new ParameterTreeNode(
                new edu.sc.seis.fissuresUtil.xml.DataSet(dataSet()), "depth");
        // depth is not in the file, so the node has no value to give.
        assertNull(node.getParameterValue());
    }

    @Test
    public void unreadableFileLeavesTheTree() throws Exception {
        DataSetBrowser browser = new DataSetBrowser();
        browser.open(dataSet());
        TreeModel model = browser.tree.getModel();
        browser.open(new File("no-such-dataset.xml"));
        // A failed open reports the error and returns before setModel, so the model built by the
        // first open stays.
        assertSame(model, browser.tree.getModel());
    }
}
