package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.query.algebra.QueryModelNode;

/** A filter that a node carries; visiting it reaches the variables it reads. */
public interface FilterValueExpr extends QueryModelNode {
}
