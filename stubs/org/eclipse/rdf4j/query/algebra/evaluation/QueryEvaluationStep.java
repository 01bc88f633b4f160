// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation;

import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.TupleQueryResult;

public interface QueryEvaluationStep {

	TupleQueryResult evaluate(BindingSet bindings);
}
