// Stand-in for the outside library.
package org.eclipse.rdf4j.common.iteration;

import java.util.Iterator;

public interface CloseableIteration<E> extends Iterator<E>, AutoCloseable {

	@Override
	void close();
}
