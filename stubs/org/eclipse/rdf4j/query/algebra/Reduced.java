// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Reduced extends UnaryTupleOperator {

	public Reduced(TupleExpr arg) {
		super(arg);
	}
}
