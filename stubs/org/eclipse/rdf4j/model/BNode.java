// Stand-in for the outside library: a blank node.
package org.eclipse.rdf4j.model;

public interface BNode extends Resource {

	String getID();
}
