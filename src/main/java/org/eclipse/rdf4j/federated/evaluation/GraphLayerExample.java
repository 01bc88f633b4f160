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
import org.eclipse.rdf4j.query.BindingSet;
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
		IRI alice = VF.createIRI("http://example.org/alice");
		IRI bob = VF.createIRI("http://example.org/bob");
		IRI carol = VF.createIRI("http://example.org/carol");
		IRI knows = VF.createIRI("http://xmlns.com/foaf/0.1/knows");
		IRI name = VF.createIRI("http://xmlns.com/foaf/0.1/name");
		IRI people = VF.createIRI("http://example.org/graph/people");
		Repository first = new Repository();
		RepositoryConnection connection = first.getConnection();
		connection.add(alice, name, VF.createLiteral("Alice"));
		connection.add(alice, knows, bob);
		connection.add(bob, name, VF.createLiteral("Bob"), people);
		connection.close();
		Repository second = new Repository();
		connection = second.getConnection();
		connection.add(carol, name, VF.createLiteral("Carol"));
		connection.add(carol, knows, alice, people);
		Resource team = VF.createBNode("team");
		connection.add(carol, knows, bob, team);
		connection.add(carol, VF.createIRI("http://example.org/says"), VF.createTripleTerm(bob, knows, alice), team);
		connection.close();
		List<Endpoint> members = List.of(new Endpoint("endpoint1", first), new Endpoint("endpoint2", second));
		QueryInfo queryInfo = new QueryInfo(0);

		try (FederationEvaluationStrategy strategy = new FederationEvaluationStrategy(members)) {
			System.out.println("Names across members: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members).getStatements(null, name, null)));
			System.out.println("Graph names, read live: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members, false).getContextIDs()));
			System.out.println("Graph names, from snapshots: "
					+ drain(new FederationGraphSource(strategy, queryInfo, members).getContextIDs()));
		}

		SimpleDataset dataset = new SimpleDataset();
		dataset.addDefaultGraph(people);
		dataset.addNamedGraph(people);
		GraphExecutionDataset executionDataset = new GraphExecutionDataset(dataset);
		System.out.println("Execution dataset: default " + executionDataset.getDefaultGraphs() + ", named "
				+ executionDataset.getNamedGraphs());

		RemoteGraphSnapshot snapshot;
		try (RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo)) {
			snapshot = RemoteGraphSnapshot.capture(
					load.retain(second.getConnection()).prepareTupleQuery(RemoteGraphSnapshot.queryString()),
					"endpoint2", load);
		}
		Resource graph = snapshot.graphNames().stream().filter(RemoteGraphSnapshot::isScoped).findFirst().get();
		QueryRoot root = new QueryRoot(new FedXStatementPattern(StatementPattern.Scope.DEFAULT_CONTEXTS, Var.of("s"),
				Var.of("p", knows), Var.of("o"), null, null, null));
		root.visit(new GraphScopeSpecializer(graph));
		FedXStatementPattern rewritten = (FedXStatementPattern) root.getArg();
		System.out.println("Rewritten pattern: scope " + rewritten.getScope() + ", context ?"
				+ rewritten.getContextVar().getName() + " = " + rewritten.getContextVar().getValue() + ", selection "
				+ rewritten.getResolvedGraphSelection());

		NativeGraphQuery.Prepared select = NativeGraphQuery.select(rewritten, EmptyBindingSet.getInstance());
		System.out.println("Native query: " + select.queryString() + " with " + select.graphBindings());
		try (CloseableIteration<BindingSet> rows = snapshot.evaluate(select.queryString(),
				second.getConnection().prepareTupleQuery(select.queryString()), select.graphBindings(), null)) {
			System.out.println("Rows from the snapshot: " + drain(rows));
		}
		QueryBindingSet row = new QueryBindingSet();
		row.setBinding("s", carol);
		NativeGraphQuery.Prepared boundJoin = NativeGraphQuery.boundJoin(rewritten, List.of(row));
		System.out.println("Bound join query: " + boundJoin.queryString());
		try (CloseableIteration<BindingSet> rows = snapshot.evaluate(boundJoin.queryString(),
				second.getConnection().prepareTupleQuery(boundJoin.queryString()), boundJoin.graphBindings(), null)) {
			System.out.println("Rows from the snapshot: " + drain(rows));
		}
		snapshot.release();
	}

	private static <T> List<T> drain(CloseableIteration<? extends T> iteration) {
		List<T> items = new ArrayList<>();
		try (iteration) {
			iteration.forEachRemaining(items::add);
		}
		return items;
	}
}
