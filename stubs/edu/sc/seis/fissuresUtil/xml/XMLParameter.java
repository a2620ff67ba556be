// Stand-in for the outside library edu.sc.seis.fissuresUtil, which can't be had here (see README).
package edu.sc.seis.fissuresUtil.xml;

import org.w3c.dom.Element;

/**
 * Reads the values of data set parameters.
 */
public class XMLParameter {

    /** Returns the trimmed text of the parameter's &lt;value&gt; child. */
    public static Object getParameter(Element parameter) {
        return parameter.getElementsByTagName("value").item(0).getTextContent().trim();
    }
}
