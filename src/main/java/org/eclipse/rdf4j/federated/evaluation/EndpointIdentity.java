package org.eclipse.rdf4j.federated.evaluation;

import org.eclipse.rdf4j.federated.endpoint.Endpoint;
import org.eclipse.rdf4j.federated.structures.QueryInfo;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.impl.RemoteBNode;

/**
 * Maps values received from one member into the query: a blank node becomes a canonical remote blank node scoped to
 * the member, so the same remote label maps to the same node for the whole query; other values are kept.
 */
final class EndpointIdentity {

	private final RemoteBNode.ResponseScope scope;

	EndpointIdentity(Endpoint endpoint, QueryInfo queryInfo) {
		// One response scope per member, built on the query's allocation scope. A remote label
		// therefore maps to one node for the whole query, separately for each member.
		scope = RemoteBNode.newResponseScope(queryInfo.getBlankNodeAllocationScope(),
				SimpleValueFactory.getInstance(), endpoint, true);
	}

	Value incoming(Value value) {
		// Only blank nodes are mapped, and any other value is returned as it is.
		return value instanceof BNode ? scope.map(value) : value;
	}
}
