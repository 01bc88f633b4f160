// Stand-in for the outside library: a tuple expression yielding one empty solution.
package org.eclipse.rdf4j.query.algebra;

public class SingletonSet extends AbstractQueryModelNode implements TupleExpr {
}
