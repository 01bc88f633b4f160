// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import org.eclipse.rdf4j.model.Value;

public class ValueConstant extends AbstractQueryModelNode implements ValueExpr {

	private final Value value;

	public ValueConstant(Value value) {
		this.value = value;
	}

	public Value getValue() {
		return value;
	}
}
