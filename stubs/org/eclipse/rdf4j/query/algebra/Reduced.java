// Stand-in for the outside library: optional duplicate removal over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Reduced extends UnaryTupleOperator {

	public Reduced(TupleExpr arg) {
		super(arg);
	}
}
