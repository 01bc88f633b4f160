// Stand-in for the outside library: query algebra node producing a value.
package org.eclipse.rdf4j.query.algebra;

public interface ValueExpr extends QueryModelNode {
}
