// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Has no setters for either argument, unlike the library class.
 */
public abstract class BinaryTupleOperator extends AbstractQueryModelNode implements TupleExpr {

	protected BinaryTupleOperator(TupleExpr left, TupleExpr right) {
		addChildren(left, right);
	}

	public TupleExpr getLeftArg() {
		return child(0);
	}

	public TupleExpr getRightArg() {
		return child(1);
	}
}
