// Stand-in for the outside library: one sort key of an ordering.
package org.eclipse.rdf4j.query.algebra;

public class OrderElem extends AbstractQueryModelNode {

	private ValueExpr expr;

	public OrderElem(ValueExpr expr) {
		this.expr = adopt(expr);
	}

	public ValueExpr getExpr() {
		return expr;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		expr.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (expr == current) {
			expr = adopt((ValueExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
