// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

import java.util.Set;

import org.eclipse.rdf4j.model.Value;

/**
 * Unlike the library BindingSet, this one has no getBinding or size method.
 */
public interface BindingSet extends Iterable<Binding> {

	Value getValue(String name);

	boolean hasBinding(String name);

	Set<String> getBindingNames();
}
