// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;

public class Extension extends UnaryTupleOperator {

	public Extension(TupleExpr arg, ExtensionElem... elements) {
		super(arg);
		addChildren(elements);
	}

	/**
	 * Returns an unmodifiable copy, where the library returns its own live list.
	 */
	public List<ExtensionElem> getElements() {
		return children(1);
	}
}
