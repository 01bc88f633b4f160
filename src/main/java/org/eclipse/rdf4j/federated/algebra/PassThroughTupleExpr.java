package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.TupleExpr;

/** Wraps a tuple expression that is evaluated as it is. */
public final class PassThroughTupleExpr extends AbstractQueryModelNode implements TupleExpr {

	public PassThroughTupleExpr(TupleExpr expr) {
		// The wrapped expression is the only child, and getExpr reads it back at index 0.
		addChildren(expr);
	}

	public TupleExpr getExpr() {
		return child(0);
	}
}
