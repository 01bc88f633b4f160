/*
 * Decides whether a query fragment may be lowered to a graph source by walking it recursively and
 * collecting two facts: whether each Graph wrapper encloses an expression that must draw from
 * default contexts, and the strongest Dependency found anywhere. analyze builds a fresh instance,
 * so the graphOrigins flag and the per-node cache of stored objects live for one call only.
 * dependencies drives the walk. It hands value expressions to expressionDependencies and triple
 * references to tripleReference, which check them against StoredObjects sets computed by
 * storedObjects and computeStoredObjects. The result is a Proof whose eligible() needs both facts
 * to hold.
 */
package org.eclipse.rdf4j.federated.optimizer;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.rdf4j.federated.algebra.FedXStatementPattern;
import org.eclipse.rdf4j.federated.algebra.NJoin;
import org.eclipse.rdf4j.federated.algebra.PassThroughTupleExpr;
import org.eclipse.rdf4j.federated.algebra.TripleRefStatementPattern;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.query.algebra.ArbitraryLengthPath;
import org.eclipse.rdf4j.query.algebra.BindingSetAssignment;
import org.eclipse.rdf4j.query.algebra.Difference;
import org.eclipse.rdf4j.query.algebra.Distinct;
import org.eclipse.rdf4j.query.algebra.EmptySet;
import org.eclipse.rdf4j.query.algebra.Extension;
import org.eclipse.rdf4j.query.algebra.ExtensionElem;
import org.eclipse.rdf4j.query.algebra.Filter;
import org.eclipse.rdf4j.query.algebra.FunctionCall;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.Group;
import org.eclipse.rdf4j.query.algebra.GroupElem;
import org.eclipse.rdf4j.query.algebra.Join;
import org.eclipse.rdf4j.query.algebra.LeftJoin;
import org.eclipse.rdf4j.query.algebra.MultiProjection;
import org.eclipse.rdf4j.query.algebra.Order;
import org.eclipse.rdf4j.query.algebra.OrderElem;
import org.eclipse.rdf4j.query.algebra.Projection;
import org.eclipse.rdf4j.query.algebra.ProjectionElem;
import org.eclipse.rdf4j.query.algebra.ProjectionElemList;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryRoot;
import org.eclipse.rdf4j.query.algebra.Reduced;
import org.eclipse.rdf4j.query.algebra.SingletonSet;
import org.eclipse.rdf4j.query.algebra.Slice;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.TripleRef;
import org.eclipse.rdf4j.query.algebra.TupleExpr;
import org.eclipse.rdf4j.query.algebra.UnaryTupleOperator;
import org.eclipse.rdf4j.query.algebra.Union;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.ZeroLengthPath;
import org.eclipse.rdf4j.query.algebra.helpers.AbstractQueryModelVisitor;

/**
 * Local, correctness-oriented analysis for graph-source lowering.
 *
 * <p>
 * The analysis is deliberately conservative. It computes two independent facts in one pass over a query fragment:
 * whether every delegation origin remains below explicit {@code Graph} wrappers and whether the delegated expression is
 * closed over its storage representation.
 * </p>
 *
 * <p>
 * Triple-reference dependencies propagate according to the enclosing evaluation semantics: positive conjunctions make
 * both sides conditionally dependent, while union, left join, minus and inner subscopes isolate their branches.
 * </p>
 */
final class GraphSourceDelegation {

	static enum Dependency {
		COVERED, ENCODED_REPRESENTATION, PHYSICAL_RDF, UNKNOWN;

		/**
		 * Keeps whichever constant has the higher ordinal, and ties keep this, so merging acts as
		 * a maximum: COVERED.merge(PHYSICAL_RDF) is PHYSICAL_RDF, and anything merged with UNKNOWN
		 * is UNKNOWN. Reordering the constants would change every merge result.
		 */
		Dependency merge(Dependency other) {
			return ordinal() >= other.ordinal() ? this : other;
		}
	}

	/**
	 * ENCODED_REPRESENTATION and PHYSICAL_RDF still count as eligible; only UNKNOWN or a failed
	 * Graph origin check rules a fragment out.
	 */
	static record Proof(boolean graphOrigins, Dependency dependency) {
		boolean eligible() {
			return graphOrigins && dependency != Dependency.UNKNOWN;
		}
	}

	/**
	 * Starts true and is only ever cleared with &= at Graph nodes, so one failing Graph makes the
	 * whole proof ineligible, while a fragment with no Graph keeps it true.
	 */
	private boolean graphOrigins = true;
	/**
	 * Keyed by identity, so two structurally equal but distinct nodes get separate entries.
	 */
	private final Map<TupleExpr, StoredObjects> storedObjectFacts = new IdentityHashMap<>();

	static Proof analyze(TupleExpr query) {
		GraphSourceDelegation analysis = new GraphSourceDelegation();
		// The root starts with no stored objects, so a bare TripleRef at the top level counts as
		// PHYSICAL_RDF unless an enclosing join supplies a matching object.
		Dependency dependency = analysis.dependencies(query, StoredObjects.empty());
		return new Proof(analysis.graphOrigins, dependency);
	}

	/**
	 * True only when every solution must come from a pattern over the default contexts with no
	 * context variable. A Join needs one such side, but a Union needs both. LeftJoin and
	 * Difference look only at the left, since the right side cannot supply rows. Groups without
	 * group-by names and any unlisted node type give false.
	 */
	static boolean mandatoryOrigin(TupleExpr expression) {
		if (expression instanceof StatementPattern sp) {
			return sp.getScope() == StatementPattern.Scope.DEFAULT_CONTEXTS && sp.getContextVar() == null;
		}
		if (expression instanceof Join j) {
			return mandatoryOrigin(j.getLeftArg()) || mandatoryOrigin(j.getRightArg());
		}
		if (expression instanceof NJoin j) {
			return j.getArgs().stream().anyMatch(GraphSourceDelegation::mandatoryOrigin);
		}
		if (expression instanceof Union u) {
			return mandatoryOrigin(u.getLeftArg()) && mandatoryOrigin(u.getRightArg());
		}
		if (expression instanceof LeftJoin lj) {
			return mandatoryOrigin(lj.getLeftArg());
		}
		if (expression instanceof Difference d) {
			return mandatoryOrigin(d.getLeftArg());
		}
		if (expression instanceof Group g) {
			return !g.getGroupBindingNames().isEmpty() && mandatoryOrigin(g.getArg());
		}
		if (inputPreserving(expression)) {
			return mandatoryOrigin(((UnaryTupleOperator) expression).getArg());
		}
		return false;
	}

	/**
	 * Analyze one evaluation scope. {@code inherited} contains the stored objects already available from the enclosing
	 * conjunction; it can make a nested RDF-star representation encoded-safe.
	 */
	private Dependency dependencies(TupleExpr expression, StoredObjects inherited) {
		// A Graph folds its origin check into graphOrigins and starts its argument with an empty
		// scope, so stored objects from outside do not reach inside.
		if (expression instanceof Graph g) {
			graphOrigins &= mandatoryOrigin(g.getArg());
			return dependencies(g.getArg(), StoredObjects.empty());
		}

		// A lowered pattern checks its triple reference against the objects stored by the pattern
		// itself rather than the inherited ones, then merges in its filter.
		if (expression instanceof TripleRefStatementPattern lowered) {
			return tripleReference(lowered.getTripleRef(), storedObjects(lowered))
					.merge(expressionDependencies(lowered.getFilterExpr()));
		}
		if (expression instanceof StatementPattern sp) {
			// A null filter yields COVERED in expressionDependencies, so an unfiltered FedX
			// pattern is COVERED like a plain one.
			return sp instanceof FedXStatementPattern f ? expressionDependencies(f.getFilterExpr())
					: Dependency.COVERED;
		}
		if (expression instanceof TripleRef tr) {
			return tripleReference(tr, inherited);
		}
		if (expression instanceof Join j) {
			// Both sides see the inherited objects plus every object stored anywhere in the join.
			// For Join(SP(?s ?p ?t), TripleRef(?t …)) the names are {t}, so the TripleRef becomes
			// ENCODED_REPRESENTATION.
			StoredObjects compatible = inherited.union(storedObjects(j));
			return dependencies(j.getLeftArg(), compatible)
					.merge(dependencies(j.getRightArg(), compatible));
		}
		if (expression instanceof NJoin j) {
			StoredObjects compatible = inherited.union(storedObjects(j));
			Dependency result = Dependency.COVERED;
			for (TupleExpr arg : j.getArgs()) {
				result = result.merge(dependencies(arg, compatible));
			}
			return result;
		}
		// Union, LeftJoin and Difference branches each start empty, so a stored object on one side
		// never makes the other side encoded-safe.
		if (expression instanceof Union u) {
			return dependencies(u.getLeftArg(), StoredObjects.empty())
					.merge(dependencies(u.getRightArg(), StoredObjects.empty()));
		}
		if (expression instanceof LeftJoin lj) {
			return dependencies(lj.getLeftArg(), StoredObjects.empty())
					.merge(dependencies(lj.getRightArg(), StoredObjects.empty()))
					.merge(expressionDependencies(lj.getCondition()));
		}
		if (expression instanceof Difference d) {
			return dependencies(d.getLeftArg(), StoredObjects.empty())
					.merge(dependencies(d.getRightArg(), StoredObjects.empty()));
		}
		if (expression instanceof Filter f) {
			// A filter adds no bindings, so its argument keeps the inherited scope unchanged.
			return dependencies(f.getArg(), inherited).merge(expressionDependencies(f.getCondition()));
		}
		if (expression instanceof Extension e) {
			// The copy keeps the caller's set intact. Each rebound name is removed, so with
			// inherited names {t}, BIND(… AS ?t) leaves the argument seeing {}.
			StoredObjects visible = inherited.copy();
			Dependency expressions = Dependency.COVERED;
			for (ExtensionElem element : e.getElements()) {
				visible.names.remove(element.getName());
				expressions = expressions.merge(expressionDependencies(element.getExpr()));
			}
			return expressions.merge(dependencies(e.getArg(), visible));
		}

		if (expression instanceof ArbitraryLengthPath p) {
			// A path is always at least PHYSICAL_RDF, whatever its inner pattern gives.
			return Dependency.PHYSICAL_RDF.merge(dependencies(p.getPathExpression(), StoredObjects.empty()));
		}
		if (expression instanceof ZeroLengthPath) {
			return Dependency.PHYSICAL_RDF;
		}
		if (expression instanceof BindingSetAssignment values) {
			// Only VALUES blocks whose binding sets can be repeated are COVERED; any other is
			// UNKNOWN.
			return values.hasRepeatableBindingSets() ? Dependency.COVERED : Dependency.UNKNOWN;
		}
		if (expression instanceof SingletonSet || expression instanceof EmptySet) {
			return Dependency.COVERED;
		}
		if (expression instanceof PassThroughTupleExpr p) {
			return dependencies(p.getExpr(), StoredObjects.empty());
		}
		if (expression instanceof Group g) {
			// The group input is analyzed in a fresh scope, then each aggregate operator's
			// expression is merged in.
			Dependency result = dependencies(g.getArg(), StoredObjects.empty());
			for (GroupElem element : g.getGroupElements()) {
				result = result.merge(expressionDependencies(element.getOperator()));
			}
			return result;
		}
		// Filter and Extension are handled above, so this branch covers the remaining unary
		// operators. Each starts its input in a fresh scope, and Order also merges its sort
		// expressions.
		if (inputPreserving(expression)) {
			UnaryTupleOperator unary = (UnaryTupleOperator) expression;
			Dependency result = dependencies(unary.getArg(), StoredObjects.empty());
			if (expression instanceof Order order) {
				for (OrderElem element : order.getElements()) {
					result = result.merge(expressionDependencies(element.getExpr()));
				}
			}
			return result;
		}
		// Any node type not listed is UNKNOWN, which alone makes the proof ineligible.
		return Dependency.UNKNOWN;
	}

	private Dependency expressionDependencies(QueryModelNode expression) {
		if (expression == null) {
			return Dependency.COVERED;
		}
		// A one-element array lets the anonymous visitor update the result from inside its method.
		Dependency[] result = new Dependency[] { Dependency.COVERED };
		expression.visit(new AbstractQueryModelVisitor<RuntimeException>() {
			@Override
			protected void meetNode(QueryModelNode node) {
				// Nested tuple expressions, such as EXISTS subqueries, are analyzed through
				// dependencies in a fresh scope. Neither this branch nor the FunctionCall branch
				// calls super.meetNode, so the visitor does not descend further into those nodes.
				if (node instanceof TupleExpr e) {
					result[0] = result[0].merge(dependencies(e, StoredObjects.empty()));
				}
				else if (node instanceof FunctionCall) {
					// Function calls are always treated as unknown.
					result[0] = Dependency.UNKNOWN;
				}
				else {
					super.meetNode(node);
				}
			}
		});
		return result[0];
	}

	private static Dependency tripleReference(TripleRef reference, StoredObjects available) {
		Var expression = reference.getExprVar();
		// A constant expression variable is looked up among stored constants, and an unbound one
		// by name. A match means the triple is already held in encoded form.
		boolean stored = expression.hasValue()
				? available.constants.contains(expression.getValue())
				: available.names.contains(expression.getName());
		return stored ? Dependency.ENCODED_REPRESENTATION : Dependency.PHYSICAL_RDF;
	}

	/**
	 * Lists unary operators whose rows come straight from their argument; mandatoryOrigin and
	 * computeStoredObjects pass through them.
	 */
	private static boolean inputPreserving(TupleExpr expression) {
		return expression instanceof QueryRoot
				|| expression instanceof Filter
				|| expression instanceof Extension
				|| expression instanceof Projection
				|| expression instanceof MultiProjection
				|| expression instanceof Slice
				|| expression instanceof Order
				|| expression instanceof Distinct
				|| expression instanceof Reduced;
	}

	/**
	 * Object variable names and constant object values that statement patterns in scope are known
	 * to bind. union and intersection work on a copy, so the receiver is never changed.
	 */
	private static record StoredObjects(Set<String> names, Set<Value> constants) {
		static StoredObjects empty() {
			return new StoredObjects(new HashSet<>(), new HashSet<>());
		}

		StoredObjects copy() {
			return new StoredObjects(new HashSet<>(names), new HashSet<>(constants));
		}

		StoredObjects union(StoredObjects other) {
			StoredObjects result = copy();
			result.names.addAll(other.names);
			result.constants.addAll(other.constants);
			return result;
		}

		StoredObjects intersection(StoredObjects other) {
			StoredObjects result = copy();
			result.names.retainAll(other.names);
			result.constants.retainAll(other.constants);
			return result;
		}
	}

	private StoredObjects storedObjects(TupleExpr expression) {
		StoredObjects cached = storedObjectFacts.get(expression);
		if (cached == null) {
			StoredObjects computed = computeStoredObjects(expression);
			// Cached sets are made immutable with Set.copyOf, so any caller that must change a
			// result copies it first, as the Extension branch does.
			cached = new StoredObjects(Set.copyOf(computed.names), Set.copyOf(computed.constants));
			storedObjectFacts.put(expression, cached);
		}
		return cached;
	}

	private StoredObjects computeStoredObjects(TupleExpr expression) {
		if (expression instanceof StatementPattern sp) {
			Var object = sp.getObjectVar();
			// A constant object goes into constants, and a variable object goes in by name.
			return object.hasValue() ? new StoredObjects(new HashSet<>(),
					new HashSet<>(Set.of(object.getValue())))
					: new StoredObjects(new HashSet<>(Set.of(object.getName())), new HashSet<>());
		}
		if (expression instanceof Join j) {
			return storedObjects(j.getLeftArg()).union(storedObjects(j.getRightArg()));
		}
		if (expression instanceof NJoin j) {
			StoredObjects result = StoredObjects.empty();
			for (TupleExpr arg : j.getArgs()) {
				StoredObjects value = storedObjects(arg);
				result.names.addAll(value.names);
				result.constants.addAll(value.constants);
			}
			return result;
		}
		if (expression instanceof Union u) {
			// Only objects stored by both branches are guaranteed for every union row, so the
			// branches intersect.
			return storedObjects(u.getLeftArg()).intersection(storedObjects(u.getRightArg()));
		}
		if (expression instanceof LeftJoin lj) {
			// Optional and subtracted sides add no guaranteed bindings, so only the left side
			// counts.
			return storedObjects(lj.getLeftArg());
		}
		if (expression instanceof Difference d) {
			return storedObjects(d.getLeftArg());
		}
		if (expression instanceof Graph g) {
			return storedObjects(g.getArg());
		}
		if (expression instanceof Projection p) {
			return project(storedObjects(p.getArg()), p.getProjectionElemList());
		}
		if (expression instanceof MultiProjection mp) {
			StoredObjects input = storedObjects(mp.getArg());
			StoredObjects result = null;
			for (ProjectionElemList projection : mp.getProjections()) {
				StoredObjects value = project(input, projection);
				// The projections are intersected, and an operator with no projections yields an
				// empty set.
				result = result == null ? value : result.intersection(value);
			}
			return result == null ? StoredObjects.empty() : result;
		}
		if (expression instanceof Extension e) {
			StoredObjects result = storedObjects(e.getArg()).copy();
			for (ExtensionElem element : e.getElements()) {
				// A rebound name is dropped unless its element copies a stored variable. For
				// BIND(?o AS ?x) with o stored, x is added and o stays.
				boolean copied = element.getExpr() instanceof Var v
						&& !v.hasValue() && result.names.contains(v.getName());
				result.names.remove(element.getName());
				if (copied) {
					result.names.add(element.getName());
				}
			}
			return result;
		}
		if (expression instanceof Group g) {
			// Only group-by names survive, and aggregate result names are removed even if they
			// match one.
			if (g.getGroupBindingNames().isEmpty()) {
				return StoredObjects.empty();
			}
			StoredObjects result = storedObjects(g.getArg()).copy();
			result.names.retainAll(g.getGroupBindingNames());
			g.getGroupElements().forEach(element -> result.names.remove(element.getName()));
			return result;
		}
		if (inputPreserving(expression)) {
			return storedObjects(((UnaryTupleOperator) expression).getArg());
		}
		return StoredObjects.empty();
	}

	private static StoredObjects project(StoredObjects input, ProjectionElemList projection) {
		// Constants carry over unchanged; names survive only when projected, under their alias.
		StoredObjects result = new StoredObjects(new HashSet<>(), new HashSet<>(input.constants));
		// With input names {o}, an element o AS x yields names {x}; an element naming a variable
		// that is not stored adds nothing.
		for (ProjectionElem element : projection.getElements()) {
			if (input.names.contains(element.getName())) {
				result.names.add(element.getProjectionAlias().orElse(element.getName()));
			}
		}
		return result;
	}

}
