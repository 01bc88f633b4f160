/*
 * Builds five small query trees by hand, each under a readable label, and prints for each the
 * proof from GraphSourceDelegation.analyze, whether that proof is eligible, and the tree's
 * mandatory origin. The LinkedHashMap keeps the output in insertion order.
 */
package org.eclipse.rdf4j.federated.optimizer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.rdf4j.federated.algebra.TripleRefStatementPattern;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.algebra.ArbitraryLengthPath;
import org.eclipse.rdf4j.query.algebra.Filter;
import org.eclipse.rdf4j.query.algebra.FunctionCall;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.Join;
import org.eclipse.rdf4j.query.algebra.LeftJoin;
import org.eclipse.rdf4j.query.algebra.SingletonSet;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.StatementPattern.Scope;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.Var;

/** Example: the delegation analysis of a few query trees built by hand. */
public final class DelegationExample {

	private static final ValueFactory VF = SimpleValueFactory.getInstance();

	public static void main(String[] args) {
		Map<String, TupleExpr> trees = new LinkedHashMap<>();
		trees.put("GRAPH { ?s knows ?o . ?o name ?n }",
				new Graph(new Join(pattern("s", "knows", "o"), pattern("o", "name", "n"))));
		// The triple-ref pattern's object ?t is also the TripleRef's variable, and the joined
		// pattern reads ?t as well, giving the shape of a triple-ref join group.
		trees.put("?doc says ?t . ?s claims ?t, ?t = <<( ?a ?b ?c )>>",
				new Join(new TripleRefStatementPattern(Scope.DEFAULT_CONTEXTS, Var.of("doc"), iri("says"), Var.of("t"),
						null, null, null, new TripleRef(Var.of("a"), Var.of("b"), Var.of("c"), Var.of("t"))),
						pattern("s", "claims", "t")));
		// The path's inner pattern is an ordinary knows pattern between s and o, and the path has
		// no context variable.
		trees.put("?s knows+ ?o", new ArbitraryLengthPath(Scope.DEFAULT_CONTEXTS, Var.of("s"),
				pattern("s", "knows", "o"), Var.of("o"), null));
		trees.put("?s name ?n FILTER(fn(?n))", new Filter(pattern("s", "name", "n"),
				new FunctionCall("http://example.org/fn", Var.of("n"))));
		// A Graph around an OPTIONAL whose left side is an empty singleton set, so the optional
		// pattern is the only pattern.
		trees.put("GRAPH { {} OPTIONAL { ?s name ?n } }",
				new Graph(new LeftJoin(new SingletonSet(), pattern("s", "name", "n"), null)));
		trees.forEach((label, tree) -> {
			GraphSourceDelegation.Proof proof = GraphSourceDelegation.analyze(tree);
			System.out.println(label + ": " + proof + ", eligible " + proof.eligible() + ", mandatory origin "
					+ GraphSourceDelegation.mandatoryOrigin(tree));
		});
	}

	private static StatementPattern pattern(String subject, String predicate, String object) {
		return new StatementPattern(Scope.DEFAULT_CONTEXTS, Var.of(subject), iri(predicate), Var.of(object), null);
	}

	/**
	 * Constant vars carry their IRI as value, so QueryAlgebraUtil counts them as bound and they
	 * never join the free variables.
	 */
	private static Var iri(String name) {
		return Var.of("const_" + name, VF.createIRI("http://example.org/" + name), true, true);
	}
}
