// Stand-in for the outside library: a closeable iteration over a plain iterator.
package org.eclipse.rdf4j.common.iteration;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CloseableIteratorIteration<E> implements CloseableIteration<E> {

	private final Iterator<? extends E> iterator;
	private boolean closed;

	public CloseableIteratorIteration(Iterator<? extends E> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasNext() {
		return !closed && iterator.hasNext();
	}

	@Override
	public E next() {
		if (closed) {
			throw new NoSuchElementException();
		}
		return iterator.next();
	}

	@Override
	public void close() {
		closed = true;
	}
}
