// Stand-in for the outside library: a prepared expression ready to evaluate.
package org.eclipse.rdf4j.query.algebra.evaluation;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.query.BindingSet;

public interface QueryEvaluationStep {

	CloseableIteration<BindingSet> evaluate(BindingSet bindings);
}
