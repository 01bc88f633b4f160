package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.Dataset;

/** A node that knows the dataset its query is executed with, or null. */
public interface QueryRef {

	/**
	 * Null when no dataset was set. Query text built with a null dataset has no FROM clause.
	 */
	Dataset getExecutionDataset();
}
