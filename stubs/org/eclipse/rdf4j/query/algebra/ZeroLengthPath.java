// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class ZeroLengthPath extends AbstractQueryModelNode implements TupleExpr {

	private StatementPattern.Scope scope;

	public ZeroLengthPath(StatementPattern.Scope scope, Var subject, Var object, Var context) {
		this.scope = scope;
		addChildren(subject, object, context);
	}

	public StatementPattern.Scope getScope() {
		return scope;
	}

	public void setScope(StatementPattern.Scope scope) {
		this.scope = scope;
	}

	public Var getContextVar() {
		return child(2);
	}

	public void setContextVar(Var context) {
		setChild(2, context);
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}
}
