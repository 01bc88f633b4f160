// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;

public interface NativeTripleTermSource extends TripleSource {

	CloseableIteration<? extends TripleTerm> getTripleTerms(Resource subject, IRI predicate, Value object);
}
