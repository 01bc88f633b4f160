// Stand-in for the outside library.
package org.eclipse.rdf4j.repository;

import org.eclipse.rdf4j.model.Model;
import org.eclipse.rdf4j.model.impl.LinkedHashModel;

/**
 * A concrete class here, though RDF4J's Repository is an interface.
 */
public class Repository {

	final Model statements = new LinkedHashModel();

	public Repository() {
	}

	public RepositoryConnection getConnection() {
		return new RepositoryConnection(this);
	}
}
