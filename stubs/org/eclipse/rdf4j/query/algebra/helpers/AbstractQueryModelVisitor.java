// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra.helpers;

import org.eclipse.rdf4j.query.algebra.ArbitraryLengthPath;
import org.eclipse.rdf4j.query.algebra.Graph;
import org.eclipse.rdf4j.query.algebra.QueryModelNode;
import org.eclipse.rdf4j.query.algebra.QueryModelVisitor;
import org.eclipse.rdf4j.query.algebra.Service;
import org.eclipse.rdf4j.query.algebra.StatementPattern;
import org.eclipse.rdf4j.query.algebra.Var;
import org.eclipse.rdf4j.query.algebra.ZeroLengthPath;

/**
 * Limits X to RuntimeException, where the library class allows any Exception.
 */
public abstract class AbstractQueryModelVisitor<X extends RuntimeException> implements QueryModelVisitor<X> {

	public AbstractQueryModelVisitor() {
	}

	@Override
	public void meet(Var node) throws X {
		meetNode(node);
	}

	@Override
	public void meet(StatementPattern node) throws X {
		meetNode(node);
	}

	@Override
	public void meet(Graph node) throws X {
		meetNode(node);
	}

	@Override
	public void meet(Service node) throws X {
		meetNode(node);
	}

	@Override
	public void meet(ArbitraryLengthPath node) throws X {
		meetNode(node);
	}

	@Override
	public void meet(ZeroLengthPath node) throws X {
		meetNode(node);
	}

	@Override
	public void meetOther(QueryModelNode node) throws X {
		meetNode(node);
	}

	protected void meetNode(QueryModelNode node) throws X {
		node.visitChildren(this);
	}
}
