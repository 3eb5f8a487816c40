/*
 * Plain holder for one message passed between pages: the sender's page, magic and name, the
 * message text, an argument and a cache string. One constructor fills in a single destination by
 * page, magic and name. The other is for broadcasting: it sets a destination object and a target
 * list and leaves the three destination strings null.
 */
package fenveNex;

import java.util.Vector;

/*
   Simple class to handle inter-pages messages.
 */
public class MessageData
{
  public String		pageSender;
  public String		magicSender;
  public String		nameSender;
  public String		pageDest;
  public String		magicDest;
  public String		nameDest;
  public String		msg;
  public Object		arg;
  public String		cache;
  public Object		desti;		// Destination for broadcasting
  public Vector		list;		// Targets for broadcasting

  public MessageData(String a_pageSender, String a_magicSender,
                     String a_nameSender, String a_pageDest,
                     String a_magicDest, String a_nameDest,
                     String a_msg, Object a_arg, String a_cache)
  {
    this.pageSender  = a_pageSender;
    this.magicSender = a_magicSender;
    this.nameSender  = a_nameSender;
    this.pageDest    = a_pageDest;
    this.magicDest   = a_magicDest;
    this.nameDest    = a_nameDest;
    this.msg         = a_msg;
    this.arg         = a_arg;
    this.cache       = a_cache;
  }


  /**
   * In the broadcast form pageDest, magicDest and nameDest stay null, so toString prints them as
   * null.
   */
  public MessageData(Object a_desti, String a_pageSender,
                     String a_magicSender, String a_nameSender,
                     String a_msg, Object a_arg, Vector a_list,
                     String a_cache)
  {
    this.desti       = a_desti;

    this.pageSender  = a_pageSender;
    this.magicSender = a_magicSender;
    this.nameSender  = a_nameSender;

    this.msg         = a_msg;
    this.arg         = a_arg;
    this.list        = a_list;
    this.cache       = a_cache;
  }

  /**
   * Single-line description for logging; desti and list are not part of it.
   */
  public String toString()
  {
    return("MessageData["+this.pageSender+":"+this.magicSender+":"+this.nameSender+
                   " to "+this.pageDest+":"+this.magicDest+":"+this.nameDest+
                   " ("+this.cache+"), msg="+this.msg+
                   ", arg="+this.arg+"]");
  }
}
