package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.BindingSet;

/** A tuple expression that carries a filter and the filter values already bound, if any. */
public interface FilterTuple {

	FilterValueExpr getFilterExpr();

	/**
	 * May be null. The examples build patterns without bound filters.
	 */
	BindingSet getBoundFilters();
}
