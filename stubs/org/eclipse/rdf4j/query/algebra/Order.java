// Stand-in for the outside library: ORDER BY over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;

public class Order extends UnaryTupleOperator {

	public Order(TupleExpr arg, OrderElem... elements) {
		super(arg);
		addChildren(elements);
	}

	public List<OrderElem> getElements() {
		return children(1);
	}
}
