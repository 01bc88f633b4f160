package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.TupleExpr;

/** Wraps a tuple expression that is evaluated as it is. */
public final class PassThroughTupleExpr extends AbstractQueryModelNode implements TupleExpr {

	private TupleExpr expr;

	public PassThroughTupleExpr(TupleExpr expr) {
		this.expr = adopt(expr);
	}

	public TupleExpr getExpr() {
		return expr;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		expr.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		expr = adopt((TupleExpr) replacement);
	}
}
