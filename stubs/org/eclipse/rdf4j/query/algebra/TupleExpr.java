// Stand-in for the outside library: query algebra node producing solutions.
package org.eclipse.rdf4j.query.algebra;

public interface TupleExpr extends QueryModelNode {
}
