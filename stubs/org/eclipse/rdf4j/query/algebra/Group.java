// Stand-in for the outside library: grouping with aggregate elements.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Group extends UnaryTupleOperator {

	private final Set<String> groupBindingNames;
	private final List<GroupElem> groupElements = new ArrayList<>();

	public Group(TupleExpr arg, Set<String> groupBindingNames, GroupElem... elements) {
		super(arg);
		this.groupBindingNames = groupBindingNames;
		for (GroupElem element : elements) {
			groupElements.add(adopt(element));
		}
	}

	public Set<String> getGroupBindingNames() {
		return groupBindingNames;
	}

	public List<GroupElem> getGroupElements() {
		return groupElements;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		super.visitChildren(visitor);
		for (int i = 0; i < groupElements.size(); i++) {
			groupElements.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < groupElements.size(); i++) {
			if (groupElements.get(i) == current) {
				groupElements.set(i, adopt((GroupElem) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
