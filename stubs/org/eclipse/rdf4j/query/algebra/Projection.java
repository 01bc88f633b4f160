// Stand-in for the outside library: projection of a tuple expression onto named bindings.
package org.eclipse.rdf4j.query.algebra;

public class Projection extends UnaryTupleOperator {

	private ProjectionElemList projectionElemList;

	public Projection(TupleExpr arg, ProjectionElemList elements) {
		super(arg);
		this.projectionElemList = adopt(elements);
	}

	public ProjectionElemList getProjectionElemList() {
		return projectionElemList;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		projectionElemList.visit(visitor);
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		if (projectionElemList == current) {
			projectionElemList = adopt((ProjectionElemList) replacement);
		} else {
			super.replaceChildNode(current, replacement);
		}
	}
}
