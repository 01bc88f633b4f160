package org.eclipse.rdf4j.federated.algebra;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out ids for new nodes and variables. */
public final class NodeFactory {

	private static final AtomicLong NEXT_ID = new AtomicLong();

	private NodeFactory() {
	}

	/** A fresh id on each call. */
	public static long getNextId() {
		// Atomic, so concurrent callers never get the same id. The first id handed out is 1.
		return NEXT_ID.incrementAndGet();
	}
}
