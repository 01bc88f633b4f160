// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Graph extends UnaryTupleOperator {

	public Graph(TupleExpr arg) {
		super(arg);
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}
}
