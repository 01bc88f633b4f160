// Stand-in for the outside library: an optional join with an optional condition.
package org.eclipse.rdf4j.query.algebra;

public class LeftJoin extends BinaryTupleOperator {

	private ValueExpr condition;

	public LeftJoin(TupleExpr left, TupleExpr right, ValueExpr condition) {
		super(left, right);
		this.condition = adopt(condition);
	}

	public ValueExpr getCondition() {
		return condition;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		if (condition != null) {
			condition.visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (condition == current) {
			condition = adopt((ValueExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
