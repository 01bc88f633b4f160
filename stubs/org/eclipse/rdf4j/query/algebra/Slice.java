// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Slice extends UnaryTupleOperator {

	public Slice(TupleExpr arg) {
		super(arg);
	}
}
