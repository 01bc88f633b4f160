package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.ValueExpr;

/** A filter that wraps one algebra value expression; it is visited through meetOther and then the expression. */
public final class FilterExpr extends AbstractQueryModelNode implements FilterValueExpr {

	public FilterExpr(ValueExpr expression) {
		// The expression is the only child, and getExpression reads it back at index 0.
		addChildren(expression);
	}

	public ValueExpr getExpression() {
		return child(0);
	}
}
