// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Join extends BinaryTupleOperator {

	public Join(TupleExpr left, TupleExpr right) {
		super(left, right);
	}
}
