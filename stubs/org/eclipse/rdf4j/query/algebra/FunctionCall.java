// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Has no getURI or getArgs, unlike the library class.
 */
public class FunctionCall extends AbstractQueryModelNode implements ValueExpr {

	private final String uri;

	public FunctionCall(String uri, ValueExpr... args) {
		this.uri = uri;
		addChildren(args);
	}
}
