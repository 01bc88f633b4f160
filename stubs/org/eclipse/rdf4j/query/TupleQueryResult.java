// Stand-in for the outside library: the rows of a SELECT query.
package org.eclipse.rdf4j.query;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;

public interface TupleQueryResult extends CloseableIteration<BindingSet> {
}
