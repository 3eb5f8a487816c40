package fenveNex;

import fenveNex.jdk.Cursor;
import fenveNex.jdk.MyComponent;
import fenveNex.panel.PanelApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Pack {


   public static StructPage getStructPage(String magic,
                                           String page) {
      Hashtable table = (Hashtable) tableMagic.get(magic);
      if (table == null)
         return dumpPage;
      StructPage structPage = (StructPage) table.get(page);
      if (structPage == null)
         return dumpPage;
      return structPage;
   }

   protected static StructName getStructName(String magic,
                                           String page, String who) {
      StructName structName = (StructName) getStructPage(magic, page).tableNames.get(who);
      if (structName == null)
         return dumpName;
      return structName;
   }

   public static void setParameter(String page, String magic, String who, String param, String val) {
      StructName structName = getStructName(magic, page, who);
      if (structName == dumpName)
         return;
      if (structName.parameters == null)
         structName.parameters = new Hashtable();
      structName.parameters.put(param, val);
   }

   public static String getParameter(String page, String magic, String who, String param) {
      StructName structName = getStructName(magic, page, who);
      if (structName.parameters == null)
         return null;
      else
         return (String) structName.parameters.get(param);
   }

   public static int getParameter(String page, String magic, String who, String param, int defVal) {
      String res = getParameter(page, magic, who, param);
      if (res != null) {
         try {
            return Integer.parseInt(res);
         } catch (Exception exc) {
            return 0;
         }
      } else
         return defVal;
   }

   public static double getParameter(String page, String magic, String who, String param, double defVal) {
      String res = getParameter(page, magic, who, param);
      if (res != null) {
         try {
            return (Double.valueOf(res)).doubleValue();
         } catch (Exception exc) {
            return 0;
         }
      } else
         return defVal;
   }

   public static void setMemory(String page, String magic, String name, Object obj) {
      if (obj != null)
         getStructPage(magic, page).memory.put(name, obj);
   }

   public static void removeMemory(String page, String magic, String name) {
      getStructPage(magic, page).memory.remove(name);
   }

   public static Object getMemory(String page, String magic, String name) {
      return getStructPage(magic, page).memory.get(name);
   }

// clipboard

   public static void _clearClipboard(String what) {
      removeMemory("x", "x", "_" + what + "_type");
      removeMemory("x", "x", "_" + what + "_double");
      removeMemory("x", "x", "_" + what + "_text");
      removeMemory("x", "x", "_" + what + "_object");
   }

   public static void _setClipboard(String what, String type, double d, String text, Object obj) {
      _clearClipboard(what);
      setMemory("x", "x", "_" + what + "_type", type);
      setMemory("x", "x", "_" + what + "_double", new Double(d));
      setMemory("x", "x", "_" + what + "_text", text);
      setMemory("x", "x", "_" + what + "_object", obj);
   }

   public static double _getClipboardDouble(String what) {
      Double res = (Double) getMemory("x", "x", "_" + what + "_double");
      if (res == null)
         return 0.0;
      return res.doubleValue();
   }

   public static String _getClipboardText(String what) {
      return (String) getMemory("x", "x", "_" + what + "_text");
   }

   public static Object _getClipboardObject(String what) {
      return getMemory("x", "x", "_" + what + "_object");
   }

   public static String _getClipboardType(String what) {
      return (String) getMemory("x", "x", "_" + what + "_type");
   }

   public static void setClipboard(String type, double d, String text, Object obj) {
      _setClipboard(CLIPBOARD, type, d, text, obj);
   }

   public static void clearClipboard() {
      _clearClipboard(CLIPBOARD);
   }

   public static double getClipboardDouble() {
      return _getClipboardDouble(CLIPBOARD);
   }

   public static String getClipboardText() {
      return _getClipboardText(CLIPBOARD);
   }

   public static Object getClipboardObject() {
      return _getClipboardObject(CLIPBOARD);
   }

   public static String getClipboardType() {
      return _getClipboardType(CLIPBOARD);
   }

   public static void setDnDClipboard(String type, double d, String text, Object obj) {
      _setClipboard(DND_CLIPBOARD, type, d, text, obj);
   }

   public static void clearDnDClipboard() {
      _clearClipboard(DND_CLIPBOARD);
   }

   public static double getDnDClipboardDouble() {
      return _getClipboardDouble(DND_CLIPBOARD);
   }

   public static String getDnDClipboardText() {
      return _getClipboardText(DND_CLIPBOARD);
   }

   public static Object getDnDClipboardObject() {
      return _getClipboardObject(DND_CLIPBOARD);
   }

   public static String getDnDClipboardType() {
      return _getClipboardType(DND_CLIPBOARD);
   }

    /** Set Windows Clipboard
     *  Asks the page document to put the text in the Windows clipboard through JavaScript.
     * <P>To put a string in the Windows clipboard the code is:
     * <PRE>Pack.setWindowsClipboard("server","string");</PRE>
     * @param magic Identify the application
     * @param text text to put in clipboard
     * @return true if the document reported success
     */

   public static boolean setWindowsClipboard(String magic, String text) {
      StringTokenizer st = new StringTokenizer(text, "\n\"\\", true);
      StringBuffer tt = new StringBuffer();
      String token;
      while (st.hasMoreTokens()) {
         token = st.nextToken();
         if (token.equals("\n"))
            tt.append("\\n");
         else if (token.equals("\""))
            tt.append("\\\"");
         else if (token.equals("\\"))
            tt.append("\\\\");
         else
            tt.append(token);
      }
      StringBuffer cmd = new StringBuffer();
      cmd.append("holdtext.innerText=\"" + tt.toString() + "\";;");
      cmd.append("Copied = holdtext.createTextRange();;");
      cmd.append("Copied.execCommand(\"Copy\");;");
      Vector param = new Vector(2);
      param.addElement(cmd.toString());
      param.addElement(new Boolean(false));
      sendMessageNow("x", magic, "copyPaste", "server", magic, "doc", "JSmessageReturn", param);
      if (param == null || param.size() < 2 || param.elementAt(1) == null || !param.elementAt(1).equals(Boolean.TRUE)) {
         return false;
      } else {
         return true;
      }
   }

    /** Get Windows Clipboard
     *  Asks the page document to paste the Windows clipboard and returns the pasted text.
     * <P>To read the windows clipboard the code is:
     * <PRE>Pack.getWindowsClipboard("server");</PRE>
     * @param magic Identify the application
     */

   public static String getWindowsClipboard(String magic) {
      StringBuffer cmd = new StringBuffer();
      cmd.append("Pasted = holdtext.createTextRange();");
      cmd.append("Pasted.execCommand(\"Paste\");");
      cmd.append("document.doc.pasteTextFromClipboardNow(holdtext.innerText);");
      Vector param = new Vector(2);
      param.addElement(cmd.toString());
      param.addElement(new Boolean(false));
      sendMessageNow("x", magic, "copyPaste", "server", magic, "doc", "JSmessageReturn", param);
      if (param == null || param.size() < 2 || param.elementAt(1) == null || !param.elementAt(1).equals(Boolean.TRUE)) {
         return null;
      } else {
         return (String) getMemory("x", "x", "clipboardAsked");
      }
   }

    /** Send to Windows Clipboard
     *  Sends a JavaScript message to the page document to put the text in the Windows clipboard.
     * <P>To put a string in the Windows clipboard the code is:
     * <PRE>Pack.sendToWindowsClipboard("server","string");</PRE>
     * @param magic Identify the application
     * @param text text to put in clipboard
     */

    public static void sendToWindowsClipboard(String magic, String text) {
      StringTokenizer st = new StringTokenizer(text, "\n\"\\", true);
      StringBuffer tt = new StringBuffer();
      String token;
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        if (token.equals("\n"))
          tt.append("\\n");
        else if (token.equals("\""))
          tt.append("\\\"");
        else if (token.equals("\\"))
          tt.append("\\\\");
        else if (token.equals(";"))
          tt.append( ".," );
        else
          tt.append(token);
      }
      StringBuffer cmd = new StringBuffer();
      cmd.append("holdtext.innerText=\"" + tt.toString()+"\";");
      cmd.append("Copied = holdtext.createTextRange();");
      cmd.append("Copied.execCommand(\"Copy\");");
      Vector param = new Vector(3);
      param.addElement(cmd.toString());
      param.addElement("EE/dhtml");
      param.addElement("server");
      sendMessageNow("x", magic, "copyPaste", "server", magic, "doc", "JSmessage", param); }


    /** Ask to Windows Clipboard
     *  Asks the page document to paste the Windows clipboard and send the text back to the sender.
     * <P>To paste the windows clipboard in an Editor the code is:
     * <PRE>Pack.askForWindowsClipboard("page","server","name");</PRE>
     * @param pageSender Identify the page
     * @param magic Identify the application
     * @param nameSender Identify the object
     */

   public static void askForWindowsClipboard(String pageSender, String magic, String nameSender) {
      StringBuffer cmd = new StringBuffer();
      cmd.append("Pasted = holdtext.createTextRange();");
      cmd.append("Pasted.execCommand(\"Paste\");");
      cmd.append("document.doc.pasteTextFromClipboard(\""+pageSender+"\",\""+magic+"\",\""+nameSender+"\",holdtext.innerText);");
      Vector param = new Vector(3);
      param.addElement(cmd.toString());
      param.addElement("EE/dhtml");
      param.addElement("server");
      sendMessageNow(pageSender, magic, nameSender, "server", magic, "doc", "JSmessage", param);
   }


// objects

   private static Hashtable tableMagic = new Hashtable();
   private static Vector bufferMsg = new Vector();
   private static int maxBufferSize = 100;
   private static BufferSync toSend = new BufferSync();

   private static int warning_count = 0;


   /**
    * How long (in ms) in between when you click on the same button to be a double
    * click
    * Example:
    *    Pack.TimeDoubleClick=1000;
    **/
   public static int TimeDoubleClick = 250;
   
   /**
    * No Mouse Cursor Management
    * Example:
    *    Pack.NoMouseCursor=true;
    **/
   public static boolean NoMouseCursor=false;

   /**
    * Mac OS Version 9
    * Do not edit this variable unless you know what you are doing
    **/
   public static boolean isMacOS9=false;

    /**
     * Mac OS Version
     * Do not edit this variable unless you know what you are doing
     **/
   public static boolean isMacOS=false;

   /**
    * Firefox browser or mozilla
    * Do not edit this variable unless you know what you are doing
    **/
   public static boolean isFirefox=false;

   /**
    * Safari browser or Camino (mac os x mozilla based)
    * Do not edit this variable unless you know what you are doing
    **/
   public static boolean isSafari=false;


   /**
    * JavaScript with JSObject support
    * Example:
    *    Pack.JSObjectSupport=0;
    **/
   public static int JSObjectSupport=1;
   
   /**
    * Request Focus
    * Example:
    *    Pack.RequestFocus=true;
    **/
   public static boolean RequestFocus = false;


   /**
    * Buffix for blinking textarea in Preview 2.
    * Example:
    *    Pack.bugFocusLostPP2=1;
    **/
   public static int bugFocusLostPP2 = 0;
   
   /**
    * Windows Clipboard
    * true: always use windows clipboard first
    * false: never use windows clipboard first
    * Example:
    *    Pack.useWinClipboard=true;
    **/
   public static boolean useWinClipboard = false;

   /**
    * JavaWindows Clipboard active or not
    * true: always use windows clipboard
    * false: never use windows clipboard
    * Example:
    *    Pack.useJavaWinClipboard=true;
    **/
   public static boolean useJavaWinClipboard = false;

   /**
    * is the session comming from a local network session
    * true: local network
    * false: Internet
    * Example:
    *    Pack.fromLan=true;
    **/
   public static boolean fromLan = false;


   /**
    * Zip Acknowledge
    * Example:
    *    Pack.zip_ack=true;
    **/
   public static boolean zip_ack=true;

   public static Vector removeFixList = new Vector();
   

   public static String version() {
      return "3.0.1" + ".r6";
   }

   public static void paintInvalidChecksum(Component panel, Graphics g) {
      panel.setBackground(Color.white);
      drawString(g, "Sorry, This plug-in has expired.", Color.red, 1, 2, panel.size());
      drawString(g, "Please download the latest plug-in.", Color.red, 2, 2, panel.size());
   }

   protected static void drawString(Graphics g, String txt, Color c, int n, int max, Dimension d) {
      g.setColor(c);
      g.setFont(fnt);
      FontMetrics fm = g.getFontMetrics();
      int x = fm.stringWidth(txt);
      int y = fm.getMaxAscent() + fm.getMaxDescent();
      g.drawString(txt, (d.width - x) / 2, (d.height + y) / 2 - 2 * ((max - 1) * y) / 2 + (n - 1) * y + (n - 1) * y / 2);
   }

   

   public static boolean verifyChecksum(Applet panel) {
      int ck = -1;
      int v = 1069;
      int m = 61631;
      try {
         ck = Integer.parseInt(panel.getParameter("checksum"));
      } catch (Exception exc) {
         return false;
      }
      Date date = new Date();
      GregorianCalendar calendar = new GregorianCalendar();
      int month = calendar.get(Calendar.MONTH);
      int last = m % ((month+11) % 12 + 1 + v);
      int current = m % ((month+0) % 12 + 1 + v);
      int next = m % ((month+1) % 12 + 1 + v);
      if (ck != last && ck != current && ck != next) {
         return false;
      }
      return true;
   }

   public static void destroyToSend() {
      toSend.destroy2();
      toSend = null;
   }

   public static String defaultFont = (!Pack.removeFix("fix0091") ? "SansSerif" : "Helvetica");

   static Font fnt = new Font(Pack.defaultFont, Font.BOLD, 14);

   protected static StructPage dumpPage = new StructPage(null);
   protected static StructName dumpName = new StructName("dump","",null);
   
   private static String CLIPBOARD = "clipboard";
   private static String DND_CLIPBOARD = "dnd_clipboard";


   private static int timeOutValue = 0;

   /**
    * Create a module object from its class name
    * Example:
    *    Pack.createObject("server","ooo","EE/object");
    **/
   public static boolean createObject(String magicDest, String nameDest, String className) {
      if (className == null)
         return false;
      if (existObject("module", magicDest, nameDest)) {
         System.err.println("Pack: module:" + magicDest + ":" + nameDest + " already exists - ignoring creation");
         return false;
      }
      Class c;
      try {
         c = Class.forName(className);
      } catch (ClassNotFoundException exc) {
         System.err.println("Pack: " + className + ": class not found (createObject)");
         return false;
      }
      Messages obj;
      try {
         obj = (Messages) c.newInstance();
      } catch (Exception exc) {
         System.err.println("Pack: " + className + ": cannot instanciate class (createObject)");
         return false;
      }
      setObject("module", magicDest, nameDest, "x", obj);
      return true;
   }

   public static synchronized void removeObject(String pageDest, String magicDest, String nameDest, String objectClass) {
      Hashtable table = (Hashtable) tableMagic.get(magicDest);
      if (table == null)
         return;
      StructPage structPage = (StructPage) table.get(pageDest);
      if (structPage == null)
         return;
      StructName structName = (StructName) structPage.tableNames.get(nameDest);
      if (structName == null)
         return;
      if (structName.services != null) {
         for (int i = 0; i < structName.services.size(); i++) {
            String service = (String) structName.services.elementAt(i);
            Vector list = (Vector) structPage.servicesHash.get(service);
            if (list != null) {
               list.removeElement(structName);
            }
         }
      }
      structPage.tableNames.remove(structName.name);
   }

   /**
    * Set an object in the jdk communication tree
    * Example:
    *    Pack.setObject("page","server","ooo","EE/object",s);
    **/
   public static synchronized void setObject(String pageDest, String magicDest, String nameDest, String cache, Object obj) {

      if (pageDest == null || obj == null)
         return;

      if (pageDest.equals("module") && !cache.equals("x"))
         cache = "x";

// store in the table
      Hashtable table = (Hashtable) tableMagic.get(magicDest);

      if (table == null) {
         table = new Hashtable();
         table.put("", new StructPage(cache));
         tableMagic.put(magicDest, table);
      }

      StructPage structPage = (StructPage) table.get(pageDest);

      if (structPage == null) {
         if (!Pack.removeFix("fix0131")) {
            if (pageDest.startsWith("popup_")) {
               Pack.checkPopupPages();
               Vector p = new Vector(2);
               p.addElement(magicDest);
               p.addElement(pageDest);
               Pack.popupPage.addElement(p);
            }
         }
         structPage = new StructPage(cache);
         table.put(pageDest, structPage);
      }

      structPage.lastCall = System.currentTimeMillis();
      structPage.timeOut = 0;

      if (!cache.equals("x") && !cache.equals(structPage.cache)) {
      
         if (!Pack.removeFix("fix0223")) {
            Vector toKill = new Vector();
            Enumeration e = structPage.tableNames.elements();
            while (e.hasMoreElements())
               toKill.addElement(((StructName)e.nextElement()).name);
            sendMessageNow(pageDest, magicDest, "Pack", "module", magicDest, "timer","removeTimer", toKill);
         }

         String oldCache = structPage.cache;

         if (PanelApplet.doLogKeys) {
            PanelApplet.panelLogKeys.append(System.currentTimeMillis()-PanelApplet.timeLogKeys);
            PanelApplet.panelLogKeys.append(":np[");
            if (obj instanceof PanelApplet)
               PanelApplet.panelLogKeys.append(((PanelApplet)obj).getParameter("seed"));
            PanelApplet.panelLogKeys.append("];");
         }
   
         if (structPage.toBeSave)
            structPage.cacheMemory.put(structPage.cache, structPage.clone());
         structPage.cache = cache;
         structPage.lastButtonToSubmitUrl=null;
         
         Enumeration enumObj = structPage.tableNames.elements();
         while (enumObj.hasMoreElements()) {
            StructName structName = (StructName) enumObj.nextElement();
            if (structName.cache != null && structName.cache.equals("x"))
               continue;
            if (structName.services != null) {
               for (int i = 0; i < structName.services.size(); i++) {
                  String svc = (String) structName.services.elementAt(i);
                  Vector list = (Vector) structPage.servicesHash.get(svc);
                  list.removeElement(structName);
                  try {
                     if (svc.equals("dispose") && structName.who instanceof Messages)
                        ((Messages)structName.who).rcptMessage(pageDest, magicDest, structName.name, svc, null, null);
                  } catch (Exception exc) {
                  }
               }
            }
            structName.cache = null;
            structName.who = null;
            structPage.tableNames.remove(structName.name);
         }
   
         if (!Pack.removeFix("fix0069")) {
            for (int i = 0; i < bufferMsg.size(); i++) {
               MessageData md = (MessageData) bufferMsg.elementAt(i);
               if (md.magicDest.equals(magicDest) && md.cache.equals(oldCache))
                  if (md.pageDest.compareTo(pageDest) == 0) {
                     bufferMsg.removeElementAt(i);
                     i--;
                  }
            }
         }
   
         warning_count = 0;
         
      }
      
      StructName structName = getStructName(magicDest,pageDest,nameDest);
      if (structName.who != null)
         System.err.println("Pack: " + pageDest + ":" + nameDest + " already exists, with cache=" + structName.cache + " (old cache="+structName.cache+")");
      if (structName.who != null) {
         structName.cache = cache;
         structName.who = obj;
         structPage.tableNames.put(nameDest,structName);
      } else {      
         structPage.tableNames.put(nameDest, new StructName(nameDest, cache, obj));
      }
      
      if (cache.equals("x")) {
         Vector cacheX = (Vector)getMemory(pageDest,magicDest,"cacheX");
         if (cacheX == null) {
            cacheX = new Vector();
            Pack.setMemory(pageDest,magicDest,"cacheX",cacheX);
         }
         if (!cacheX.contains(obj))
            cacheX.addElement(obj);
      }

      // search in the buffer the message

      for (int i = 0; i < bufferMsg.size(); i++) {
         MessageData md = (MessageData) bufferMsg.elementAt(i);
         if (md.magicDest.equals(magicDest)
                 && (md.cache == null || md.cache.equals("x") || md.cache.equals(cache) || cache.equals("x")))
            if (md.pageDest.compareTo(pageDest) == 0
                    && md.nameDest.compareTo(nameDest) == 0) {
               sendMessage8(md.pageSender, md.magicSender, md.nameSender,
                       md.pageDest, md.magicDest, md.nameDest, md.msg, md.arg);
               bufferMsg.removeElementAt(i);
               i--;
            }
      }

   }

   public static boolean existObject(String pageDest, String magicDest, String nameDest) {
      StructName structName = getStructName(magicDest, pageDest, nameDest);
      if (structName.who == null)
         return false;
      return true;
   }

   public static Object getObject(String pageDest, String magicDest, String nameDest) {
      StructName structName = getStructName(magicDest, pageDest, nameDest);
      return structName.who;
   }
   
   public static Vector popupPage = new Vector();   
   public static Object lockInit = new Object();
   public static boolean debugF1 = true;
   public static boolean debugF2 = true;

   // drops the popup pages whose document is no longer visible
   protected static void checkPopupPages() {
      Vector newPopup = new Vector();
      for (int i=0; i<Pack.popupPage.size();i++) {
         Vector popu = (Vector)popupPage.elementAt(i);
         String magic = (String)popu.elementAt(0);
         String page = (String)popu.elementAt(1);
         PanelApplet doc = (PanelApplet)Pack.getObject(page,magic,"doc");
         if (doc==null)
            continue;
         if (doc.isVisible())
            newPopup.addElement(popu);
         else {
            // destroy page!
            Hashtable table = (Hashtable) tableMagic.get(magic);
            if (table == null)
               continue;

            // remove this page !!!
            StructPage structPage = (StructPage) table.get(page);

            Enumeration enumObj = structPage.tableNames.elements();
            while (enumObj.hasMoreElements()) {
               StructName structName = (StructName) enumObj.nextElement();
               if (structName.cache != null && structName.cache.equals("x"))
                  continue;
               if (structName.services != null) {
                  for (int j = 0; j < structName.services.size(); j++) {
                     String svc = (String) structName.services.elementAt(j);
                     Vector list = (Vector) structPage.servicesHash.get(svc);
                     list.removeElement(structName);
                     try {
                        if (svc.equals("dispose") && structName.who instanceof Messages)
                           ((Messages)structName.who).rcptMessage(page, magic, structName.name, svc, null, null);
                     } catch (Exception exc) {
                     }
                  }
               }
               structName.cache = null;
               structName.who = null;
               structPage.tableNames.remove(structName.name);
            }

            structPage = null;

            table.remove(page);
         }
      }
      popupPage = newPopup;
   }

   public static synchronized void reloadFromCacheIfChanged(String pageDest, String magicDest, String cache) {
      if (pageDest == null || magicDest == null || cache == null)
         return;

      // store in the table
      Hashtable table = (Hashtable) tableMagic.get(magicDest);

      if (table == null)
         return;

      StructPage structPage = (StructPage) table.get(pageDest);

      if (structPage == null)
         return;

      structPage.toBeSave = true;
      
      if (cache.equals(structPage.cache))
         return;

      StructPage structPage2 = (StructPage) structPage.cacheMemory.get(cache);
      if (structPage2 == null)
         return;
      else {
         structPage.cache = cache;
         structPage.tableNames = structPage2.tableNames;
         structPage.servicesHash = structPage2.servicesHash;
         structPage.lastCall=System.currentTimeMillis();
         Enumeration e = structPage2.memory.keys();
         while (e.hasMoreElements()) {
            Object key = e.nextElement();
            structPage.memory.put(key,structPage2.memory.get(key));
         }
         broadcastMessage(pageDest,magicDest,"pack","wakeUp",null);
         broadcastMessage(pageDest,magicDest,"pack","reInit",null);
      }
   }

   public static void subscribe(String pageDest, String magicDest, String nameDest, String service) {
      Hashtable servicesHash = getStructPage(magicDest, pageDest).servicesHash;
      Vector list = (Vector) servicesHash.get(service);
      if (list == null) {
         list = new Vector();
         servicesHash.put(service, list);
      }
      StructName structName = getStructName(magicDest, pageDest, nameDest);
      if (structName.services == null)
         structName.services = new Vector();
      structName.services.addElement(service);
      list.addElement(structName);
      printLn(pageDest + ":" + magicDest + ":" + nameDest + " added in service " + service);
   }

   public static void sendMessage(String pageSender, String magicSender, String nameSender,
           String pageDest, String magicDest, String nameDest, String msg, Object arg) {

         sendMessage8(pageSender, magicSender, nameSender, pageDest, magicDest, nameDest, msg, arg);

   }

   public static void sendMessageNow(String pageSender, String magicSender, String nameSender,
           String pageDest, String magicDest, String nameDest, String msg, Object arg) {
      Object obj = Pack.getObject(pageDest, magicDest, nameDest);
      if (obj == null || !(obj instanceof Messages))
         sendMessage(pageSender, magicSender, nameSender, pageDest, magicDest, nameDest, msg, arg);
      else
         ((Messages) obj).rcptMessage(pageSender, magicSender, nameSender, msg, arg, null);
   }

   public static void sendMessage(String pageSender, String magicSender, String nameSender,
           String magicDest, String nameDest, String msg, Object arg) {
      Hashtable table = (Hashtable) tableMagic.get(magicDest);
      if (table == null)
         return;
      Enumeration enumPage = table.keys();
      Enumeration enumObject = table.elements();
      while (enumObject.hasMoreElements()) {
         StructPage structPage = (StructPage) enumObject.nextElement();
         StructName structName = (StructName) structPage.tableNames.get(nameDest);
         String pageDest = (String) enumPage.nextElement();
         if (structName == null || structName.who == null)
            continue;
         sendMessage8(pageSender, magicSender, nameSender, pageDest, magicDest, structName.name, msg, arg);
      }
   }

   public static void broadcastMessage(String page, String magic, String nameSender, String msg, Object arg) {
      Enumeration enumObj = getStructPage(magic, page).tableNames.elements();
      while (enumObj.hasMoreElements()) {
         StructName structName = (StructName) enumObj.nextElement();
         sendMessage8(page, magic, nameSender, page, magic, structName.name, msg, arg);
      }
   }

   public static void broadcastMessageNow(String page, String magic, String nameSender, String msg, Object arg) {
      Enumeration enumObj = getStructPage(magic, page).tableNames.elements();
      while (enumObj.hasMoreElements()) {
         StructName structName = (StructName) enumObj.nextElement();
         sendMessageNow(page, magic, nameSender, page, magic, structName.name, msg, arg);
      }
   }

   public static void broadcastMessageNameNow(String pageSender, String magicSender, String nameSender,
           String nameDest, String msg, Object arg) {
      Hashtable table = (Hashtable) tableMagic.get(magicSender); // no clone
      if (table == null)
         return;
      Enumeration enume = table.keys();
      while (enume.hasMoreElements()) {
         String page = (String) enume.nextElement();
         Enumeration enumObj = ((StructPage) table.get(page)).tableNames.elements();
         while (enumObj.hasMoreElements()) {
            StructName structName = (StructName) enumObj.nextElement();
            if (nameDest.equals(structName.name))
               sendMessageNow(pageSender, magicSender, nameSender, page, magicSender, nameDest, msg, arg);
         }
      }
   }

   /** Send Message To an object; the receiver implements:
     *  <PRE>public void rcptMessage(String pageSender, String magicSender, String nameSender, String
     msg, Object arg, Vector back)</PRE>
     * @param pageSender Identify the sender page
     * @param magicSender Identify the sender application
     * @param nameSender Identify the object who send the message
     * @param pageDest Identify the page
     * @param magicDest Identify the application
     * @param nameDest Identify the object who receives the message
     * @param msg Message
     * @param arg Parameters
     */

   protected static synchronized void sendMessage8(String pageSender, String magicSender, String nameSender,
   String pageDest, String magicDest, String nameDest, String msg, Object arg) {

// new method "param"

      String cache = getStructPage(magicSender, pageSender).cache;

      if (msg.equals("param")) {
         if (getStructName(magicDest, pageDest, nameDest) == dumpName) {
            bufferMsg.addElement(new MessageData(pageSender, magicSender, nameSender, pageDest, magicDest, nameDest, msg, arg, cache));
            return;
         }
         if (arg instanceof Vector) {
            Vector v = (Vector) arg;
            for (int i = 0; i < v.size(); i += 2) {
               Object key = v.elementAt(i);
               Object val = (i + 1 < v.size() ? v.elementAt(i + 1) : null);
               setParameter(pageDest, magicDest, nameDest, (key == null ? "param" : key.toString()),
                       (val == null ? "true" : val.toString()));
            }
         }
         return;
      }

      if (msg.startsWith("submitURL") || msg.equals("reload")) {
         // when we have a new window we kill all previous windows inside the page

         broadcastMessageNow(pageSender, magicSender, pageSender, "killFrames", null);
         if (!Pack.removeFix("feature0113"))
            broadcastMessageNameNow(pageSender, magicSender, pageSender, "doc", "killFrames", null);
      }
      
      if (!Pack.removeFix("feature0120")) {
         if (msg.startsWith("submitURL") && !msg.endsWith("_ack") && !msg.endsWith("_rqst") && !msg.endsWith("_cancel") && !msg.endsWith("_canceled"))
            getStructPage(magicSender, pageSender).lastButtonToSubmitUrl=nameSender;
      }

      boolean receive_ack = false;

      Vector listArg = null;

      StructName receiver = getStructName(magicDest, pageDest, nameDest);

      boolean messageQueueEraseAll=false;
      if (receiver.who == null && nameDest != null && nameDest.equals("event"))
         messageQueueEraseAll=true;
      
      if (receiver.who == null && !messageQueueEraseAll) {
         MessageData m = new MessageData(pageSender, magicSender, nameSender, pageDest, magicDest, nameDest, msg, arg, cache);
         bufferMsg.addElement(m);
         if (bufferMsg.size() == maxBufferSize) {
            if (firstWarning) {
               System.err.println("Pack: Warning : too many messages are waiting...");
               firstWarning = false;
            } else if (Pack.fromLan)
               System.err.println("Pack: Warning : too many messages are waiting...");
            bufferMsg.removeElementAt(0);
         }
         printLn("Pending Message " + msg + " from " + pageSender + ":" + magicSender + ":" + nameSender + " to " + pageDest + ":" + nameDest);
         printLn(bufferMsg.size() + " messages are waiting");
         return;
      }

      if (msg.endsWith("_cancel")) {
         if (!Pack.removeFix("feature0086")) {
            if (msg.startsWith("submitURL")) {
               if (Pack.getMemory(pageSender,magicSender,"warningIFonNext"+cache)!=null && Pack.getMemory(pageSender,magicSender,"warningIFonNext"+cache).equals("true")) {
                  if (!Pack.removeFix("feature0120")) {
                     String lastObj = getStructPage(magicSender,pageSender).lastButtonToSubmitUrl;
                     if (lastObj!=null)
                       sendMessageNow(pageSender, magicSender, nameSender, pageSender, magicSender, lastObj, "warningIF", null);
                     if (!Pack.removeFix("feature0131")) {
                        if (Pack.getMemory(pageSender,magicSender,"warningIFObjList"+cache)!=null && !Pack.getMemory(pageSender,magicSender,"warningIFObjList"+cache).equals("")) {
                           String list = (String)Pack.getMemory(pageSender,magicSender,"warningIFObjList"+cache);
                           StringTokenizer st = new StringTokenizer(list,",");
                           while (st.hasMoreTokens()) {
                              String newDest = st.nextToken();
                              if (!newDest.equals(lastObj))
                                sendMessageNow(pageSender, magicSender, nameSender, pageSender, magicSender, newDest, "warningIF", null);
                           }
                        }
                     }
                  } else {
                     sendMessageNow(pageSender, magicSender, nameSender, pageSender, magicSender, "next", "warningIF", null);
                     sendMessageNow(pageSender, magicSender, nameSender, pageSender, magicSender, "nextItem", "warningIF", null);
                  }
               }
            }
         }
         String msgRcvd = msg.substring(0, msg.length() - "_cancel".length());

         Vector list = (Vector) getStructPage(magicSender, pageSender).servicesHash.get(msgRcvd);
         if (list != null) {
            for (int i = 0; i < list.size(); i++) {
               StructName sn = (StructName) list.elementAt(i);
               setMyCursor(sn.who, Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               sendMessage(pageSender, magicSender, nameSender, pageSender, magicSender, sn.name, msgRcvd + "_canceled", null);
            }
         }

         list = (Vector) getStructPage(magicDest, pageDest).servicesHash.get(msgRcvd);
         if (list != null) {
            for (int i = 0; i < list.size(); i++) {
               StructName sn = (StructName) list.elementAt(i);
               setMyCursor(sn.who, Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               sendMessage(pageSender, magicSender, nameSender, pageDest, magicDest, sn.name, msgRcvd + "_canceled", null);
            }
         }

         receiver.list.remove(msgRcvd);
         sendMessage(pageSender, magicSender, nameSender, pageSender, magicSender, "menutop", "stopAnim", null);
      } else {
         if (msg.endsWith("_ack")) {
            msg = msg.substring(0, msg.length() - 4);
            Vector vList = (Vector) receiver.list.get(msg);
            listArg = vList;
            if (vList == null) {
               System.err.println("Pack: Acknowledge message receipt from " + pageSender + ":" + magicSender + ":" + nameSender + " for " + msg + " while no bus is leaving");
               return;
            }
            vList.addElement(arg);
            printLn("Message " + msg + "_ack from " + pageSender + ":" + magicSender + ":" + nameSender + " to " + pageDest + ":" + nameDest + " (not really sent)");
            Vector t = (Vector) (receiver.bus.get(msg));
            if (t != null && t.size() == 0) {
               // must remove lastSender from lock
               arg = vList.elementAt(0);
               vList.removeElementAt(0);
               receiver.list.remove(msg);
               receive_ack = true;
               setMyCursor(getStructName(magicSender, pageSender, nameSender).who, Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            if (t != null && t.size() > 0) {
               Object obj = ((StructName) (t.elementAt(0))).who;
               t.removeElementAt(0);

               if (obj != null) {
                  setMyCursor(obj, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  toSend.addElement(obj, pageDest, magicDest, nameDest, msg + "_rqst", null, null, cache);
               }
            }
         } else {
            Vector list = (Vector) getStructPage(magicSender, pageSender).servicesHash.get(msg);
            Vector list2 = (Vector) getStructPage(magicDest, pageDest).servicesHash.get(msg);

            receive_ack = true;

            if (receiver.list != null && receiver.list.get(msg) != null) {

               if (warning_count > 1) {
                  System.err.println("Pack: cancelling previous bus for " + msg + " " + pageDest + ":" + magicDest + ":" + nameDest);
                  if (list != null)
                     for (int i = 0; i < list.size(); i++) {
                        setMyCursor(((StructName) list.elementAt(i)).who, Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                     }
                  if (list2 != null)
                     for (int i = 0; i < list2.size(); i++) {
                        setMyCursor(((StructName) list2.elementAt(i)).who, Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                     }
                  receiver.list.remove(msg);
                  warning_count = 0;
                  return;
               }
               System.err.println("Pack: Warning : there's already a bus for " + msg + " " + pageDest + ":" + magicDest + ":" + nameDest);
               warning_count++;
               return;
            }
            if (receiver.who != null && receiver.who instanceof Messages) {
               if (((Messages) receiver.who).isBusy()) {
                  System.err.println("Pack: Warning : " + pageDest + ":" + magicDest + ":" + nameDest + " is busy");
                  warning_count++;
                  return;
               }
            }
            if (receiver.list == null)
               receiver.list = new Hashtable();
            receiver.list.put(msg, new Vector());
            if ((list != null && list.size() != 0) || (list2 != null && list2.size() != 0)) {
               receive_ack = false;
               ((Vector) receiver.list.get(msg)).addElement(arg);
               Vector total = new Vector();
               if (list != null)
                  for (int i = 0; i < list.size(); i++) {
                     total.addElement(list.elementAt(i));
                  }
               if (list2 != null)
                  for (int i = 0; i < list2.size(); i++) {
                     if (list == null || !list.contains(list2.elementAt(i))) {
                        total.addElement(list2.elementAt(i));
                     }
                  }
               if (receiver.bus == null)
                  receiver.bus = new Hashtable();
               receiver.bus.put(msg, total);
               Object obj = ((StructName) (total.elementAt(0))).who;
               total.removeElementAt(0);

               if (obj != null) {
                  setMyCursor(obj, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  toSend.addElement(obj, pageDest, magicDest, nameDest, msg + "_rqst", null, null, cache);
                  printLn("Message " + msg + "_rqst from " + pageDest + ":" + magicDest + ":" + nameDest + " to " + obj);
               }
            }
         }
      }

      if (receive_ack) {
         if (receiver.list!=null)
            receiver.list.remove(msg);
         if (!messageQueueEraseAll)
            toSend.addElement(receiver.who, pageSender, magicSender, nameSender, msg, arg, listArg, cache);
         printLn("Message " + msg + " from " + pageSender + ":" + magicSender + ":" + nameSender + " to " + pageDest + ":" + nameDest);
      }

   }

   public static boolean firstWarning = true;

   public static void checkListMessages() {
      int size = bufferMsg.size();
      System.out.println("*********************************");
      System.out.println("PACK : checkListMessages");
      System.out.println("bufferMsg.size()=" + size + " and maxBufferSize=" + maxBufferSize);
      System.out.println("The following messages arae penging:");
      for (int i = 0; i < size; i++) {
         System.out.println("---> message " + i + "/" + size);
         MessageData md = (MessageData) bufferMsg.elementAt(i);
         System.out.println("\t\tFrom " + md.pageSender + "." + md.magicSender + "." + md.nameSender);
         System.out.println("\t\tTo " + md.pageDest + "." + md.magicDest + "." + md.nameDest);
         System.out.println("\t\twith m.cache=" + md.cache);
         System.out.println("\t\tm.msg=" + md.msg);
      }
      System.out.println("*********************************");
   }

   protected static void printLn(String s) {
   }

   protected static void setMyCursor(Object obj, Cursor newC) {

      if (!(obj instanceof Messages))
         return;

      Messages m = (Messages) obj;

      if (!(m instanceof MyComponent)) {
         System.out.println("Pack: can not cast " + m + " to MyComponent");
         return;
      }

      MyComponent comp = (MyComponent) m;

      try {
         if (comp.getMyJdkCursor().getType() == newC.getType())
            return;
         comp.setMyJdkCursor(newC);
      } catch (Exception exc) {
      }

   }

   /**
    * Updates the time-out of the page and sends "timeOut" to the net module
    * once it exceeds the time-out value.
    **/
   public static void setTimeOut(String pageSender, String magicSender, String nameSender, String className) {
      StructPage sp = getStructPage(magicSender,pageSender);
      if (sp == null)
         return;

      long thisTime = System.currentTimeMillis();
      sp.timeOut = Math.max(thisTime-sp.lastCall, sp.timeOut);
      sp.lastCall = thisTime;
      
      if (sp.timeOut > timeOutValue*1000 && timeOutValue!=0) {
         Vector arg = new Vector(1);
         arg.addElement(pageSender);
         sendMessage(pageSender, magicSender, nameSender, "module", magicSender, "net", "timeOut", arg);
         if (PanelApplet.doLogKeys) {
            PanelApplet.panelLogKeys.append(System.currentTimeMillis()-PanelApplet.timeLogKeys);
            PanelApplet.panelLogKeys.append(":to[");
            PanelApplet.panelLogKeys.append("];");
         }

      }
   }

   /**
    * Sets the time-out value in seconds (0 disables it).
    **/
   public static void setTimeOutValue(int to) {
      timeOutValue = to;
   }
   
   /**
    * Returns the time-out of the page in ms.
    **/
   public static long getTimeOut(String pageSender, String magicSender) {
      StructPage sp = getStructPage(magicSender,pageSender);
      if (sp == null)
         return 0;
      if (sp.timeOut != 0)
         setTimeOut(pageSender,magicSender,null, null);
      return sp.timeOut;
   }

   public static void addDebug(String pageDep, String magicDep, String nameDep, String msg) {
   }

   /**
    * Prints and clears the debug lines of an object.
    **/
   public static void displayDebug(String pageDep, String magicDep, String nameDep) {
      Vector debug = getStructName(magicDep, pageDep, nameDep).debug;
      if (debug != null) {
         System.out.println("Debug for " + nameDep + " on page " + pageDep);
         for (int i = 0; i < debug.size(); i++)
            System.out.println(debug.elementAt(i));
         System.out.println();
         debug.removeAllElements();
      }
   }

   public static synchronized boolean isInQueue(String pageDest, String magicSender, String nameDest, String msgRqst) {
      for (int i = 0; i < bufferMsg.size(); i++) {
         MessageData md = (MessageData) bufferMsg.elementAt(i);
         if (md.nameDest.equals(nameDest) && md.pageDest.equals(pageDest) && md.magicDest.equals(magicSender) && md.msg.equals(msgRqst))
            return true;
      }
      return false;
   }

   public static void wakeUp() {
      if (toSend == null)
         toSend = new BufferSync();
      toSend.wakeUp();
   }

   public static Vector getAllObjects() {
      Vector allObject = new Vector(10, 10);
      Enumeration en = tableMagic.elements();
      while (en.hasMoreElements()) {
         Hashtable magic = (Hashtable) en.nextElement();
         Enumeration page = magic.elements();
         while (page.hasMoreElements()) {
            StructPage pageState = (StructPage) page.nextElement();
            Enumeration box = pageState.tableNames.elements();
            while (box.hasMoreElements()) {
               StructName appl = (StructName) box.nextElement();
               allObject.addElement(appl.who);
            }
         }
      }
      return allObject;
   }

   public static void initRemoveFix(String fix) {
      StringTokenizer st = new StringTokenizer(fix, ";");
      removeFixList = new Vector();
      while (st.hasMoreTokens()) {
         removeFixList.addElement(st.nextToken());
      }
   }

   public static boolean removeFix(String test) {
      return removeFixList.contains(test);
   }
   
   public static String getJavaEditors(String magicSender, String pageSender, String nameSender) {
      if (getStructPage(magicSender, pageSender) == null)
         return "";
      Hashtable servicesHash = getStructPage(magicSender, pageSender).servicesHash;
      if (servicesHash == null)
         return "";
      Vector list = (Vector) servicesHash.get(nameSender);
      if (list == null)
         return "";
      String result = "";
      String editorsName = "";
      for (int i = 0; i < list.size(); i++) {
         editorsName = ((PanelApplet)((StructName) list.elementAt(i)).who).getEditorName(nameSender);
         if (editorsName != null)
            result += editorsName+",";
      }
      return result;
   }

   public static String getJavaAnswer(String magicSender, String pageSender, String nameSender) {
      if (getStructPage(magicSender, pageSender) == null)
         return "";
      Hashtable servicesHash = getStructPage(magicSender, pageSender).servicesHash;
      if (servicesHash == null)
         return "";
      Vector list = (Vector) servicesHash.get(nameSender);
      if (list == null)
         return "";
      String result = "";
      boolean ok=true;
      String last="";
      for (int i = 0; i < list.size() && ok; i++) {
         last = ((PanelApplet)((StructName) list.elementAt(i)).who).getStudentAnswer(nameSender);
         if (last == null)
            ;
         else if (last.startsWith("cancel"))
            ok = false;
         else
            result += (result!=""?"&":"")+last;
      }
      if (ok)
            return result;
         else
            return last;
   }


}
