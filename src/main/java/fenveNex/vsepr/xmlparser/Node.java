/*
 * Holds one element of a parsed tree: a name, a text value, a table of attributes and links to its
 * father, first child and next brother. Children are recorded twice, in an indexed vector and as a
 * linked chain that starts at the first child and continues through brother links. addChild keeps
 * both records in step and sets the child's father, so trees should be built through it rather
 * than through addBrother directly.
 */
package fenveNex.vsepr.xmlparser;

import java.util.Hashtable;
import java.util.Vector;

public class Node {

    private String nodeValue = new String();

    private String nodeName = new String();

    /**
     * Maps attribute names to values; setAttributes stores the caller's table itself, so later
     * changes to that table show through here.
     */
    private Hashtable attributes;
    
    /**
     * Set only by addBrother and never cleared.
     */
    private boolean hasbrother = false;
    
    /**
     * Set only by addChild and never cleared.
     */
    private boolean haschild = false;
    
    /**
     * First child only; later children are reached through its brother chain.
     */
    private Node child;
    
    private Node brother;
    
    private Node father;
    
    /**
     * Children in the order addChild received them, used for index lookups and the child count.
     */
    private Vector children;
    
    
    public Node(){
    	this.attributes = new Hashtable();
    	this.children = new Vector();
    }
    
    public Node(String name){
    	this.attributes = new Hashtable();
        this.nodeName = name;
        this.children = new Vector();
    }
    
    public Node(String name, String value){
    	this.attributes = new Hashtable();
        this.nodeName = name;
        this.nodeValue = value;
        this.children = new Vector();
    }
    
    public void setName(String name){
        this.nodeName = name;
    }

    public void setValue(String value){
        this.nodeValue = value;
    }

    public void addAttibute(String name, String value){
        this.attributes.put(name,value);
    }
    
    public void setAttributes(Hashtable attr){
    	this.attributes = attr;
    }
    
    /**
     * Adds to the vector and to the linked chain, so getChild(int) and the getChild/getBrother
     * walk see the same children in the same order.
     */
    public void addChild(Node child){
    	this.haschild=true;
    	this.children.addElement(child);
    	child.setFather(this);
    	if(this.child==null){
    		this.child = child;
    	} else {
    		// append to the end of the first child's sibling chain
    		Node current = this.child;
    		// Walks the chain to its last node, so each add costs time proportional to the number
    		// of existing children.
    		while(current.brother!=null){
    			current=current.brother;
    		}
    		current.addBrother(child);
    	}
    }
    
    /**
     * Replaces any existing brother, which would cut off the rest of a chain; addChild only calls
     * it on the last node.
     */
    public void addBrother(Node brother){
    	this.hasbrother = true;
    	this.brother = brother;
    }
    
    public void setFather(Node father){
    	this.father = father;
    }

    public Node getFather(){
    	return this.father;
    }
    
    /**
     * Returns null when the index is at or past the child count; a negative index makes the vector
     * throw.
     */
    public Node getChild(int number){
    	if(number>=this.children.size()){
    		return null;
    	} else {
    		return (Node)this.children.elementAt(number);
    	}
    }
    
    public Node getChild(){
    	return this.child;
    }

    public Node getBrother(){
    	return this.brother;
    }
    
    public int getChildrenNum(){
    	return this.children.size();
    }
    
    public String getName(){
        return this.nodeName;
    }

    public String getValue(){
        return this.nodeValue;
    }
    
    public String getAttribute(String name){
    	return (String)this.attributes.get(name);
    }

    public Hashtable getAttributes(){
    	return this.attributes;
    }
    
    public boolean hasAttributes(){
    	if(this.attributes.isEmpty()){
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public boolean hasBrother(){
    	return this.hasbrother;
    }
    
    public boolean hasChild(){
    	return this.haschild;
    }
}
