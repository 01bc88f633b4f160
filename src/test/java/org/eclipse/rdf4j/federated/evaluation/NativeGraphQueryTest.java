/*
 * Tests NativeGraphQuery, which decides when a pattern must be sent as a native query to a
 * RemoteGraphSnapshot and builds the query text together with the bindings that go with it. The
 * fixture captures the repository filled by RemoteGraphSnapshotTest into a snapshot and takes its
 * blank-node graph. Patterns are rewritten into that graph with GraphScopeSpecializer. The
 * prepared queries are then evaluated through the snapshot, so the text and bindings are checked
 * against real answers.
 */
package org.eclipse.rdf4j.federated.evaluation;

import static org.eclipse.rdf4j.federated.evaluation.FederationGraphSourceTest.*;
import static org.eclipse.rdf4j.federated.evaluation.GraphScopeTest.pattern;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.rdf4j.federated.algebra.FedXStatementPattern;
import org.eclipse.rdf4j.federated.algebra.FilterExpr;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.algebra.Compare;
import org.eclipse.rdf4j.query.algebra.FunctionCall;
import org.eclipse.rdf4j.query.algebra.Join;
import org.eclipse.rdf4j.query.algebra.QueryRoot;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.StatementPattern.Scope;
import org.eclipse.rdf4j.query.algebra.ValueExpr;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.impl.EmptyBindingSet;
import org.eclipse.rdf4j.repository.Repository;
import org.junit.jupiter.api.Test;

class NativeGraphQueryTest {

	/**
	 * The constructor of RemoteGraphSnapshotTest fills this repository, and its blank-node graph
	 * holds the single statement A P B.
	 */
	final Repository repository = new RemoteGraphSnapshotTest().repository;
	final RemoteGraphSnapshot snapshot = RemoteGraphSnapshotTest.capture(repository, new QueryInfo(0));
	final Resource graph = RemoteGraphSnapshotTest.blankGraph(snapshot);

	/**
	 * A default-scope FedX pattern with predicate P. A null filter gives no FilterExpr; any other
	 * expression is wrapped in one.
	 */
	static FedXStatementPattern fedx(Var subject, Var object, ValueExpr filter) {
		return new FedXStatementPattern(Scope.DEFAULT_CONTEXTS, subject, Var.of("p", P), object, null,
				filter == null ? null : new FilterExpr(filter), null);
	}

	/** The pattern rewritten into the snapshot's blank-node graph. */
	FedXStatementPattern inGraph(FedXStatementPattern pattern) {
		// The visitor may replace the node, so the result is read back from the root rather than
		// from the argument.
		QueryRoot root = new QueryRoot(pattern);
		root.visit(new GraphScopeSpecializer(graph));
		return (FedXStatementPattern) root.getArg();
	}

	static QueryBindingSet row(String name, Resource value) {
		QueryBindingSet row = new QueryBindingSet();
		row.setBinding(name, value);
		return row;
	}

	@Test
	void nativeQueryIsRequiredForScopedValuesAndBlankNodeGraphsOnly() {
		// Required when a binding supplies the scoped blank graph, when the pattern was rewritten
		// into that graph, or when a named-graph context is bound to any blank node, even an
		// unscoped one. Not required for an IRI binding or for a join instead of a single pattern.
		assertTrue(NativeGraphQuery.isRequired(pattern("o"), row("o", graph)));
		assertTrue(NativeGraphQuery.isRequired(inGraph(fedx(Var.of("s"), Var.of("o"), null))));
		assertTrue(NativeGraphQuery.isRequired(new StatementPattern(Scope.NAMED_CONTEXTS, Var.of("s"), Var.of("p"),
				Var.of("o"), Var.of("g")), row("g", VF.createBNode("plain"))));
		assertFalse(NativeGraphQuery.isRequired(pattern("o"), row("o", A)));
		assertFalse(NativeGraphQuery.isRequired(new Join(pattern("o"), pattern("x")), row("o", graph)));
	}

	@Test
	void selectNamesTheBlankNodeGraphByAVariableAndTheSnapshotAnswersIt() {
		NativeGraphQuery.Prepared prepared = NativeGraphQuery.select(inGraph(fedx(Var.of("s"), Var.of("o"), null)),
				EmptyBindingSet.getInstance());
		// The blank graph is not written into the query text. It is sent as the value of a
		// generated variable that the GRAPH clause names.
		String variable = prepared.graphBindings().getBindingNames().iterator().next();
		assertEquals(graph, prepared.graphBindings().getValue(variable));
		assertTrue(prepared.queryString().contains("GRAPH ?" + variable));
		// Through the snapshot with those bindings, the query finds the one statement in the blank
		// graph, A P B, so ?o is B.
		List<BindingSet> rows = drain(snapshot.evaluate(prepared.queryString(),
				repository.getConnection().prepareTupleQuery(prepared.queryString()), prepared.graphBindings(), null));
		assertEquals(1, rows.size());
		assertEquals(B, rows.get(0).getValue("o"));
	}

	@Test
	void boundJoinSendsAllRowsInOneValuesQuery() {
		FedXStatementPattern pattern = inGraph(fedx(Var.of("s"), Var.of("o"), null));
		NativeGraphQuery.Prepared prepared = NativeGraphQuery.boundJoin(pattern, List.of(row("s", A), row("s", B)));
		// Both rows' ?s values go into one VALUES block in row order, instead of one query per
		// row.
		assertTrue(prepared.queryString().contains("VALUES (?s ) { (<urn:a> ) (<urn:b> ) }"));
		// Only A has a statement in the blank graph, so the two input rows yield one result.
		assertEquals(1, drain(snapshot.evaluate(prepared.queryString(),
				repository.getConnection().prepareTupleQuery(prepared.queryString()), prepared.graphBindings(), null))
				.size());
		// Scalar bindings are needed once a row binds a scoped value such as the blank graph; rows
		// of IRIs alone can stay in VALUES.
		assertFalse(NativeGraphQuery.requiresScalarBindings(pattern, List.of(row("s", A))));
		assertTrue(NativeGraphQuery.requiresScalarBindings(pattern, List.of(row("s", A), row("o", graph))));
	}

	@Test
	void fullyBoundPatternFallsBackToAnExistenceQuery() {
		// With subject and object both constants nothing is left to select, so the query only
		// tests existence and ends in LIMIT 1.
		NativeGraphQuery.Prepared prepared = NativeGraphQuery.select(fedx(Var.of("s", A), Var.of("o", B), null),
				EmptyBindingSet.getInstance());
		assertTrue(prepared.existenceCheck());
		assertTrue(prepared.queryString().endsWith("LIMIT 1"));
	}

	@Test
	void renderedFilterCarriesItsValuesAndAnUnrenderedOneIsReturned() {
		// The pattern doesn't bind ?min, so the row's value travels as a binding next to the
		// rendered FILTER. The prepared query then has no filter left to apply locally.
		Compare compare = new Compare(Var.of("o"), Var.of("min"), Compare.CompareOp.GT);
		NativeGraphQuery.Prepared rendered = NativeGraphQuery.select(fedx(Var.of("s"), Var.of("o"), compare),
				row("min", A));
		assertTrue(rendered.queryString().contains("FILTER (?o > ?min)"));
		assertEquals(A, rendered.graphBindings().getValue("min"));
		assertNull(rendered.filter());
		// A call to an unknown function is not rendered, and select hands back the same FilterExpr
		// for the caller to evaluate.
		FedXStatementPattern unrendered = fedx(Var.of("s"), Var.of("o"), new FunctionCall("urn:fn", Var.of("o")));
		assertSame(unrendered.getFilterExpr(), NativeGraphQuery.select(unrendered, row("min", A)).filter());
	}
}
