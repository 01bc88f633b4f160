// Stand-in for the outside library: several projections over one tuple expression.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public class MultiProjection extends UnaryTupleOperator {

	private final List<ProjectionElemList> projections = new ArrayList<>();

	public MultiProjection(TupleExpr arg, List<ProjectionElemList> projections) {
		super(arg);
		for (ProjectionElemList projection : projections) {
			this.projections.add(adopt(projection));
		}
	}

	public List<ProjectionElemList> getProjections() {
		return projections;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		for (int i = 0; i < projections.size(); i++) {
			projections.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < projections.size(); i++) {
			if (projections.get(i) == current) {
				projections.set(i, adopt((ProjectionElemList) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
