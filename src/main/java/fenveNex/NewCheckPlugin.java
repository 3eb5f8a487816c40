/*
 * Checks at startup whether the plugin's classes can be loaded, then sends the browser to a page
 * chosen from the result. init decodes its applet parameters with Special.uncrypt, probes for the
 * classes, builds a URL from the chosen page and navigates to it. paint shows one or two centred
 * status lines that match the detected state. The plugin field carries the outcome from init to
 * paint: -1 before detection, 0 when the classes are missing and 1 when they are found.
 */
package fenveNex;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class NewCheckPlugin extends Applet
{
  protected int       plugin = -1;
  protected boolean        initStage = true;
  protected Font           fnt;
  protected String	 first_download;
  protected String	 download_only;
  protected boolean	 is_first_download;
  protected String	 optional_arg = "";
  protected String	 starting_msg = "";

  Random 		  rand = new Random(System.currentTimeMillis());


// run time - interface part

  public void init()
  {
    String name        = Special.uncrypt(getParameter("name"));
    String path        = Special.uncrypt(getParameter("path"));
    Special.uncrypt(getParameter("flag"));
    String remote      = Special.uncrypt(getParameter("remote"));
    String magic       = Special.uncrypt(getParameter("magic"));
    String page_start  = Special.uncrypt(getParameter("page_start"));
    String page_download = Special.uncrypt(getParameter("page_download"));
    String page_netscape  = Special.uncrypt(getParameter("page_netscape"));
    String page_microsoft = Special.uncrypt(getParameter("page_microsoft"));

    this.starting_msg = Special.uncrypt(getParameter("starting_msg"));
    this.first_download = Special.uncrypt(getParameter("first_download"));
    this.download_only  = Special.uncrypt(getParameter("download_only"));
    // A missing first_download, or the value regular, counts as a first download attempt; any
    // other value selects a follow-up page and message.
    this.is_first_download = (this.first_download == null) || (this.first_download.equals("regular"));

    this.plugin = -1;
    {
      this.initStage = true;

      this.setBackground(java.awt.Color.white);

      // Check if plugin is installed
      Class cls = null;
      // Both classes of a pair must load. If the first package fails, the alternate package is
      // tried, unless download_only is true, in which case the plugin counts as absent.
      try
      {
      	cls = Class.forName("fenveNex.boot.Module");
      	cls = Class.forName("fenveNex.Pack");
      }
      catch (ClassNotFoundException e)
      {
	if ((this.download_only != null) && this.download_only.equals("true"))
	{
          this.plugin = 0;
	}
	else
	{
      	  try
      	  {
      	    cls = Class.forName("aleks282.boot.Module");
      	    cls = Class.forName("aleks282.Pack");
      	  }
      	  catch (ClassNotFoundException e2)
      	  {
            this.plugin = 0;
      	  }
      	}
      }

      // When the classes are found, a no-argument version method on the last loaded class is
      // invoked reflectively and its result becomes a version query argument. Any failure leaves
      // optional_arg empty.
      if (this.plugin != 0)
      {
	try
	{
          String version_nb = (String)cls.getMethod("version",null).invoke(cls, null);
          this.optional_arg = "&version=" + version_nb;
	}
	catch (Exception ex)
	{
	}
      }

      if (this.plugin == -1)
        this.plugin = 1;
      String ur = "<null>";
      {
        // A found plugin leads to page_start. Otherwise a first attempt leads to page_download,
        // and any other attempt leads to one of the two remaining page parameters, chosen by the
        // value of first_download.
        String page = (this.plugin == 1)?page_start:
                      ((this.is_first_download)?page_download:
                      ((this.first_download.equals("netscape"))?page_netscape:
                      page_microsoft));
        try
        {
          String mode = "screen_width="+this.size().width+this.optional_arg;
          // When path ends in /x, both the path tail and the query string are encrypted with
          // Special.crypt without line breaks; otherwise they are appended as plain text. The
          // trailing random number makes successive URLs differ.
          if (path.endsWith("/x"))
          {
            // Encrypt the parameters
            ur = path + "/Isl.exe/"+
          	 Special.crypt(remote+"/"+page+"/"+magic+"/~"+Math.abs(rand.nextInt()),
          		       false);
            mode = Special.crypt(mode, false);
          }
          else
          {
            ur = path + "/Isl.exe"+remote+"/"+page+"/"+magic+"/~"+Math.abs(rand.nextInt());
          }
          // The target _self replaces the page that holds this applet.
          getAppletContext().showDocument(new URL(getDocumentBase(),
                                                  ur+"?"+mode),
          			"_self");
        }
        catch (MalformedURLException mue)
        {
          System.err.println(name+": malformed URL ('"+ur+"')");
        }
      }

    }
  }

  public void paint(Graphics g)
  {
    if (this.plugin == -1)
      return;

    // The status text is drawn on the first paint after init, and the font is created there
    // because drawString relies on it.
    if (this.initStage)
    {
      this.fnt = new Font(Pack.defaultFont, Font.PLAIN, 14);
      this.initStage = false;

      if (this.plugin == 0)
      {
	if (this.is_first_download)
	{
          this.drawString(g, "Plug-in is not installed.", java.awt.Color.black, 1, 2);
          this.drawString(g, "Downloading plugin...", java.awt.Color.black, 2, 2);
	}
	else
	{
	  if (this.first_download.equals("netscape"))
	  {
            this.drawString(g, "Finishing up installation...", java.awt.Color.black, 1, 2);
	  }
	  else
	  {
            this.drawString(g, "Installation failed...", java.awt.Color.black, 1, 2);
	  }
	}
      }
      else
      {
        if ((this.download_only != null) && this.download_only.equals("true"))
	{
          this.drawString(g, "Checking plug-in...", java.awt.Color.black, 1, 2);
	}
	else
	{
          this.drawString(g, "OK!", java.awt.Color.black, 1, 2);
          // Uses the starting_msg parameter when it is non-empty, otherwise a built-in default,
          // followed by an ellipsis.
          this.drawString(g, (((this.starting_msg != null) &&
                               (this.starting_msg.length() != 0))?
                                this.starting_msg:
                                "Starting ALEKS")
                            + "...",
                           java.awt.Color.black, 2, 2);
        }
      }
    }
    else
    {
      this.init();
    }
  }

  protected void drawString(Graphics g, String st, java.awt.Color col, int line_nb, int total_lines)
  {
    g.setColor(col);
    g.setFont(this.fnt);
    FontMetrics fm = g.getFontMetrics();
    int
      width  = fm.stringWidth(st),
      height = fm.getMaxAscent()+fm.getMaxDescent();

    g.drawString(st, (this.size().width-width)/2,
                (this.size().height+height)/2 - 2*((total_lines-1)*height)/2 + (line_nb-1)*height + (line_nb-1)*height/2);

  }
}
