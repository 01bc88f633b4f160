// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Distinct extends UnaryTupleOperator {

	public Distinct(TupleExpr arg) {
		super(arg);
	}
}
