package edu.sc.seis.gee.task.dataSetBrowser;

import edu.sc.seis.fissuresUtil.exceptionHandler.GlobalExceptionHandler;
import edu.sc.seis.fissuresUtil.xml.DataSet;
import edu.sc.seis.gee.task.Task;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The data set browser task: opens a data set file and shows its parameters
 * in a tree, and the value of the selected parameter under it.
 */
public class DataSetBrowser extends JPanel implements Task {

    public DataSetBrowser() {
        super(new BorderLayout());
        JButton open = new JButton("Open...");
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                // A cancelled dialog leaves the tree as it was.
                if (chooser.showOpenDialog(DataSetBrowser.this) == JFileChooser.APPROVE_OPTION) {
                    open(chooser.getSelectedFile());
                }
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Object node = tree.getLastSelectedPathComponent();
                // The root, or no selection at all, shows a single space, which keeps the label
                // one line high.
                if (node instanceof ParameterTreeNode) {
                    // A parameter with no value shows as the text "null".
                    value.setText(String.valueOf(((ParameterTreeNode) node).getParameterValue()));
                } else {
                    value.setText(" ");
                }
            }
        });
        add(open, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        add(value, BorderLayout.SOUTH);
    }

    /**
     * Shows the data set in the file: a root named after the file with a leaf
     * per parameter. A file that can't be read leaves the tree as it was.
     */
    void open(File file) {
        DataSet dataset;
        try {
            // The file is read before the tree is touched, so a failure keeps the old model.
            dataset = new DataSet(file);
        } catch (IOException e) {
            GlobalExceptionHandler.handle("Can't open the data set " + file, e);
            return;
        }

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(file.getName());
        String[] names = dataset.getParameterNames();
        for (int i = 0; i < names.length; i++) {
            root.add(new ParameterTreeNode(dataset, names[i]));
        }
        tree.setModel(new DefaultTreeModel(root));
    }

    /**
     * With no model the tree is empty until a file is opened. Both fields are package-private so
     * the test can reach them.
     */
    JTree tree = new JTree((TreeModel) null);

    /** Shows the value of the selected parameter. */
    JLabel value = new JLabel(" ");
}
