/*
 * Loads algebraic rewrite identities into a static name-keyed table and uses them to search for a
 * proof that one expression equals another. initIdentities copies each Identity into a
 * ProofIdentity with reparsed expressions. CheckProofWithRule then normalizes both sides and runs
 * apply from the left side toward the right; if that fails, it runs an "inv_" rule from the right
 * side back. apply expands a set of expressions breadth-first: a leaf identity rewrites forwards
 * and, if invertable, backwards, while a composite identity runs its named children and may repeat
 * itself. Searches return early with a one-element list holding the target when a rewrite
 * normalizes to it, and initIdentities must run before any lookup because children are resolved
 * through the shared table.
 */
package fenveNex.proofed;

import fenveNex.ansed.Identity;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProofIdentity {
  
  /**
   * Shared by every instance: maps each identity name to its ProofIdentity. Composite identities
   * resolve their children here by name, so initIdentities must fill it before apply or toString
   * are used.
   */
  public static Hashtable ProofTable = new Hashtable(30);
  
  
  /**
   * These flags are only ever set to true, by initIdentities. Each higher debugIdentity parameter
   * also turns on every lower flag, so debugIdentity2 enables all four.
   */
  public static boolean debug0 = false; //:::::::::::: Result of each step
  public static boolean debug1 = false; //:::::::::::: recursiv call
  public static boolean debug2 = false; //:::::::::::: Trace inside
  public static boolean seeResult = false;
  
  
  /**
   * Requires mpi to be both an Applet and a PanelApplet, since it is cast to each. Debug flags are
   * read from applet parameters that default to false; then every entry of Identity.ProofTable is
   * initialized if needed and converted.
   */
  public static void initIdentities(MediaProofedInterface mpi) {
    Identity.initIdentities((Applet) mpi);
    if (Parameters.getParameter((PanelApplet) mpi,"debugIdentity",false)) {
      debug0 = true;
    }
    if (Parameters.getParameter((PanelApplet) mpi,"debugIdentity0",false)) {
      debug0 = true;
      debug1 = true;
    }
    if (Parameters.getParameter((PanelApplet) mpi,"debugIdentity1",false)) {
      debug0 = true;
      debug1 = true;
      debug2 = true;
    }
    if (Parameters.getParameter((PanelApplet) mpi,"debugIdentity2",false)) {
      debug0 = true;
      debug1 = true;
      debug2 = true;
      seeResult = true;
    }
    
    
    // Each identity's sides are printed with toProofString and parsed again, which gives St trees
    // separate from the Identity's own; switchLetterToVar is then applied to each parsed side. A
    // null side stays null. Entries are keyed by name, so a later identity with the same name
    // replaces an earlier one.
    Enumeration E = Identity.ProofTable.keys();
    while (E.hasMoreElements()) {
      String Ik = (String) E.nextElement();
      Identity I = Identity.ProofTable.get(Ik);
      if (!I.initialize) {
        I.init();
      }
      // clone I expression
      St eLeft  = null;
      St eRight = null;
      if (I.expLeft != null) {
        eLeft  = St.parseStatement(mpi, I.expLeft.toProofString());
      }
      if (I.expRight != null) {
        eRight = St.parseStatement(mpi, I.expRight.toProofString());
      }
      if (eLeft  != null) {
        eLeft.switchLetterToVar();
      }
      if (eRight != null) {
        eRight.switchLetterToVar();
      }
      ProofIdentity PI = new ProofIdentity(I.name, eLeft, eRight, 
                                           I.invertable, I.repeatable, I.max_repeat, I.list_of_identity);
      ProofTable.put(PI.name , PI);
    }
    
  }
 
  /**
   * Prints each table entry as an indented tree; the order follows the Hashtable's key
   * enumeration, not insertion order.
   */
  public static void displayProofTable() {
    Enumeration E =null;
    E = ProofTable.keys();
    while (E.hasMoreElements()) {
      String s = (String) E.nextElement();
      ProofIdentity I = (ProofIdentity) ProofTable.get(s);
      bprint(I.toTreeString());
    }    
  }

  
  // Constructor 
  
  public String name;
  public St expLeft;
  public St expRight;
  /**
   * These defaults are overwritten by the constructor; max_repeat bounds how many successive
   * applications apply performs in one direction.
   */
  public boolean invertable = true;
  public boolean repeatable = true;
  public int max_repeat     = 4;
   
  /**
   * Filled lazily by inverse() and linked in both directions.
   */
  public ProofIdentity myInverse;

  public ProofIdentity(String name, St expLeft, St expRight, boolean invertable, boolean repeatable, int max_repeat,
                       Vector list_of_identity) {
    this.name = name;
    this.expLeft = expLeft;
    this.expRight = expRight;
    this.invertable = invertable;
    this.repeatable = repeatable;
    this.max_repeat = max_repeat;
    this.list_of_identity = list_of_identity;
  }


  /**
   * Builds, only once, a twin with left and right swapped, named "i_" plus this name, sharing the
   * flags and the child list. The twin's myInverse points back here, so inverse().inverse()
   * returns this. The twin is not put into ProofTable.
   */
  public ProofIdentity inverse() {
    if (this.myInverse == null) {
      this.myInverse = new ProofIdentity("i_" + name, expRight, expLeft, invertable, repeatable, max_repeat,list_of_identity);
      this.myInverse.myInverse = this;
    }
    return myInverse;
  }
 
  
  /**
   * When non-null, the identity is composite and this holds the names of other identities,
   * resolved through ProofTable; when null, expLeft and expRight define a single rewrite.
   */
  public Vector list_of_identity;
  public int size() {
    if (list_of_identity != null) {
      return list_of_identity.size();
    }
    return 0;
  }
  
  /**
   * Returns null for a leaf identity, or for an index at or past the end.
   */
  public String getName(int i) {
    if (list_of_identity == null) {
      return null;
    }
    if (list_of_identity.size() <= i) {
      return null;
    }
    return (String) list_of_identity.elementAt(i);
  }
  /**
   * Resolves the i-th child name; yields null when the index is out of range or the name is not in
   * ProofTable.
   */
  public ProofIdentity get(int i) {
    return get(getName(i));
  }
  public static ProofIdentity get(String name) {
    if (name == null) {
      return null;
    }
    if (ProofTable.containsKey(name)) {
      return (ProofIdentity) ProofTable.get(name);
    }
    return null;
  }
  
  public String toString() {
    if (list_of_identity == null) {
      return "[ " + name + " (" + 
                      ((invertable)?"inv":"") + 
                      ((invertable && repeatable)?",":"") + 
                      ((repeatable)?"rep:" + max_repeat:"") +
                      "): " + expLeft + "=" + expRight + " ]";
    } else {
      // The composite form omits the inv flag and lists each child's own toString. A child that
      // does not resolve is skipped, but its separating comma is still written.
      String S = "[ " + name + " (" + 
                      ((repeatable)?"rep:" + max_repeat:"") +
                      "),(";
      int n = list_of_identity.size();
      
      for (int i = 0; i < n; i++) {
        if (i != 0) {
          S = S + ", ";
        }
        ProofIdentity I = get(i);
        if (I != null) {
          S = S + "" + I;          
        }
      }
      
      S = S + ") ]";
      return S;
    }
  }
  public String toTreeString() {
    return toTreeString("");
  }
  public String toTreeString(String tab) {
    if (list_of_identity == null) {
      return tab + " - " + name + " (" + 
                      ((invertable)?"inv":"") + 
                      ((invertable && repeatable)?",":"") + 
                      ((repeatable)?"rep:" + max_repeat:"") +
                      "): " + expLeft + "=" + expRight;
    } else {
      // Each resolvable child is rendered one level deeper with four more spaces of indent, so
      // nested composites print as a tree.
      String S = tab + " - " + name + " (" + 
                      ((repeatable)?"rep:" + max_repeat:"") +
                      ")\n";
      int n = list_of_identity.size();
      
      for (int i = 0; i < n; i++) {
        ProofIdentity I = get(i);
        if (I != null) {
          S = S + I.toTreeString(tab + "    ") + "\n";          
        }
      }
      return S;
    }
  }

  private static void D_PRINT(String S) {
    System.out.println("ID: " + S);    
  }
  private static void bprint(String S) {
    System.out.println(S);    
  }


  /**
   * True when any element of L, once normalized with normeAlge(true), equals exp2; callers here
   * pass a target side already normalized the same way.
   */
  public boolean goodResult(StVector L, St exp2) {
    if (L == null) {
      return false;
    }
    int n = L.size();    
    St temp;
    for (int k = 0; k < n; k++) {
      temp = (St) L.elementAt(k);
      if (temp.normeAlge(true).equals(exp2)) {
        if (debug0) {
          D_PRINT(" --> Good rule " + name);
        }
        return true;
      }
    }
    return false;
  }
  
  
  /**
   * Checks only a list of exactly one element, which is the shape of the early-return result
   * [exp2] from a nested apply; longer candidate lists are not scanned.
   */
  public boolean goodResult_fast(StVector L, St exp2) {
    if (L != null) {
      if (L.size() == 1) {
        St temp;
        temp = (St) L.elementAt(0);
        if (temp.normeAlge(true).equals(exp2)) {
          return true;
        }
      }
    }
    return false;
  }
  
  
  /**
   * For a leaf identity, searches breadth-first: the rule is applied to exp, then repeatedly to
   * the previous round's outputs, first forwards and then, if invertable, with the inverse
   * starting again from exp. Any hit returns [exp2] at once. first is true for a top-level call; a
   * composite passes false when repeating itself, so its repetition does not nest.
   */
  public StVector apply(St exp, St exp2, boolean first) {
    if (list_of_identity == null) {
      // single identity: apply it (and its inverse) repeatedly
      if (debug1 && !debug2) {
        D_PRINT("            >>> " + name + " on " + exp);
      }
      long t1 = System.currentTimeMillis();      
      if (debug2) {
        D_PRINT("      >>> " + name + " ### ? on " + exp);
      }
      StVector result1 = exp.ApplyIdentity(this);      
      long t2 = System.currentTimeMillis();      
      if (debug2) {
        D_PRINT("      >>> "+name + " ### time -> " + (t2 - t1) + " result1.size = " + result1.size() + ((result1.size() != 0 && seeResult)?"\n\t\t\t" + result1:""));
      }
      I_test: {
        if (goodResult(result1, exp2)) {
          return new StVector().plus(exp2);
        }
      }      
      
      StVector temp = result1;
      // The application above was the first round, so at most max_repeat-1 more rounds run:
      // max_repeat 4 allows up to four successive rewrites of exp, while max_repeat 1 or
      // repeatable false allows none. Each round works on clones of only the previous round's new
      // results.
      for (int i = 0; ((repeatable) && (temp.size() != 0) && (i < max_repeat-1)); i += 1) {
        long t3 = System.currentTimeMillis();      
        if (debug2) {
          D_PRINT("         >>> " + name + " ### ? on " + exp);
        }
        StVector temp2 = new StVector();
        int k = temp.size();
        for (int j = 0; j < k; j += 1) {
          StVector result2bis = ((St) temp.elementAt(j)).cloneSt().ApplyIdentity(this);
  I_test2: {
            if (goodResult(result2bis, exp2)) {
              return new StVector().plus(exp2);
            }
          }
          temp2.concatNotEqual(result2bis);
        }
        
        // An empty round means no further rewrites occurred, so the loop stops early.
        if (temp2.size() == 0) {
          break;
        }
        result1.concatNotEqual(temp2);
        temp = temp2;
        long t5 = System.currentTimeMillis();      
        if (debug2) {
          D_PRINT("         >>> " + name + " ### time -> " + (t5 - t3) + " total.size = " + temp2.size() + ((temp2.size() != 0 && seeResult)?"\n\t\t\t" + temp2:""));
        }
      }

      // A non-invertable rule returns only the forward results.
      if (!invertable) {
        return result1;
      }
        
      long t6 = System.currentTimeMillis();      
      if (debug2) {
        D_PRINT("      <<< "+ name +" ### ? on " + exp);
      }
      // The backward search restarts from the original exp rather than from the forward results,
      // so no chain mixes forward and backward steps.
      StVector result2 = exp.ApplyIdentity(inverse());      

      long t7 = System.currentTimeMillis();      
      if (debug2) {
        D_PRINT("      <<< "+name + " ### time -> " + (t7 - t6) + " result2.size = " + result2.size() + ((result2.size() != 0 && seeResult)?"\n\t\t\t" + result2:""));
      }
      I_test3: {
        if (goodResult(result2, exp2)) {
          return new StVector().plus(exp2);
        }
      }
      
      temp = result2;
      for (int i = 0; ((repeatable) && (temp.size() != 0) && (i < max_repeat-1)); i += 1) {
        long t8 = System.currentTimeMillis();      
        if (debug2) {
          D_PRINT("         <<< "+name+" ### ? on " + exp);
        }
        StVector temp2 = new StVector();
        int k = temp.size();
        for (int j = 0; j < k; j += 1) {
          StVector result2bis = ((St) temp.elementAt(j)).cloneSt().ApplyIdentity(inverse());
I_test4: {
            if (goodResult(result2bis, exp2)) {
              return new StVector().plus(exp2);
            }
          }
          
          temp2.concatNotEqual(result2bis);
        }
        if (temp2.size() == 0) {
          break;
        }
        result2.concatNotEqual(temp2);
        temp = temp2;
        long t10 = System.currentTimeMillis();      
        if (debug2) {
          D_PRINT("         <<< "+name+" ### time -> " + (t10 - t8) + " total.size = " + temp2.size() + ((temp2.size() != 0 && seeResult)?"\n\t\t\t" + temp2:""));
        }
      }

      // Forward and backward results are merged into result1, which is returned.
      return result1.concatNotEqual(result2);
    }
    
    // :::::::::::::::::: composite identity (recursive) ::::::::::::::::::::::::::::
    long t1 = System.currentTimeMillis();   
    if (debug1) {
      D_PRINT("   ### "+ name + " ### ? on " + exp);
    }
    
    // Composite case: each resolvable child is applied to the same exp with first true, so each
    // child may repeat within itself. Unresolvable names are skipped, and the results of all
    // children are merged.
    StVector result = new StVector();
    int imax = list_of_identity.size();
    for (int i = 0; i < imax; i += 1) {
      ProofIdentity pI = get(i);
      if (pI != null) {
        St expCopy = exp;
        StVector aux = pI.apply(expCopy, exp2, true);
I_test5: {
          if (goodResult_fast(aux, exp2)) {
            return new StVector().plus(exp2);
          }
        }
        
        result.concatNotEqual(aux);
      }
    }
    long t2 = System.currentTimeMillis();   
    if (debug1) {
      D_PRINT("   ### "+ name + " ### time -> " + (t2 - t1) + " result.size = " + result.size() + ((result.size() != 0 && seeResult)?"\n\t\t\t" + result:""));
    }

    // Only the outermost call repeats: the whole composite is reapplied, with first false, to each
    // result of the previous round. This runs for at most max_repeat-1 rounds and stops when a
    // round yields nothing.
    if ((repeatable) && first) {
      StVector temp = result;
      for (int i = 0; ((repeatable) && (temp.size() != 0) && (i < max_repeat-1)); i += 1) {
        long t5 = System.currentTimeMillis();      
        if (debug1) {
          D_PRINT("   then ### "+name+" ### ");
        }
        StVector temp2 = new StVector();
        int k = temp.size();
        for (int j = 0; j < k; j += 1) {
          StVector result2bis = apply(((St) temp.elementAt(j)).cloneSt(), exp2, false);
          I_test6: {
            if (goodResult_fast(result2bis, exp2)) {
              return new StVector().plus(exp2);
            }
          }
          temp2.concatNotEqual(result2bis);
        }
        if (temp2.size() == 0) {
          return result;
        }
        result.concatNotEqual(temp2);
        temp = temp2;
        long t7 = System.currentTimeMillis();      
        if (debug1) {
          D_PRINT("   then ### "+name+" ### time -> " + (t7 - t5) + " total.size = " + temp2.size() + ((temp2.size() != 0 && seeResult)?"\n\t\t\t" + temp2:""));
        }
      }
      return result;
    }
    
    return result;
  }
  
  
  /**
   * Applies this identity to each start expression in turn with first true and merges all results.
   * It returns [exp2] as soon as one start expression's search reports a hit.
   */
  public StVector apply(StVector exp, St exp2) {
    int imax = exp.size();
    StVector result = new StVector();
    for (int i = 0; i < imax; i += 1) {
      long t1 = System.currentTimeMillis();      
      if (debug0) {
        D_PRINT("### apply on " + exp.elementAt(i) + " ### ");
      }
      St expCopy = (St) exp.elementAt(i);
      StVector aux = apply(expCopy, exp2, true);
      I_test7: {
        if (goodResult_fast(aux, exp2)) {
          return new StVector().plus(exp2);
        }
      }
      result.concatNotEqual(aux);

      long t2 = System.currentTimeMillis();      
      if (debug0) {
        D_PRINT("### apply on " + exp.elementAt(i) + " ### time -> " + (t2 - t1) + " result.size = " + result.size());
      }
    }
    return result;
  }
 
  /**
   * Tries to prove eL equals eR with the identity named name. Both sides are normalized with
   * normeAlge(true) and normeAlge(false); the search starts from the left side's forms and targets
   * erN. If that fails and a rule named "inv_" plus name is in ProofTable, a second search starts
   * from the right side's forms and targets elN. Candidate lists are printed whether or not debug
   * flags are set.
   */
  public static boolean CheckProofWithRule(String name, St eL, St eR) {
    // Lets's prove eL == eR using rule name
    Vector 
      candidat_proof = null;

    ProofIdentity pI = null, i_pI = null;
    boolean pReturn = false;
    
    StVector resu = new StVector();
    
    long t1 = System.currentTimeMillis();

    eL.cloneSt();
    eR.cloneSt();
    St 
      elN = eL.normeAlge(true), erN = eR.normeAlge(true);
    
    St ilN = eL.normeAlge(false), irN = eR.normeAlge(false);
    
    // Setup a new proof
    resu.addElement(elN); // remove first itteration False rule
    
    // The second normal form is added only when it differs, so the search does not run twice on
    // the same start expression.
    if (!(elN.equals(ilN))) {
      resu.addElement(ilN);
    }
    
    
   
    if (debug0) {
      D_PRINT("#### Lets's prove that " + eL + " == " + eR + " using the rule " + name);
      D_PRINT("exp1 norme  = " + elN + ", exp2 norme  = " + erN);
      D_PRINT("exp1 norme2 = " + elN + ", exp2 norme2 = " + erN);
    }

    if (ProofTable.containsKey(name)) {
      pI = (ProofIdentity) ProofTable.get(name);
    } else {
      // An unknown rule name is reported and leaves an empty candidate list, so the first pass
      // finds nothing.
      D_PRINT("Bad rule (" + name + ")");
      candidat_proof = new StVector();
    }

    // ::::::::::::::::::::::::::::::::::::::::::
    
    if (pI != null) {
      candidat_proof = pI.apply(resu, erN);
    }
    
    D_PRINT("#### List of solution if apply rule " + name + " on " + eL + ", compare with " + eR);    
    St exp3;
    
    int n = candidat_proof.size();
    // Each candidate is normalized before comparing. An early hit makes the search return just
    // [erN], which then matches here. Scanning continues after a match so that every candidate is
    // printed.
    for (int i = 0; i < n; i += 1) {
      exp3 = (St) candidat_proof.elementAt(i);
      St exp4 = exp3.normeAlge(true);
      St exp5 = exp4;
      
      // Pads the index to three characters: 7 gets two spaces, 42 gets one and 123 gets none.
      D_PRINT("        " + ((i<100)?" ":"") + ((i<10)?" ":"") + i + " -> " + exp4 + "  <<" + exp3 + ">>");
      if (exp5.equals(erN)) {
        pReturn = true;        
        D_PRINT("    " + i + " -> good solution");
        
      }
    }
    D_PRINT("### End list of solution");
  

    // ::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    if (ProofTable.containsKey("inv_" + name)) {
      i_pI = (ProofIdentity) ProofTable.get("inv_" + name);
    }
    
    // The reverse pass runs only when the forward pass proved nothing.
    if ((!pReturn) && (i_pI != null)) {
      resu = new StVector();
      resu.addElement(erN); // remove first itteration False rule
      
      if (!(erN.equals(irN))) {
        resu.addElement(irN);
      }
      
      candidat_proof = i_pI.apply(resu, elN);
      
      D_PRINT("#### List of solution if apply rule inv_" + name + " on " + eR + ", compare with " + eL);
  
      n = candidat_proof.size();
      for (int i = 0; i < n; i += 1) {
        exp3 = (St) candidat_proof.elementAt(i);
        St exp4 = exp3.normeAlge(true);
        St exp5 = exp4;
  
        D_PRINT("        " + ((i<100)?" ":"") + ((i<10)?" ":"") + i + " -> " + exp4 + "  <<" + exp3 + ">>");
        if (exp5.equals(elN)) {
          pReturn = true;        
          D_PRINT("    " + i + " -> good solution");
          
        }
      }
      D_PRINT("### End list of solution");
    }
      
    if (debug0) {
      D_PRINT("Rule " + name + " Result " + ((pReturn)?"Good":"Bad"));
    }

    // The elapsed time covers both passes and is printed only when debug0 is set.
    long t2 = System.currentTimeMillis();      
    if (debug0) {
      D_PRINT("Rule " + name + " time -> " + (t2 - t1) + " ms");
    }
    return pReturn;
  }
}
