// Stand-in for the outside library.
package org.eclipse.rdf4j.query.parser;

import org.apache.jena.query.Query;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.AbstractQueryModelNode;
import org.eclipse.rdf4j.query.algebra.TupleExpr;

public class ParsedTupleQuery {

	private final TupleExpr tupleExpr;
	private final Dataset dataset;

	ParsedTupleQuery(TupleExpr tupleExpr, Dataset dataset) {
		this.tupleExpr = tupleExpr;
		this.dataset = dataset;
	}

	public TupleExpr getTupleExpr() {
		return tupleExpr;
	}

	public Dataset getDataset() {
		return dataset;
	}

	/** The whole parsed query, evaluated as one expression. */
	public static final class SparqlExpr extends AbstractQueryModelNode implements TupleExpr {

		private final Query query;

		/**
		 * Keeps the Jena query whole, where RDF4J's parser builds an algebra tree.
		 */
		SparqlExpr(Query query) {
			this.query = query;
		}

		public Query getQuery() {
			return query;
		}
	}
}
