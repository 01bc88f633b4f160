// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.Collection;

import org.eclipse.rdf4j.query.BindingSet;

public class BindingSetAssignment extends AbstractQueryModelNode implements TupleExpr {

	private final Iterable<BindingSet> bindingSets;

	public BindingSetAssignment(Iterable<BindingSet> bindingSets) {
		this.bindingSets = bindingSets;
	}

	/** True when the binding sets can be iterated again. */
	public boolean hasRepeatableBindingSets() {
		return bindingSets instanceof Collection;
	}
}
