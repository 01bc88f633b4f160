/*
 * Builds, once at construction, a fixed copy of a dataset in which the default graphs are replaced
 * by RDF4J.NIL alone. Remove graphs, the insert graph, named graphs and the explicit-read flag are
 * copied from the given dataset. Every Dataset method then reads from this private copy, so later
 * changes to the given dataset are not seen.
 */
package org.eclipse.rdf4j.federated.evaluation;

import java.io.Serializable;
import java.util.Set;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.vocabulary.RDF4J;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.impl.SimpleDataset;

/** Dataset snapshot whose default graph is {@link RDF4J#NIL}; the other graph settings are copied from a delegate. */
final class GraphExecutionDataset implements Dataset, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled only by the constructor; nothing else writes to it.
	 */
	private final SimpleDataset snapshot = new SimpleDataset();

	GraphExecutionDataset(Dataset delegate) {
		// The delegate's own default graphs are never copied, so default-graph reads resolve to
		// NIL only.
		snapshot.addDefaultGraph(RDF4J.NIL);
		delegate.getDefaultRemoveGraphResources().forEach(snapshot::addDefaultRemoveGraph);
		snapshot.setDefaultInsertGraph(delegate.getDefaultInsertGraphResource());
		delegate.getNamedGraphResources().forEach(snapshot::addNamedGraph);
		snapshot.setExplicitReadDataset(delegate.isExplicitReadDataset());
	}

	@Override
	public boolean isExplicitReadDataset() {
		return snapshot.isExplicitReadDataset();
	}

	@Override
	public Set<Resource> getDefaultRemoveGraphResources() {
		return snapshot.getDefaultRemoveGraphResources();
	}

	@Override
	public Resource getDefaultInsertGraphResource() {
		return snapshot.getDefaultInsertGraphResource();
	}

	@Override
	public Set<Resource> getDefaultGraphResources() {
		// Holds only NIL, whatever the delegate used as default graphs.
		return snapshot.getDefaultGraphResources();
	}

	@Override
	public Set<Resource> getNamedGraphResources() {
		return snapshot.getNamedGraphResources();
	}

	@Override
	public Set<IRI> getDefaultRemoveGraphs() {
		return snapshot.getDefaultRemoveGraphs();
	}

	@Override
	public IRI getDefaultInsertGraph() {
		return snapshot.getDefaultInsertGraph();
	}

	@Override
	public Set<IRI> getDefaultGraphs() {
		return snapshot.getDefaultGraphs();
	}

	@Override
	public Set<IRI> getNamedGraphs() {
		return snapshot.getNamedGraphs();
	}
}
