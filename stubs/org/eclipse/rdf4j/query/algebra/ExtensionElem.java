// Stand-in for the outside library: one named computed value of an extension.
package org.eclipse.rdf4j.query.algebra;

public class ExtensionElem extends AbstractQueryModelNode {

	private ValueExpr expr;
	private final String name;

	public ExtensionElem(ValueExpr expr, String name) {
		this.expr = adopt(expr);
		this.name = name;
	}

	public ValueExpr getExpr() {
		return expr;
	}

	public String getName() {
		return name;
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
