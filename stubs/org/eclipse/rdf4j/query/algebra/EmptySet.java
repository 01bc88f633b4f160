// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class EmptySet extends AbstractQueryModelNode implements TupleExpr {
}
