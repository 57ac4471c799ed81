/*
 * An empty class that JAXB can marshal as a root element.
 */
package com.veltanex.runtime.query;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class QueryResult {
}
