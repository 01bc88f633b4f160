// Stand-in for the outside library.
package org.eclipse.rdf4j.repository;

import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.common.iteration.CloseableIteratorIteration;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.QueryLanguage;
import org.eclipse.rdf4j.query.TupleQuery;
import org.eclipse.rdf4j.query.TupleQueryResult;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.algebra.evaluation.TripleSource;
import org.eclipse.rdf4j.query.algebra.evaluation.impl.DefaultEvaluationStrategy;
import org.eclipse.rdf4j.query.parser.ParsedTupleQuery;
import org.eclipse.rdf4j.query.parser.QueryParserUtil;

/**
 * A concrete class here, though RDF4J's RepositoryConnection is an interface.
 */
public class RepositoryConnection implements AutoCloseable {

	private final Repository repository;
	private boolean closed;

	public RepositoryConnection(Repository repository) {
		this.repository = repository;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("Connection is closed");
		}
	}

	public void add(Resource subject, IRI predicate, Value object, Resource... contexts) {
		checkOpen();
		repository.statements.add(subject, predicate, object, contexts);
	}

	/**
	 * Takes no includeInferred flag, which RDF4J's getStatements requires.
	 */
	public CloseableIteration<Statement> getStatements(Resource subject, IRI predicate, Value object,
			Resource... contexts) {
		checkOpen();
		return new CloseableIteratorIteration<>(
				repository.statements.filter(subject, predicate, object, contexts).iterator());
	}

	public CloseableIteration<Resource> getContextIDs() {
		checkOpen();
		return new CloseableIteratorIteration<>(repository.statements.contexts().iterator());
	}

	/** The query reads the store as a triple source whose default graph is the statements without a context. */
	public TupleQuery prepareTupleQuery(String sparql) {
		checkOpen();
		ParsedTupleQuery parsed = QueryParserUtil.parseTupleQuery(QueryLanguage.SPARQL, sparql, null);
		TripleSource store = new TripleSource() {
			@Override
			public ValueFactory getValueFactory() {
				return SimpleValueFactory.getInstance();
			}

			@Override
			public CloseableIteration<? extends Statement> getStatements(Resource subject, IRI predicate,
					Value object, Resource... contexts) {
				// A pattern with no contexts reads only statements with no context, whereas
				// RDF4J's stores treat the default graph as the union of all graphs.
				return RepositoryConnection.this.getStatements(subject, predicate, object,
						contexts.length == 0 ? new Resource[] { null } : contexts);
			}

			@Override
			public CloseableIteration<? extends Resource> getContextIDs() {
				return RepositoryConnection.this.getContextIDs();
			}
		};
		QueryBindingSet bindings = new QueryBindingSet();
		return new TupleQuery() {
			@Override
			public TupleQueryResult evaluate() {
				checkOpen();
				return new DefaultEvaluationStrategy(store, parsed.getDataset(), null)
						.precompile(parsed.getTupleExpr()).evaluate(bindings);
			}

			@Override
			public Dataset getDataset() {
				return parsed.getDataset();
			}

			@Override
			public BindingSet getBindings() {
				return bindings;
			}

			@Override
			public void setBinding(String name, Value value) {
				bindings.setBinding(name, value);
			}
		};
	}

	@Override
	public void close() {
		closed = true;
	}
}
