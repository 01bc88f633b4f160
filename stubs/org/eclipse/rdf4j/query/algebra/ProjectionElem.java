// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.Optional;

public class ProjectionElem extends AbstractQueryModelNode {

	private final String name;
	private final String alias;

	public ProjectionElem(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public Optional<String> getProjectionAlias() {
		return Optional.ofNullable(alias);
	}
}
