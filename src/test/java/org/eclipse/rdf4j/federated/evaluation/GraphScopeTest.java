/*
 * Tests two graph-scoping pieces: GraphExecutionDataset, which wraps a dataset, and
 * GraphScopeSpecializer, a visitor that rewrites default-scope statement patterns for a given
 * graph. The dataset test checks which settings pass through and that they are copied when the
 * wrapper is built. The visitor tests run it over a QueryRoot and read the rewritten tree back
 * from the root.
 */
package org.eclipse.rdf4j.federated.evaluation;

import static org.eclipse.rdf4j.federated.evaluation.FederationGraphSourceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.eclipse.rdf4j.federated.algebra.FedXStatementPattern;
import org.eclipse.rdf4j.federated.algebra.GraphSelectionAware;
import org.eclipse.rdf4j.model.vocabulary.RDF4J;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.Join;
import org.eclipse.rdf4j.query.algebra.QueryRoot;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.StatementPattern.Scope;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.evaluation.impl.QueryEvaluationContext;
import org.eclipse.rdf4j.query.impl.SimpleDataset;
import org.junit.jupiter.api.Test;

class GraphScopeTest {

	/**
	 * A default-scope pattern ?s P ?object with no context variable. The caller picks the object
	 * variable name, so it can create a name clash on purpose.
	 */
	static StatementPattern pattern(String object) {
		return new StatementPattern(Scope.DEFAULT_CONTEXTS, Var.of("s"), Var.of("p", P), Var.of(object), null);
	}

	@Test
	void executionDatasetHasOnlyNilAsDefaultGraphAndCopiesTheRestOnce() {
		SimpleDataset delegate = new SimpleDataset();
		delegate.addDefaultGraph(A);
		delegate.addDefaultRemoveGraph(B);
		delegate.setDefaultInsertGraph(B);
		delegate.addNamedGraph(G);
		delegate.setExplicitReadDataset(true);
		GraphExecutionDataset dataset = new GraphExecutionDataset(delegate);
		// A is added to the delegate only after wrapping, yet the named graphs stay {G}, so the
		// wrapper copies the delegate's sets when it is built instead of reading through.
		delegate.addNamedGraph(A);
		// The delegate's default graph A is replaced by NIL alone, while the remove graphs, insert
		// graph, named graphs and explicit-read flag carry over.
		assertEquals(Set.of(RDF4J.NIL), dataset.getDefaultGraphs());
		assertEquals(Set.of(B), dataset.getDefaultRemoveGraphs());
		assertEquals(B, dataset.getDefaultInsertGraph());
		assertEquals(Set.of(G), dataset.getNamedGraphs());
		assertTrue(dataset.isExplicitReadDataset());
	}

	@Test
	void defaultPatternIsBoundToTheGraphAndGraphSubtreeIsLeftAlone() {
		StatementPattern inGraph = pattern("o");
		// The left pattern's object variable is already named fedx_graph_context_1, so the
		// specializer must choose a different context variable name to avoid binding the two
		// together.
		QueryRoot root = new QueryRoot(new Join(pattern("fedx_graph_context_1"), new Graph(inGraph)));
		root.visit(new GraphScopeSpecializer(G));
		Join join = (Join) root.getArg();
		StatementPattern rewritten = (StatementPattern) join.getLeftArg();
		// The default pattern becomes a named-graph pattern with a constant context G and records
		// G as its resolved logical graph.
		assertEquals(Scope.NAMED_CONTEXTS, rewritten.getScope());
		assertEquals(G, rewritten.getContextVar().getValue());
		assertTrue(rewritten.getContextVar().getName().startsWith("fedx_graph_context_"));
		assertNotEquals("fedx_graph_context_1", rewritten.getContextVar().getName());
		assertEquals(G, ((GraphSelectionAware) rewritten).getResolvedGraphSelection().logicalGraph());
		// The pattern inside the GRAPH node must stay the very same object, still in default
		// scope.
		assertSame(inGraph, ((Graph) join.getRightArg()).getArg());
		assertEquals(Scope.DEFAULT_CONTEXTS, inGraph.getScope());
	}

	@Test
	void withDatasetAndNoPhysicalGraphThePatternKeepsDefaultScope() {
		SimpleDataset dataset = new SimpleDataset();
		QueryRoot root = new QueryRoot(new FedXStatementPattern(Scope.DEFAULT_CONTEXTS, Var.of("s"), Var.of("p", P),
				Var.of("o"), null, null, null));
		// With active graph NIL, no physical graph and a dataset, the pattern keeps default scope
		// and no context variable. It still carries the dataset and NIL as its resolved logical
		// graph.
		root.visit(new GraphScopeSpecializer(new QueryEvaluationContext.ActiveGraph(RDF4J.NIL, null), dataset));
		FedXStatementPattern rewritten = (FedXStatementPattern) root.getArg();
		assertEquals(Scope.DEFAULT_CONTEXTS, rewritten.getScope());
		assertNull(rewritten.getContextVar());
		assertSame(dataset, rewritten.getExecutionDataset());
		assertEquals(RDF4J.NIL, rewritten.getResolvedGraphSelection().logicalGraph());
	}
}
