// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Union extends BinaryTupleOperator {

	public Union(TupleExpr left, TupleExpr right) {
		super(left, right);
	}
}
