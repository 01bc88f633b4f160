// Stand-in for the outside library: DISTINCT over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Distinct extends UnaryTupleOperator {

	public Distinct(TupleExpr arg) {
		super(arg);
	}
}
