package org.eclipse.rdf4j.federated.structures;

import org.eclipse.rdf4j.query.impl.RemoteBNode;

/** The state of one query: its blank-node allocation scope and its deadline. */
public final class QueryInfo {

	private final RemoteBNode.AllocationScope blankNodeAllocationScope = new RemoteBNode.AllocationScope();
	/**
	 * Taken at construction, so the deadline counts from when this QueryInfo is built.
	 */
	private final long start = System.currentTimeMillis();
	private final long maxExecutionTimeMS;

	/** @param maxExecutionTimeMS the maximum execution time in milliseconds; zero or less for none */
	public QueryInfo(long maxExecutionTimeMS) {
		this.maxExecutionTimeMS = maxExecutionTimeMS;
	}

	public RemoteBNode.AllocationScope getBlankNodeAllocationScope() {
		return blankNodeAllocationScope;
	}

	/** The time left before the maximum execution time; with no maximum it stays positive. */
	public long getMaxRemainingTimeMS() {
		// Turns negative once time is up. For example, a 1000 ms maximum with 1200 ms elapsed
		// gives -200.
		return maxExecutionTimeMS <= 0 ? Long.MAX_VALUE
				: start + maxExecutionTimeMS - System.currentTimeMillis();
	}
}
