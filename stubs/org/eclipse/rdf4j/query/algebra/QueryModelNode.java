// Stand-in for the outside library.
package org.eclipse.rdf4j.query.algebra;

/**
 * Declares only some of the library interface's methods.
 */
public interface QueryModelNode {

	<X extends Exception> void visit(QueryModelVisitor<X> visitor) throws X;

	<X extends Exception> void visitChildren(QueryModelVisitor<X> visitor) throws X;

	QueryModelNode getParentNode();

	void setParentNode(QueryModelNode parent);

	void replaceChildNode(QueryModelNode current, QueryModelNode replacement);

	void replaceWith(QueryModelNode replacement);

	QueryModelNode clone();
}
