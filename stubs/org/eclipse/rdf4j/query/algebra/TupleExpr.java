// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

public interface TupleExpr extends QueryModelNode {
}
