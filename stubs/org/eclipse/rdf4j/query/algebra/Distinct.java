// Stand-in for the outside library: duplicate removal over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Distinct extends UnaryTupleOperator {

	public Distinct(TupleExpr arg) {
		super(arg);
	}
}
