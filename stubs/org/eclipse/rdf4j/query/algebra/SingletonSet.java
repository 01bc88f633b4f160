// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public class SingletonSet extends AbstractQueryModelNode implements TupleExpr {
}
