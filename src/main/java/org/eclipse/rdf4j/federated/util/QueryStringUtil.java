/*
 * Turns federation algebra nodes into SPARQL SELECT text for one endpoint. Each public method
 * builds a fresh Renderer, which walks the expression, writes bound variables as values and
 * records unbound ones in freeVars in first-seen order. It also gives each blank node a variable
 * and puts that variable's binding into the caller's graphBindings. select then projects freeVars
 * and adds FROM clauses from the dataset. A Renderer belongs to one query, because its free
 * variables and blank-node names accumulate as it renders.
 */
package org.eclipse.rdf4j.federated.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.rdf4j.federated.algebra.ExclusiveGroup;
import org.eclipse.rdf4j.federated.algebra.ExclusiveTupleExprRenderer;
import org.eclipse.rdf4j.federated.algebra.FilterExpr;
import org.eclipse.rdf4j.federated.algebra.FilterValueExpr;
import org.eclipse.rdf4j.federated.algebra.TripleRefJoinGroup;
import org.eclipse.rdf4j.federated.algebra.TripleRefStatementPattern;
import org.eclipse.rdf4j.federated.exception.IllegalQueryException;
import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.BindingSet;
import org.eclipse.rdf4j.query.Dataset;
import org.eclipse.rdf4j.query.algebra.Compare;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.ValueConstant;
import org.eclipse.rdf4j.query.algebra.ValueExpr;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.evaluation.QueryBindingSet;
import org.eclipse.rdf4j.query.impl.EmptyBindingSet;

/**
 * Renders SPARQL SELECT text for expressions sent to one endpoint. A variable with a value, or bound in the bindings,
 * is written as that value; a blank node, which SPARQL text cannot name, is written as a fresh variable whose value is
 * put into the graph bindings.
 */
public final class QueryStringUtil {

	/**
	 * Literals of this datatype are written as plain quoted labels, since SPARQL reads a quoted
	 * label without a tag or type as this type.
	 */
	private static final String XSD_STRING = "http://www.w3.org/2001/XMLSchema#string";

	private QueryStringUtil() {
	}

	/** Selects the free variables of a pattern, a group or a self-rendering expression; none left is illegal. */
	public static String selectQueryString(TupleExpr expression, BindingSet bindings, FilterValueExpr filter,
			AtomicBoolean evaluated, Dataset dataset, QueryBindingSet graphBindings) {
		Renderer renderer = new Renderer(bindings, graphBindings);
		// The body has to be rendered before freeVars is checked, because rendering is what fills
		// it.
		String body = renderer.member(expression) + renderer.filter(filter, evaluated);
		// For example, a pattern with subject, predicate and object all bound and no context
		// yields no free variable, so this throws instead of falling back to SELECT *.
		if (renderer.freeVars.isEmpty()) {
			throw new IllegalQueryException("No free variable left to select in " + body);
		}
		return renderer.select(dataset, body);
	}

	public static String selectQueryStringLimit1(TupleExpr expression, BindingSet bindings, Dataset dataset,
			QueryBindingSet graphBindings) {
		Renderer renderer = new Renderer(bindings, graphBindings);
		// Projects every variable and keeps at most one row; there is no free-variable check here,
		// and no filter is rendered.
		return "SELECT * " + from(dataset) + "WHERE { " + renderer.member(expression) + "} LIMIT 1";
	}

	/** The triple-ref pattern first, so its triple term is bound before the joined patterns read it. */
	public static String selectQueryStringTripleRefJoinGroup(TripleRefJoinGroup group, BindingSet bindings,
			Dataset dataset, QueryBindingSet graphBindings) {
		Renderer renderer = new Renderer(bindings, graphBindings);
		StringBuilder body = new StringBuilder(renderer.pattern(group.getTripleRefStatementPattern()));
		group.getStatementPatterns().forEach(pattern -> body.append(renderer.pattern(pattern)));
		return renderer.select(dataset, body.toString());
	}

	/** One query for all rows: the pattern's variables bound in the rows get their values in a VALUES block. */
	public static String selectQueryStringBoundJoinVALUES(StatementPattern statement, List<BindingSet> bindingRows,
			FilterValueExpr filter, AtomicBoolean evaluated, Dataset dataset, QueryBindingSet graphBindings) {
		// Rendering against an empty binding set leaves every variable free in the body, and the
		// row values go into the VALUES block instead.
		Renderer renderer = new Renderer(EmptyBindingSet.getInstance(), graphBindings);
		String body = renderer.pattern(statement) + renderer.filter(filter, evaluated);
		List<String> columns = new ArrayList<>();
		// Only free variables that at least one row binds become columns; for example, rows {s=a}
		// and {o=b} over ?s ?p ?o give the columns s and o, and ?p stays free.
		for (String name : renderer.freeVars) {
			if (bindingRows.stream().anyMatch(row -> row.hasBinding(name))) {
				columns.add(name);
			}
		}
		StringBuilder values = new StringBuilder("VALUES (");
		columns.forEach(name -> values.append('?').append(name).append(' '));
		values.append(") {");
		for (BindingSet row : bindingRows) {
			values.append(" (");
			// A row without a value for a column writes UNDEF there, so the example rows become
			// (<a> UNDEF) and (UNDEF <b>).
			columns.forEach(name -> values
					.append(row.hasBinding(name) ? renderer.value(row.getValue(name)) : "UNDEF").append(' '));
			values.append(')');
		}
		// The VALUES block sits inside the WHERE braces, after the pattern and the filter.
		return renderer.select(dataset, body + values + " } ");
	}

	private static String from(Dataset dataset) {
		StringBuilder from = new StringBuilder();
		if (dataset != null) {
			// Each graph is written with its toString inside angle brackets; a null dataset adds
			// nothing.
			dataset.getDefaultGraphs().forEach(graph -> from.append("FROM <").append(graph).append("> "));
			dataset.getNamedGraphs().forEach(graph -> from.append("FROM NAMED <").append(graph).append("> "));
		}
		return from.toString();
	}

	private static final class Renderer {

		private final BindingSet bindings;
		private final QueryBindingSet graphBindings;
		/**
		 * Insertion-ordered, so the projection follows the order in which variables first appear
		 * in the body.
		 */
		private final Set<String> freeVars = new LinkedHashSet<>();
		/**
		 * Holds one variable per distinct blank node within this Renderer, so repeated occurrences
		 * of the same node share a name.
		 */
		private final Map<Value, String> blankNodeVars = new HashMap<>();

		Renderer(BindingSet bindings, QueryBindingSet graphBindings) {
			this.bindings = bindings;
			this.graphBindings = graphBindings;
		}

		/** With no free variable, as for a fully bound triple-ref group, every variable is selected. */
		String select(Dataset dataset, String body) {
			// With free variables this gives, for example, SELECT ?s ?o WHERE { ... }; with none
			// it falls back to SELECT *.
			StringBuilder text = new StringBuilder(freeVars.isEmpty() ? "SELECT * " : "SELECT ");
			freeVars.forEach(name -> text.append('?').append(name).append(' '));
			return text.append(from(dataset)).append("WHERE { ").append(body).append('}').toString();
		}

		String member(TupleExpr expression) {
			// A group renders as the concatenated text of its members, recursing through member so
			// that nested groups and renderers are handled.
			if (expression instanceof ExclusiveGroup group) {
				StringBuilder text = new StringBuilder();
				group.getExclusiveExpressions().forEach(member -> text.append(member(member)));
				return text.toString();
			}
			if (expression instanceof ExclusiveTupleExprRenderer renderer) {
				return renderer.toQueryString(this::member);
			}
			// Anything else is cast to a statement pattern, so any other type fails the cast.
			return pattern((StatementPattern) expression);
		}

		/**
		 * A triple-ref pattern has its triple term written in place of the reference's variable, which a BIND then
		 * binds to the matched term; a NAMED_CONTEXTS pattern is wrapped in GRAPH.
		 */
		String pattern(StatementPattern pattern) {
			TripleRef ref = pattern instanceof TripleRefStatementPattern tripleRef ? tripleRef.getTripleRef() : null;
			// The triple term is written only when the reference's variable is unbound; when it
			// has a value, the pattern position writes that value through term and no BIND is
			// added.
			String term = ref == null || QueryAlgebraUtil.getVarValue(ref.getExprVar(), bindings) != null ? null
					: "<<( " + term(ref.getSubjectVar()) + " " + term(ref.getPredicateVar()) + " "
							+ term(ref.getObjectVar()) + " )>>";
			StringBuilder text = new StringBuilder();
			for (Var var : new Var[] { pattern.getSubjectVar(), pattern.getPredicateVar(), pattern.getObjectVar() }) {
				// A position whose variable name equals the reference's variable gets the triple
				// term, so ?doc says ?t with ?t = <<( ?a ?b ?c )>> becomes ?doc <says> <<( ?a ?b
				// ?c )>> .
				text.append(term != null && var.getName().equals(ref.getExprVar().getName()) ? term : term(var))
						.append(' ');
			}
			text.append(". ");
			if (pattern.getScope() == StatementPattern.Scope.NAMED_CONTEXTS) {
				// This is inserted at the front once the triple is built, so the GRAPH wraps only
				// this pattern and not the BIND that follows; a NAMED_CONTEXTS pattern needs a
				// context variable here.
				text.insert(0, "GRAPH " + term(pattern.getContextVar()) + " { ").append("} ");
			}
			if (term != null) {
				// The reference's variable is selected even though it appears only in the BIND.
				freeVars.add(ref.getExprVar().getName());
				text.append("BIND(").append(term).append(" AS ?").append(ref.getExprVar().getName()).append(") ");
			}
			return text.toString();
		}

		String term(Var var) {
			Value value = QueryAlgebraUtil.getVarValue(var, bindings);
			if (value == null) {
				// Each unbound variable met in the body is recorded here for the projection.
				freeVars.add(var.getName());
				return "?" + var.getName();
			}
			return value(value);
		}

		String value(Value value) {
			if (value instanceof BNode) {
				// The name is taken from the map size before insertion, so names run fedx_bnode_0,
				// fedx_bnode_1 and so on, and each new name is bound to its node in graphBindings.
				return "?" + blankNodeVars.computeIfAbsent(value, blankNode -> {
					String name = "fedx_bnode_" + blankNodeVars.size();
					graphBindings.setBinding(name, blankNode);
					return name;
				});
			}
			// Triple terms are written recursively, so a blank node inside one also becomes a
			// bound variable.
			if (value instanceof TripleTerm triple) {
				return "<<( " + value(triple.getSubject()) + " " + value(triple.getPredicate()) + " "
						+ value(triple.getObject()) + " )>>";
			}
			if (value instanceof IRI) {
				return "<" + value.stringValue() + ">";
			}
			// Any value that is not a blank node, triple term or IRI is treated as a literal.
			Literal literal = (Literal) value;
			// The backslash is escaped first so that the backslashes added for quotes and newlines
			// are not doubled; for example, the label say "hi" becomes "say \"hi\"".
			String label = "\"" + literal.getLabel().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
					+ "\"";
			// A language tag takes precedence, so a tagged literal is never written with a ^^
			// datatype.
			if (literal.getLanguage().isPresent()) {
				return label + "@" + literal.getLanguage().get();
			}
			return XSD_STRING.equals(literal.getDatatype().stringValue()) ? label
					: label + "^^<" + literal.getDatatype().stringValue() + ">";
		}

		/** A filter of comparisons of variables and constants becomes a FILTER; any other is left out. */
		String filter(FilterValueExpr filter, AtomicBoolean evaluated) {
			String condition = filter instanceof FilterExpr expr ? expression(expr.getExpression()) : null;
			if (condition == null) {
				return "";
			}
			// evaluated is set to true only when a FILTER is emitted; otherwise it keeps its
			// value.
			evaluated.set(true);
			return "FILTER " + condition + " ";
		}

		private String expression(ValueExpr expression) {
			if (expression instanceof Var var) {
				// Filter variables take their value from the var itself, not from the bindings,
				// and are not added to freeVars, so they are never selected.
				return var.hasValue() ? value(var.getValue()) : "?" + var.getName();
			}
			if (expression instanceof ValueConstant constant) {
				return value(constant.getValue());
			}
			if (expression instanceof Compare compare) {
				String left = expression(compare.getLeftArg());
				String right = expression(compare.getRightArg());
				// A comparison renders only when both sides do, so one unsupported operand drops
				// the whole filter; for example, ?n = "x" becomes (?n = "x").
				return left == null || right == null ? null
						: "(" + left + " " + compare.getOperator().getSymbol() + " " + right + ")";
			}
			// Any other kind of expression, such as a function call, yields null, and filter then
			// returns an empty string.
			return null;
		}
	}
}
