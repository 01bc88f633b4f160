// Stand-in for the outside library: ordering of a tuple expression.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public class Order extends UnaryTupleOperator {

	private final List<OrderElem> elements = new ArrayList<>();

	public Order(TupleExpr arg, OrderElem... elements) {
		super(arg);
		for (OrderElem element : elements) {
			this.elements.add(adopt(element));
		}
	}

	public List<OrderElem> getElements() {
		return elements;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) == current) {
				elements.set(i, adopt((OrderElem) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
