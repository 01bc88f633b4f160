// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

public interface TripleTerm extends Value {

	Resource getSubject();

	IRI getPredicate();

	Value getObject();
}
