// Stand-in for the outside library: REDUCED over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Reduced extends UnaryTupleOperator {

	public Reduced(TupleExpr arg) {
		super(arg);
	}
}
