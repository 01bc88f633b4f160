package org.eclipse.rdf4j.federated.algebra;

import org.eclipse.rdf4j.model.Resource;

/**
 * The graph a rewritten pattern reads: the logical graph the query names, the physical graph that holds it (null when
 * there is none), and whether a NIL alias stands for graphs that were enumerated.
 */
public record ResolvedGraphSelection(Resource logicalGraph, Resource physicalGraph, boolean enumeratedAlias) {
}
