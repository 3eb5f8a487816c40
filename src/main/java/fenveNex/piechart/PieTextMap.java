package fenveNex.piechart;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.map.MyMap;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;

//---------------------------------------------------------------------------------------------------------------------

public class PieTextMap extends PieText
{
                            // Composants
    protected MyMap my_map;
    protected int map_X,map_Y;
    protected int map_W,map_H;
    protected int applet_W,applet_H;
    protected Graphics map_g;
    protected int width,height;
    protected int mouseX,mouseY;

                            // Flags
    protected boolean mouseIn=false;

                            // Divers
    protected int dist_attr=5;
    protected boolean hasToGoIn=true;
    protected int MARGIN_X=4,MARGIN_Y=4;
    private double close_cross_size=0.3;
    private int shadow=3;
    private int roundRect=5;
    private Color bgColor=Color.white;
    private Color borderColor=Color.black;
    private Color titleColor=Color.black;
    private Color bgTitleColor=Color.lightGray;
    private Color shadowColor=Color.gray;
    private Color shadowText=Color.white;
    private String title;
    private int title_DX, title_DY,title_W,title_H;
    private boolean modeReport=true;
    private boolean first_paint_mode_report = false;
    private boolean handOnCross=false;
    private boolean handOnTitle=false;

    // Constructeur
    public PieTextMap(MyMap my_map,String title,Graphics g, int map_X, int map_Y, int map_W, int map_H,int applet_W, int applet_H, int insets_X,int insets_Y)
    {
                            // Init notre map
        this.my_map=my_map;
        this.title=title;
        this.map_X=map_X+insets_X;
        this.map_Y=map_Y+insets_Y;
        this.map_W=map_W;
        this.map_H=map_H;
        map_g=g;
        this.applet_W=applet_W;
        this.applet_H=applet_H;

                            // Gestion des parametres
        roundRect=Parameters.getParameter(this.my_map,"report_roundRect",roundRect);
    }

    // Active le mode report (initialise au prochain paint)
    public void setModeReport(boolean display)
    {

        modeReport=display;
        first_paint_mode_report=display;
    }

    // Init vraiment le pie
    public synchronized void launchInit(String arg)
    {
                            // on le fait a la main pour eviter pas mal d'initialisations
        myInit();

        // Tells the map that the pie is initialised, so it must follow myInit.
        Pack.sendMessage
        (   myPage, myMagic, myName,    // Qui emet
            my_map.myPage, my_map.myMagic, my_map.myName, // Qui est vise
            "pieReady",null // la commande et ses args eventuels
        );

    }

    // Le pie est en train de naviguer ailleurs
    public void setHasToGoIn(boolean goIn)
    {
        hasToGoIn=goIn;
    }

    // Est-ce qu'il est chez lui ?
    protected boolean inPie()
    {
                            // Attirance du pie

        if      // est-ce qu'il est dans la zone externe au pie d'attraction
        (
                mouseX>=map_X-dist_attr && mouseX<map_X+width+dist_attr
            &&  mouseY>=map_Y-dist_attr && mouseY<map_Y+height+dist_attr
        )
        {
                                // alors oui il y est!
            hasToGoIn=false;
            return true;
        }

                            // Il n'y est pas, mais il a trouve une bonne excuse
        if(hasToGoIn)
            return true;

                            // ou y a t'il un topic
        if(displayTopic!=null && displayTopic.isMouseIn(mouseX,mouseY))
            return true;

                            // nulle part (on reste au map)
        return false;

    }

    // Ajuste l'attraction
    public void setAttraction(int dist_attr)
    {
        this.dist_attr=dist_attr;
    }

                                //-------------
                                //   Evenments
                                //-------------
    // Les evenements vont au pie si on est dedans, sinon a la map
    public void keyPressed(KeyEvent e)
    {
        if (inPie())
            super.keyPressed(e);
        else
            my_map.keyPressed(e);
    }

    public void keyReleased(KeyEvent e)
    {
        if (inPie())
            super.keyReleased(e);
        else
            my_map.keyReleased(e);
    }

    public void keyTyped(KeyEvent e)
    {
        if (inPie())
            super.keyTyped(e);
        else
            my_map.keyTyped(e);
    }

//---------------------------------------------

    public void mouseClicked(MouseEvent e)
    {
        if (inPie())
            super.mouseClicked(e);
        else
            my_map.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e)
    {
        if (inPie())
        {
            super.mousePressed(e);
        }
        else
        {
            my_map.mousePressed(e);
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if (inPie())
            {

                if(handOnCross)
                {
                   // A release on the close cross removes the report and does not pass the event
                   // on to the pie.
                   my_map.removeReport();
                   my_map.repaint();
                   return;
                }
                super.mouseReleased(e);
            }
        else
            my_map.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e)
    {
        if (inPie())
            {
                super.mouseEntered(e);
                mouseIn=true;
            }
        else
            my_map.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
        // Uses the mouseIn flag rather than inPie, so the exit reaches whichever side got the
        // enter.
        if(mouseIn)
            super.mouseExited(e);
        else
            my_map.mouseExited(e);
        mouseIn=false;
    }

    public void mouseDragged(MouseEvent e)
    {
        if (inPie())
            super.mouseDragged(e);
        else
            my_map.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        mouseX=e.getX();
        mouseY=e.getY();
                            // Si la souris est sur la croix de fermeture ou hors du pie
        if (inPie())
            {
             // The close cross is a square as wide as the header is tall, at its right end.
             // title_H stays 0 until initModeReport runs, so before that the area is empty.
             if( mouseX>(map_X+width-title_H) && mouseX<(map_X+width)
                  && mouseY>(map_Y)  && mouseY< (map_Y+title_H)){
                     // Repaints only when the hover state changes and returns at once, so the pie
                     // does not process that move.
                     if(!handOnCross) {
                       handOnCross=true;
                       setMyHandCursor();
                       my_map.repaint();
                       return;
                         }
                     }
             else
                if(handOnCross) {
                    handOnCross=false;
                    resetMyCursor();
                    my_map.repaint();
                    return;
                }
             super.mouseMoved(e); // gestion attenuation super pie
            }
        else
        {
            my_map.mouseMoved(e); // gestion attenuation map
            // Leaving the pie area sends a synthetic exit to the pie so its highlighting is
            // cleared.
            if(mouseIn)
            {
                super.mouseExited(e);   // gestion attenuation super pie
                mouseIn=false;
            }
            return;
        }
    }

    public void setMyHandCursor()
    {
        // Cursor type 12 in the AWT numbering is the hand cursor.
        setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void resetMyCursor()
    {
        resetMyJdkCursor();
    }

                                //----------
                                // Surtchage
                                //----------

    // Validation des dimensions
    protected void makeCenters()
    {
                            // 4 ou 3 camemberts ?
        if((pieVisible[0] && pieIsHere(0))|| (pieVisible[1] && pieIsHere(1)) || (pieVisible[2] && pieIsHere(2)))
        {
                            // Le rayon de chaque camembert
            int r_pie=Math.min(map_W/4,(pieHeight+gradeHeight-(int)(3.5*tinyFntHeight))/2-fntHeight*2);
            while(4*r_pie>map_W)
                r_pie -= 5;
            // A missing pie gets radius 0, so it draws nothing.
            r[0]=r_pie*(pieIsHere(0) ? 1 : 0);
            r[1]=r_pie*(pieIsHere(1) ? 1 : 0);
            r[2]=r_pie*(pieIsHere(2) ? 1 : 0);

                            // Positions en x des camemberts
            if(pieVisible[0] && pieIsHere(0) && pieVisible[1] && pieIsHere(1) && pieVisible[2] && pieIsHere(2)) {
                cx[0]=map_X+(int)(2.5*r_pie);
                cx[1]=map_X+(int)(5.5*r_pie);
                cx[2]=map_X+(int)(8.5*r_pie);

                width=11*r_pie;
            }
            else
                if(pieVisible[0] && pieIsHere(0) && pieVisible[1] && pieIsHere(1) ) {
                    cx[0]=map_X+(int)(2.5*r_pie);
                    cx[1]=map_X+(int)(5.5*r_pie);
                    width=8*r_pie;
                }
                else
                    if(pieVisible[2] && pieIsHere(2) && pieVisible[1] && pieIsHere(1)) {
                       cx[1]=map_X+(int)(2.5*r_pie);
                       cx[2]=map_X+(int)(5.5*r_pie);
                       width=8*r_pie;
                    }
                    else
                        if (pieVisible[0] && pieIsHere(0) && pieVisible[2] && pieIsHere(2)) {
                            cx[0]=map_X+(int)(2.5*r_pie);
                            cx[2]=map_X+(int)(5.5*r_pie);
                            width=8*r_pie;
                        }
                        else
                        if (pieVisible[0] && pieIsHere(0) ) {
                            cx[0]=map_X+(int)(2.5*r_pie);
                            width=5*r_pie;
                        }
                        else
                            if (pieVisible[1] && pieIsHere(1) ) {
                                 cx[1]=map_X+(int)(2.5*r_pie);
                                 width=5*r_pie;
                                 }
                                 else
                                     if (pieVisible[2] && pieIsHere(2) ) {
                                          cx[2]=map_X+(int)(2.5*r_pie);
                                          width=5*r_pie;
                                     }


                            // La position y
            cy[0]=map_Y+(int)(2.5*tinyFntHeight+1.5*r_pie);
            cy[1]=cy[0];
            cy[2]=cy[0];

            height=cy[0]-map_Y+(int)(1.5*r_pie);
        }

                            // Les 2 autres
        else
        {
                            // Le rayon de chaque camembert
            int r_pie=Math.min(map_W/4,(pieHeight+gradeHeight-(int)(3.5*tinyFntHeight))/2-fntHeight*2);
            while(4*r_pie>map_W)
                r_pie -= 5;
            // Pie 4 always keeps its radius in this layout; only pie 3 depends on pieIsHere.
            r[4]=r_pie;
            r[3]=r_pie*(pieIsHere(3) ? 1 : 0);

                            // Position en x des 2 autres
            if(pieVisible[3] && pieIsHere(3)) {
                cx[4]=map_X+(int)(2.5*r_pie);
                cx[3]=map_X+(int)(5.5*r_pie);
                width=8*r_pie;
            }
            else
               {
               cx[4]=map_X+(int)(2.5*r_pie);
               width=5*r_pie;
               }

                            // Positions y
            cy[4]=map_Y+(int)(2.5*tinyFntHeight+1.5*r_pie);
            cy[3]=cy[4];

            height=cy[4]-map_Y+(int)(1.5*r_pie);
        }

                            // S'assurer que tout est a l'ecran
        int delta_x=my_map.WE-(map_X+width);
        int delta_y=my_map.Topic_Y-(map_Y+height);

                            // Si dehors a droite(attention: si grand)
        if(delta_x<0)
        {

            // Off the right edge, the box moves left by its width plus two margins, but never past
            // x=0.
            int real_delta_x=MAX(-(width+2*MARGIN_X),-map_X);
            map_X+=real_delta_x;
            cx[0]+=real_delta_x;
            cx[1]+=real_delta_x;
            cx[2]+=real_delta_x;
            cx[3]+=real_delta_x;
            cx[4]+=real_delta_x;
        }

                            // Si en bas
        if (delta_y<0)
        {
            // Off the bottom, it moves up only as far as needed, clamped so map_Y does not go
            // below 0.
            int real_delta_y=MAX(delta_y,-map_Y);
            map_Y+=real_delta_y;
            cy[0]+=real_delta_y;
            cy[1]+=real_delta_y;
            cy[2]+=real_delta_y;
            cy[3]+=real_delta_y;
            cy[4]+=real_delta_y;
        }
        setLabelBG();
    }

    // Ajuste les dimensions pour le header du mode report
    public void initModeReport(Graphics g)
    {
        // Must run once with a real Graphics, because the header size depends on the font metrics.
        // It shifts cy and height by title_H and then clears first_paint_mode_report so that shift
        // is not applied twice.
        g.setFont(fnt);
        title_W=g.getFontMetrics(fnt).stringWidth(title);
        int h=g.getFontMetrics(fnt).getHeight();
        int a=g.getFontMetrics(fnt).getAscent();
        title_DY=MARGIN_Y/2+a+2;
        title_H=MARGIN_Y+h;

                            // decaler les pies sous le header
        cy[0]+=title_H;
        cy[1]+=title_H;
        cy[2]+=title_H;
        cy[4]+=title_H;
        cy[3]+=title_H;
        height+=title_H;

                            // Si la fenetre depasse en x
        int max_width=MAX(width,title_W+2*(MARGIN_X+title_H));
        if(max_width > width)
        {
           int delta_x=(max_width-width)/2;
           cx[0]+=delta_x;
           cx[1]+=delta_x;
           cx[2]+=delta_x;
           cx[4]+=delta_x;
           cx[3]+=delta_x;
           width=max_width;
        }

                            // Valider la position de la fenetre
        int delta_x=my_map.WE-(map_X+width+shadow);
        int delta_y=my_map.Topic_Y-(map_Y+height+shadow);

                            // Out a droite ? => shift a gauche (tjs 2 fois MARGIN_X plus l'ombre)
        if(delta_x<0)
        {
            int real_delta_x=MAX(-(width+2*MARGIN_X+shadow),-map_X);
            map_X+=real_delta_x;
            cx[0]+=real_delta_x;
            cx[1]+=real_delta_x;
            cx[2]+=real_delta_x;
            cx[3]+=real_delta_x;
            cx[4]+=real_delta_x;
        }

                            // Out en bas ? => shift remontant
        if(delta_y<0)
        {
            int real_delta_y=MAX(delta_y,-map_Y);
            map_Y+=real_delta_y;
            cy[0]+=real_delta_y;
            cy[1]+=real_delta_y;
            cy[2]+=real_delta_y;
            cy[3]+=real_delta_y;
            cy[4]+=real_delta_y;
        }

                            // Centrer le titre (recalcul de title_DX)
        title_DX=(width-title_W)/2;
        first_paint_mode_report=false;
    }

    // MAX pour les entiers
    public int MAX(int a ,int b)
    {
        if(a>b)
            return a;
        else
            return b;
    }

    // Paint sans ensuite paint les topics (plus tard)
    public void paintModeReport(Graphics g)
    {
                            // ----------------------
                            //   Dessiner l'ensemble
                            // ----------------------

                            // Ombre de l'ensemble
        g.setColor(shadowColor);

                            // Rectangle partie haute
        g.fillRoundRect(map_X+shadow,map_Y+shadow,width,title_H,roundRect,roundRect);
                            // Rectangle partie basse
        g.fillRoundRect(map_X+shadow,map_Y+shadow+title_H,width,height-title_H,roundRect,roundRect);

                            // fond blanc
        g.setColor(bgColor);
                            // Trace par dessus
        g.fillRoundRect(map_X,map_Y+title_H,width,height-title_H,roundRect,roundRect);
        g.setColor(bgTitleColor);
        g.drawRoundRect(map_X,map_Y+title_H,width,height-title_H,roundRect,roundRect);

                            // Le header
        g.fillRoundRect(map_X,map_Y,width,title_H,roundRect,roundRect);
        g.setColor(Color.white);
                            // double trace faux gradiant blanc-gris
        g.drawRoundRect(map_X+1,map_Y+1,width-1,title_H-1,roundRect,roundRect);
        g.setColor(borderColor);
                            // Bordure du header
        g.drawRoundRect(map_X,map_Y,width,title_H,roundRect,roundRect);

                            // Titre
        g.setColor(titleColor);
        g.setFont(fnt);
                            // shadow si mouse in
        if(handOnTitle) { g.setColor(shadowText); g.drawString(title,map_X+title_DX+1,map_Y+title_DY+1);   }
        g.setColor(titleColor);
        g.drawString(title,map_X+title_DX,map_Y+title_DY);

                            // cross
        g.setColor(borderColor);
        if(handOnCross) {
        g.drawRoundRect(map_X+width-title_H+2,map_Y+2,title_H-4,title_H-4,roundRect,roundRect);
        }
         // Cross inset: with title_H=20 and a cross size of 0.3, ci=(0.7*20)/2=7, so the cross
         // spans the middle 6 pixels.
         int ci=(int)(((1.-close_cross_size)*(double)title_H)/2.);

        g.drawLine(map_X+width-title_H+ci,map_Y+ci,map_X+width-ci,map_Y+(title_H-ci));

        g.drawLine(map_X+width-ci,map_Y+ci,map_X+width-title_H+ci,map_Y+(title_H-ci));

    }

    // Preciser notre graphics et demander a tout d'afficher
    public void paint(Graphics g)
    {
        // Nothing is drawn until the inherited init has finished.
        if(!endInit)
            return;

                        // Initialisation optionnelles en rapp aux dim finales
        if(first_paint_mode_report) initModeReport(g);

                        // Ensemble (ombre, header...)
        if(modeReport)
            paintModeReport(g);
        else
            {
            g.setColor(bgColor);
            // width-1 and height-2 keep the fill and the border inside the box.
            g.fillRect(map_X,map_Y,width-1,height-1);
            g.setColor(writeColor);
            g.drawRect(map_X,map_Y,width-2,height-2);
            }
                        // Init labels
        setLabelToDisplay();

    	                // ----------------------------------------
    	                //   Les parts illuminees (brigth parts)...
    	                // ----------------------------------------
    	    for(int i=0;i<=4;i++)
    	    	if(pieVisible[i] && pieIsHere(i))
    		    {
        	    drawBrightPart(g,i,true);
                displayLabelTranslate(i);
            }

                        // Le titre
        g.translate(0,map_Y+title_H+6);
        drawTitle(g);
        g.translate(0,-map_Y-title_H-6);

                        // Les parts obscures sur la fracture
                        // des parts eclairees (forcement!)
        for(int i=0;i<=4;i++)
            if(pieVisible[i] && pieIsHere(i))
                    drawDarkPart(g,i,false);

                        // Les labels
        drawAllLabel(g);

                        // Et paf les topics si il y en a un qui s'est allume

        if(displayTopic!=null)
        {
            displayTopic.setGraphics(g);
                        // Paint
            displayTopic.paint();
            displayTopic.confirmAsk();
        }

    }

                        // Methode cachee (protected!) mais pas dans PieGlob
                        // c pour ca que je peux pas la superchargee
    protected boolean isEmpty_(int x1, int y1, int x2, int y2, boolean uselabel)
    {
        // A label area outside the pie box, or above the grade band, is refused before the
        // inherited test. This check is skipped while the size is still 0.
        if(width!=0 && height!=0)
        {
              if(
                x1<0 || x2>width
             || y1<gradeHeight || y2>height-fntDescent-1
            )
            return false;
        }

        return super.isEmpty(x1, y1, x2, y2, uselabel);
    }

    // Fond colore pour tous les labels
    public void setLabelBG()
    {
        // Assumes label[plot] holds at least nTopic[plot] entries for each of the five plots.
        for(int plot=0;plot<=4;plot++)
            for(int i=0;i<nTopic[plot];i++)
                 label[plot][i].useColoredBG(true);
    }
}

//---------------------------------------------------------------------------------------------------------------------
