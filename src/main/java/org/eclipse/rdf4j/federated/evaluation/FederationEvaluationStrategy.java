package org.eclipse.rdf4j.federated.evaluation;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.common.iteration.CloseableIteratorIteration;
import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.repository.RepositoryConnection;

/** Evaluation over the federation members for one query; it holds the members' graph snapshots until closed. */
final class FederationEvaluationStrategy implements AutoCloseable {

	private final List<Endpoint> members;
	/**
	 * Keyed by identity, so two Endpoint objects for the same repository get separate snapshots.
	 */
	private final Map<Endpoint, RemoteGraphSnapshot> snapshots = new IdentityHashMap<>();

	FederationEvaluationStrategy(List<Endpoint> members) {
		this.members = members;
	}

	/** The matching statements of every member, in member order; each connection is closed once read. */
	CloseableIteration<Statement> getStatements(QueryInfo queryInfo, Resource subject, IRI predicate, Value object,
			Resource... contexts) {
		// All rows are collected before returning, so no member connection is open while the
		// caller iterates. In exchange, every match is held in memory.
		List<Statement> statements = new ArrayList<>();
		for (Endpoint member : members) {
			try (RepositoryConnection connection = member.getConnection();
					CloseableIteration<Statement> matches = connection.getStatements(subject, predicate, object,
							contexts)) {
				matches.forEachRemaining(statements::add);
			}
		}
		return new CloseableIteratorIteration<>(statements.iterator());
	}

	/** Captures a snapshot of each member that has none yet; the load is closed in every case. */
	void prepareGraphSnapshots(List<Endpoint> members, QueryInfo queryInfo) {
		// Uses the given list, not this strategy's members. A member already in the map is
		// skipped, so repeated calls reuse the first snapshot.
		for (Endpoint member : members) {
			if (!snapshots.containsKey(member)) {
				try (RemoteGraphSnapshot.Load load = new RemoteGraphSnapshot.Load(queryInfo)) {
					// The load retains the connection, and the try block closes the load even if
					// capture throws.
					RepositoryConnection connection = load.retain(member.getConnection());
					snapshots.put(member, RemoteGraphSnapshot.capture(
							connection.prepareTupleQuery(RemoteGraphSnapshot.queryString()), member.getId(), load));
				}
			}
		}
	}

	/** The member's snapshot graph names, or null when it has no snapshot. */
	List<Resource> getRemoteGraphNames(Endpoint endpoint) {
		RemoteGraphSnapshot snapshot = snapshots.get(endpoint);
		return snapshot == null ? null : snapshot.graphNames();
	}

	/** Releases the snapshots when the query ends. */
	@Override
	public void close() {
		snapshots.values().forEach(RemoteGraphSnapshot::release);
		// Clearing after release makes a later prepare call capture new snapshots instead of
		// finding released ones.
		snapshots.clear();
	}
}
