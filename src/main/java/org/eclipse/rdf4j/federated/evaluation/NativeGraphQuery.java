/*
 * Decides when a query fragment must go to a member as its own native SELECT, and prepares that
 * request. isRequired is true when any value is a scoped snapshot name. It is also true when a
 * graph selection or a named-scope context resolves to a blank node. select renders the query text
 * for supported kinds and falls back to a LIMIT 1 existence check when rendering reports a fully
 * bound expression. It bundles text, bindings, any filter left for local evaluation and the
 * selected graph identities into Prepared. boundJoin does the same for a VALUES join.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.rdf4j.federated.algebra.ExclusiveGroup;
import org.eclipse.rdf4j.federated.algebra.ExclusiveTupleExpr;
import org.eclipse.rdf4j.federated.algebra.ExclusiveTupleExprRenderer;
import org.eclipse.rdf4j.federated.algebra.FilterTuple;
import org.eclipse.rdf4j.federated.algebra.FilterValueExpr;
import org.eclipse.rdf4j.federated.algebra.GraphSelectionAware;
import org.eclipse.rdf4j.federated.algebra.QueryRef;
import org.eclipse.rdf4j.federated.algebra.TripleRefJoinGroup;
import org.eclipse.rdf4j.federated.exception.IllegalQueryException;
import org.eclipse.rdf4j.federated.util.QueryAlgebraUtil;
import org.eclipse.rdf4j.federated.util.QueryStringUtil;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.Binding;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.QueryEvaluationException;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.algebra.helpers.AbstractQueryModelVisitor;
import org.eclipse.rdf4j.query.impl.EmptyBindingSet;

final class NativeGraphQuery {

	/**
	 * graphBindings holds values the rendered text relies on. resultBindings holds the input
	 * bindings plus any bound filters. filter is non-null only when it was not rendered.
	 * existenceCheck marks the LIMIT 1 form.
	 */
	record Prepared(String queryString, BindingSet graphBindings, BindingSet resultBindings, FilterValueExpr filter,
			boolean existenceCheck, Dataset dataset, Set<Value> selectedGraphIdentities) {
	}

	private NativeGraphQuery() {
	}

	static boolean isRequired(QueryModelNode expression) {
		return isRequired(expression, EmptyBindingSet.getInstance());
	}

	static boolean isRequired(QueryModelNode expression, BindingSet bindings) {
		// Any other node kind gives false without inspection.
		if (!(expression instanceof StatementPattern || expression instanceof ExclusiveGroup
				|| expression instanceof ExclusiveTupleExprRenderer || expression instanceof TripleRefJoinGroup)) {
			return false;
		}
		// A one-element array lets the anonymous visitor set a flag held by the enclosing method.
		boolean[] scoped = { false };
		expression.visit(new AbstractQueryModelVisitor<>() {
			@Override
			public void meet(Var variable) {
				// Every variable in the subtree is checked, using its own value or else the
				// binding of that name.
				scoped[0] |= RemoteGraphSnapshot.isScoped(QueryAlgebraUtil.getVarValue(variable, bindings));
			}
		});
		if (scoped[0]) {
			return true;
		}
		// A selection on the expression itself decides alone, and nested nodes are not examined.
		// Example: a logical graph that is an IRI gives false.
		if (expression instanceof GraphSelectionAware && ((GraphSelectionAware) expression)
				.getResolvedGraphSelection() != null) {
			return ((GraphSelectionAware) expression).getResolvedGraphSelection().logicalGraph() instanceof BNode;
		}
		if (expression instanceof StatementPattern) {
			StatementPattern statement = (StatementPattern) expression;
			return statement.getScope() == StatementPattern.Scope.NAMED_CONTEXTS
					&& QueryAlgebraUtil.getVarValue(statement.getContextVar(), bindings) instanceof BNode;
		}
		// For composite expressions the search stops descending once a blank-node selection or
		// context has been found.
		boolean[] selected = { false };
		expression.visit(new AbstractQueryModelVisitor<>() {
			@Override
			protected void meetNode(QueryModelNode node) {
				if (node instanceof GraphSelectionAware
						&& ((GraphSelectionAware) node).getResolvedGraphSelection() != null
						&& ((GraphSelectionAware) node).getResolvedGraphSelection().logicalGraph() instanceof BNode) {
					selected[0] = true;
				} else if (node instanceof StatementPattern
						&& ((StatementPattern) node).getScope() == StatementPattern.Scope.NAMED_CONTEXTS
						&& ((StatementPattern) node).getContextVar() != null
						&& QueryAlgebraUtil
								.getVarValue(((StatementPattern) node).getContextVar(), bindings) instanceof BNode) {
					selected[0] = true;
				} else if (!selected[0]) {
					super.meetNode(node);
				}
			}
		});
		return selected[0];
	}

	static Prepared select(TupleExpr expression, BindingSet bindings) {
		// Only a QueryRef carries an execution dataset; otherwise it is null.
		Dataset dataset = expression instanceof QueryRef ? ((QueryRef) expression).getExecutionDataset() : null;
		return select(expression, bindings, dataset);
	}

	static Prepared select(TupleExpr expression, BindingSet bindings, Dataset dataset) {
		FilterValueExpr filter = expression instanceof FilterTuple ? ((FilterTuple) expression).getFilterExpr() : null;
		QueryBindingSet graphBindings = new QueryBindingSet();
		QueryBindingSet resultBindings = new QueryBindingSet(bindings);
		if (expression instanceof FilterTuple && ((FilterTuple) expression).getBoundFilters() != null) {
			resultBindings.addAll(((FilterTuple) expression).getBoundFilters());
		}
		// Set by the renderer when the filter was written into the query text.
		AtomicBoolean evaluated = new AtomicBoolean();
		String text;
		boolean existenceCheck = false;
		try {
			if (expression instanceof ExclusiveGroup) {
				text = QueryStringUtil.selectQueryString((ExclusiveGroup) expression, bindings, filter, evaluated,
						null, graphBindings);
			} else if (expression instanceof StatementPattern) {
				text = QueryStringUtil.selectQueryString((StatementPattern) expression, bindings, filter, evaluated,
						null, graphBindings);
			} else if (expression instanceof ExclusiveTupleExprRenderer) {
				text = QueryStringUtil.selectQueryString((ExclusiveTupleExprRenderer) expression, bindings, filter,
						evaluated, null, graphBindings);
			} else {
				// Any remaining kind is cast to TripleRefJoinGroup; a different type fails with
				// ClassCastException.
				TripleRefJoinGroup tripleRefGroup = (TripleRefJoinGroup) expression;
				text = QueryStringUtil.selectQueryStringTripleRefJoinGroup(tripleRefGroup, bindings, null,
						graphBindings);
				// When every free variable is already bound, only the existence of a match
				// matters, so one row is requested.
				existenceCheck = tripleRefGroup.getFreeVars().stream().allMatch(bindings::hasBinding);
				if (existenceCheck) {
					text += " LIMIT 1";
				}
			}
		} catch (IllegalQueryException fullyBound) {
			// Bindings collected by the failed rendering are discarded so the fallback starts
			// empty. The names are copied first, since the removal changes the set that supplied
			// them.
			graphBindings.removeAll(List.copyOf(graphBindings.getBindingNames()));
			existenceCheck = true;
			if (expression instanceof StatementPattern) {
				text = QueryStringUtil.selectQueryStringLimit1((StatementPattern) expression, bindings, null,
						graphBindings);
			} else if (expression instanceof ExclusiveTupleExpr) {
				text = QueryStringUtil.selectQueryStringLimit1((ExclusiveTupleExpr) expression, bindings, null,
						graphBindings);
			} else {
				// Only plain patterns and ExclusiveTupleExpr have a LIMIT 1 form here.
				throw new QueryEvaluationException(
						"Cannot prepare selected graph expression " + expression.getClass().getName(), fullyBound);
			}
		}
		if (filter != null && evaluated.get()) {
			// For a rendered filter, every unvalued filter variable with an input binding is
			// copied into graphBindings.
			filter.visit(new AbstractQueryModelVisitor<>() {
				@Override
				public void meet(Var variable) {
					if (!variable.hasValue() && bindings.hasBinding(variable.getName())) {
						graphBindings.setBinding(variable.getName(), bindings.getValue(variable.getName()));
					}
				}
			});
		}
		// The filter is returned only when it was not rendered, so the caller evaluates it
		// locally.
		return new Prepared(text, graphBindings, resultBindings, evaluated.get() ? null : filter, existenceCheck,
				dataset, selectedGraphIdentities(expression));
	}

	static Prepared boundJoin(StatementPattern statement, List<BindingSet> bindings) {
		QueryBindingSet graphBindings = new QueryBindingSet();
		FilterValueExpr filter = statement instanceof FilterTuple ? ((FilterTuple) statement).getFilterExpr() : null;
		// The evaluated flag is discarded, and Prepared never carries a filter here, whether or
		// not it was rendered.
		String text = QueryStringUtil.selectQueryStringBoundJoinVALUES(statement, bindings, filter,
				new AtomicBoolean(), null, graphBindings);
		return new Prepared(text, graphBindings, EmptyBindingSet.getInstance(), null, false,
				statement instanceof QueryRef ? ((QueryRef) statement).getExecutionDataset() : null,
				selectedGraphIdentities(statement));
	}

	private static Set<Value> selectedGraphIdentities(QueryModelNode expression) {
		// Membership is by reference: equal but distinct value objects are both kept.
		Set<Value> identities = Collections.newSetFromMap(new IdentityHashMap<>());
		expression.visit(new AbstractQueryModelVisitor<>() {
			@Override
			protected void meetNode(QueryModelNode node) {
				if (node instanceof GraphSelectionAware
						&& ((GraphSelectionAware) node).getResolvedGraphSelection() != null) {
					identities.add(((GraphSelectionAware) node).getResolvedGraphSelection().logicalGraph());
				}
				super.meetNode(node);
			}
		});
		return Collections.unmodifiableSet(identities);
	}

	static boolean requiresScalarBindings(StatementPattern statement, List<BindingSet> bindings) {
		Collection<String> variables = QueryAlgebraUtil.getFreeVars(statement);
		for (BindingSet row : bindings) {
			for (Binding binding : row) {
				// A scoped value in any binding of any row gives true, even for variables the
				// pattern does not use.
				if (RemoteGraphSnapshot.isScoped(binding.getValue())) {
					return true;
				}
			}
			// The graph comes from the pattern's selection when present, otherwise from its
			// context variable in this row.
			Value graph = statement instanceof GraphSelectionAware
					&& ((GraphSelectionAware) statement).getResolvedGraphSelection() != null
							? ((GraphSelectionAware) statement).getResolvedGraphSelection().logicalGraph()
							: QueryAlgebraUtil.getVarValue(statement.getContextVar(), row);
			// Example: graph _:g with a row binding a free variable ?s to _:g gives true, while
			// _:g bound only to unused names does not.
			if (graph instanceof BNode) {
				for (String variable : variables) {
					if (graph.equals(row.getValue(variable))) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
