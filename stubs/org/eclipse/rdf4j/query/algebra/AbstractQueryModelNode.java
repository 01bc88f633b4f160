// Stand-in for the outside library: common base of query algebra nodes.
package org.eclipse.rdf4j.query.algebra;

public abstract class AbstractQueryModelNode implements QueryModelNode, Cloneable {

	private QueryModelNode parent;

	@Override
	public QueryModelNode getParentNode() {
		return parent;
	}

	@Override
	public void setParentNode(QueryModelNode parent) {
		this.parent = parent;
	}

	@Override
	public <X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X {
		visitor.meetOther(this);
	}

	@Override
	public <X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X {
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		throw new IllegalArgumentException("Not a child node: " + current);
	}

	@Override
	public void replaceWith(QueryModelNode replacement) {
		QueryModelNode oldParent = getParentNode();
		oldParent.replaceChildNode(this, replacement);
		replacement.setParentNode(oldParent);
	}

	@Override
	public QueryModelNode clone() {
		try {
			AbstractQueryModelNode copy = (AbstractQueryModelNode) super.clone();
			copy.parent = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	protected <T extends QueryModelNode> T adopt(T child) {
		if (child != null) {
			child.setParentNode(this);
		}
		return child;
	}
}
