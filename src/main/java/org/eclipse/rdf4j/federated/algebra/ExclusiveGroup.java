package org.eclipse.rdf4j.federated.algebra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;

/** A group of exclusive expressions of one endpoint, sent as one query; its members are its children. */
public final class ExclusiveGroup extends AbstractQueryModelNode
		implements ExclusiveTupleExpr, ExecutionDatasetAware, FilterTuple, QueryRef {

	private final List<ExclusiveTupleExpr> exclusiveExpressions = new ArrayList<>();
	private final FilterValueExpr filterExpr;
	private final BindingSet boundFilters;
	private ResolvedGraphSelection selection;
	private Dataset executionDataset;

	public ExclusiveGroup(List<? extends ExclusiveTupleExpr> exclusiveExpressions, FilterValueExpr filterExpr,
			BindingSet boundFilters) {
		exclusiveExpressions.forEach(expression -> this.exclusiveExpressions.add(adopt(expression)));
		this.filterExpr = filterExpr;
		this.boundFilters = boundFilters;
	}

	public List<ExclusiveTupleExpr> getExclusiveExpressions() {
		return exclusiveExpressions;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		for (int i = 0; i < exclusiveExpressions.size(); i++) {
			exclusiveExpressions.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		exclusiveExpressions.set(exclusiveExpressions.indexOf(current), adopt((ExclusiveTupleExpr) replacement));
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
