// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;

public interface TupleQueryResult extends CloseableIteration<BindingSet> {
}
