// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation.impl;

import org.eclipse.rdf4j.model.Resource;

public interface QueryEvaluationContext {

	record ActiveGraph(Resource logicalGraph, Resource physicalGraph) {
	}
}
