package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.TupleExpr;

/** A tuple expression answered by a single endpoint. */
public interface ExclusiveTupleExpr extends TupleExpr {
}
