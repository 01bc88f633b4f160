// Stand-in for the outside library: an inner join of two tuple expressions.
package org.eclipse.rdf4j.query.algebra;

public class Join extends BinaryTupleOperator {

	public Join(TupleExpr left, TupleExpr right) {
		super(left, right);
	}
}
