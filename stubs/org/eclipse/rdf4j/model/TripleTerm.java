// Stand-in for the outside library: a quoted triple value.
package org.eclipse.rdf4j.model;

public interface TripleTerm extends Value {

	Resource getSubject();

	IRI getPredicate();

	Value getObject();
}
