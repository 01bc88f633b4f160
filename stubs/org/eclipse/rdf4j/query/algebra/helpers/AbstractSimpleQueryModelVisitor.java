// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.helpers;

import org.eclipse.rdf4j.query.algebra.StatementPattern;

/**
 * Unlike RDF4J's AbstractSimpleQueryModelVisitor, only StatementPattern gets an override here.
 */
public abstract class AbstractSimpleQueryModelVisitor<X extends RuntimeException> extends AbstractQueryModelVisitor<X> {

	private final boolean meetStatementPatternChildren;

	public AbstractSimpleQueryModelVisitor(boolean meetStatementPatternChildren) {
		this.meetStatementPatternChildren = meetStatementPatternChildren;
	}

	@Override
	public void meet(StatementPattern node) throws X {
		if (meetStatementPatternChildren) {
			node.visitChildren(this);
		}
	}
}
