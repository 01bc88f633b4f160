// Stand-in for the outside library.
package org.eclipse.rdf4j.common.iteration;

import java.util.NoSuchElementException;

public abstract class LookAheadIteration<E> implements CloseableIteration<E> {

	private E next;
	private boolean closed;

	protected abstract E getNextElement();

	protected void handleClose() {
	}

	@Override
	public boolean hasNext() {
		if (next == null && !closed) {
			E element = getNextElement();
			if (element == null) {
				close();
			} else if (!closed) {
				next = element;
			}
		}
		return next != null;
	}

	@Override
	public E next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		E element = next;
		next = null;
		return element;
	}

	@Override
	public void close() {
		if (!closed) {
			closed = true;
			next = null;
			handleClose();
		}
	}
}
