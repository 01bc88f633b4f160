package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.ValueExpr;

/** A filter that wraps one algebra value expression; it is visited through meetOther and then the expression. */
public final class FilterExpr extends AbstractQueryModelNode implements FilterValueExpr {

	private final ValueExpr expression;

	public FilterExpr(ValueExpr expression) {
		this.expression = adopt(expression);
	}

	public ValueExpr getExpression() {
		return expression;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		expression.visit(visitor);
	}
}
