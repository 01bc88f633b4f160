// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

public interface Value {

	String stringValue();
}
