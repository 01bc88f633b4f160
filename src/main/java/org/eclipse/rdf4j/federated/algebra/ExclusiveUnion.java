package org.eclipse.rdf4j.federated.algebra;

import java.util.function.Function;

import org.eclipse.rdf4j.query.algebra.Union;

/** A union of two exclusive expressions of one endpoint, rendered as {@code { … } UNION { … }}. */
public final class ExclusiveUnion extends Union implements ExclusiveTupleExprRenderer {

	public ExclusiveUnion(ExclusiveTupleExpr left, ExclusiveTupleExpr right) {
		super(left, right);
	}

	@Override
	public String toQueryString(Function<ExclusiveTupleExpr, String> members) {
		// Both arguments must be exclusive expressions or the casts fail. Rendered member text
		// already ends in a space, so none is added before each closing brace.
		return "{ " + members.apply((ExclusiveTupleExpr) getLeftArg()) + "} UNION { "
				+ members.apply((ExclusiveTupleExpr) getRightArg()) + "} ";
	}
}
