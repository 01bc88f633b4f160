/*
 * Tests FederationGraphSource, which reads statements and graph names across a list of member
 * endpoints through one FederationEvaluationStrategy. The fields build two small member
 * repositories and a strategy over them, and each test creates a fresh source over those members,
 * drains it and checks the result. The tests cover member order in statement reads, how the
 * four-argument and three-argument constructors return a blank-node graph name, and a member that
 * fails while its graph names are being read. The strategy is shared by all sources in one test
 * and is closed after each test.
 */
package org.eclipse.rdf4j.federated.evaluation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.impl.RemoteBNode;
import org.eclipse.rdf4j.repository.Repository;
import org.eclipse.rdf4j.repository.RepositoryConnection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FederationGraphSourceTest {

	static final ValueFactory VF = SimpleValueFactory.getInstance();
	static final IRI A = VF.createIRI("urn:a"), B = VF.createIRI("urn:b"), P = VF.createIRI("urn:p");
	static final IRI G = VF.createIRI("urn:g");

	final QueryInfo queryInfo = new QueryInfo(0);
	/**
	 * Member one holds A in the default graph and in G. Member two holds B in the default graph,
	 * in G and in the blank-node graph labelled blank. So G is held by both members and the blank
	 * graph by one.
	 */
	final List<Endpoint> members = List.of(new Endpoint("one", store(A, G)),
			new Endpoint("two", store(B, G, VF.createBNode("blank"))));
	final FederationEvaluationStrategy strategy = new FederationEvaluationStrategy(members);

	/**
	 * Adds one default-graph statement (subject P subject) plus one statement per graph, with the
	 * graph as both object and context; store(A, G) gives A P A and A P G in G. The connection is
	 * closed before the repository is returned.
	 */
	static Repository store(IRI subject, Resource... graphs) {
		Repository repository = new Repository();
		RepositoryConnection connection = repository.getConnection();
		connection.add(subject, P, subject);
		for (Resource graph : graphs) {
			connection.add(subject, P, graph, graph);
		}
		connection.close();
		return repository;
	}

	/**
	 * Reads every remaining element and then closes the iteration, so it only suits results a test
	 * compares whole, not iterations it must keep reading.
	 */
	static <T> List<T> drain(CloseableIteration<? extends T> iteration) {
		List<T> items = new ArrayList<>();
		iteration.forEachRemaining(items::add);
		iteration.close();
		return items;
	}

	/**
	 * Each test instance builds its own strategy, and it is closed here once the test ends.
	 */
	@AfterEach
	void release() {
		strategy.close();
	}

	@Test
	void statementsOfTwoMembersComeBackTogether() {
		List<Statement> statements = drain(
				new FederationGraphSource(strategy, queryInfo, members).getStatements(null, P, null));
		// Member one gives 2 statements and member two gives 3 (default graph, G and the blank
		// graph), listed member by member, so a null context matches every graph.
		assertEquals(List.of(A, A, B, B, B), statements.stream().map(Statement::getSubject).toList());
	}

	@Test
	void liveGraphNamesAreMappedAndReturnedOnce() {
		// G, held by both members, is expected once. With false the blank graph comes back as a
		// RemoteBNode that is not snapshot-scoped, unlike the three-argument form in the next
		// test.
		List<Resource> names = drain(new FederationGraphSource(strategy, queryInfo, members, false).getContextIDs());
		assertEquals(2, names.size());
		assertEquals(G, names.get(0));
		RemoteBNode blank = (RemoteBNode) names.get(1);
		assertEquals("blank", blank.getProvenance().sourceID());
		assertFalse(RemoteGraphSnapshot.isScoped(blank));
		// The member's identity is canonical for the query, so a second read gives the same node.
		assertEquals(names, drain(new FederationGraphSource(strategy, queryInfo, members, false).getContextIDs()));
	}

	@Test
	void graphNamesFromSnapshotsStaySnapshotScoped() {
		List<Resource> names = drain(new FederationGraphSource(strategy, queryInfo, members).getContextIDs());
		assertEquals(2, names.size());
		assertEquals(G, names.get(0));
		assertTrue(RemoteGraphSnapshot.isScoped(names.get(1)));
	}

	@Test
	void failingMemberClosesItsConnectionAndRethrows() {
		// A one-element array, so the anonymous repository can hand back the connection it opened
		// for the final check.
		RepositoryConnection[] opened = new RepositoryConnection[1];
		Repository failing = new Repository() {
			@Override
			public RepositoryConnection getConnection() {
				return opened[0] = new RepositoryConnection(this) {
					@Override
					public CloseableIteration<Resource> getContextIDs() {
						throw new IllegalArgumentException("member down");
					}
				};
			}
		};
		// The working member comes first, so G arrives before the failing member is read.
		List<Endpoint> withFailing = List.of(members.get(0), new Endpoint("down", failing));
		CloseableIteration<? extends Resource> names = new FederationGraphSource(strategy, queryInfo, withFailing,
				false).getContextIDs();
		// The failure surfaces on the first hasNext after G. The opened connection must then
		// reject reads with IllegalStateException, which shows the source closed it before
		// rethrowing.
		assertEquals(G, names.next());
		assertThrows(IllegalArgumentException.class, names::hasNext);
		assertThrows(IllegalStateException.class, () -> opened[0].getStatements(null, null, null));
	}
}
