// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

import java.util.Set;

/**
 * Only Iterable in this stub; the library's Model is a full Set of statements.
 */
public interface Model extends Iterable<Statement> {

	boolean add(Resource subject, IRI predicate, Value object, Resource... contexts);

	Model filter(Resource subject, IRI predicate, Value object, Resource... contexts);

	Set<Resource> contexts();

	void clear();
}
