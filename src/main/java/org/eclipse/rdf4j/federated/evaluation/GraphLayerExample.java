/*
 * Builds two repositories and runs the federation's graph layer over them. It reads statements and
 * graph names across both members, once live and once from snapshots, and builds an execution
 * dataset. It then captures one member's graph snapshot, rescopes a pattern to one of its graphs,
 * and renders and evaluates the native queries for that pattern. The strategy's snapshots are
 * released when its try block ends, while the standalone snapshot is released by hand at the end.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.federated.algebra.FedXStatementPattern;
import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.algebra.QueryRoot;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.impl.EmptyBindingSet;
import org.eclipse.rdf4j.query.impl.SimpleDataset;
import org.eclipse.rdf4j.repository.Repository;
import org.eclipse.rdf4j.repository.RepositoryConnection;

/** Example: two in-memory members read through the federation's graph layer. */
public final class GraphLayerExample {

	private static final ValueFactory VF = SimpleValueFactory.getInstance();

	public static void main(String[] args) {
		IRI alice = iri("alice"), bob = iri("bob"), carol = iri("carol"), knows = iri("knows"), name = iri("name");
		IRI people = iri("people");
		Repository first = new Repository();
		RepositoryConnection connection = first.getConnection();
		connection.add(alice, name, VF.createLiteral("Alice"));
		connection.add(bob, name, VF.createLiteral("Bob"), people);
		Repository second = new Repository();
		// The variable now holds the second member's connection, and that connection later
		// prepares the native queries, so those queries run against the second member.
		connection = second.getConnection();
		connection.add(carol, name, VF.createLiteral("Carol"));
		connection.add(carol, knows, alice, people);
		// A blank-node graph name, which query text can only reach through a variable carried in
		// the graph bindings.
		Resource team = VF.createBNode("team");
		connection.add(carol, knows, bob, team);
		connection.add(carol, iri("says"), VF.createTripleTerm(bob, knows, alice), team);
		List<Endpoint> members = List.of(new Endpoint("endpoint1", first), new Endpoint("endpoint2", second));
		QueryInfo queryInfo = new QueryInfo(0);
		try (FederationEvaluationStrategy strategy = new FederationEvaluationStrategy(members)) {
			// Only the predicate is set, so the name statements of both members are collected, in
			// member order.
			System.out.println("Names across members: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members).getStatements(null, name, null)));
			// The source built with false is the one printed as reading graph names live; the next
			// one, built without the flag, is printed as reading them from snapshots.
			System.out.println("Graph names, read live: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members, false).getContextIDs()));
			System.out.println("Graph names, from snapshots: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members).getContextIDs()));
		}

		SimpleDataset dataset = new SimpleDataset();
		dataset.addDefaultGraph(people);
		dataset.addNamedGraph(people);
		// The same graph is added both as default and as named graph, and both lists of the
		// resulting execution dataset are printed.
		GraphExecutionDataset executionDataset = new GraphExecutionDataset(dataset);
		System.out.println("Execution dataset: default " + executionDataset.getDefaultGraphs() + ", named "
				+ executionDataset.getNamedGraphs());

		RemoteGraphSnapshot snapshot;
		// The connection is registered with the load through retain, and the try closes the load
		// right after capture, while the snapshot itself is kept until release at the end of main.
		try (RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo)) {
			snapshot = RemoteGraphSnapshot.capture(
					load.retain(second.getConnection()).prepareTupleQuery(RemoteGraphSnapshot.queryString()),
					"endpoint2", load);
		}
		// Takes the first snapshot graph that isScoped accepts; get throws if there is none.
		Resource graph = snapshot.graphNames().stream().filter(RemoteGraphSnapshot::isScoped).findFirst().get();
		// A pattern over default contexts with a fixed knows predicate, a free subject and object,
		// and no context, filter or bound filters.
		QueryRoot root = new QueryRoot(new FedXStatementPattern(StatementPattern.Scope.DEFAULT_CONTEXTS, Var.of("s"),
				Var.of("p", knows), Var.of("o"), null, null, null));
		// The pattern is read back from the root afterwards, since the specializer works on the
		// tree under it.
		root.visit(new GraphScopeSpecializer(graph));
		FedXStatementPattern rewritten = (FedXStatementPattern) root.getArg();
		System.out.println("Rewritten pattern: scope " + rewritten.getScope() + ", context "
				+ rewritten.getContextVar().getValue() + ", selection " + rewritten.getResolvedGraphSelection());
		// A single row that binds s to carol, used for the bound-join rendering.
		QueryBindingSet row = new QueryBindingSet();
		row.setBinding("s", carol);
		// Renders the pattern twice, plain and as a bound join over the one row, and evaluates
		// each form against the snapshot with the graph bindings that the rendering filled.
		for (NativeGraphQuery.Prepared prepared : List.of(
				NativeGraphQuery.select(rewritten, EmptyBindingSet.getInstance()),
				NativeGraphQuery.boundJoin(rewritten, List.of(row)))) {
			System.out.println("Native query: " + prepared.queryString() + " with " + prepared.graphBindings());
			System.out.println("Rows from the snapshot: " + drain(snapshot.evaluate(prepared.queryString(),
					connection.prepareTupleQuery(prepared.queryString()), prepared.graphBindings(), null)));
		}
		// This snapshot was captured outside the strategy, so it is released explicitly.
		snapshot.release();
	}

	private static IRI iri(String name) {
		return VF.createIRI("http://example.org/" + name);
	}

	private static <T> List<T> drain(CloseableIteration<? extends T> iteration) {
		List<T> items = new ArrayList<>();
		try (iteration) {
			iteration.forEachRemaining(items::add);
		}
		return items;
	}
}
