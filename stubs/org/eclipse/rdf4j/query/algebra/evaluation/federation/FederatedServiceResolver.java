// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation.federation;

public interface FederatedServiceResolver {
}
