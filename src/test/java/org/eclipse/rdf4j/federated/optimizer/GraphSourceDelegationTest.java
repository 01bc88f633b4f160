/*
 * Tests GraphSourceDelegation's static checks on query algebra. analyze returns a Proof pairing an
 * eligible flag with a Dependency for a fragment. mandatoryOrigin reports whether an operator's
 * results must come from a pattern. Dependency.merge combines two dependencies into the more
 * severe one. Trees are built by hand with plain default-scope patterns.
 */
package org.eclipse.rdf4j.federated.optimizer;

import static org.eclipse.rdf4j.federated.optimizer.GraphSourceDelegation.Dependency.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.eclipse.rdf4j.federated.algebra.TripleRefStatementPattern;
import org.eclipse.rdf4j.federated.optimizer.GraphSourceDelegation.Proof;
import org.eclipse.rdf4j.query.algebra.ArbitraryLengthPath;
import org.eclipse.rdf4j.query.algebra.Difference;
import org.eclipse.rdf4j.query.algebra.Filter;
import org.eclipse.rdf4j.query.algebra.FunctionCall;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.Group;
import org.eclipse.rdf4j.query.algebra.Join;
import org.eclipse.rdf4j.query.algebra.LeftJoin;
import org.eclipse.rdf4j.query.algebra.SingletonSet;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.StatementPattern.Scope;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.Union;
import org.eclipse.rdf4j.query.algebra.Var;
import org.junit.jupiter.api.Test;

class GraphSourceDelegationTest {

	/**
	 * Default-scope ?s ?p ?object with all positions variable; tests vary only the object name.
	 */
	static StatementPattern pattern(String object) {
		return new StatementPattern(Scope.DEFAULT_CONTEXTS, Var.of("s"), Var.of("p"), Var.of(object), null);
	}

	@Test
	void analyzeRanksEachFragment() {
		// GRAPH over a join of plain patterns is eligible and COVERED.
		assertEquals(new Proof(true, COVERED), GraphSourceDelegation.analyze(new Graph(new Join(pattern("o"),
				pattern("x")))));
		// A triple-reference pattern joined with a pattern that uses its ?t variable depends on
		// the encoded representation.
		TripleRefStatementPattern reference = new TripleRefStatementPattern(Scope.DEFAULT_CONTEXTS, Var.of("d"),
				Var.of("p"), Var.of("t"), null, null, null,
				new TripleRef(Var.of("a"), Var.of("b"), Var.of("c"), Var.of("t")));
		assertEquals(ENCODED_REPRESENTATION,
				GraphSourceDelegation.analyze(new Join(reference, pattern("t"))).dependency());
		// A property path depends on the physical RDF.
		assertEquals(PHYSICAL_RDF, GraphSourceDelegation.analyze(new ArbitraryLengthPath(Scope.DEFAULT_CONTEXTS,
				Var.of("s"), pattern("o"), Var.of("o"), null)).dependency());
		// A call to an unknown function gives UNKNOWN, and such a fragment is not eligible.
		Proof unknown = GraphSourceDelegation.analyze(new Filter(pattern("o"), new FunctionCall("urn:fn", Var.of("o"))));
		assertEquals(UNKNOWN, unknown.dependency());
		assertFalse(unknown.eligible());
		// Under GRAPH, an OPTIONAL whose left side is the one empty row stays COVERED but is not
		// eligible.
		Proof unguarded = GraphSourceDelegation.analyze(new Graph(new LeftJoin(new SingletonSet(), pattern("o"), null)));
		assertEquals(new Proof(false, COVERED), unguarded);
		assertFalse(unguarded.eligible());
	}

	@Test
	void mandatoryOriginFollowsTheOperatorSemantics() {
		// True where each result needs a pattern match: a join with a pattern, a union of two
		// patterns, a difference with a pattern on the left, or a grouping with keys. False where
		// a row can arise without one: a union or OPTIONAL branch that is a singleton, a singleton
		// left of a difference, or grouping with no keys, which yields a row even on empty input.
		SingletonSet none = new SingletonSet();
		assertTrue(GraphSourceDelegation.mandatoryOrigin(new Join(none, pattern("o"))));
		assertFalse(GraphSourceDelegation.mandatoryOrigin(new Union(pattern("o"), new SingletonSet())));
		assertTrue(GraphSourceDelegation.mandatoryOrigin(new Union(pattern("o"), pattern("x"))));
		assertFalse(GraphSourceDelegation.mandatoryOrigin(new LeftJoin(new SingletonSet(), pattern("o"), null)));
		assertFalse(GraphSourceDelegation.mandatoryOrigin(new Difference(new SingletonSet(), pattern("o"))));
		assertTrue(GraphSourceDelegation.mandatoryOrigin(new Difference(pattern("o"), new SingletonSet())));
		assertFalse(GraphSourceDelegation.mandatoryOrigin(new Group(pattern("o"), Set.of())));
		assertTrue(GraphSourceDelegation.mandatoryOrigin(new Group(pattern("o"), Set.of("s"))));
	}

	@Test
	void mergeKeepsTheMoreSevereDependency() {
		// UNKNOWN outranks COVERED, and PHYSICAL_RDF outranks ENCODED_REPRESENTATION, whichever
		// side calls merge.
		assertEquals(UNKNOWN, COVERED.merge(UNKNOWN));
		assertEquals(PHYSICAL_RDF, PHYSICAL_RDF.merge(ENCODED_REPRESENTATION));
	}
}
