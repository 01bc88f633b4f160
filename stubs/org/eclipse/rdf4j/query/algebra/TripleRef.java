// Stand-in for the outside library: a pattern matching a quoted triple term.
package org.eclipse.rdf4j.query.algebra;

public class TripleRef extends AbstractQueryModelNode implements TupleExpr {

	private Var subjectVar;
	private Var predicateVar;
	private Var objectVar;
	private Var exprVar;

	public TripleRef(Var subject, Var predicate, Var object, Var expr) {
		this.subjectVar = adopt(subject);
		this.predicateVar = adopt(predicate);
		this.objectVar = adopt(object);
		this.exprVar = adopt(expr);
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

	public Var getExprVar() {
		return exprVar;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		subjectVar.visit(visitor);
		predicateVar.visit(visitor);
		objectVar.visit(visitor);
		exprVar.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (subjectVar == current) {
			subjectVar = adopt((Var) replacement);
		} else if (predicateVar == current) {
			predicateVar = adopt((Var) replacement);
		} else if (objectVar == current) {
			objectVar = adopt((Var) replacement);
		} else if (exprVar == current) {
			exprVar = adopt((Var) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
