// Stand-in for the outside library: a tuple expression yielding no solutions.
package org.eclipse.rdf4j.query.algebra;

public class EmptySet extends AbstractQueryModelNode implements TupleExpr {
}
