// Stand-in for the outside library: an IRI.
package org.eclipse.rdf4j.model;

public interface IRI extends Resource {
}
