package fenveNex.tree;

import fenveNex.Pack;

import java.util.StringTokenizer;

/**
 * Splits a bracketed tree description into "[" and "]" delimiters and node text, building a Tree
 * whose nodes are filled by insert.
 */
public class MyTokenizer extends StringTokenizer
{
  protected String existingFlags ="";

  /**
   * On suppose que le flux est syntaxiquement correct (pas de crochets inconnus)
   */

  public MyTokenizer(String flux)
  {
    // on va generer sur les delimiteurs aussi
    super(flux,"[]",true);
  }

  /**
   * Each "[" opens a child of the current node and each "]" climbs back to its father; text after
   * a "]" is ignored until the next "[". A stream with no "[" leaves courTree null and getRoot
   * throws.
   */
  public Tree parse(SelectorInterface observer)
  {
    Tree courTree = null;
    boolean parseFlux = true;
    String token;

    while(hasMoreTokens())
    {
      token = nextToken();
      // si on a une ouverture de crochet
      if (token.equals("["))
      {
        parseFlux = true;
        Tree newTree = new Tree(observer);
        // le nouvel arbre devient le courTree
        if (courTree!=null) courTree.addChild(newTree);
        courTree = newTree;

      }
      // si fermeture de crochet
      else
        if (token.equals("]"))
        {
          parseFlux = false;
          // The root has no father, so an extra "]" keeps the root current instead of losing it.
          if (courTree.getFather()!=null)
            courTree = courTree.getFather();
        }
        else
          // sinon on interprete
        if (parseFlux)
           insert(courTree,token);
    }
    // on retourne la racine
    return courTree.getRoot();
  }

  /**
   * Each "##x" is followed by four hex digits: the first two are the charset-style second argument
   * of the String(byte[],int) constructor, the last two the single byte; the seven characters are
   * replaced by the result.
   */
  public String replaceUnicode(String s)
  {
    int startIndex=0, hexToInt;
    String str="";
    byte[] b;
    // remplace chaque sequence "##x" suivie de quatre chiffres hexadecimaux
    while(!Pack.removeFix("feature0152") && s!=null && s.indexOf("##x")!=-1)
    {
      startIndex = s.indexOf("##x") + 2;
      // startIndex points at the "x", so the digits sit at startIndex+1 to startIndex+4, e.g.
      // "##x00e9" gives 0x00 and 0xe9.
      hexToInt = Integer.parseInt(s.substring(startIndex+1,startIndex+2),16) *16
                +Integer.parseInt(s.substring(startIndex+2,startIndex+3),16);
      b = new byte[1];
      b[0] = (byte)(Integer.parseInt(s.substring(startIndex+3,startIndex+4),16) *16
                   +Integer.parseInt(s.substring(startIndex+4,startIndex+5),16));
      str = new String(b,hexToInt);
      s = s.substring(0,startIndex-2) + str + s.substring(startIndex+5);
    }
    return s;
  }

  /**
   * Fields are comma separated: flags, level, label, then a skipped field and the symbol unless
   * flag 'l' is set, then type, child type and refresh. Any parse error is only reported on stderr
   * and the node keeps what was set so far.
   */
  public void insert(Tree curTree,String token)
  {
    try
     {
      TokenizerExtend tokexte;
      // Empty text between brackets leaves the node untouched.
      if (token.length()==0) return;
      tokexte = new TokenizerExtend(token,",",true);
      String flag ="";

      // on optimise en ne lisant pas le premier flag si vide
      if (token.charAt(0)!=',')
      {
        {
          // ON LISTE LES FLAGS PRESENT DANS LE SYSTEME
          flag = tokexte.nextToken();
          for(int i=0;i<flag.length();i++)
           {
             char c = flag.charAt(i);
             // Collects each distinct lower-case flag once, leaving out 't' and 'l'.
             if ((existingFlags.indexOf(c)==-1)&&
                 Character.isLowerCase(c)&&c!='t'&&c!='l')
                 existingFlags+=c;
           }
         }
      }

      curTree.setFlags(flag);
      // on parse le niveau
      tokexte.nextToken();
      // on lit le label
      curTree.setLabel(tokexte.nextToken());
      // on passe directement au symbole s'il y a le flag "l"
      if (curTree.flags('l'))
        curTree.setSymbol(curTree.getLabel());
      else
       {
        tokexte.nextToken();
        // on lit le symbole
        curTree.setSymbol(replaceUnicode(tokexte.nextToken()));
       }
      // on va regarder les champs suivants ...
      int index=0;
      String theToken;

      // index counts commas after the symbol, so the first value after it is index 1 (type);
      // values beyond index 3 are ignored.
      while (tokexte.hasMoreTokens())
       {
         theToken = tokexte.nextToken();
         // on a trouve la virgule
         if (theToken.equals(","))
         {
           index++;
           continue;
         }
         switch(index)
           {
             case 1:curTree.setType(theToken);break;
             case 2:curTree.setChildType(theToken);break;
             case 3:curTree.setRefresh(theToken);break;
           }
       }
     }
    catch (Exception e)
    {
      System.err.println("tree: an error occurred while parsing '"+token+"'");
    }
  }
  public String getFlags()
  {
    return existingFlags;
  }
}
