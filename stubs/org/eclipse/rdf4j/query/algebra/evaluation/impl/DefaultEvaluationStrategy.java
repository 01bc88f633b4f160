// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.evaluation.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.jena.datatypes.TypeMapper;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.graph.Triple;
import org.apache.jena.query.Query;
import org.apache.jena.sparql.core.DatasetGraph;
import org.apache.jena.sparql.core.DatasetGraphFactory;
import org.apache.jena.sparql.core.Quad;
import org.apache.jena.sparql.core.Var;
import org.apache.jena.sparql.engine.binding.BindingBuilder;
import org.apache.jena.sparql.exec.QueryExec;
import org.apache.jena.sparql.exec.RowSet;
import org.eclipse.rdf4j.common.iteration.CloseableIteration;
import org.eclipse.rdf4j.common.iteration.LookAheadIteration;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.vocabulary.RDF4J;
import org.eclipse.rdf4j.query.Binding;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.TupleQueryResult;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryEvaluationStep;
import org.eclipse.rdf4j.query.algebra.evaluation.TripleSource;
import org.eclipse.rdf4j.query.algebra.evaluation.federation.FederatedServiceResolver;
import org.eclipse.rdf4j.query.parser.ParsedTupleQuery;

public class DefaultEvaluationStrategy {

	private final TripleSource tripleSource;
	private final Dataset dataset;

	/**
	 * The service resolver is neither stored nor used, unlike in the library strategy.
	 */
	public DefaultEvaluationStrategy(TripleSource tripleSource, Dataset dataset, FederatedServiceResolver services) {
		this.tripleSource = tripleSource;
		this.dataset = dataset;
	}

	/**
	 * Returns the expression unchanged, where the library runs its query optimizers.
	 */
	public TupleExpr optimize(TupleExpr expr, EvaluationStatistics stats, BindingSet bindings) {
		return expr;
	}

	public QueryEvaluationStep precompile(TupleExpr expr) {
		Query query = ((ParsedTupleQuery.SparqlExpr) expr).getQuery();
		return bindings -> evaluate(query, bindings);
	}

	/**
	 * Each evaluation copies the chosen statements into a new in-memory Jena dataset and runs the
	 * query there with Jena, not with the library's own evaluation.
	 */
	private TupleQueryResult evaluate(Query query, BindingSet bindings) {
		// Each Jena node remembers the first value it was made from, so results give back the same objects.
		Map<Node, Value> values = new HashMap<>();
		DatasetGraph graphs = DatasetGraphFactory.create();
		if (dataset == null) {
			load(graphs, Quad.defaultGraphIRI, null, values);
			try (CloseableIteration<? extends Resource> contexts = tripleSource.getContextIDs()) {
				while (contexts.hasNext()) {
					Resource context = contexts.next();
					load(graphs, toNode(context, values), context, values);
				}
			}
		} else {
			for (Resource graph : dataset.getDefaultGraphResources()) {
				load(graphs, Quad.defaultGraphIRI, RDF4J.NIL.equals(graph) ? null : graph, values);
			}
			for (Resource graph : dataset.getNamedGraphResources()) {
				load(graphs, toNode(graph, values), graph, values);
			}
		}
		BindingBuilder initial = BindingBuilder.create();
		for (Binding binding : bindings) {
			initial.add(Var.alloc(binding.getName()), toNode(binding.getValue(), values));
		}
		List<String> projected = query.getResultVars();
		QueryExec exec = QueryExec.newBuilder().query(query).dataset(graphs).substitution(initial.build()).build();
		RowSet rows = exec.select();
		return new Rows() {
			@Override
			protected BindingSet getNextElement() {
				if (!rows.hasNext()) {
					return null;
				}
				org.apache.jena.sparql.engine.binding.Binding row = rows.next();
				QueryBindingSet result = new QueryBindingSet();
				for (String name : projected) {
					// A substituted variable may be missing from the row, so its initial value is used.
					Node node = row.get(name);
					Value value = bindings.hasBinding(name) ? bindings.getValue(name)
							: node == null ? null : toValue(node, values);
					if (value != null) {
						result.setBinding(name, value);
					}
				}
				return result;
			}

			@Override
			protected void handleClose() {
				exec.close();
			}
		};
	}

	private void load(DatasetGraph graphs, Node graph, Resource context, Map<Node, Value> values) {
		try (CloseableIteration<? extends Statement> statements = context == null
				? tripleSource.getStatements(null, null, null)
				: tripleSource.getStatements(null, null, null, context)) {
			while (statements.hasNext()) {
				Statement st = statements.next();
				graphs.add(graph, toNode(st.getSubject(), values), toNode(st.getPredicate(), values),
						toNode(st.getObject(), values));
			}
		}
	}

	private static Node toNode(Value value, Map<Node, Value> values) {
		Node node;
		if (value instanceof IRI) {
			node = NodeFactory.createURI(value.stringValue());
		} else if (value instanceof BNode) {
			node = NodeFactory.createBlankNode(((BNode) value).getID());
		} else if (value instanceof TripleTerm) {
			TripleTerm triple = (TripleTerm) value;
			node = NodeFactory.createTripleTerm(toNode(triple.getSubject(), values),
					toNode(triple.getPredicate(), values), toNode(triple.getObject(), values));
		} else {
			Literal literal = (Literal) value;
			node = literal.getLanguage().isPresent()
					? NodeFactory.createLiteralLang(literal.getLabel(), literal.getLanguage().get())
					: NodeFactory.createLiteralDT(literal.getLabel(),
							TypeMapper.getInstance().getSafeTypeByName(literal.getDatatype().stringValue()));
		}
		values.putIfAbsent(node, value);
		return node;
	}

	private Value toValue(Node node, Map<Node, Value> values) {
		Value value = values.get(node);
		if (value != null) {
			return value;
		}
		ValueFactory vf = tripleSource.getValueFactory();
		if (node.isURI()) {
			value = vf.createIRI(node.getURI());
		} else if (node.isBlank()) {
			value = vf.createBNode(node.getBlankNodeLabel());
		} else if (node.isTripleTerm()) {
			Triple triple = node.getTriple();
			value = vf.createTripleTerm((Resource) toValue(triple.getSubject(), values),
					(IRI) toValue(triple.getPredicate(), values), toValue(triple.getObject(), values));
		} else if (!node.getLiteralLanguage().isEmpty()) {
			value = vf.createLiteral(node.getLiteralLexicalForm(), node.getLiteralLanguage());
		} else {
			value = vf.createLiteral(node.getLiteralLexicalForm(), vf.createIRI(node.getLiteralDatatypeURI()));
		}
		values.put(node, value);
		return value;
	}

	private abstract static class Rows extends LookAheadIteration<BindingSet> implements TupleQueryResult {
	}
}
