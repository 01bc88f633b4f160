// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Only six node types get their own meet and all others go to meetOther, while the library
 * interface has one meet per node class.
 */
public interface QueryModelVisitor<X extends Exception> {

	void meet(Var node) throws X;

	void meet(StatementPattern node) throws X;

	void meet(Graph node) throws X;

	void meet(Service node) throws X;

	void meet(ArbitraryLengthPath node) throws X;

	void meet(ZeroLengthPath node) throws X;

	void meetOther(QueryModelNode node) throws X;
}
