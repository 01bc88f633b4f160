// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

/**
 * Extends RuntimeException directly, where the library class sits under RDF4JException.
 */
public class QueryEvaluationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public QueryEvaluationException(String message) {
		super(message);
	}

	public QueryEvaluationException(String message, Throwable cause) {
		super(message, cause);
	}
}
