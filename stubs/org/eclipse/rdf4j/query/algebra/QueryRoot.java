// Stand-in for the outside library: the root of a query tree.
package org.eclipse.rdf4j.query.algebra;

public class QueryRoot extends UnaryTupleOperator {

	public QueryRoot(TupleExpr arg) {
		super(arg);
	}
}
