// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Filter extends UnaryTupleOperator {

	public Filter(TupleExpr arg, ValueExpr condition) {
		super(arg);
		addChildren(condition);
	}

	public ValueExpr getCondition() {
		return child(1);
	}
}
