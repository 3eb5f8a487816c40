/*
 * Builds a Node tree from markup by reading tokens from the inherited tokenizer, and writes a tree
 * back out as indented tags. The constructor only creates an empty root, so parse must run before
 * the lookups or reverseParse have anything else to work on. Parsing makes one recursive call per
 * token, carrying the node that is currently open. The lookups walk the tree depth first through
 * child and brother links, and reverseParse emits tags in that same order.
 */
package fenveNex.vsepr.xmlparser;

import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;

import java.util.Enumeration;
import java.util.Hashtable;

public class XMLParser
    extends HtmlTokenizer {

    private int xmlLevel;

    private Node rootNode;

    private Node current;

    /**
     * Most recent tag token, overwritten on each tag.
     */
    private HtmlTag tag;

    
    /**
     * rootNode is still null here, so a root with empty name and value is always created to hold
     * the top-level elements.
     */
    public XMLParser(String html) {
        super(html);
        if (!isTreeInitiated()) {
            this.rootNode = new Node();
        }
    }

    public void parse() {
        __parse__(this.rootNode);
    }

    /**
     * For "<a><b>x</b></a>": a becomes a child of root and is opened, b a child of a, "x" sets b's
     * value, "</b>" returns to a, "</a>" returns to root, and the call chain unwinds once
     * nextToken gives -1.
     */
    private void __parse__(Node parent) {
        Object s = null;
        int count = -1;

        if ((count = nextToken()) != -1) {
            switch (count) {
                case 1:
                    // Length is checked before trimming, so whitespace-only text sets the value to
                    // an empty string; later text replaces earlier text.
                    if (getText().length() > 0) {
                        parent.setValue(getText().trim());
                    }
                    __parse__(parent);
                    return;
                case 2:

                    this.tag = this.getTag();

                    if(this.tag.isClosing()){
                    	// Names are compared ignoring case; a closing tag that does not match the
                    	// open node is added as an empty child, and the parent stays open.
                    	if(!this.tag.getName().toLowerCase().equals(parent.getName().toLowerCase().trim())){
                            Node temp = new Node();
                            temp.setName(this.tag.getName().toLowerCase());
                            temp.setAttributes((Hashtable) this.tag.getArgs().clone());
                            
                            parent.addChild(temp);
                            
                            __parse__(parent);
                            
                            return;
                    	} else {
                    		// A matching closing tag closes the node, and parsing continues in its
                    		// father.
                    		__parse__( parent.getFather() );
                    		return;
                    	}
                    } else {
                        //if parent is null, then we have to initiate it
                        if(parent==null){
                            Node temp = new Node();
                            temp.setName(this.tag.getName().toLowerCase());
                            __parse__(temp);
                            return;
                        } else {
                            // An opening tag becomes a child of the open node, and parsing
                            // descends into it, so the tokens that follow belong to it until its
                            // closing tag.
                            Node temp = new Node();
                            temp.setName(this.tag.getName().toLowerCase());
                            temp.setAttributes((Hashtable) this.tag.getArgs().clone());
                            
                            parent.addChild(temp);
                            
                            __parse__(temp);
                            return;
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Matches are exact and case-sensitive, while parsed names are stored in lowercase.
     */
    public Node getNodeByName(String name) {
        return browseTree(this.rootNode, 1, name);
    }

    public Node getNodeByValue(String value) {
        return browseTree(this.rootNode, 2, value);
    }

    // type 1 matches by name, type 2 by value
    private Node browseTree(Node node, int type, String search) {
        // Visits the node, then its child subtree, then its brothers, returning the first match in
        // document order; an unknown type matches nothing.
        switch (type) {
            case 1:
                if (node.getName().equals(search)) {
                    return node;
                }
                break;
            case 2:
                if (node.getValue().equals(search)) {
                    return node;
                }
                break;
            default:
                break;
        }

        if (node.hasChild()) {
            Node temp = browseTree(node.getChild(), type, search);
            if (temp != null) {
                return temp;
            }
        }

        if (node.hasBrother()) {
            Node temp = browseTree(node.getBrother(), type, search);
            if (temp != null) {
                return temp;
            }
        }

        return null;
    }

    private boolean isTreeInitiated() {
        if (this.rootNode == null) {
            return false;
        }
        return true;
    }

    /**
     * For root, then a, then b with value "x", this gives "\t<a>\r\n\t\t<b>x</b>\r\n\t</a>\r\n",
     * with top-level elements indented by one tab.
     */
    public String reverseParse(){
        StringBuffer strSb = new StringBuffer();
        StringBuffer indent = new StringBuffer();

        __reverseParse__(this.rootNode, strSb, "\t",indent);

        return strSb.toString();
    }

    private StringBuffer __reverseParse__(Node node, StringBuffer string, String delim, StringBuffer indent){
        // Snapshot of the incoming indent, needed because the child call appends to the shared
        // indent buffer.
        StringBuffer tempIndent = new StringBuffer();
        tempIndent.append(indent.toString());
        
        // The unnamed root writes no tags of its own.
        if(!node.getName().equals("")){            
            string.append( (tempIndent.toString()) + "<" + node.getName());
            if(node.hasAttributes()){
                Hashtable tempHash = node.getAttributes();
                Enumeration enum_val = tempHash.elements();
                Enumeration enum_key = tempHash.keys();
                // Keys and values are read in step from the two enumerations and paired by
                // position.
                while(enum_val.hasMoreElements()){
                    string.append(" " + enum_key.nextElement() + "='" + enum_val.nextElement() + "'");
                }
            }
            string.append(">");
            // A value is written straight after the opening tag, so its closing tag lands on the
            // same line without indentation.
            if(!node.getValue().equals("")){
                string.append(node.getValue());
            } else {
                string.append("\r\n");
            }
        }
        if(node.getChild()!=null){
            __reverseParse__(node.getChild(), string, delim, indent.append(delim));
        }
        // Nodes named "xml" get an opening tag but no closing tag.
        if(!node.getName().equals("xml") && !node.getName().equals("")){
            if(node.getValue().equals("")){
                string.append(tempIndent.toString());
            }
            string.append("</" + node.getName() + ">\r\n");
        }
        if(node.getBrother()!=null){
            // Brothers get the snapshot, so they stay at this node's depth.
            __reverseParse__(node.getBrother(),string, delim, tempIndent);
        }
        return string;
    }
}
