// Stand-in for the outside library.
package org.eclipse.rdf4j.query.parser;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.QueryLanguage;
import org.eclipse.rdf4j.query.impl.SimpleDataset;

public final class QueryParserUtil {

	private QueryParserUtil() {
	}

	public static ParsedTupleQuery parseTupleQuery(QueryLanguage language, String queryText, String baseURI) {
		// Ignores the language argument and always parses with Jena, whereas RDF4J picks its
		// parser by language.
		Query query = QueryFactory.create(queryText, baseURI);
		SimpleDataset dataset = null;
		if (query.hasDatasetDescription()) {
			SimpleValueFactory vf = SimpleValueFactory.getInstance();
			dataset = new SimpleDataset();
			for (String graph : query.getGraphURIs()) {
				dataset.addDefaultGraph(vf.createIRI(graph));
			}
			for (String graph : query.getNamedGraphURIs()) {
				dataset.addNamedGraph(vf.createIRI(graph));
			}
			// The dataset is applied by the evaluation, so the query text itself no longer names graphs.
			query.getGraphURIs().clear();
			query.getNamedGraphURIs().clear();
		}
		return new ParsedTupleQuery(new ParsedTupleQuery.SparqlExpr(query), dataset);
	}
}
