// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class TripleRef extends AbstractQueryModelNode implements TupleExpr {

	public TripleRef(Var subject, Var predicate, Var object, Var expr) {
		addChildren(subject, predicate, object, expr);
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

	public Var getExprVar() {
		return child(3);
	}
}
