// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Has no setters for its four variables, unlike the library class.
 */
public class StatementPattern extends AbstractQueryModelNode implements TupleExpr {

	public enum Scope {
		DEFAULT_CONTEXTS, NAMED_CONTEXTS
	}

	private final Scope scope;
	private boolean variableScopeChange;

	public StatementPattern(Scope scope, Var subject, Var predicate, Var object, Var context) {
		this.scope = scope;
		addChildren(subject, predicate, object, context);
	}

	public Scope getScope() {
		return scope;
	}

	public Var getSubjectVar() {
		return child(0);
	}

	public Var getPredicateVar() {
		return child(1);
	}

	public Var getObjectVar() {
		return child(2);
	}

	public Var getContextVar() {
		return child(3);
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
}
