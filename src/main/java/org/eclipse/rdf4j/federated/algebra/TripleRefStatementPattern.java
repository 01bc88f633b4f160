/*
 * A FedX statement pattern that also keeps the TripleRef whose triple term it matches. withScope
 * rebuilds it with clones of the subject, predicate and object variables while reusing the same
 * TripleRef, filter and bound filters, and carryOver copies the remaining state.
 */
package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.Var;

/** A statement pattern in which the triple term of a {@link TripleRef} stands, under the TripleRef's variable. */
public final class TripleRefStatementPattern extends FedXStatementPattern {

	private final TripleRef tripleRef;

	public TripleRefStatementPattern(Scope scope, Var subject, Var predicate, Var object, Var context,
			FilterValueExpr filterExpr, BindingSet boundFilters, TripleRef tripleRef) {
		super(scope, subject, predicate, object, context, filterExpr, boundFilters);
		this.tripleRef = tripleRef;
	}

	public TripleRef getTripleRef() {
		return tripleRef;
	}

	@Override
	public TripleRefStatementPattern withScope(Scope scope, Var context) {
		return carryOver(new TripleRefStatementPattern(scope, getSubjectVar().clone(), getPredicateVar().clone(),
				getObjectVar().clone(), context, getFilterExpr(), getBoundFilters(), tripleRef));
	}
}
