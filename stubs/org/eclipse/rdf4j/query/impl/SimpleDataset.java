// Stand-in for the outside library.
package org.eclipse.rdf4j.query.impl;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.query.Dataset;

public class SimpleDataset implements Dataset {

	private final Set<Resource> defaultRemoveGraphs = new LinkedHashSet<>();
	private final Set<Resource> defaultGraphs = new LinkedHashSet<>();
	private final Set<Resource> namedGraphs = new LinkedHashSet<>();
	private Resource defaultInsertGraph;
	private boolean explicitReadDataset;

	public void addDefaultGraph(Resource graph) {
		defaultGraphs.add(graph);
	}

	public void addDefaultRemoveGraph(Resource graph) {
		defaultRemoveGraphs.add(graph);
	}

	public void setDefaultInsertGraph(Resource graph) {
		defaultInsertGraph = graph;
	}

	public void addNamedGraph(Resource graph) {
		namedGraphs.add(graph);
	}

	public void setExplicitReadDataset(boolean explicitReadDataset) {
		this.explicitReadDataset = explicitReadDataset;
	}

	@Override
	public boolean isExplicitReadDataset() {
		return explicitReadDataset;
	}

	@Override
	public Set<Resource> getDefaultRemoveGraphResources() {
		return defaultRemoveGraphs;
	}

	@Override
	public Resource getDefaultInsertGraphResource() {
		return defaultInsertGraph;
	}

	@Override
	public Set<Resource> getDefaultGraphResources() {
		return defaultGraphs;
	}

	@Override
	public Set<Resource> getNamedGraphResources() {
		return namedGraphs;
	}

	@Override
	public Set<IRI> getDefaultRemoveGraphs() {
		return iris(defaultRemoveGraphs);
	}

	@Override
	public IRI getDefaultInsertGraph() {
		return defaultInsertGraph instanceof IRI ? (IRI) defaultInsertGraph : null;
	}

	@Override
	public Set<IRI> getDefaultGraphs() {
		return iris(defaultGraphs);
	}

	@Override
	public Set<IRI> getNamedGraphs() {
		return iris(namedGraphs);
	}

	/**
	 * These IRI sets are fresh copies that drop non-IRI graphs, so changing them leaves the
	 * dataset alone, whereas RDF4J's own SimpleDataset hands back unmodifiable views.
	 */
	private static Set<IRI> iris(Set<Resource> graphs) {
		Set<IRI> result = new LinkedHashSet<>();
		graphs.stream().filter(IRI.class::isInstance).forEach(graph -> result.add((IRI) graph));
		return result;
	}
}
