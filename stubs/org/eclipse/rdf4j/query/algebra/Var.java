// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import org.eclipse.rdf4j.model.Value;

public class Var extends AbstractQueryModelNode implements ValueExpr {

	private final String name;
	private final Value value;

	private Var(String name, Value value) {
		this.name = name;
		this.value = value;
	}

	public static Var of(String name) {
		return new Var(name, null);
	}

	public static Var of(String name, Value value) {
		return new Var(name, value);
	}

	/**
	 * The anonymous and constant flags are dropped, while the library Var keeps them and reports
	 * them back.
	 */
	public static Var of(String name, Value value, boolean anonymous, boolean constant) {
		return new Var(name, value);
	}

	public String getName() {
		return name;
	}

	public Value getValue() {
		return value;
	}

	public boolean hasValue() {
		return value != null;
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meet(this);
	}

	@Override
	public Var clone() {
		return (Var) super.clone();
	}
}
