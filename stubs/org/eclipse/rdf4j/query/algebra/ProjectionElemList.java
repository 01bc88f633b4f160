// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.List;

public class ProjectionElemList extends AbstractQueryModelNode {

	public ProjectionElemList(ProjectionElem... elements) {
		addChildren(elements);
	}

	/**
	 * Returns an unmodifiable copy, where the library returns its own list.
	 */
	public List<ProjectionElem> getElements() {
		return children(0);
	}
}
