package org.eclipse.rdf4j.federated.endpoint;

import org.eclipse.rdf4j.repository.Repository;
import org.eclipse.rdf4j.repository.RepositoryConnection;

/** One federation member: an id and the repository behind it. */
public final class Endpoint {

	/**
	 * Endpoint keeps the identity equality of Object, so maps keyed by it tell members apart by
	 * instance.
	 */
	private final String id;
	private final Repository repository;

	public Endpoint(String id, Repository repository) {
		this.id = id;
		this.repository = repository;
	}

	public String getId() {
		return id;
	}

	/** A new connection to the member's repository; the caller closes it. */
	public RepositoryConnection getConnection() {
		return repository.getConnection();
	}
}
