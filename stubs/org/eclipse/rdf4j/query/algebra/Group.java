// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;
import java.util.Set;

public class Group extends UnaryTupleOperator {

	private final Set<String> groupBindingNames;

	public Group(TupleExpr arg, Set<String> groupBindingNames, GroupElem... elements) {
		super(arg);
		this.groupBindingNames = groupBindingNames;
		addChildren(elements);
	}

	/**
	 * Returns an unmodifiable copy, where the library returns its own list.
	 */
	public List<GroupElem> getGroupElements() {
		return children(1);
	}

	public Set<String> getGroupBindingNames() {
		return groupBindingNames;
	}
}
