// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

import java.util.Set;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;

public interface Dataset {

	boolean isExplicitReadDataset();

	Set<Resource> getDefaultRemoveGraphResources();

	Resource getDefaultInsertGraphResource();

	Set<Resource> getDefaultGraphResources();

	Set<Resource> getNamedGraphResources();

	Set<IRI> getDefaultRemoveGraphs();

	IRI getDefaultInsertGraph();

	Set<IRI> getDefaultGraphs();

	Set<IRI> getNamedGraphs();
}
