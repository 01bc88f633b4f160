// Stand-in for the outside library: base of algebra operators with two tuple arguments.
package org.eclipse.rdf4j.query.algebra;

public abstract class BinaryTupleOperator extends AbstractQueryModelNode implements TupleExpr {

	private TupleExpr leftArg;
	private TupleExpr rightArg;

	protected BinaryTupleOperator(TupleExpr left, TupleExpr right) {
		this.leftArg = adopt(left);
		this.rightArg = adopt(right);
	}

	public TupleExpr getLeftArg() {
		return leftArg;
	}

	public TupleExpr getRightArg() {
		return rightArg;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		leftArg.visit(visitor);
		rightArg.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (leftArg == current) {
			leftArg = adopt((TupleExpr) replacement);
		} else if (rightArg == current) {
			rightArg = adopt((TupleExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
