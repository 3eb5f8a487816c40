/*
 * Contract for receiving an inter-page message, given the sender's details, the text, an argument
 * and a target list, plus a busy check.
 */
package fenveNex;

import java.util.Vector;

public interface Messages
{
  public void rcptMessage(
                          String a_pageSender,
                          String a_magicSender,
                          String a_nameSender,
                          String a_msg,
                          Object a_arg,
                          Vector a_list
			 );

  public boolean isBusy();

}
