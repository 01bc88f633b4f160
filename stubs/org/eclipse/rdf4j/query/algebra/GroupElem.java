// Stand-in for the outside library: one named aggregate of a group.
package org.eclipse.rdf4j.query.algebra;

public class GroupElem extends AbstractQueryModelNode {

	private final String name;
	private ValueExpr operator;

	public GroupElem(String name, ValueExpr operator) {
		this.name = name;
		this.operator = adopt(operator);
	}

	public String getName() {
		return name;
	}

	public ValueExpr getOperator() {
		return operator;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		operator.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (operator == current) {
			operator = adopt((ValueExpr) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
