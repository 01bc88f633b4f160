// Stand-in for the outside library: cardinality estimates for the optimizer.
package org.eclipse.rdf4j.query.algebra.evaluation.impl;

public class EvaluationStatistics {
}
