// Stand-in for the outside library: the supported query languages.
package org.eclipse.rdf4j.query;

public enum QueryLanguage {
	SPARQL
}
