// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class Service extends UnaryTupleOperator {

	/**
	 * Takes only the inner expression, while the library constructor also needs the service
	 * reference and query text.
	 */
	public Service(TupleExpr arg) {
		super(arg);
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}
}
