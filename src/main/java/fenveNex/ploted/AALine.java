/*
 * Rasterises anti-aliased lines and elliptical arcs into an ARGB int buffer that callers read
 * through getMatrix. Each pixel keeps an index in indices running from 0 (full line colour) to 255
 * (background). drawLine orders the endpoints and picks one of four scan routines by slope sign
 * and major axis, and getFunc turns each pixel's distance from the ideal line into an index. A
 * pixel is overwritten only by an index no greater than the stored one, so where lines overlap the
 * stronger coverage wins until clearMatrix resets both buffers.
 */
package fenveNex.ploted;

import java.awt.Color;
import java.util.Hashtable;

public class AALine {
    
    double tan;  
    double R, sigma;
    
    int[] cols;
    int[] pix;
    int[] indices;
    int[] defaultIndices;
    int[] defaultPix;
    
    double w, h;
    double x1, x2,y1,y2,dx,dy;
    
    double size_h, size_w;
    int full_size;
    
    
    double xx1, xx2, yy1, yy2;
    
    Color backgroundC;
    
    /**
     * Ramp cache keyed by Color, so a repeated colour reuses one 256-entry array.
     */
    Hashtable colorCols=new Hashtable();
    
    public AALine(Color colBG, double sizeW, double sizeH) {
        size_h=sizeH;
        size_w=sizeW;
        
        // One slot more per axis than the nominal size: 100 by 50 gives 101*51 = 5151 pixels.
        full_size=(int)((sizeW+1)*(sizeH+1));
        backgroundC=colBG;
        
        pix=new int[full_size];
        indices=new int[full_size];
        defaultPix=new int[full_size];
        defaultIndices=new int[full_size];
        
        // 256 lies above any index getFunc yields, so the first write to a cleared pixel always
        // succeeds.
        for(int ii=0; ii<full_size; ii++) defaultIndices[ii]=256;
        
        clearMatrix();
    }
    
    /**
     * The ramp moves from the line colour at index 0 toward the background by 1/255 of the
     * difference per step, truncating each channel. Red on white gives (255,128,128) at index 128.
     */
    public void setInit(Color col) {
        if (colorCols.containsKey(col)) {
            cols=(int[]) colorCols.get(col);
            return;
        }
        
        cols=new int[256];
        
        
        double red=col.getRed(), green=col.getGreen(), blue=col.getBlue();
        double deltaRed=(backgroundC.getRed()-col.getRed())/255d, deltaGreen=(backgroundC.getGreen()-col.getGreen())/255d, deltaBlue=(backgroundC.getBlue()-col.getBlue())/255d;
        
        for(int ii=0; ii<256; ii++) {
            cols[ii]= (int)blue | (int)green<<8 | (int)red<<16 | 0xff000000;
            red+=deltaRed;
            green+=deltaGreen;
            blue+=deltaBlue;
        }
        
        colorCols.put(col, cols);
    }
    
    
    
    public int[] getMatrix() {return pix;}
    public void clearMatrix() {
        System.arraycopy(defaultPix, 0, pix, 0, full_size);
        System.arraycopy(defaultIndices, 0, indices, 0, full_size);
    }
    
    public void drawLine(double xxx1, double yyy1, double xxx2, double yyy2, Color col) {
        drawLine(xxx1, yyy1, xxx2, yyy2, col, 0d);
    }
    
    public void drawLine(double xxx1, double yyy1, double xxx2, double yyy2, Color col, double strWght) {
        
        // A line lying wholly beyond one edge of the buffer, or a negative stroke weight, draws
        // nothing.
        if ( (xxx1<0 && xxx2<0) || (yyy1<0 && yyy2<0) || (xxx1>size_w && xxx2>size_w) ||
                (yyy1>size_h && yyy2>size_h) || strWght<0 ) return;
        
        xxx1=(int)(1000*xxx1)/1000;
        yyy1=(int)(1000*yyy1)/1000;
        xxx2=(int)(1000*xxx2)/1000;
        yyy2=(int)(1000*yyy2)/1000;
        
        setInit(col);
        
        x1=xxx1; y1=yyy1; x2=xxx2; y2=yyy2;
        dx=x2-x1; dy=y2-y1;
        w=Math.abs(dx)+2; h=Math.abs(dy)+2;
        
        // A zero-length line sets the pixel at its point to full colour without the index
        // comparison.
        if (dx==0 && dy==0) {
            if ((x1+y1*size_w)>=0 && (x1+y1*size_w)<pix.length) pix[(int)Math.round((x1+y1*size_w))]=cols[0];
            return;
        }
        
        R=Math.sqrt(dy*dy+dx*dx);
        
        // Equal signs are swapped to run toward increasing x and y, opposite signs toward
        // increasing y; then the larger of |dx| and |dy| becomes the stepped axis.
        if ((dx*dy)>=0d) {
            if ((dx<0.0) || (dy<0.0)) swap();
            
            if (Math.abs(dx)>Math.abs(dy)) {
                
                tan=dy/dx;              
                // Scaling by R/dx keeps the perpendicular falloff width constant: dx 4 and dy 3
                // give R 5 and sigma 0.6*5/4 = 0.75.
                sigma=0.6*(R/dx);                
                makeCol_xpp(x1, y1-strWght/2d, -y1, strWght);
                
            } else {
                
                tan=dx/dy;
                sigma=0.6*(R/dy);
                makeCol_ypp(x1-strWght/2d, y1, -x1, strWght);
            }
            
        } else {
            
            if ((dy<0.0)) swap();
            
            if (Math.abs(dx)>Math.abs(dy)) {
                
                tan=-dy/dx;
                sigma=0.6*(R/dx); 
                makeCol_xpm(x1, y1-strWght/2d, -y1, strWght);
                
            } else {
                
                tan=dx/dy;
                sigma=0.6*(R/dy); 
                makeCol_ypm(x1+strWght/2d, y1, -x1, strWght);
            }
            
        }        
    }
    
    
    public void doAvgColor(int smin, int pos) {
        if (smin<=indices[pos]) {
            pix[pos]=cols[smin];            
            indices[pos]=smin;
        }
    }
    
    /* Each column first skips the nearly invisible pixels (intensity index > 250), then paints until they start again. */
    public void makeCol_xpp(double x, double y, double offset, double strWght) {
        // offset+y is the vertical distance from the ideal line, since offset starts at -y1 and
        // drops by the slope at each column.
        while (x<=x2) {
            int smins;
            do {
                smins=getFunc(offset+y, strWght);
                y+=1;
            } while (smins>250 && y<size_h);
            // Steps back to the last row tested, which is the first row at or under the cutoff
            // unless the buffer bottom stopped the search.
            y-=1;
            
            // Paints downward while the index stays at or under 250. Since y is not reset, the
            // next column searches from this column's first painted row.
            for(double yy=y; yy<=y2+strWght/2d && smins<=250; yy++, smins=getFunc(offset+yy, strWght)) {
                if (x>=0 && x<size_w && yy>=0 && yy<size_h) {
                    int posmy=(int)(x+(int)yy*size_w);
                    int posall=(int)Math.round(x+Math.round(yy)*size_w);
                    if (posall>=0 && posall<pix.length && smins<=indices[posall]) {
                        pix[posall]=cols[smins];
                        indices[posall]=smins;
                    }
                }
            }
            
            x+=1;
            offset-=tan;
        }
    }
    
    
    public void makeCol_ypp(double x, double y, double offset, double strWght) {
        // Transposed form of makeCol_xpp: rows are stepped, and x is searched and painted
        // rightward within each row.
        while (y<=y2) {
            int smins;
            do {
                smins=getFunc(offset+x, strWght);
                x+=1;
            } while (smins>250 && x<size_w);
            x-=1;
            
            for(double xx=x; xx<=x2+strWght/2d && smins<=250; xx++, smins=getFunc(offset+xx, strWght)) {
                if (y>=0 && y<size_h && xx>=0 && xx<size_w) {
                    int posmy=(int)(xx+(int)y*size_w);
                    int posall=(int)Math.round(xx+Math.round(y)*size_w);
                    if (posall>=0 && posall<pix.length && smins<=indices[posall]) {
                        pix[posall]=cols[smins];
                        indices[posall]=smins;
                    }
                }
            }
            
            y+=1;
            offset-=tan;
        }
    }
    
    
    public void makeCol_xpm(double x, double y, double offset, double strWght) {
        // x steps downward because the line runs left from x1 while y grows.
        while (x>=x2) {
            int smins;
            do {
                smins=getFunc(offset+y, strWght);
                y+=1;
            } while (smins>250 && y<size_h);
            y-=1;
            
            for(double yy=y; yy<=y2+strWght/2d && smins<=250; yy++, smins=getFunc(offset+yy, strWght)) {
                if (x>=0 && x<size_w && yy>=0 && yy<size_h) {
                    int posmy=(int)(x+(int)yy*size_w);
                    int posall=(int)Math.round(x+Math.round(yy)*size_w);
                    if (posall>=0 && posall<pix.length && smins<=indices[posall]) {
                        pix[posall]=cols[smins];
                        indices[posall]=smins;
                    }
                }
            }
            
            x-=1;
            offset-=tan;
        }
    }
    
    
    public void makeCol_ypm(double x, double y, double offset, double strWght) {
        // Search and painting both move leftward within each row, and the search stops at x 0.
        while (y<=y2) {
            int smins;
            do {
                smins=getFunc(offset+x, strWght);
                x-=1;
            } while (smins>250 && x>0);
            x+=1;
            
            for(double xx=x; xx>=x2-strWght/2d && smins<=250; xx--, smins=getFunc(offset+xx, strWght)) {
                if (y>=0 && y<size_h && xx>=0 && xx<size_w) {
                    int posmy=(int)(xx+(int)y*size_w);
                    int posall=(int)Math.round(xx+Math.round(y)*size_w);
                    if (posall>=0 && posall<pix.length && smins<=indices[posall]) {
                        pix[posall]=cols[smins];
                        indices[posall]=smins;
                    }
                }
            }
            
            y+=1;
            offset-=tan;
        }
    }
    
    
    /**
     * Only the endpoints move; dx and dy keep the values drawLine computed before the call.
     */
    public void swap() {
        double x1s=x1, y1s=y1;
        x1=x2; y1=y2;
        x2=x1s; y2=y1s;
    }
    
    
    /* Draw an arc from angle a1 to angle a2, in degrees */
    public void drawArc(double x, double y, double hw, double lw, double a1, double a2, Color col) {
        if (a1>a2) {
            double ss=a1;
            a1=a2;
            a2=ss;
        }
        
        double a,b,cx,cy,r;
        double t=2;
        double ang,ang1,ang2;
        a=hw/2.0; b=lw/2.0;
        cx=x+a; cy=y+b;  /* Coordinates of center */
        xx1=a*Math.cos(a1*Math.PI/180.0)+cx; yy1=b*Math.sin(a1*Math.PI/180.0)+cy;  /* Compute initial point pixel*/                           
        // For a circle of radius 10 this step is 360/(40π)*5, about 14.3 degrees.
        r=360/(2*Math.PI*(a+b))*5;  /* Roughly five pixels of arc per step */
        ang1=0; ang2=0;
        int fl=0;
        double nx2=0,ny2=0;
        
        if (r>a2-a1) r=a2-a1;
        
        // Running up to a2+r gives one last step that is clamped to the a2 endpoint.
        for(ang=a1;ang<a2+r;ang+=r) {
            if (ang+r>a2) {
                xx2=a*Math.cos(a2*Math.PI/180.0)+cx;
                yy2=b*Math.sin(a2*Math.PI/180.0)+cy;
            } else {
                xx2=a*Math.cos(ang*Math.PI/180.0)+cx;  /*Compute next */
                yy2=b*Math.sin(ang*Math.PI/180.0)+cy;
            }
            
            if (xx1 ==xx2 && yy1==yy2) drawLine(xx1,yy1,xx2,yy2,col);
            else
                if (fl==0) {ang1=(yy2-yy1)/(xx2-xx1); fl=1; nx2=xx2; ny2=yy2;}   /* 1st point after starting point */
                else {
                    // Chords are merged while their slope stays within t = 2 degrees of the first
                    // held chord, using the angle-between-lines formula. Past that, or on the
                    // final step, the held run is drawn and a new run starts at its end.
                    ang2=(yy2-ny2)/(xx2-nx2);
                    double ag=Math.atan(Math.abs((ang2-ang1)/(1+ang1*ang2)))*180/Math.PI;
                    
                    if (ag>t || ang>a2) {
                        if (xx1==nx2 && yy1==ny2) drawLine(xx1,yy1,nx2,ny2,col);
                        else drawLine(xx1,yy1,nx2,ny2, col);
                        xx1=nx2; yy1=ny2;
                        ang1=(yy2-yy1)/(xx2-xx1);
                        nx2=xx2; ny2=yy2;
                    } else { nx2=xx2; ny2=yy2; }
                    
                }
        }
        
        if (fl==1 && (xx1!=nx2 || yy1!=ny2)) drawLine(xx1,yy1,nx2,ny2,col);
    }
    
    
    /**
     * The result is 0 within half the stroke weight, and beyond it 255(1-exp(-d²/sigma²)), with d
     * the distance past that half. With sigma 0.75, d 0.75 gives 161 and d 1.5 gives 250, the
     * paint cutoff.
     */
    protected int getFunc(double x, double strWght) {
        if (Math.abs(x)>=strWght/2d) {
            return (int)(255*(1.0-Math.exp(-Math.pow(Math.abs(x)-strWght/2d, 2)/(sigma*sigma))));
        } else return 0;
    }
}
