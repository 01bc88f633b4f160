// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Has no setArg, unlike the library class.
 */
public abstract class UnaryTupleOperator extends AbstractQueryModelNode implements TupleExpr {

	protected UnaryTupleOperator(TupleExpr arg) {
		addChildren(arg);
	}

	public TupleExpr getArg() {
		return child(0);
	}
}
