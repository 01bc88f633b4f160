// Stand-in for the outside library.
package org.eclipse.rdf4j.common.iteration;

import java.util.Iterator;

public class CloseableIteratorIteration<E> implements CloseableIteration<E> {

	private final Iterator<? extends E> iterator;

	public CloseableIteratorIteration(Iterator<? extends E> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public E next() {
		return iterator.next();
	}

	/**
	 * Does nothing in this stub, so reading goes on after close; the library's version reports no
	 * more elements once closed.
	 */
	@Override
	public void close() {
	}
}
