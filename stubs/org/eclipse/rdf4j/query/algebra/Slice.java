// Stand-in for the outside library: OFFSET and LIMIT over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Slice extends UnaryTupleOperator {

	public Slice(TupleExpr arg) {
		super(arg);
	}
}
