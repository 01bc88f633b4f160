// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;

public class Order extends UnaryTupleOperator {

	public Order(TupleExpr arg, OrderElem... elements) {
		super(arg);
		addChildren(elements);
	}

	/**
	 * Returns an unmodifiable copy, where the library returns its own list.
	 */
	public List<OrderElem> getElements() {
		return children(1);
	}
}
