// Stand-in for the outside library: the list of projected bindings.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public class ProjectionElemList extends AbstractQueryModelNode {

	private final List<ProjectionElem> elements = new ArrayList<>();

	public ProjectionElemList(ProjectionElem... elements) {
		for (ProjectionElem element : elements) {
			this.elements.add(adopt(element));
		}
	}

	public List<ProjectionElem> getElements() {
		return elements;
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).visit(visitor);
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) == current) {
				elements.set(i, adopt((ProjectionElem) replacement));
				return;
			}
		}
		super.replaceChildNode(current, replacement);
	}
}
