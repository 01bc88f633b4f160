// Stand-in for the outside library.
package org.eclipse.rdf4j.query.impl;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;

public final class EmptyBindingSet {

	/**
	 * Unlike RDF4J, this class is no BindingSet itself, and the shared instance is a mutable
	 * QueryBindingSet.
	 */
	private static final BindingSet INSTANCE = new QueryBindingSet();

	private EmptyBindingSet() {
	}

	public static BindingSet getInstance() {
		return INSTANCE;
	}
}
