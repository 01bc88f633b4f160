// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

public interface Statement {

	Resource getSubject();

	IRI getPredicate();

	Value getObject();

	Resource getContext();
}
