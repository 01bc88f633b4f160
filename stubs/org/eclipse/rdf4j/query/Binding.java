// Stand-in for the outside library.
package org.eclipse.rdf4j.query;

import org.eclipse.rdf4j.model.Value;

public interface Binding {

	String getName();

	Value getValue();
}
