// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class ExtensionElem extends AbstractQueryModelNode {

	private final String name;

	public ExtensionElem(ValueExpr expr, String name) {
		this.name = name;
		addChildren(expr);
	}

	public ValueExpr getExpr() {
		return child(0);
	}

	public String getName() {
		return name;
	}
}
