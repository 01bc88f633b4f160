/*
 * Tests RemoteGraphSnapshot, which reads one member's data into memory through a query and then
 * answers reads from what it captured. A Load holds the connections and results opened during
 * loading and closes them, and capture builds a snapshot from a prepared query plus that load. The
 * tests check graph routing, blank-node scoping (one label maps to one node within a response,
 * including inside nested triple terms), native evaluation with bindings, validation of scoped
 * values against their snapshot, cancellation and timeout of a load, and how close failures are
 * reported.
 */
package org.eclipse.rdf4j.federated.evaluation;

import static org.eclipse.rdf4j.federated.evaluation.FederationGraphSourceTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.eclipse.rdf4j.common.iteration.CloseableIteratorIteration;
import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.QueryEvaluationException;
import org.eclipse.rdf4j.query.TupleQuery;
import org.eclipse.rdf4j.query.TupleQueryResult;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.impl.RemoteBNode;
import org.eclipse.rdf4j.repository.Repository;
import org.eclipse.rdf4j.repository.RepositoryConnection;
import org.junit.jupiter.api.Test;

class RemoteGraphSnapshotTest {

	/**
	 * The label x is used three times: inside a nested triple term, as a subject in G, and as a
	 * graph name. This lets the test check that one label maps to one node across one response.
	 */
	static final BNode BLANK = VF.createBNode("x");

	final QueryInfo queryInfo = new QueryInfo(0);
	final Repository repository = new Repository();

	RemoteGraphSnapshotTest() {
		RepositoryConnection connection = repository.getConnection();
		// A default-graph statement whose object is a triple term that nests a second triple term
		// ending in BLANK.
		connection.add(A, P, VF.createTripleTerm(A, P, VF.createTripleTerm(B, P, BLANK)));
		connection.add(BLANK, P, A, G);
		connection.add(A, P, B, BLANK);
		connection.close();
	}

	static RemoteGraphSnapshot capture(Repository repository, QueryInfo queryInfo) {
		// The snapshot is used after try-with-resources has closed the load and its retained
		// connection, so it must already hold everything it read.
		try (RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo)) {
			return RemoteGraphSnapshot.capture(load.retain(repository.getConnection())
					.prepareTupleQuery(RemoteGraphSnapshot.queryString()), "endpoint", load);
		}
	}

	static Resource blankGraph(RemoteGraphSnapshot snapshot) {
		// The one graph name that is a blank node; get() throws if the capture produced none.
		return snapshot.graphNames().stream().filter(BNode.class::isInstance).findFirst().get();
	}

	@Test
	void captureRoutesStatementsToTheirGraphsAndCollectsNestedTripleTerms() {
		RemoteGraphSnapshot snapshot = capture(repository, queryInfo);
		// A read with no context covers only the default graph, so 1 of the 3 statements comes
		// back.
		List<Statement> defaultGraph = drain(snapshot.getStatements(null, null, null));
		assertEquals(1, defaultGraph.size());
		TripleTerm nested = (TripleTerm) ((TripleTerm) defaultGraph.get(0).getObject()).getObject();
		Resource scoped = drain(snapshot.getStatements(null, null, null, G)).get(0).getSubject();
		// One response maps one label to one node, inside triple terms too.
		assertEquals(scoped, nested.getObject());
		assertTrue(RemoteGraphSnapshot.isScoped(scoped));
		// Lists only the named graphs, G and the scoped blank graph; the default graph is not a
		// context ID.
		assertEquals(Set.of(G, blankGraph(snapshot)), Set.copyOf(drain(snapshot.getContextIDs())));
		assertEquals(1, drain(snapshot.getStatements(null, null, null, blankGraph(snapshot))).size());
		// Triple terms are counted separately, the outer and the nested one (2 with predicate P).
		// With subject B only the nested one matches.
		assertEquals(2, drain(snapshot.getTripleTerms(null, P, null)).size());
		assertEquals(List.of(nested), drain(snapshot.getTripleTerms(B, null, null)));
	}

	@Test
	void evaluateLetsNativeBindingsOverridePrototypeBindings() {
		String text = "SELECT ?s ?o WHERE { ?s ?p ?o }";
		TupleQuery prototype = repository.getConnection().prepareTupleQuery(text);
		// Binding ?p to G alone would match nothing. The native binding ?p = P replaces it and
		// finds one default-graph row, subject A.
		prototype.setBinding("p", G);
		QueryBindingSet nativeBindings = new QueryBindingSet();
		nativeBindings.setBinding("p", P);
		List<BindingSet> rows = drain(capture(repository, queryInfo).evaluate(text, prototype, nativeBindings, null));
		assertEquals(1, rows.size());
		assertEquals(A, rows.get(0).getValue("s"));
	}

	@Test
	void scopedValuesAreValidatedAgainstTheirSnapshot() {
		// Two captures of the same data give separate scopes. A value from first, alone or inside
		// a triple term, is rejected by second. After release, first rejects any value, even the
		// IRI A.
		RemoteGraphSnapshot first = capture(repository, queryInfo);
		RemoteGraphSnapshot second = capture(repository, queryInfo);
		Resource own = blankGraph(first);
		first.validateScopedValue(VF.createTripleTerm(A, P, own));
		assertThrows(QueryEvaluationException.class, () -> second.validateScopedValue(own));
		assertThrows(QueryEvaluationException.class, () -> second.validateScopedValue(VF.createTripleTerm(A, P, own)));
		first.release();
		assertThrows(QueryEvaluationException.class, () -> first.validateScopedValue(A));
	}

	@Test
	void excludesOnlyCanonicalGraphsOfAnotherIdentity() {
		RemoteGraphSnapshot snapshot = capture(repository, queryInfo);
		// A response scope for this snapshot maps BLANK to a node the snapshot doesn't exclude.
		// The same label from another endpoint identity is excluded, and the snapshot's own graph
		// is not.
		RemoteBNode.ResponseScope sameIdentity = RemoteBNode.newResponseScope(queryInfo.getBlankNodeAllocationScope(),
				VF, snapshot, true);
		assertFalse(snapshot.excludesSelectedCanonicalGraph(sameIdentity.map(BLANK)));
		assertTrue(snapshot.excludesSelectedCanonicalGraph(
				new EndpointIdentity(new Endpoint("other", repository), queryInfo).incoming(BLANK)));
		assertFalse(snapshot.excludesSelectedCanonicalGraph(blankGraph(snapshot)));
	}

	@Test
	void cancelledOrTimedOutLoadStopsAndClosesWhatItHolds() throws InterruptedException {
		RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo);
		RepositoryConnection connection = repository.getConnection();
		TupleQueryResult rows = connection.prepareTupleQuery(RemoteGraphSnapshot.queryString()).evaluate();
		// Cancelling first makes each later retain throw while still closing what it was given:
		// the result is emptied and the connection refuses reads.
		load.cancel();
		assertThrows(QueryEvaluationException.class, () -> load.retain(rows));
		assertFalse(rows.hasNext());
		assertThrows(QueryEvaluationException.class, () -> load.retain(connection));
		assertThrows(IllegalStateException.class, connection::getContextIDs);
		QueryInfo expired = new QueryInfo(1);
		// After the sleep, capture with this QueryInfo must fail with a message containing "timed
		// out".
		Thread.sleep(5);
		QueryEvaluationException timeout = assertThrows(QueryEvaluationException.class,
				() -> capture(repository, expired));
		assertTrue(timeout.getMessage().contains("timed out"));
	}

	@Test
	void closeFailureIsAttachedAsSuppressed() {
		RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo);
		// A connection and then an iteration are retained, and both fail to close. The iteration's
		// exception is the one thrown, with the connection's attached as suppressed, so neither
		// failure is lost.
		load.retain(new RepositoryConnection(repository) {
			@Override
			public void close() {
				throw new IllegalStateException("connection");
			}
		});
		load.retain(new CloseableIteratorIteration<>(List.of().iterator()) {
			@Override
			public void close() {
				throw new IllegalStateException("iteration");
			}
		});
		IllegalStateException thrown = assertThrows(IllegalStateException.class, load::close);
		assertEquals("iteration", thrown.getMessage());
		assertEquals("connection", thrown.getSuppressed()[0].getMessage());
	}
}
