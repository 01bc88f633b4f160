package org.eclipse.rdf4j.federated.algebra;

/** A node that may carry the graph selection it was rewritten for. */
public interface GraphSelectionAware {

	/**
	 * Null until a selection is set. The implementers shown start without one.
	 */
	ResolvedGraphSelection getResolvedGraphSelection();
}
