// Stand-in for the outside library: a triple pattern in the query algebra.
package org.eclipse.rdf4j.query.algebra;

public class StatementPattern extends AbstractQueryModelNode implements TupleExpr {

	public enum Scope {
		DEFAULT_CONTEXTS, NAMED_CONTEXTS
	}

	private final Scope scope;
	private Var subjectVar;
	private Var predicateVar;
	private Var objectVar;
	private Var contextVar;
	private boolean variableScopeChange;

	public StatementPattern(Scope scope, Var subject, Var predicate, Var object, Var context) {
		this.scope = scope;
		this.subjectVar = adopt(subject);
		this.predicateVar = adopt(predicate);
		this.objectVar = adopt(object);
		this.contextVar = adopt(context);
	}

	public Scope getScope() {
		return scope;
	}

	public Var getSubjectVar() {
		return subjectVar;
	}

	public Var getPredicateVar() {
		return predicateVar;
	}

	public Var getObjectVar() {
		return objectVar;
	}

	public Var getContextVar() {
		return contextVar;
	}

	public boolean isVariableScopeChange() {
		return variableScopeChange;
	}

	public void setVariableScopeChange(boolean variableScopeChange) {
		this.variableScopeChange = variableScopeChange;
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		subjectVar.visit(visitor);
		predicateVar.visit(visitor);
		objectVar.visit(visitor);
		if (contextVar != null) {
			contextVar.visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (subjectVar == current) {
			subjectVar = adopt((Var) replacement);
		} else if (predicateVar == current) {
			predicateVar = adopt((Var) replacement);
		} else if (objectVar == current) {
			objectVar = adopt((Var) replacement);
		} else if (contextVar == current) {
			contextVar = adopt((Var) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
