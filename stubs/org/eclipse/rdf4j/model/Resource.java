// Stand-in for the outside library: an RDF subject or graph name.
package org.eclipse.rdf4j.model;

public interface Resource extends Value {
}
