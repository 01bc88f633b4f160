package org.eclipse.rdf4j.federated.util;

import org.eclipse.rdf4j.query.Dataset;

public final class FedXUtil {

	private FedXUtil() {
	}

	/** True when the dataset is non-null and selects default or named graphs. */
	public static boolean hasDatasetGraphSelection(Dataset dataset) {
		// Null and a dataset with no graphs both give false.
		return dataset != null
				&& (!dataset.getDefaultGraphResources().isEmpty() || !dataset.getNamedGraphResources().isEmpty());
	}
}
