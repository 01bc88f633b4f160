// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation.impl;

public class EvaluationStatistics {
}
