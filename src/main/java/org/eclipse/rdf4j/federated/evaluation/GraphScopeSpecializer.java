/*
 * Rewrites a query subtree so that patterns reading the default graph read a chosen active graph
 * instead. Construction fixes the logical graph and whether the default graph is selected, which
 * requires a dataset and no physical graph. It also builds a ResolvedGraphSelection holding the
 * logical graph, the physical graph and an enumerated-alias flag. The walk replaces default-scope
 * statement patterns with copies, changes path nodes in place and leaves GRAPH and SERVICE
 * subtrees alone. Groups get the selection only when all their children already carry the same
 * one.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.rdf4j.federated.algebra.ExclusiveGroup;
import org.eclipse.rdf4j.federated.algebra.ExecutionDatasetAware;
import org.eclipse.rdf4j.federated.algebra.FedXStatementPattern;
import org.eclipse.rdf4j.federated.algebra.FilterValueExpr;
import org.eclipse.rdf4j.federated.algebra.GraphSelectionAware;
import org.eclipse.rdf4j.federated.algebra.NodeFactory;
import org.eclipse.rdf4j.federated.algebra.ResolvedGraphSelection;
import org.eclipse.rdf4j.federated.algebra.TripleRefJoinGroup;
import org.eclipse.rdf4j.federated.util.FedXUtil;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.vocabulary.RDF4J;
import org.eclipse.rdf4j.model.vocabulary.SESAME;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.ArbitraryLengthPath;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.Service;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.ZeroLengthPath;
import org.eclipse.rdf4j.query.algebra.evaluation.impl.QueryEvaluationContext;
import org.eclipse.rdf4j.query.algebra.helpers.AbstractSimpleQueryModelVisitor;

final class GraphScopeSpecializer extends AbstractSimpleQueryModelVisitor<RuntimeException> {

	private final Resource graph;
	private final Dataset executionDataset;
	private final boolean selectedDefaultGraph;
	private final ResolvedGraphSelection selection;
	/**
	 * Every variable name in the whole tree plus each generated context name. It is filled lazily
	 * on first use, so generated names never collide.
	 */
	private Set<String> contextNames;

	GraphScopeSpecializer(Resource graph) {
		this(new QueryEvaluationContext.ActiveGraph(graph, graph), null);
	}

	GraphScopeSpecializer(QueryEvaluationContext.ActiveGraph activeGraph, Dataset executionDataset) {
		this(activeGraph, executionDataset, executionDataset);
	}

	GraphScopeSpecializer(QueryEvaluationContext.ActiveGraph activeGraph, Dataset executionDataset,
			Dataset originalDataset) {
		super(true);
		this.graph = activeGraph.logicalGraph();
		this.executionDataset = executionDataset;
		// Example: a non-null dataset with physical graph null keeps default scope. A physical
		// graph, or no dataset, switches patterns to named scope.
		this.selectedDefaultGraph = executionDataset != null && activeGraph.physicalGraph() == null;
		boolean alias = RDF4J.NIL.equals(graph) || SESAME.NIL.equals(graph);
		// Only RDF4J.NIL or SESAME.NIL can count as enumerated. Without a graph selection in the
		// original dataset this needs a physical graph; with one, it needs the physical graph to
		// be absent. Example: NIL, physical null, dataset with graph selection gives true.
		boolean enumeratedAlias = alias
				&& (!FedXUtil.hasDatasetGraphSelection(originalDataset) ? activeGraph.physicalGraph() != null
						: activeGraph.physicalGraph() == null);
		this.selection = new ResolvedGraphSelection(graph, activeGraph.physicalGraph(), enumeratedAlias);
	}

	/**
	 * The execution dataset is set only when one was given, so the single-graph constructor leaves
	 * a node's existing dataset in place.
	 */
	private void retainSelection(QueryModelNode node) {
		if (node instanceof ExecutionDatasetAware) {
			ExecutionDatasetAware aware = (ExecutionDatasetAware) node;
			aware.setResolvedGraphSelection(selection);
			if (executionDataset != null) {
				aware.setExecutionDataset(executionDataset);
			}
		}
	}

	/**
	 * Climbs to the root once to gather names. It then draws NodeFactory ids until an unused name
	 * appears and returns a variable bound to the logical graph.
	 */
	private Var context(QueryModelNode node) {
		if (contextNames == null) {
			QueryModelNode root = node;
			while (root.getParentNode() != null) {
				root = root.getParentNode();
			}
			contextNames = new HashSet<>();
			root.visit(new AbstractSimpleQueryModelVisitor<>(true) {
				@Override
				public void meet(Var var) {
					contextNames.add(var.getName());
				}
			});
		}
		String name;
		do {
			name = "fedx_graph_context_" + NodeFactory.getNextId();
		} while (!contextNames.add(name));
		return Var.of(name, graph, true, true);
	}

	@Override
	public void meet(Graph node) {
		// GRAPH clauses keep their own scope
	}

	@Override
	public void meet(Service node) {
		// SERVICE expressions are left unchanged
	}

	@Override
	public void meet(StatementPattern node) {
		// Only default-scope patterns change; named-scope patterns stay as they are.
		if (node.getScope() == StatementPattern.Scope.DEFAULT_CONTEXTS) {
			if (node instanceof FedXStatementPattern) {
				FedXStatementPattern fedx = (FedXStatementPattern) node;
				// With the default graph selected the copy keeps default scope and has no context
				// variable. Otherwise it switches to named scope with a fresh context bound to the
				// graph.
				FedXStatementPattern selected = selectedDefaultGraph
						? fedx.withScope(StatementPattern.Scope.DEFAULT_CONTEXTS, null)
						: fedx.withScope(StatementPattern.Scope.NAMED_CONTEXTS, context(node));
				retainSelection(selected);
				node.replaceWith(selected);
				// Children are not visited after replacement, so the copy's filter is walked
				// explicitly to rewrite patterns nested in it.
				FilterValueExpr filter = selected.getFilterExpr();
				if (filter != null) {
					filter.visit(this);
				}
				return;
			}
			// Plain patterns become SelectedStatementPattern, which carries the selection itself
			// instead of receiving it through retainSelection.
			node.replaceWith(new SelectedStatementPattern(node,
					selectedDefaultGraph ? StatementPattern.Scope.DEFAULT_CONTEXTS
							: StatementPattern.Scope.NAMED_CONTEXTS,
					selectedDefaultGraph ? null : context(node), selection));
		}
	}

	@Override
	public void meet(ArbitraryLengthPath node) {
		if (node.getScope() == StatementPattern.Scope.DEFAULT_CONTEXTS) {
			retainSelection(node);
			if (!selectedDefaultGraph) {
				node.setScope(StatementPattern.Scope.NAMED_CONTEXTS);
				node.setContextVar(context(node));
			}
			// The path expression is visited by hand because this override replaces the default
			// descent.
			node.getPathExpression().visit(this);
		}
	}

	@Override
	public void meet(ZeroLengthPath node) {
		if (node.getScope() == StatementPattern.Scope.DEFAULT_CONTEXTS) {
			retainSelection(node);
			if (!selectedDefaultGraph) {
				node.setScope(StatementPattern.Scope.NAMED_CONTEXTS);
				node.setContextVar(context(node));
			}
		}
	}

	@Override
	public void meetOther(QueryModelNode node) {
		if (node instanceof FedXStatementPattern) {
			// Routes FedX patterns to the statement-pattern rule above.
			meet((FedXStatementPattern) node);
		} else {
			// Children are visited first, so a group's children already carry their selection
			// before homogeneity is checked.
			super.meetOther(node);
			if (node instanceof ExclusiveGroup) {
				ExclusiveGroup group = (ExclusiveGroup) node;
				retainHomogeneousGroup(group, group.getExclusiveExpressions());
			} else if (node instanceof TripleRefJoinGroup) {
				TripleRefJoinGroup tripleRefGroup = (TripleRefJoinGroup) node;
				// A triple-ref group is tagged only when its triple-ref pattern and every
				// statement pattern carry exactly this selection.
				boolean selected = hasSelection(tripleRefGroup.getTripleRefStatementPattern())
						&& tripleRefGroup.getStatementPatterns().stream().allMatch(this::hasSelection);
				if (selected) {
					retainSelection(tripleRefGroup);
				}
			}
		}
	}

	private void retainHomogeneousGroup(ExecutionDatasetAware group, List<? extends QueryModelNode> children) {
		// An empty group is never tagged.
		if (!children.isEmpty() && children.stream().allMatch(this::hasSelection)) {
			retainSelection((QueryModelNode) group);
		}
	}

	private boolean hasSelection(QueryModelNode node) {
		// Nodes that are not GraphSelectionAware, or that carry another selection, count as
		// unselected.
		return node instanceof GraphSelectionAware
				&& selection.equals(((GraphSelectionAware) node).getResolvedGraphSelection());
	}

	private static final class SelectedStatementPattern extends StatementPattern implements GraphSelectionAware {

		private static final long serialVersionUID = 1L;

		private final ResolvedGraphSelection selection;

		SelectedStatementPattern(StatementPattern original, StatementPattern.Scope scope, Var context,
				ResolvedGraphSelection selection) {
			// Subject, predicate and object are cloned so the copy shares no Var nodes with the
			// replaced pattern. The original context variable is dropped in favour of the given
			// one.
			super(scope, original.getSubjectVar().clone(), original.getPredicateVar().clone(),
					original.getObjectVar().clone(), context);
			this.selection = selection;
			setVariableScopeChange(original.isVariableScopeChange());
		}

		@Override
		public ResolvedGraphSelection getResolvedGraphSelection() {
			return selection;
		}
	}
}
