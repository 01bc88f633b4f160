// Stand-in for the outside library: an RDF statement with optional context.
package org.eclipse.rdf4j.model;

public interface Statement {

	Resource getSubject();

	IRI getPredicate();

	Value getObject();

	Resource getContext();
}
