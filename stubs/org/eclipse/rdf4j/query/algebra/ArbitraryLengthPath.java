// Stand-in for the outside library: a repeated property path between two terms.
package org.eclipse.rdf4j.query.algebra;

public class ArbitraryLengthPath extends AbstractQueryModelNode implements TupleExpr {

	private StatementPattern.Scope scope;
	private Var subjectVar;
	private TupleExpr pathExpression;
	private Var objectVar;
	private Var contextVar;

	public ArbitraryLengthPath(StatementPattern.Scope scope, Var subject, TupleExpr pathExpression, Var object,
			Var context) {
		this.scope = scope;
		this.subjectVar = adopt(subject);
		this.pathExpression = adopt(pathExpression);
		this.objectVar = adopt(object);
		this.contextVar = adopt(context);
	}

	public StatementPattern.Scope getScope() {
		return scope;
	}

	public void setScope(StatementPattern.Scope scope) {
		this.scope = scope;
	}

	public Var getSubjectVar() {
		return subjectVar;
	}

	public TupleExpr getPathExpression() {
		return pathExpression;
	}

	public Var getObjectVar() {
		return objectVar;
	}

	public Var getContextVar() {
		return contextVar;
	}

	public void setContextVar(Var contextVar) {
		this.contextVar = adopt(contextVar);
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		subjectVar.visit(visitor);
		pathExpression.visit(visitor);
		objectVar.visit(visitor);
		if (contextVar != null) {
			contextVar.visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (subjectVar == current) {
			subjectVar = adopt((Var) replacement);
		} else if (pathExpression == current) {
			pathExpression = adopt((TupleExpr) replacement);
		} else if (objectVar == current) {
			objectVar = adopt((Var) replacement);
		} else if (contextVar == current) {
			contextVar = adopt((Var) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
