// Stand-in for the outside library: the tuple expression with one empty solution.
package org.eclipse.rdf4j.query.algebra;

public class SingletonSet extends AbstractQueryModelNode implements TupleExpr {
}
