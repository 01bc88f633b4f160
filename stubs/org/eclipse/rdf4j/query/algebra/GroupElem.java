// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class GroupElem extends AbstractQueryModelNode {

	private final String name;

	/**
	 * Accepts any ValueExpr, while the library constructor takes an AggregateOperator.
	 */
	public GroupElem(String name, ValueExpr operator) {
		this.name = name;
		addChildren(operator);
	}

	public String getName() {
		return name;
	}

	public ValueExpr getOperator() {
		return child(0);
	}
}
