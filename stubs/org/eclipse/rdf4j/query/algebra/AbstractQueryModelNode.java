// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractQueryModelNode implements QueryModelNode, Cloneable {

	private QueryModelNode parent;
	private List<QueryModelNode> children = new ArrayList<>();

	protected void addChildren(QueryModelNode... nodes) {
		for (QueryModelNode node : nodes) {
			children.add(adopt(node));
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends QueryModelNode> T child(int index) {
		return (T) children.get(index);
	}

	@SuppressWarnings("unchecked")
	protected <T extends QueryModelNode> List<T> children(int from) {
		return (List<T>) List.copyOf(children.subList(from, children.size()));
	}

	protected void setChild(int index, QueryModelNode node) {
		children.set(index, adopt(node));
	}

	protected <T extends QueryModelNode> T adopt(T child) {
		if (child != null) {
			child.setParentNode(this);
		}
		return child;
	}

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
		// By index, so a child replaced while it is visited does not disturb the loop.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) != null) {
				children.get(i).visit(visitor);
			}
		}
	}

	@Override
	public void replaceChildNode(QueryModelNode current, QueryModelNode replacement) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) == current) {
				setChild(i, replacement);
				return;
			}
		}
		throw new IllegalArgumentException("Not a child node: " + current);
	}

	@Override
	public void replaceWith(QueryModelNode replacement) {
		// With no parent this throws NullPointerException, while the library checks first and
		// throws IllegalStateException.
		parent.replaceChildNode(this, replacement);
	}

	@Override
	public QueryModelNode clone() {
		try {
			AbstractQueryModelNode copy = (AbstractQueryModelNode) super.clone();
			copy.parent = null;
			// Child nodes are shared with the original and still name it as parent, while library
			// node classes clone their children too.
			copy.children = new ArrayList<>(children);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
