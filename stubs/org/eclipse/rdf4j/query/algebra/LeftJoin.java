// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class LeftJoin extends BinaryTupleOperator {

	public LeftJoin(TupleExpr left, TupleExpr right, ValueExpr condition) {
		super(left, right);
		addChildren(condition);
	}

	public ValueExpr getCondition() {
		return child(2);
	}
}
