/*
 * Reads one endpoint's full response to a query for every statement into in-memory default-graph
 * and named-graph models, then acts as the triple source for evaluating SPARQL locally against
 * that copy. capture drives the read through a Load, which holds the live connection and result
 * iteration so that cancellation, thread interruption or an exhausted time budget can stop the
 * read and close them. Response values are mapped through a response scope whose identity scope is
 * the snapshot itself, which is how owner, isScoped, belongsTo and validateScopedValue trace a
 * blank node back to its snapshot and endpoint. After release, every method that calls checkOpen
 * throws.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.common.iteration.CloseableIteratorIteration;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Model;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.LinkedHashModel;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.Binding;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.QueryEvaluationException;
import org.eclipse.rdf4j.query.QueryLanguage;
import org.eclipse.rdf4j.query.TupleQuery;
import org.eclipse.rdf4j.query.TupleQueryResult;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.evaluation.NativeTripleTermSource;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.algebra.evaluation.federation.FederatedServiceResolver;
import org.eclipse.rdf4j.query.algebra.evaluation.impl.DefaultEvaluationStrategy;
import org.eclipse.rdf4j.query.algebra.evaluation.impl.EvaluationStatistics;
import org.eclipse.rdf4j.query.impl.RemoteBNode;
import org.eclipse.rdf4j.query.parser.ParsedTupleQuery;
import org.eclipse.rdf4j.query.parser.QueryParserUtil;
import org.eclipse.rdf4j.repository.RepositoryConnection;

final class RemoteGraphSnapshot implements NativeTripleTermSource {

	private static final SimpleValueFactory VF = SimpleValueFactory.getInstance();

	/**
	 * Rows from the first UNION branch leave ?g unbound, and capture routes a null context to
	 * defaultGraph; rows from the GRAPH branch carry their graph name and go to namedGraphs.
	 */
	private static final String QUERY = "SELECT ?g ?s ?p ?o " + "WHERE { { ?s ?p ?o } "
			+ "UNION { GRAPH ?g { ?s ?p ?o } } }";

	private final Model defaultGraph = new LinkedHashModel();
	private final Model namedGraphs = new LinkedHashModel();
	/**
	 * Every triple term seen in subject or object position, nested ones included, in first-seen
	 * order; getTripleTerms scans this set.
	 */
	private final Set<TripleTerm> tripleTerms = new LinkedHashSet<>();
	private final String endpoint;

	/**
	 * Volatile so a release made on one thread is seen by checkOpen on another.
	 */
	private volatile boolean released;

	private RemoteGraphSnapshot(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * The snapshot is created before the scope so the scope can record it as the identity scope of
	 * the blank nodes it maps. The casts expect ?s to be a Resource and ?p an IRI.
	 */
	static RemoteGraphSnapshot capture(TupleQuery query, String endpoint, Load load) {
		RemoteGraphSnapshot snapshot = new RemoteGraphSnapshot(endpoint);
		RemoteBNode.ResponseScope scope = RemoteBNode.newResponseScope(
				load.queryInfo.getBlankNodeAllocationScope(), VF, snapshot, false);
		// Checked before evaluate so a load that is already cancelled or timed out never sends the
		// remote request.
		load.checkOpen();
		// Registering the iteration lets a concurrent Load.close close it; if the load was already
		// cancelled, retain closes it at once and throws.
		TupleQueryResult resultIterator = load.retain(query.evaluate());
		Throwable failure = null;
		try {
			while (true) {
				// Checked before both hasNext and next, so a cancellation or timeout between rows
				// aborts the read instead of waiting out the whole response.
				load.checkOpen();
				if (!resultIterator.hasNext()) {
					break;
				}
				load.checkOpen();
				BindingSet result = resultIterator.next();
				Resource subject = (Resource) scope.map(result.getValue("s"));
				IRI predicate = (IRI) result.getValue("p");
				Value object = scope.map(result.getValue("o"));
				Resource context = (Resource) scope.map(result.getValue("g"));
				snapshot.collectTripleTerms(subject);
				snapshot.collectTripleTerms(object);
				if (context == null) {
					snapshot.defaultGraph.add(subject, predicate, object);
				} else {
					snapshot.namedGraphs.add(subject, predicate, object, context);
				}
			}
			// A cancellation that arrives after the last row still fails the capture instead of
			// returning the snapshot.
			load.checkOpen();
			return snapshot;
		} catch (RuntimeException | Error captureFailure) {
			failure = captureFailure;
			throw captureFailure;
		} finally {
			// On success an error from closing propagates; on failure it is suppressed onto the
			// original error. The connection is left for the Load's owner to close.
			load.closeIteration(failure);
		}
	}

	static String queryString() {
		return QUERY;
	}

	/**
	 * Recursion goes deeper only when add returns true, so a term already collected is not walked
	 * again; predicates are not visited.
	 */
	private void collectTripleTerms(Value value) {
		if (value instanceof TripleTerm) {
			TripleTerm triple = (TripleTerm) value;
			if (tripleTerms.add(triple)) {
				collectTripleTerms(triple.getSubject());
				collectTripleTerms(triple.getObject());
			}
		}
	}

	/**
	 * True for a blank node owned by any snapshot, or for a triple term holding one as subject or
	 * object at any depth.
	 */
	static boolean isScoped(Value value) {
		if (owner(value) != null) {
			return true;
		}
		return value instanceof TripleTerm && (isScoped(((TripleTerm) value).getSubject())
				|| isScoped(((TripleTerm) value).getObject()));
	}

	/**
	 * Values with no snapshot owner count as belonging to every endpoint, and a triple term needs
	 * both parts to belong. For example, a triple term whose subject is a blank node captured from
	 * endpoint A and whose object is an IRI belongs to A but not to B. Endpoints are compared as
	 * strings, so two snapshots of the same endpoint both match.
	 */
	static boolean belongsTo(Value value, String endpoint) {
		RemoteGraphSnapshot owner = owner(value);
		if (owner != null) {
			return owner.endpoint.equals(endpoint);
		}
		return !(value instanceof TripleTerm) || (belongsTo(((TripleTerm) value).getSubject(), endpoint)
				&& belongsTo(((TripleTerm) value).getObject(), endpoint));
	}

	/**
	 * Null for anything but a RemoteBNode, for missing provenance, or for an identity scope that
	 * is not a snapshot.
	 */
	private static RemoteGraphSnapshot owner(Value value) {
		if (!(value instanceof RemoteBNode)) {
			return null;
		}
		RemoteBNode.Provenance provenance = ((RemoteBNode) value).getProvenance();
		return provenance == null ? null
				: provenance.identityScope() instanceof RemoteGraphSnapshot
						? (RemoteGraphSnapshot) provenance.identityScope()
						: null;
	}

	/**
	 * Stricter than belongsTo: every blank node, including one with no snapshot owner, must be
	 * owned by this very instance, not just by a snapshot of the same endpoint.
	 */
	void validateScopedValue(Value value) {
		checkOpen();
		if (value instanceof BNode && owner(value) != this) {
			throw new QueryEvaluationException(
					"A snapshot blank node belongs to a different captured endpoint response");
		}
		if (value instanceof TripleTerm) {
			validateScopedValue(((TripleTerm) value).getSubject());
			validateScopedValue(((TripleTerm) value).getObject());
		}
	}

	private void checkOpen() {
		if (released) {
			throw new QueryEvaluationException("The captured endpoint response has been released");
		}
	}

	List<Resource> graphNames() {
		return List.copyOf(namedGraphs.contexts());
	}

	/**
	 * True only for a RemoteBNode with a canonical result ID and an identity scope for which no
	 * blank-node named graph has the same trusted identity; every other value gives false.
	 */
	boolean excludesSelectedCanonicalGraph(Value value) {
		checkOpen();
		if (!(value instanceof RemoteBNode)) {
			return false;
		}
		RemoteBNode.Provenance provenance = ((RemoteBNode) value).getProvenance();
		if (provenance == null || !provenance.canonicalResultID() || provenance.identityScope() == null) {
			return false;
		}
		for (Resource graph : namedGraphs.contexts()) {
			if (graph instanceof RemoteBNode
					&& RemoteBNode.sameTrustedIdentity((RemoteBNode) value, (RemoteBNode) graph)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The prototype's dataset takes precedence over the query's own. Native bindings overwrite
	 * prototype bindings of the same name, and each scoped value is validated before evaluation,
	 * so a blank node from another response is rejected up front.
	 */
	CloseableIteration<BindingSet> evaluate(String queryString, TupleQuery prototype, BindingSet nativeBindings,
			FederatedServiceResolver services) {
		checkOpen();
		ParsedTupleQuery parsed = QueryParserUtil.parseTupleQuery(QueryLanguage.SPARQL, queryString, null);
		Dataset dataset = prototype.getDataset() != null ? prototype.getDataset() : parsed.getDataset();
		QueryBindingSet bindings = new QueryBindingSet(prototype.getBindings());
		for (Binding binding : nativeBindings) {
			bindings.setBinding(binding.getName(), binding.getValue());
		}
		for (Binding binding : bindings) {
			if (isScoped(binding.getValue())) {
				validateScopedValue(binding.getValue());
			}
		}
		DefaultEvaluationStrategy strategy = new DefaultEvaluationStrategy(this, dataset, services);
		TupleExpr expression = strategy.optimize(parsed.getTupleExpr(), new EvaluationStatistics(), bindings);
		return strategy.precompile(expression).evaluate(bindings);
	}

	@Override
	public ValueFactory getValueFactory() {
		return VF;
	}

	@Override
	public CloseableIteration<? extends Statement> getStatements(Resource subject, IRI predicate, Value object,
			Resource... contexts) {
		// No contexts, or a single null context, selects the default graph; any other contexts
		// array goes to the named-graph filter.
		if (contexts.length == 0 || (contexts.length == 1 && contexts[0] == null)) {
			return new CloseableIteratorIteration<>(defaultGraph.filter(subject, predicate, object).iterator());
		}
		return new CloseableIteratorIteration<>(namedGraphs.filter(subject, predicate, object, contexts).iterator());
	}

	@Override
	public CloseableIteration<? extends TripleTerm> getTripleTerms(Resource subject, IRI predicate, Value object) {
		// A linear scan over the collected terms, where a null argument matches anything.
		List<TripleTerm> matches = new ArrayList<>();
		for (TripleTerm triple : tripleTerms) {
			if ((subject == null || subject.equals(triple.getSubject()))
					&& (predicate == null || predicate.equals(triple.getPredicate()))
					&& (object == null || object.equals(triple.getObject()))) {
				matches.add(triple);
			}
		}
		return new CloseableIteratorIteration<>(matches.iterator());
	}

	@Override
	public CloseableIteration<? extends Resource> getContextIDs() {
		return new CloseableIteratorIteration<>(new ArrayList<>(namedGraphs.contexts()).iterator());
	}

	void release() {
		// The flag is set before the models are cleared, so any checkOpen made from then on fails.
		released = true;
		defaultGraph.clear();
		namedGraphs.clear();
		tripleTerms.clear();
	}

	/**
	 * Each resource sits in an AtomicReference and is taken with getAndSet before closing, so when
	 * close and cancellation race, each resource is closed only once.
	 */
	static final class Load implements AutoCloseable {

		private final AtomicReference<RepositoryConnection> connection = new AtomicReference<>();
		private final AtomicReference<CloseableIteration<?>> iteration = new AtomicReference<>();
		private volatile boolean cancelled;
		private final QueryInfo queryInfo;

		Load(QueryInfo queryInfo) {
			this.queryInfo = queryInfo;
		}

		/**
		 * If the load was cancelled before this connection arrived, the connection is closed at
		 * once and checkOpen throws, so it is not left open.
		 */
		RepositoryConnection retain(RepositoryConnection value) {
			connection.set(value);
			if (cancelled) {
				finishCurrent();
			}
			checkOpen();
			return value;
		}

		<T extends CloseableIteration<?>> T retain(T value) {
			iteration.set(value);
			if (cancelled) {
				closeIteration();
			}
			checkOpen();
			return value;
		}

		void checkOpen() {
			if (cancelled || Thread.currentThread().isInterrupted()) {
				throw new QueryEvaluationException(
						"Query is aborted or closed while capturing remote graphs");
			}
			// A remaining time of zero or below means the query's time budget is spent.
			if (queryInfo.getMaxRemainingTimeMS() <= 0) {
				throw new QueryEvaluationException("Query timed out while capturing remote graphs");
			}
		}

		void closeIteration() {
			CloseableIteration<?> active = iteration.getAndSet(null);
			if (active != null) {
				active.close();
			}
		}

		// Closes the iteration, attaching any close failure to an earlier failure if there was one.
		void closeIteration(Throwable failure) {
			try {
				closeIteration();
			} catch (RuntimeException | Error thrown) {
				if (failure == null) {
					throw thrown;
				}
				if (failure != thrown) {
					failure.addSuppressed(thrown);
				}
			}
		}

		void finishCurrent() {
			// The connection is closed even when closing the iteration fails; if both fail, the
			// connection's error is suppressed onto the iteration's.
			Throwable failure = null;
			try {
				closeIteration();
			} catch (RuntimeException | Error thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				RepositoryConnection active = connection.getAndSet(null);
				if (active != null) {
					try {
						active.close();
					} catch (RuntimeException | Error thrown) {
						if (failure == null) {
							throw thrown;
						}
						if (failure != thrown) {
							failure.addSuppressed(thrown);
						}
					}
				}
			}
		}

		// Releases the iteration and connection, attaching any close failure to an earlier failure if there was one.
		void finishCurrent(Throwable failure) {
			try {
				finishCurrent();
			} catch (RuntimeException | Error thrown) {
				if (failure == null) {
					throw thrown;
				}
				if (failure != thrown) {
					failure.addSuppressed(thrown);
				}
			}
		}

		/**
		 * Only sets the flag; resources are closed by close or by the next retain, and the next
		 * checkOpen throws.
		 */
		void cancel() {
			cancelled = true;
		}

		@Override
		public void close() {
			// The flag is set first, so a retain racing with close sees it and closes whatever it
			// stores.
			cancel();
			finishCurrent();
		}
	}
}
