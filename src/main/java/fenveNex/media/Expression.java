/*
 * Holds an arithmetic expression as a binary tree and evaluates it: type selects the operator,
 * left and right hold child nodes, and a NUMBER node keeps its value as a Double in left. eval
 * recurses down to the leaves and passes every node's result to MediaToolCalculator.checkOverFlow,
 * while checkTree restructures division subtrees and the string methods dump a node or an indented
 * tree.
 */
package fenveNex.media;

class Expression {
  static final int EOF = -1;
  static final int PLUS = 1;
  static final int MINUS = 2;
  static final int MULT = 3;
  static final int DIV = 4;
  static final int OPEN_PAR = 5;
  static final int CLOSE_PAR = 6;
  static final int PAR = 7;
  static final int NUMBER = 8;

  /**
   * Indexed by the type constants, so TOKEN[PLUS] is "PLUS"; EOF (-1) has no slot of its own, and
   * the printers fall back to index 0 for it.
   */
  static final String TOKEN[] = {
      "EOF", "PLUS", "MINUS", "MULT", "DIV", "OPEN_PAR", "CLOSE_PAR", "PAR", "NUMBER"
  };

  public int type;
  private Object left;
  private Object right;

  Expression(int type, Object left, Object right) {
    this.type = type;
    this.right = right;
    this.left = left;
  }

  /**
   * Types with no case here yield 0. A zero divisor follows double rules and gives an infinity or
   * NaN, which reaches checkOverFlow at that node.
   */
  double eval() throws Throwable {
    double d = 0;
    switch (type) {
    case PLUS:
      d = ((Expression) left).eval() + ((Expression) right).eval();
      break;
    case MINUS:
      d = ((Expression) left).eval() - ((Expression) right).eval();
      break;
    case MULT:
      d = ((Expression) left).eval() * ((Expression) right).eval();
      break;
    case DIV:
      d = ((Expression) left).eval() / ((Expression) right).eval();
      break;
    case PAR:
      d = ((Expression) left).eval();
      break;
    case NUMBER:
      d = ((Double) left).doubleValue();
      break;
    }
    MediaToolCalculator.checkOverFlow(d);
    return d;
  }

  // riscrive ricorsivamente ogni nodo DIV il cui figlio destro e' un MULT:
  // a/(b*c) diventa (a/b)*c, altrimenti riporta la stessa espressione
  public Expression checkTree() {
    // Children are replaced in place, and the root itself can be replaced, so callers must keep
    // the returned node.
    Expression leftTree = null;
    Expression rightTree = null;
    if (left != null && left instanceof Expression) {
      leftTree = ((Expression) left).checkTree();
      left = leftTree;
    }
    if (right != null && right instanceof Expression) {
      rightTree = ((Expression) right).checkTree();
      right = rightTree;
    }
    if (type == DIV && rightTree != null && rightTree.type == MULT) {
      Expression nLeft = new Expression(DIV, leftTree, rightTree.left);
      Expression nRight = new Expression(MULT, nLeft, rightTree.right);
      return nRight.checkTree();
    }
    return this;
  }

  public String toString() {
    String spacer = TOKEN[0];
    if (type > 0 && type < TOKEN.length)
      spacer = TOKEN[type];
    return "[" + spacer + "][left=" + left
        + "][right=" + right + "]";
  }

  public String toStringTree() {
    return toStringTree(0);
  }

  /**
   * Each level indents four more spaces, and a child that is not a node is printed in parentheses
   * one level deeper; for example, a NUMBER 2.0 at level 0 gives "* NUMBER" then "    * (2.0)".
   */
  public String toStringTree(int level) {
    String spacer = TOKEN[0];
    String spaces = "";
    if (type > 0 && type < TOKEN.length)
      spacer = TOKEN[type];
    for (int i = 0; i < level; i++)
      spaces = spaces + " ";
    String toRet = spaces +
        "* " + spacer + "\n";
    if (left != null && left instanceof Expression)
      toRet = toRet +
          ((Expression) left).toStringTree(level + 4);
    if (left != null && !(left instanceof Expression)) {
      for (int i = 0; i < level + 4; i++)
        toRet = toRet + " ";
      toRet = toRet + "* (" +
          left + ")\n";
    }
    if (right != null && right instanceof Expression)
      toRet = toRet +
          ((Expression) right).toStringTree(level + 4);
    if (right != null && !(right instanceof Expression)) {
      for (int i = 0; i < level + 4; i++)
        toRet = toRet + " ";
      toRet = toRet + "* (" +
          right + ")\n";
    }
    return toRet;
  }

}
