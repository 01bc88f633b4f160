// Stand-in for the outside library: a limit/offset over a tuple expression.
package org.eclipse.rdf4j.query.algebra;

public class Slice extends UnaryTupleOperator {

	public Slice(TupleExpr arg) {
		super(arg);
	}
}
