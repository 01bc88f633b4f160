// Stand-in for the outside library: base of algebra operators with one tuple argument.
package org.eclipse.rdf4j.query.algebra;

public abstract class UnaryTupleOperator extends AbstractQueryModelNode implements TupleExpr {

	private TupleExpr arg;

	protected UnaryTupleOperator(TupleExpr arg) {
		this.arg = adopt(arg);
	}

	public TupleExpr getArg() {
		return arg;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		arg.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (arg == current) {
			arg = adopt((TupleExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
