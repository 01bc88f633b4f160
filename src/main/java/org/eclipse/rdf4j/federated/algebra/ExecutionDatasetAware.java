package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.Dataset;

/** A node that takes the graph selection and the dataset it is executed with. */
public interface ExecutionDatasetAware extends GraphSelectionAware {

	/**
	 * Both setters replace any earlier value, and null clears it.
	 */
	void setResolvedGraphSelection(ResolvedGraphSelection selection);

	void setExecutionDataset(Dataset dataset);
}
