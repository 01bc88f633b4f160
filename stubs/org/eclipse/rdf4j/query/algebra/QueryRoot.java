// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class QueryRoot extends UnaryTupleOperator {

	public QueryRoot(TupleExpr arg) {
		super(arg);
	}
}
