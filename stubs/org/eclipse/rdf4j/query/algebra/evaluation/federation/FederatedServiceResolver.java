// Stand-in for the outside library: resolves SERVICE endpoints.
package org.eclipse.rdf4j.query.algebra.evaluation.federation;

public interface FederatedServiceResolver {
}
