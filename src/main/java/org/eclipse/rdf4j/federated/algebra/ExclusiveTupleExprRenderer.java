package org.eclipse.rdf4j.federated.algebra;

import java.util.function.Function;

/** An exclusive expression that renders itself as a SPARQL group, its members through the given renderer. */
public interface ExclusiveTupleExprRenderer extends ExclusiveTupleExpr {

	/**
	 * The caller renders each member, so shared bindings and free variables apply.
	 */
	String toQueryString(Function<ExclusiveTupleExpr, String> members);
}
