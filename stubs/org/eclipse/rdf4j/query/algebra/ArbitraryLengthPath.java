// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class ArbitraryLengthPath extends AbstractQueryModelNode implements TupleExpr {

	private StatementPattern.Scope scope;

	/**
	 * Takes no minimum length, unlike the library constructor, which needs one.
	 */
	public ArbitraryLengthPath(StatementPattern.Scope scope, Var subject, TupleExpr pathExpression, Var object,
			Var context) {
		this.scope = scope;
		addChildren(subject, pathExpression, object, context);
	}

	public TupleExpr getPathExpression() {
		return child(1);
	}

	public StatementPattern.Scope getScope() {
		return scope;
	}

	public void setScope(StatementPattern.Scope scope) {
		this.scope = scope;
	}

	public Var getContextVar() {
		return child(3);
	}

	public void setContextVar(Var context) {
		setChild(3, context);
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}
}
