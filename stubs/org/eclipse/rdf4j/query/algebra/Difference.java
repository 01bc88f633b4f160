// Stand-in for the outside library: solutions of the left side not matched by the right side.
package org.eclipse.rdf4j.query.algebra;

public class Difference extends BinaryTupleOperator {

	public Difference(TupleExpr left, TupleExpr right) {
		super(left, right);
	}
}
