// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class OrderElem extends AbstractQueryModelNode {

	public OrderElem(ValueExpr expr) {
		addChildren(expr);
	}

	public ValueExpr getExpr() {
		return child(0);
	}
}
