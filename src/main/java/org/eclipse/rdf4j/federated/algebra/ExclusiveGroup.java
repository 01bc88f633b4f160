/*
 * Holds the exclusive expressions of one endpoint as its children, with a filter and its already
 * bound values fixed at construction. The graph selection and execution dataset start null and are
 * set from outside through their setters.
 */
package org.eclipse.rdf4j.federated.algebra;

import java.util.List;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;

/** A group of exclusive expressions of one endpoint, sent as one query; its members are its children. */
public final class ExclusiveGroup extends AbstractQueryModelNode
		implements ExclusiveTupleExpr, ExecutionDatasetAware, FilterTuple, QueryRef {

	private final FilterValueExpr filterExpr;
	private final BindingSet boundFilters;
	private ResolvedGraphSelection selection;
	private Dataset executionDataset;

	public ExclusiveGroup(List<? extends ExclusiveTupleExpr> exclusiveExpressions, FilterValueExpr filterExpr,
			BindingSet boundFilters) {
		// The members are handed over as an array and become the node's children, which
		// getExclusiveExpressions reads back starting from the first child.
		addChildren(exclusiveExpressions.toArray(new ExclusiveTupleExpr[0]));
		this.filterExpr = filterExpr;
		this.boundFilters = boundFilters;
	}

	public List<ExclusiveTupleExpr> getExclusiveExpressions() {
		return children(0);
	}

	@Override
	public FilterValueExpr getFilterExpr() {
		return filterExpr;
	}

	@Override
	public BindingSet getBoundFilters() {
		return boundFilters;
	}

	@Override
	public ResolvedGraphSelection getResolvedGraphSelection() {
		return selection;
	}

	@Override
	public void setResolvedGraphSelection(ResolvedGraphSelection selection) {
		this.selection = selection;
	}

	@Override
	public Dataset getExecutionDataset() {
		return executionDataset;
	}

	@Override
	public void setExecutionDataset(Dataset dataset) {
		this.executionDataset = dataset;
	}
}
