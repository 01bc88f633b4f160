// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Projection extends UnaryTupleOperator {

	public Projection(TupleExpr arg, ProjectionElemList elements) {
		super(arg);
		addChildren(elements);
	}

	public ProjectionElemList getProjectionElemList() {
		return child(1);
	}
}
