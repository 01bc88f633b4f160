package org.eclipse.rdf4j.federated.exception;

/** Thrown when a query cannot be built, e.g. when a pattern has no free variable left to select. */
public class IllegalQueryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalQueryException(String message) {
		super(message);
	}
}
