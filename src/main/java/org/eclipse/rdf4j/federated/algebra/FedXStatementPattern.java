package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.Var;

/**
 * A statement pattern answered by one endpoint, with its filter, bound filter values, graph selection and execution
 * dataset. It is visited through meetOther, and its filter is one of its children.
 */
public class FedXStatementPattern extends StatementPattern
		implements ExecutionDatasetAware, FilterTuple, QueryRef, ExclusiveTupleExpr {

	private final BindingSet boundFilters;
	private ResolvedGraphSelection selection;
	private Dataset executionDataset;

	public FedXStatementPattern(Scope scope, Var subject, Var predicate, Var object, Var context,
			FilterValueExpr filterExpr, BindingSet boundFilters) {
		super(scope, subject, predicate, object, context);
		// The filter goes in after the pattern's own children, and getFilterExpr reads it back at
		// index 4.
		addChildren(filterExpr);
		this.boundFilters = boundFilters;
	}

	/** A copy with the given scope and context variable; the other fields are carried over. */
	public FedXStatementPattern withScope(Scope scope, Var context) {
		// Subject, predicate and object are cloned so the copy owns its variable nodes. The given
		// context is used as is.
		return carryOver(new FedXStatementPattern(scope, getSubjectVar().clone(), getPredicateVar().clone(),
				getObjectVar().clone(), context, getFilterExpr(), boundFilters));
	}

	<T extends FedXStatementPattern> T carryOver(T copy) {
		copy.setResolvedGraphSelection(selection);
		copy.setExecutionDataset(executionDataset);
		copy.setVariableScopeChange(isVariableScopeChange());
		return copy;
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		// Visitors reach this node through meetOther, not through meet for a plain statement
		// pattern.
		visitor.meetOther(this);
	}

	@Override
	public FilterValueExpr getFilterExpr() {
		return child(4);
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
