// Stand-in for the outside library.
package org.eclipse.rdf4j.model;

import java.util.Optional;

public interface Literal extends Value {

	String getLabel();

	Optional<String> getLanguage();

	IRI getDatatype();
}
