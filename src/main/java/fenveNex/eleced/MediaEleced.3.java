package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class MediaEleced extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener {

    protected int myWidth;
    protected int myHeight;
    public int myFullWidth;
    public int myFullHeight;
    protected int myAscent;
    protected int myDescent;
    protected boolean init = false;
    protected boolean validateDone = false;
    protected boolean parseRecall = false;
    protected int spaceTop = 30;
    protected int spaceBottom = 20;
    protected int spaceOTop = 5;
    protected int spaceRow = 5;
    protected int spaceOLabel = 1;
    protected int numRow = 5;
    protected MediaAnsed oLabelCursor;
    protected Vector[] orbitalV;
    protected MediaAnsed yLabel;
    protected int oLabelHeight;
    protected int yLabelWidth;
    protected int yLabelHeight;
    protected Vector undoVector = new Vector();
    protected String initialRecall;
    protected String resetRecall;
    protected String answerElec;
    protected NewScrollbar vScroll;
    protected NewScrollbar hScroll;
    protected Image scrollImage;
    protected Graphics scrollGraphics;
    protected boolean scrollPressed = false;
    protected boolean saveSpace = false;
    protected Color bgColor = Color.white;
    protected Color colorText = Color.red;
    protected Image offImage;
    protected Graphics offGraphics;
    public Image offImage2;
    public Graphics offGraphics2;
    public Font fnt;
    protected FontMetrics fntM;
    protected int defaultElectronHeight = 17;
    protected int defaultElectronWidth = 5;
    protected Color[] defaultElectronColor;
    protected int[] defaultElectronSize;
    protected int defaultOrbitalHeight = 30;
    protected int defaultOrbitalWidth = 30;
    protected int[] defaultOrbitalSize;
    protected Color[] defaultOrbitalColor;
    protected Color[] defaultErasorColor;
    protected int[] defaultErasorSize;
    boolean isJavaAntiAliasing = false;

    /**
     * 返回控件的高度
     * @return myHeight int
     */
    public int getHeight(){
      return myHeight;
    }

    /**
     * 返回控件的宽度
     * @return myWidth int
     */
    public int getWidth(){
      return myWidth;
    }
    public int getAscent(){
      return myAscent;
    }
    public int getDescent(){
      return myDescent;
    }

    /**
     * 返回前景色
     * @return colorText Color
     */
    public Color getColorText(){
      return colorText;
    }

    // 1: 轨道, 2: 电子, 3: 橡皮擦
    public Color[] getDefaultColor(int flag){
      // Any flag other than 1, 2 or 3 falls back to the orbital colours.
      if (flag == 1)
        return defaultOrbitalColor;
      if (flag == 3)
        return defaultErasorColor;
      if (flag == 2)
        return defaultElectronColor;
      return defaultOrbitalColor;
    }

    /**
     * Same flag meaning as getDefaultColor; any other value falls back to the orbital sizes.
     */
    public int[] getDefaultSize(int flag){
      if (flag == 1)
        return defaultOrbitalSize;
      if (flag == 3)
        return defaultErasorSize;
      if (flag == 2)
        return defaultElectronSize;
      return defaultOrbitalSize;
    }

    /**
     * Runs once, from the first validate call; init is set first so later validate calls skip it.
     */
    private void _init(){
      init=true;
      // Sizes below 1 are raised to 1 so every createImage call below gets positive dimensions.
      if (myWidth <=0)
        myWidth=1;
      if (myHeight<=0)
        myHeight=1;
      if (myFullWidth<=0)
        myFullWidth=1;
      if (myFullHeight<=0)
        myFullHeight=1;
      //初始化offScreen
      offImage = createImage(myWidth,myHeight);
      offGraphics = offImage.getGraphics();
      offImage2 = createImage(myWidth, myHeight);
      offGraphics2 = offImage2.getGraphics();
      initScrollbars();     //初始化滚动条
      // The scroll buffer covers the full content area, while the two off-screen buffers cover
      // only the visible area.
      scrollImage = createImage(myFullWidth,myFullHeight);
      scrollGraphics=scrollImage.getGraphics();
      if (isJavaAntiAliasing){
        antiAliasingGraphics(offGraphics);
        antiAliasingGraphics(offGraphics2);
        antiAliasingGraphics(scrollGraphics);
      }
      initialRecall = getParameter("recall");
      resetRecall = getParameter("resetRecall");
      // The undo list always starts with the initial recall, even when that parameter is absent
      // and the value is null.
      undoVector.addElement(initialRecall);          //撤销列表
      answerElec = getParameter("answer");
      answerElec = fixRecallSize(answerElec);
      //初始化标签大小
      yLabelWidth = yLabel.getWidth();
      yLabelHeight = yLabel.getHeight();
      double tempNum1 = 0.0;
      double tempNum2 = 0.0;
      // Row sizing applies only to the ordinary diagram; in molecular orbital mode the default
      // sizes are kept.
      if (!isMOMode){
      if (saveSpace){                //紧凑显示模式
        // Compact mode charges the orbital label height once across all rows instead of once per
        // row. Every term is an int, so each division truncates before the double comparison.
        // Example with myHeight 300 and a label height of 12: 245/5 - 13/5 = 49 - 2 = 47, and 30 +
        // 5 fits, so only spaceRow changes, to 49 - 30 = 19. If it does not fit, the orbital
        // height shrinks to (245 - 13)/5 - spaceRow, and the electron size follows.
        if ( (double)(defaultOrbitalHeight+spaceRow) > (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow-(spaceOLabel+oLabelHeight)/numRow){
          //尺寸修改
          defaultOrbitalHeight = (myHeight-spaceTop-spaceOTop-spaceBottom-(spaceOLabel+oLabelHeight))/numRow - spaceRow;
          defaultOrbitalWidth = defaultOrbitalHeight;
          // defaultOrbitalSize keeps the orbital width at 0, the orbital height at 1, the electron
          // width at 2 and the electron height at 3. The electron height is the orbital height
          // minus entries 4 and 5.
          defaultOrbitalSize[0]=defaultOrbitalWidth;
          defaultOrbitalSize[1]=defaultOrbitalHeight;
          defaultElectronHeight = defaultOrbitalHeight - defaultOrbitalSize[4] - defaultOrbitalSize[5];
          defaultOrbitalSize[3] = defaultElectronHeight;
          // Electron width is capped at a third of the electron height, e.g. a height of 20 allows
          // at most 6. It is only ever narrowed here, never widened.
          if (defaultOrbitalSize[2] > defaultOrbitalSize[3]/3 ){
            defaultOrbitalSize[2] = defaultOrbitalSize[3]/3;
            defaultElectronWidth = defaultOrbitalSize[2];
          }
        }
        else  //重新计算行距
          spaceRow = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow - defaultOrbitalHeight;
      }else           //非紧凑显示模式
        if ( (double)(defaultOrbitalHeight+spaceOLabel+oLabelHeight+spaceRow) > (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow){           //已经超过界面尺寸了,同时重新初始化
          // Non-compact mode: each row must hold an orbital, its label and the row gap. Example
          // with myHeight 300 and a label height of 12: 245/5 = 49, and 30+1+12+5 = 48 fits, so
          // spaceRow becomes 49-30-1-12 = 6. With myHeight 200: 145/5 = 29 is too small, so the
          // orbital height becomes 29-1-12-5 = 11.
          defaultOrbitalHeight = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow - spaceOLabel - oLabelHeight - spaceRow;
          defaultOrbitalWidth = defaultOrbitalHeight;
          defaultOrbitalSize[0] = defaultOrbitalWidth;
          defaultOrbitalSize[1] = defaultOrbitalHeight;
          defaultElectronHeight = defaultOrbitalHeight - defaultOrbitalSize[4] - defaultOrbitalSize[5];
          defaultOrbitalSize[3] = defaultElectronHeight;
          if (defaultOrbitalSize[2]>defaultOrbitalSize[3]/3){
            defaultOrbitalSize[2] = defaultOrbitalSize[3]/3;
            defaultElectronWidth = defaultOrbitalSize[2];
          }
        }
        else                             //否则重新计算行距
          spaceRow = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow-defaultOrbitalHeight-spaceOLabel-oLabelHeight;
      }
      // A null or empty recall leaves the diagram unfilled.
      if (initialRecall!=null && !initialRecall.equals(""))
        parseRecall(initialRecall);
    }

    /**
     * 获取字体等信息, 使画面效果等同于显示器画面, 同时初始化offScreen, 画图缓冲区
     * @param g Graphics
     */
    public void validate(Graphics g){
      if (!init)
        _init();
      // Font metrics come from the first Graphics passed in; later calls only validate the cursor
      // label.
      if (!validateDone){
        g.setFont(fnt);
        fntM = g.getFontMetrics();
        validateDone=true;
      }
      if (oLabelCursor!=null)
        oLabelCursor.validate(g);
    }

    /**
     * 通用接口, 无需理会
     * @param g Graphics
     * @param setVariable boolean
     * @param freeValidate boolean
     */
    public void paint(Graphics g, boolean setVariable, boolean freeValidate){
      // Both flags are ignored; it always draws at the origin with the undo flag set.
      drawAt(g,0,0,true);
    }

    public void drawAt(Graphics g, int x, int y, Component comp, boolean init, boolean free){
      // comp, init and free are ignored, and the undo flag is always true.
      drawAt(g,x,y,true);
    }

    public void draw(Graphics g, boolean undoButton){
      drawAt(g,0,0,undoButton);
    }

    /**
     * 用背景色清空画面并绘制默认界面
     */
    public void drawDefaultScreen(){
      Graphics g2;
      // While a scrollbar is held, the whole content is drawn unshifted into the full-size scroll
      // buffer. Otherwise it is drawn into the viewport buffer, shifted by the scroll values.
      if (scrollPressed){
        scrollGraphics.setColor(bgColor);
        scrollGraphics.fillRect(0,0,myFullWidth, myFullHeight);
        g2=scrollGraphics;
      }else{
        offGraphics.setColor(bgColor);
        offGraphics.fillRect(0,0,myWidth,myHeight);
        g2=offGraphics;
      }
      // E.g. a horizontal scroll value of 40 gives sumX -40, so everything is drawn 40 pixels to
      // the left.
      int sumX = (hScroll.isVisible() && !scrollPressed)?-hScroll.getValue():0;
      int sumY = (vScroll.isVisible() && !scrollPressed)?-vScroll.getValue():0;
      if (isMOMode)                //分子轨道图
      {
          drawMOAxis(g2, sumX, sumY);
          drawMOBottom(g2, sumX, sumY);
          if (!isMOSimpleMode)
          {
              drawMOAtomLabels(g2, sumX, sumY);
              drawMOAtomO(g2, sumX, sumY);
          }
          // Connecting lines are drawn before the orbitals so the orbitals paint over them.
          if (drawMOConnectLines)
              drawConnectLines(g2, sumX, sumY);
          drawOrbitalsAndLabels(g2, sumX, sumY);
      }
      else
      {
          drawAxis(g2, sumX, sumY);
          drawHDotLine(g2, sumX, sumY);
          drawOrbitalsAndLabels(g2,sumX,sumY);
      }
    }



    /************************************************************************
     以下为分子轨道图
     ************************************************************************/
    /**
     * 分子轨道图的相关属性
     */
    protected boolean isMOMode = false;
    protected boolean isMOAdvanced = false;            //是否包含同源本征轨道
    protected boolean isMOSimpleMode = true;           //是否为简单模式
    protected int MOatomNum = 4;                        //同科原子的个数
    protected Vector atomOV[] = new Vector[6];
    protected boolean drawMOConnectLines = true;       //是否画连接线
    protected int MOdotSpace = 5, MOdotLen = 8;
    protected Color MOdotLineColor = new Color(193,193,193);


    /**
     * 用虚线把分子轨道和两侧的原子轨道连接起来
     */
    public void drawConnectLines(Graphics g, int sumX, int sumY)
    {

        // The caller's colour is restored at the end.
        Color oColor = g.getColor();
        g.setColor(MOdotLineColor);
        // Each block links one MO row to two atom columns. The first orbital of the row joins the
        // right edge of the last orbital in the left column. The last orbital of the row joins the
        // left edge of the first orbital in the right column. Rows 0, 2, 4 and 5 join at bottom
        // edges; rows 1, 3, 6 and 7 join at top edges. A column used by a row must be non-empty
        // whenever that row is, because elementAt on an empty Vector throws. Here rows 0 and 1
        // pair with columns 2 and 5, rows 2 and 3 with columns 1 and 4, and rows 4 to 7 with
        // columns 0 and 3.
        if (isMOAdvanced)              //包含同源本征轨道的情况
        {
            if ( orbitalV[0].size() > 0 )
            {
                elOrbital preO = (elOrbital )atomOV[2].elementAt(atomOV[2].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[0].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[5].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[0].elementAt(orbitalV[0].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                      nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[1].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[2].elementAt(atomOV[2].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[1].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[5].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[1].elementAt(orbitalV[1].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                      nextO.getY(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[2].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[2].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                                  preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[4].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[2].elementAt(orbitalV[2].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[3].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[3].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[4].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[3].elementAt(orbitalV[3].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
            // Rows 4 and 5 share one pair of lines, and row 4 is used when both hold orbitals.
            if ( orbitalV[4].size() > 0 || orbitalV[5].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO;
                if ( orbitalV[4].size() > 0 )
                    firstO = (elOrbital)orbitalV[4].elementAt(0);
                else
                    firstO = (elOrbital)orbitalV[5].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO;
                if ( orbitalV[4].size() > 0 )
                    lastO = (elOrbital)orbitalV[4].elementAt(orbitalV[4].size()-1);
                else
                    lastO = (elOrbital)orbitalV[5].elementAt(orbitalV[5].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            // Rows 6 and 7 share one pair of lines, and row 7 is used when both hold orbitals.
            if ( orbitalV[6].size() > 0 || orbitalV[7].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO;
                if ( orbitalV[7].size() > 0 )
                    firstO = (elOrbital)orbitalV[7].elementAt(0);
                else
                    firstO = (elOrbital)orbitalV[6].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+
                              firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO;
                if ( orbitalV[7].size() > 0 )
                    lastO = (elOrbital)orbitalV[7].elementAt(orbitalV[7].size()-1);
                else
                    lastO = (elOrbital)orbitalV[6].elementAt(orbitalV[6].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
        }
        else
        {
            // In this layout rows 0 and 1 join columns 1 and 3, and rows 3 and 4 join columns 0
            // and 2.
            if ( orbitalV[0].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[0].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[0].elementAt(orbitalV[0].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                      nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[1].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[1].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[1].elementAt(orbitalV[1].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                      nextO.getY(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[3].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[3].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                                  preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[2].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[3].elementAt(orbitalV[3].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[4].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[4].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+
                              firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[2].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[4].elementAt(orbitalV[4].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
        }
        g.setColor(oColor);
    }

    public void drawMOAtomO(Graphics g, int sumX, int sumY)
    {
        elOrbital orbital;
        // Only the first MOatomNum of the six atom columns are drawn.
        for (int j=0; j<MOatomNum; j++)
            for ( int i=0; i<atomOV[j].size(); i++ )
            {
                orbital = (elOrbital)atomOV[j].elementAt(i);
                orbital.drawAt(g, sumX+orbital.getX(), sumY+orbital.getY(), false);
            }
    }




}
