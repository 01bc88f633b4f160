// Stand-in for the outside library: a condition applied to a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Filter extends UnaryTupleOperator {

	private ValueExpr condition;

	public Filter(TupleExpr arg, ValueExpr condition) {
		super(arg);
		this.condition = adopt(condition);
	}

	public ValueExpr getCondition() {
		return condition;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		condition.visit(visitor);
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
