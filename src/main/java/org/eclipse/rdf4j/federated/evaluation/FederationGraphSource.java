/*
 * Exposes the federation members as one triple source. Statement lookups pass straight to the
 * evaluation strategy with the stored query info. Graph-name enumeration walks the members in list
 * order. For each member it uses a graph-name list the strategy already holds, or else opens a
 * connection and streams that member's context IDs. Unscoped names are mapped through an
 * EndpointIdentity built for that member, and a shared seen set drops repeats. At most one
 * connection and one inner iteration are open at a time; each is released before moving on, or
 * when the outer iteration closes.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.common.iteration.CloseableIteratorIteration;
import org.eclipse.rdf4j.common.iteration.LookAheadIteration;
import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.algebra.evaluation.TripleSource;
import org.eclipse.rdf4j.repository.RepositoryConnection;

/**
 * Triple source over the federation members.
 *
 * <p>Statement reads delegate to the federation evaluation strategy. Graph names are enumerated across all members,
 * mapped through each endpoint's identity and returned without duplicates.</p>
 */
final class FederationGraphSource implements TripleSource {

	private final FederationEvaluationStrategy strategy;
	private final QueryInfo queryInfo;
	private final List<Endpoint> members;
	/**
	 * When true, getContextIDs asks the strategy to prepare graph snapshots for all members first;
	 * the three-argument constructor sets it.
	 */
	private final boolean snapshotUnboundSelection;

	FederationGraphSource(FederationEvaluationStrategy strategy, QueryInfo queryInfo, List<Endpoint> members) {
		this(strategy, queryInfo, members, true);
	}

	FederationGraphSource(FederationEvaluationStrategy strategy, QueryInfo queryInfo, List<Endpoint> members,
			boolean snapshotUnboundSelection) {
		this.strategy = strategy;
		this.queryInfo = queryInfo;
		this.members = members;
		this.snapshotUnboundSelection = snapshotUnboundSelection;
	}

	@Override
	public ValueFactory getValueFactory() {
		// Values come from the shared simple factory, never from a member's own factory.
		return SimpleValueFactory.getInstance();
	}

	@Override
	public CloseableIteration<? extends Statement> getStatements(Resource subject, IRI predicate, Value object,
			Resource... contexts) {
		// Contexts are passed on unchanged; choosing which members answer is left to the strategy.
		return strategy.getStatements(queryInfo, subject, predicate, object, contexts);
	}

	@Override
	public CloseableIteration<? extends Resource> getContextIDs() {
		if (snapshotUnboundSelection) {
			// Runs eagerly when the iteration is created, so it completes before the first
			// getRemoteGraphNames lookup.
			strategy.prepareGraphSnapshots(members, queryInfo);
		}
		return new LookAheadIteration<>() {
			private final Iterator<Endpoint> endpoints = members.iterator();
			// Holds every name already returned, after mapping, so a graph reported by several
			// members is emitted once.
			private final Set<Resource> seen = new HashSet<>();

			private RepositoryConnection connection;
			private CloseableIteration<Resource> contexts;
			// Identity of the member whose names are being read; it is replaced each time the loop
			// advances to another member.
			private EndpointIdentity identity;

			@Override
			protected Resource getNextElement() {
				try {
					while (true) {
						while (contexts != null) {
							if (!contexts.hasNext()) {
								closeCurrent();
								break;
							}
							Resource name = contexts.next();
							// Scoped snapshot names are returned as they are. Other names are
							// mapped with incoming. A null name, or a null mapping result, is
							// skipped.
							if (name != null && !RemoteGraphSnapshot.isScoped(name)) {
								name = (Resource) identity.incoming(name);
							}
							if (name != null && seen.add(name)) {
								return name;
							}
						}
						if (!endpoints.hasNext()) {
							// Returning null tells LookAheadIteration that the iteration is
							// exhausted.
							return null;
						}
						Endpoint endpoint = endpoints.next();
						identity = new EndpointIdentity(endpoint, queryInfo);
						// A non-null cached list, even an empty one, avoids opening a connection.
						// An empty list just makes the loop advance to the next member.
						List<Resource> cached = strategy.getRemoteGraphNames(endpoint);
						if (cached != null) {
							contexts = new CloseableIteratorIteration<>(cached.iterator());
						} else {
							connection = endpoint.getConnection();
							contexts = connection.getContextIDs();
						}
					}
				} catch (RuntimeException | Error ex) {
					// Any failure closes the whole iteration, so an open connection is released. A
					// failing close is attached as suppressed and the original error is rethrown;
					// the identity check avoids self-suppression, which addSuppressed rejects.
					try {
						close();
					} catch (RuntimeException | Error closeFailure) {
						if (ex != closeFailure) {
							ex.addSuppressed(closeFailure);
						}
					}
					throw ex;
				}
			}

			private void closeCurrent() {
				// Fields are cleared before anything is closed, so a later handleClose never
				// closes the same objects twice, even when this close throws.
				CloseableIteration<Resource> previousContexts = contexts;
				contexts = null;
				RepositoryConnection previousConnection = connection;
				connection = null;
				try {
					if (previousContexts != null) {
						previousContexts.close();
					}
				} catch (RuntimeException | Error ex) {
					// The connection is still closed when closing the contexts fails, and the
					// first failure wins.
					try {
						if (previousConnection != null) {
							previousConnection.close();
						}
					} catch (RuntimeException | Error closeFailure) {
						if (ex != closeFailure) {
							ex.addSuppressed(closeFailure);
						}
					}
					throw ex;
				}
				if (previousConnection != null) {
					previousConnection.close();
				}
			}

			@Override
			protected void handleClose() {
				closeCurrent();
				// Emptying seen releases the names collected so far.
				seen.clear();
			}
		};
	}
}
