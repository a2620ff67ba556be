// Stand-in for the outside library edu.sc.seis.fissuresUtil, which can't be had here (see README).
package edu.sc.seis.fissuresUtil.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A data set read from an XML file: a &lt;dataset&gt; root whose
 * &lt;parameter&gt; children each hold a &lt;name&gt; and a &lt;value&gt;.
 */
public class DataSet {

    /** Reads the file; IOException when it is not data set XML. */
    public DataSet(File file) throws IOException {
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Can't read the data set " + file, e);
        }
        if (!root.getTagName().equals("dataset")) {
            throw new IOException(file + " is not a data set");
        }
    }

    /** Returns the names of the parameters, in file order. */
    public String[] getParameterNames() {
        List names = new ArrayList();
        NodeList parameters = root.getElementsByTagName("parameter");
        for (int i = 0; i < parameters.getLength(); i++) {
            names.add(getName((Element) parameters.item(i)));
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** Returns the &lt;parameter&gt; element of that name, or null. */
    public Object getParameter(String name) {
        NodeList parameters = root.getElementsByTagName("parameter");
        for (int i = 0; i < parameters.getLength(); i++) {
            if (getName((Element) parameters.item(i)).equals(name)) {
                return parameters.item(i);
            }
        }
        return null;
    }

    private static String getName(Element parameter) {
        return parameter.getElementsByTagName("name").item(0).getTextContent().trim();
    }

    private Element root;
}
