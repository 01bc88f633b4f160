// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;

public class MultiProjection extends UnaryTupleOperator {

	public MultiProjection(TupleExpr arg, List<ProjectionElemList> projections) {
		super(arg);
		addChildren(projections.toArray(new ProjectionElemList[0]));
	}

	/**
	 * Returns an unmodifiable copy, where the library returns its own list.
	 */
	public List<ProjectionElemList> getProjections() {
		return children(1);
	}
}
