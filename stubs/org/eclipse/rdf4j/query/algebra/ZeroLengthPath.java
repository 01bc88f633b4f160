// Stand-in for the outside library: the zero-step case of a property path.
package org.eclipse.rdf4j.query.algebra;

public class ZeroLengthPath extends AbstractQueryModelNode implements TupleExpr {

	private StatementPattern.Scope scope;
	private Var subjectVar;
	private Var objectVar;
	private Var contextVar;

	public ZeroLengthPath(StatementPattern.Scope scope, Var subject, Var object, Var context) {
		this.scope = scope;
		this.subjectVar = adopt(subject);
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
		objectVar.visit(visitor);
		if (contextVar != null) {
			contextVar.visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (subjectVar == current) {
			subjectVar = adopt((Var) replacement);
		} else if (objectVar == current) {
			objectVar = adopt((Var) replacement);
		} else if (contextVar == current) {
			contextVar = adopt((Var) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
