// Stand-in for the outside library: base of operators with one tuple argument.
package org.eclipse.rdf4j.query.algebra;

public abstract class UnaryTupleOperator extends AbstractQueryModelNode implements TupleExpr {

	protected UnaryTupleOperator(TupleExpr arg) {
		addChildren(arg);
	}

	public TupleExpr getArg() {
		return child(0);
	}
}
