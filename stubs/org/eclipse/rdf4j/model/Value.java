// Stand-in for the outside library: an RDF value.
package org.eclipse.rdf4j.model;

public interface Value {

	String stringValue();
}
