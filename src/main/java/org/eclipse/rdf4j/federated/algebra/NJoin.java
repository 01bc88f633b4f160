/*
 * An n-ary join whose arguments are stored as its children and read back by getArgs from the first
 * child on.
 */
package org.eclipse.rdf4j.federated.algebra;

import java.util.List;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.TupleExpr;

/** An n-ary join of its arguments. */
public final class NJoin extends AbstractQueryModelNode implements TupleExpr {

	public NJoin(TupleExpr... args) {
		addChildren(args);
	}

	public List<TupleExpr> getArgs() {
		return children(0);
	}
}
