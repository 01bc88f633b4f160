// Stand-in for the outside library: the tuple expression with no solution.
package org.eclipse.rdf4j.query.algebra;

public class EmptySet extends AbstractQueryModelNode implements TupleExpr {
}
